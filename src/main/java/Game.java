import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Board of ncards holders plus operation buttons; all button and key events go through one Queue,
 * which edits this game's cards and slots.
 */
public class Game extends JPanel {

	int[] nums; // stores original deal

	int ncards;
	int target;
	CardHolder[] cards;
	CardSlot[] slots;
	Queue myListener;

	JPanel slotPanel;
	JPanel buttonPanel;
	
	Random rand;
	ArrayList<Integer> deck;
	
	
	public Game(int cardn, int targ)
	{
		this.ncards = cardn;
		target = targ;
		System.out.println("Starting.");
		myListener = new Queue(this);
		nums = new int[ncards];
		cards = new CardHolder[ncards];
		slots = new CardSlot[ncards];
		rand = new Random();
		deck = new ArrayList<Integer>();
		
		// now build up the GUI
		makeSlotPanel();
		makeButtonPanel();
		addComponents();
		
		newGame();
	}
	
	public Game(int ncards)
	{
		this(ncards,163);
	}
	
	public Game()
	{
		this(6);
	}
	
	/**
	 * Opens the game in a window; optional arguments: number of cards, target.
	 */
	public static void main(String[] args)
	{
		Game game = args.length == 0 ? new Game()
			: args.length == 1 ? new Game(Integer.parseInt(args[0]))
			: new Game(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		JFrame frame = new JFrame("Target " + game.target);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(game);
		frame.pack();
		frame.setVisible(true);
	}
	
	public void makeSlotPanel()
	{
		int r = (int) Math.sqrt(ncards); // rows: square root rounded down
		// Ceiling division so r*c covers every card, e.g. 6 cards gives r=2, c=3; 7 cards gives
		// r=2, c=4.
		int c = (ncards+r-1)/r; // columns needed to fit all cards
		slotPanel = new JPanel(new GridLayout(r,c));
		/** Create card slots, cards will be swapped to and fro between slots. */
		for(int x=0;x<ncards;x++)
		{
			CardSlot cs = new CardSlot();
			slots[x] = cs;
			slotPanel.add(cs);
			/** Create cardholders, cards will stay in their cardholders. */
			/** Cardholders are attached to events that add them to the event queue. */
			CardHolder ch = new CardHolder();
			ch.addActionListener(myListener);
			ch.addKeyListener(myListener);
			// The command names the index into cards, so cards[x] must stay the holder this button
			// sends.
			ch.setActionCommand( String.format( "PUT %d" , x));
			cs.set(ch);
			cards[x] = ch;
		}
	}

	public void makeButtonPanel()
	{
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
		JPanel gameButtons = new JPanel();
		gameButtons.setLayout(new GridLayout(0,2));
		/**  some buttons to start off with */
		// operation codes for add, multiply, subtract, divide
		int commands[] = {1,2,4,3};
		String symbols[] = {"+","x","-","/"};
		for(int x=0;x<4;x++)
		{
			JButton but = new JButton();
			but.setText(symbols[x]);
			but.setActionCommand( String.format( "GO %d" , commands[x] )  );
			but.addActionListener(myListener);
			but.addKeyListener(myListener);
			gameButtons.add(but);
		}
		/** Moar buttons */
		String[] symbols2 = { ">", ">>",   "*", "**",    "#", "##",   "oo", "ooo" };
		String[] commands2 = {"SHIFT", "ROTATE", "SPLIT", "RESET", "SKIP", "SKIPALL", "SWAP", "SCRAMBLE"};
		for(int x=0;x<symbols2.length;x++)
		{
			JButton but = new JButton();
			but.setText(symbols2[x]);
			but.setActionCommand( commands2[x]  );
			but.addActionListener(myListener);
			but.addKeyListener(myListener);
			gameButtons.add(but);
		}
		
		buttonPanel.add(gameButtons);
		
		/** Moar buttons */
		JPanel tmpPanel = new JPanel();
		String[] symbols3 = {"=","?"};
		String[] commands3 = {"NEWGAME","HINT"};
		for(int x=0;x<symbols3.length;x++)
		{
			JButton but = new JButton();
			but.setText(symbols3[x]);
			but.setActionCommand( commands3[x]  );
			but.addActionListener(myListener);
			but.addKeyListener(myListener);
			tmpPanel.add(but);
		}
		buttonPanel.add(tmpPanel);
		
	}
	
	public void addComponents()
	{
		add(slotPanel);
		add(buttonPanel);
	}
	
	public void newGame()
	{
		deal();
		reset();
	}
	
	/**
	 * Grab cards out of the deck. 
	 */
	void deal()
	{
		int cardsleft = deck.size();
		// A partly used deck carries over between games, so repeated deals exhaust it before it is
		// rebuilt with four copies of 1 to 13.
		if (cardsleft < ncards)
		{
			// reset the deck if you have to.
			deck = new ArrayList<Integer>();
			for (int i = 1; i <= 13; i++)
				for (int k=0; k<4; k++)
					deck.add(i);
			cardsleft = deck.size();
		}
		for (int i=0; i< ncards; i++)
		{
			// Draws without replacement: cardsleft shrinks with each removal so the index stays
			// within the deck, and the deck is only refilled when fewer than ncards remain.
			int x = rand.nextInt(cardsleft--);
			nums[i] = deck.remove(x);
		}
		
	}
	
	void reset()
	{
		for(int x=0;x<ncards;x++)
		{
			Card c = new Card(nums[x]);
			// Deals fresh Card objects into whichever holder now sits in each slot, so a scrambled
			// layout keeps its order but loses joins.
			put(c,slots[x].ch);
		}
	}

	
	
	/**
	 * Place the card into the given holder.
	 * @param a
	 * @param h
	 */
	void put(Card a, CardHolder h)
	{
		a.setHolder(h);
		h.setCard(a);
	}
	
	/**
	 * Arbitrarily swap cards in their holders.
	 * @param a
	 * @param b
	 */
	void swap(CardSlot a, CardSlot b)
	{
		CardHolder x = a.ch;
		CardHolder y = b.ch;
		a.set(y);
		b.set(x);
	}
	

	/**
	 * Randomly sort the cards in their holders.
	 */	
	void scramble()
	{
		for (int x = ncards-1; x >=0; x--)
		{
			// Fisher-Yates shuffle: y ranges over 0..x, so each slot may also swap with itself.
			int y = rand.nextInt(x+1);
			swap(slots[x],slots[y]);
		}
	}
	
	void hint()
	{
		Move m = new Solver(this).nextMove();
		if (m != null)
		{
			// The queue is cleared before the hinted join so no holder keeps a stale selection
			// mark.
			myListener.skipall();
			join(m.a,m.b,m.op);
		}
		else
		{
			System.out.println("NO SOLUTION");
		}
	}
	
	
	
	
	/**
	 * Applies the operation between a and b leaving the result at b.
	 * @param a
	 * @param b
	 * @param operation
	 * @return success
	 */
	boolean join(CardHolder a, CardHolder b, int operation)
	{
		if ( a == b ) return false;
		Card c1 = a.getCard();
		Card c2 = b.getCard();
		if ( c1 == Card.EMPTY || c2 == Card.EMPTY ) 
			return false; // nothing to do here.
		Card p = null;
		try
		{
			p = new CardGroup(c1,c2,operation);
		}
		catch (Exception e)
		{
			return false; //invalid operation
		}
		// The result goes to b before a is emptied; if CardGroup throws, neither holder changes.
		put(p,b);
		a.removeCard();
		return true;
	}

	/**
	 * Inverse of join. Leaves the first part at c and returns the holder
	 * the second part occupies.
	 * @param c
	 * @return CardHolder unjoined to
	 */
	CardHolder unjoin(CardHolder c)
	{
		Card k = c.getCard();
		if ( k instanceof CardGroup )
		{
			CardGroup cg = (CardGroup)k;
			cg.unjoin();
			Card a = cg.c1;
			Card b = cg.c2;
			c.setCard( a );
			// Each part keeps its last holder, so the second part returns to the holder it came
			// from, not to c.
			b.holder.setCard(b);  // b gets its own card back.
			return b.holder;
		}
		return null;
	}

}
