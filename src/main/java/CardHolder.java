import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Button that holds one card; shows its value, and its place in the queue while selected.
 */
public class CardHolder extends JButton {

	Card mycard = Card.EMPTY;
	int inqueue; // 0 when not selected, else the place in the queue
	CardSlot myslot;

	Card getCard()
	{
		return mycard;
	}

	void setCard(Card c)
	{
		mycard = c;
		setText("" + c.value);
	}

	void removeCard()
	{
		// The holder goes back to the shared empty card, never null.
		mycard = Card.EMPTY;
		setText("");
	}

	@Override
	protected void paintComponent(Graphics gr)
	{
		super.paintComponent(gr);
		// The queue place is drawn at the top left, and only while selected.
		if (inqueue != 0) gr.drawString("" + inqueue, 4, gr.getFontMetrics().getAscent());
	}

}
