/**
 * A card with a whole-number value, and the holder it was last put in.
 */
public class Card {

	/** The one empty card, left in holders that have no card. */
	static Card EMPTY = new Card(0);
	static {
		// The flag, not the value, marks it as empty, since a real card can be worth 0.
		EMPTY.empty = true;
	}

	int value;
	boolean empty;
	CardHolder holder;

	public Card(int value)
	{
		this.value = value;
	}

	void setHolder(CardHolder h)
	{
		holder = h;
	}

}
