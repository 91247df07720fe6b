import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;

/**
 * Queue of selected card holders; handles button and key events.
 */
public class Queue implements ActionListener, KeyListener {

	Game g;
	LinkedList<CardHolder> q = new LinkedList<CardHolder>();
	
	public Queue(Game game)
	{
		this.g = game;
	}
	
	void put(int n)
	{
		put(g.cards[n]);
	}
	
	/**
	 * Adds a cardslot's cardholder to the queue.
	 * If it's already in the queue, then remove it.
	 * Don't add it if it's an empty card slot.
	 * @param cs
	 */
	void put(CardHolder cs)
	{
		// Empty holders are never queued; selecting a queued holder again toggles it off.
		if (cs.mycard.empty) return;
		if (cs.inqueue != 0)
		{
			cs.inqueue = 0;
			q.remove(cs);
		}
		else
		{
			q.addLast(cs);
		}
	}

	/**
	 * Joins the top element of the q using the given operation to the first element
	 * Leaves the result at the first element
	 * 
	 * @param operation
	 */
	void go(int operation)
	{
		// a is the head and b the next entry; the result lands on b, which stays at the head for
		// chaining.
		if(q.size()<2) return;
		CardHolder a = q.pop();
		CardHolder b = q.getFirst();
		if ( g.join(a, b, operation) )
		{
			// With only b left there is nothing to chain, so it is deselected too.
			if (q.size() == 1)
			{
				b.inqueue = 0;
				q.pop();
			}
			a.inqueue = 0;
		}
		else {
			// a was popped before knowing if ok; b never left the queue.
			q.push(a);  // put it back.
		}
	}
	
	/**
	 * Take two cards from the head element and separate them. The original card
	 * occupies one of the spots and the earlier card occupies the other.
	 * Leaves the top result at the top.
	 */
	void split()
	{
		if(q.size()<1) return;
		CardHolder cs = q.pop();
		CardHolder ch = g.unjoin(cs);
		// The returned part is pushed first so cs ends up at the head.
		if ( ch != null ) q.push(ch);
		q.push(cs);
	}
	
	/**
	 * Sets the cards back to their original status.
	 */
	void reset()
	{
		g.reset();
	}

	/**
	 * Removes the top card cardholder from the list. Use to remove cards from queue.
	 */
	void skip()
	{
		if(q.size()<1) return;
		CardHolder cs = q.pop();
		cs.inqueue = 0;
	}
	
	/**
	 * Removes all cards from the queue.
	 */
	void skipall()
	{
		while(!q.isEmpty())
		{
			skip();
		}
	}
	
	/**
	 * Swaps the top two elements the queue
	 * Removes them from the list.
	 */
	void swap()
	{
		if (q.size()<2) return;
		CardHolder a = q.pop();
		CardHolder b = q.pop();
		// Both holders leave the queue before their slots exchange.
		a.inqueue = 0;
		b.inqueue = 0;
		g.swap(a.myslot, b.myslot);
	}
	
	/**
	 * Randomly sorts the cards in their holders.
	 */	
	void scramble()
	{
		g.scramble();
	}
	
	void newgame()
	{
		g.newGame();
		skipall();
	}
	
	void shift()
	{
		if (q.size()<2) return;
		CardHolder a = q.pop();
		// Exchanges the first two entries; the rest of the queue keeps its order.
		CardHolder b = q.pop();
		q.push(a);
		q.push(b);
	}
	
	void rotate()
	{
		if (q.size()<2) return;
		// Moves the head to the tail.
		q.addLast(q.pop());
	}
	
	void hint()
	{
		g.hint();
	}
	
	/**
	 * Sets cardholder.inqueue to its position in the q.
	 * Cards with high numbers are farther back in the queue.
	 */
	void relabel()
	{
		int x = 1;
		for (CardHolder cs: q)
		{
			// Numbering starts at 1 because 0 marks a holder as not queued.
			cs.inqueue = x++;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		String com = ev.getActionCommand();
		Scanner scan = new Scanner(com);
		String command = scan.next();
		if (command.equals("PUT")) { 
			put (scan.nextInt() );
		} else if (command.equals("GO")) {
			go( scan.nextInt() );
		} else if (command.equals("SPLIT")) {
			split ();
		} else if (command.equals("RESET")) {
			reset ();
		} else if (command.equals("SKIP")) {
			skip();
		} else if (command.equals("SKIPALL")) {					
			skipall();
		} else if (command.equals("SHIFT")) {
			shift();
		} else if (command.equals("ROTATE")) {
			rotate();
		} else if (command.equals("SWAP")) {
			swap();
		} else if (command.equals("SCRAMBLE")) {
			scramble();
		} else if (command.equals("NEWGAME")) {
			newgame();
		} else if (command.equals("HINT")) {
			hint();
		}
		// Every action, even an unknown command, relabels and repaints, so inqueue always matches
		// queue order afterwards.
		relabel();
		g.repaint();
	}
	
	static Map<Integer,Integer> map = new HashMap<Integer,Integer>();
	static {
		// Keys 1,2,3,Q,W,E map to slots 0..5 in order, which is why the shortcut is only active
		// for six cards.
		int[] keys = {KeyEvent.VK_1,KeyEvent.VK_2,KeyEvent.VK_3,KeyEvent.VK_Q,KeyEvent.VK_W,KeyEvent.VK_E};
		for(int i =0; i<keys.length; i++)
			map.put(keys[i],i);
	}
	
	
	@Override
	public void keyPressed(KeyEvent ev) {
	}

	@Override
	public void keyReleased(KeyEvent ev) {
		if (g.ncards == 6)
		{
			Integer k = map.get(ev.getKeyCode());
			if (k != null)
			{
				// Goes by slot, so the key picks whichever holder is at that position after swaps.
				put(g.slots[k].ch);
				relabel();
				g.repaint();
			}
			
		}
	}

	@Override
	public void keyTyped(KeyEvent ev) {
	}

}
