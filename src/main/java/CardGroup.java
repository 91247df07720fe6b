/**
 * A card made by joining c1 to c2 with an operation; splits back into its two parts.
 */
public class CardGroup extends Card {

	Card c1;
	Card c2;

	/**
	 * Joins c1 to c2, throwing where the result is no whole number.
	 * @param c1 the first selected card
	 * @param c2 the card whose holder takes the result
	 * @param operation 1 add, 2 multiply, 3 divide, 4 subtract
	 */
	public CardGroup(Card c1, Card c2, int operation)
	{
		// The value is set only once the join is known to give a whole number.
		super(0);
		Integer v = result(c1.value, c2.value, operation);
		if (v == null) throw new ArithmeticException("no whole number");
		value = v;
		this.c1 = c1;
		this.c2 = c2;
	}

	/**
	 * The rule of every join, which the Solver follows too.
	 * @return x joined to y by the operation, or null where that is no whole number
	 */
	static Integer result(int x, int y, int operation)
	{
		switch (operation)
		{
			case 1: return x + y;
			case 2: return x * y;
			// Divides only where exact: 10 / 2 gives 5, but 7 / 2 and anything / 0 give null.
			case 3: return (y != 0 && x % y == 0) ? x / y : null;
			case 4: return x - y;
		}
		// Any other operation code gives null, so the constructor throws.
		return null;
	}

	/**
	 * Puts c2, the part that came from this group's holder, first, so that Game.unjoin leaves it
	 * there and sends c1 back to its own holder.
	 */
	void unjoin()
	{
		Card t = c1;
		c1 = c2;
		c2 = t;
	}

}
