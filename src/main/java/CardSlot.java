import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Place on the board that shows one card holder; holders move between slots.
 */
public class CardSlot extends JPanel {

	CardHolder ch;

	public CardSlot()
	{
		super(new BorderLayout());
	}

	void set(CardHolder h)
	{
		removeAll();
		ch = h;
		// Keeps the holder pointing back at the slot that now shows it.
		h.myslot = this;
		add(h);
		revalidate();
		repaint();
	}

}
