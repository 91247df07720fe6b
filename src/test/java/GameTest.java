/*
 * Drives a Game through its listener with action commands and key events, then reads the board
 * back. It reads each slot's button text in slot order, the selection queue, and the number
 * painted on each queued holder. The helpers deal fixed values so each test starts from a known
 * board. The Solver is reached only through HINT, while CardGroup.result is also checked on its
 * own.
 */
import static org.junit.Assert.*;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Plays the game through the Queue, as the buttons and keys do.
 */
public class GameTest {

	static void press(Game g, String command)
	{
		// Calls the listener directly, with the game as the event source, instead of clicking a
		// button.
		g.myListener.actionPerformed(new ActionEvent(g, ActionEvent.ACTION_PERFORMED, command));
	}

	/** Deals the given values with ** (RESET). */
	static Game deal(int... values)
	{
		Game g = new Game(values.length);
		// The fixed values replace nums before RESET, so RESET lays these out instead of a random
		// deal.
		g.nums = values;
		press(g, "RESET");
		return g;
	}

	static String faces(Game g)
	{
		String s = "";
		// Every face is followed by a comma, so empty holders still show, as in ",,25,10,3,13,".
		for (CardSlot cs : g.slots) s += cs.ch.getText() + ",";
		return s;
	}

	@Test
	public void newGameDealsFromTheDeckUntilItIsShort()
	{
		Game g = new Game();
		// Indexed by card value, 1 to 13; the 48 cards of eight deals all come from one 52-card
		// deck, so no value may appear more than four times.
		int[] seen = new int[14];
		for (int x=0;x<8;x++)
		{
			for (int i=0;i<6;i++)
			{
				assertEquals("" + g.nums[i], g.cards[i].getText());
				seen[g.nums[i]]++;
			}
			// Each deal takes six cards: 46 remain after the first deal and 4 after the eighth.
			assertEquals(46 - 6*x, g.deck.size());
			press(g, "NEWGAME");
		}
		for (int n=1;n<=13;n++) assertTrue(seen[n] <= 4);
		assertEquals(46, g.deck.size()); // 4 cards were left, so the deck was rebuilt
	}

	@Test
	public void clickOrKeySelectsAndDeselects()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		press(g, "PUT 4");
		// The key queues cards[3] behind the clicked holder, so it is numbered 2.
		g.myListener.keyReleased(new KeyEvent(g, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Q, 'q'));
		assertEquals(Arrays.asList(g.cards[4], g.cards[3]), g.myListener.q);
		assertEquals(2, g.cards[3].inqueue);
		// Pressing a queued holder again removes it, and those behind it move up one place.
		press(g, "PUT 4");
		assertEquals(0, g.cards[4].inqueue);
		assertEquals(1, g.cards[3].inqueue);
		// A holder with no card is not queued when pressed.
		g.cards[0].removeCard();
		press(g, "PUT 0");
		assertEquals(Arrays.asList(g.cards[3]), g.myListener.q);
	}

	@Test
	public void joinsChainAndRefusedDivisionKeepsAll()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		press(g, "PUT 0");
		press(g, "PUT 1");
		press(g, "PUT 2");
		// Operation 3 divides, and 7 % 2 is not 0, so result gives null and the queue is kept.
		press(g, "GO 3"); // 7 / 2 is refused
		assertEquals("7,2,5,10,3,13,", faces(g));
		assertEquals(Arrays.asList(g.cards[0], g.cards[1], g.cards[2]), g.myListener.q);
		// The result stays queued ahead of cards[2], so the next GO joins it again.
		press(g, "GO 4"); // 7 - 2
		assertEquals(",5,5,10,3,13,", faces(g));
		assertEquals(0, g.cards[0].inqueue);
		press(g, "GO 2"); // 5 x 5, nothing left to chain
		assertEquals(",,25,10,3,13,", faces(g));
		assertTrue(g.myListener.q.isEmpty());
		assertEquals(0, g.cards[2].inqueue);
	}

	@Test
	public void joinRules()
	{
		assertEquals(Integer.valueOf(9), CardGroup.result(7, 2, 1));
		assertEquals(Integer.valueOf(14), CardGroup.result(7, 2, 2));
		assertEquals(Integer.valueOf(5), CardGroup.result(10, 2, 3));
		assertEquals(Integer.valueOf(-5), CardGroup.result(2, 7, 4));
		assertNull(CardGroup.result(7, 0, 3));
		assertNull(CardGroup.result(7, 2, 3));
		Game g = deal(7, 0);
		assertFalse(g.join(g.cards[0], g.cards[1], 3));
		// Joining a holder to itself is refused just like the division by zero.
		assertFalse(g.join(g.cards[0], g.cards[0], 1));
	}

	@Test
	public void splitReturnsEachPartToItsHolder()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		g.join(g.cards[0], g.cards[1], 1); // 9 at 1
		// 5 x 9 = 45 lands in holder 1 and empties holder 2.
		g.join(g.cards[2], g.cards[1], 2); // 45 at 1
		press(g, "PUT 1");
		// Only the last join is undone: 9 stays in holder 1, and 5 goes back to holder 2.
		press(g, "SPLIT");
		assertEquals(",9,5,10,3,13,", faces(g));
		assertEquals(Arrays.asList(g.cards[1], g.cards[2]), g.myListener.q);
		press(g, "SKIP");
		press(g, "SKIP");
		press(g, "PUT 1");
		press(g, "SPLIT");
		assertEquals("7,2,5,10,3,13,", faces(g));
		// Holder 1 now holds a plain 2, so SPLIT changes no face but the queue is kept.
		press(g, "SPLIT"); // 2 is no group: nothing changes
		assertEquals("7,2,5,10,3,13,", faces(g));
		assertEquals(Arrays.asList(g.cards[1], g.cards[0]), g.myListener.q);
	}

	@Test
	public void resetBringsBackTheDeal()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		g.join(g.cards[0], g.cards[1], 1);
		press(g, "RESET");
		assertEquals("7,2,5,10,3,13,", faces(g));
		assertFalse(g.cards[1].getCard() instanceof CardGroup);
	}

	@Test
	public void skipShiftRotate()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		for (int x=0;x<4;x++) press(g, "PUT " + x);
		// SHIFT swaps the first two queued holders; ROTATE then moves the head to the back, making
		// cards[1] fourth.
		press(g, "SHIFT");
		assertEquals(Arrays.asList(g.cards[1], g.cards[0], g.cards[2], g.cards[3]), g.myListener.q);
		press(g, "ROTATE");
		assertEquals(Arrays.asList(g.cards[0], g.cards[2], g.cards[3], g.cards[1]), g.myListener.q);
		assertEquals(4, g.cards[1].inqueue);
		press(g, "SKIP");
		assertEquals(0, g.cards[0].inqueue);
		assertEquals(3, g.myListener.q.size());
		press(g, "SKIPALL");
		assertTrue(g.myListener.q.isEmpty());
		assertEquals(0, g.cards[1].inqueue);
	}

	@Test
	public void swapAndScrambleMoveHoldersBetweenSlots()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		press(g, "PUT 0");
		press(g, "PUT 4");
		// The holders, with their cards, trade slots, so the faces change order and the queue
		// empties.
		press(g, "SWAP");
		assertEquals("3,2,5,10,7,13,", faces(g));
		assertSame(g.slots[4], g.cards[0].myslot);
		assertSame(g.cards[0], g.slots[4].getComponent(0));
		assertTrue(g.myListener.q.isEmpty());
		// keys go by slot: 1 now selects the holder that came from slot 4
		g.myListener.keyReleased(new KeyEvent(g, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
		assertSame(g.cards[4], g.myListener.q.getFirst());
		press(g, "SCRAMBLE");
		HashSet<CardHolder> held = new HashSet<CardHolder>();
		for (CardSlot cs : g.slots)
		{
			assertSame(cs, cs.ch.myslot);
			held.add(cs.ch);
		}
		assertEquals(6, held.size());
	}

	@Test
	public void sevenCardsLayOutInTwoRowsOfFour()
	{
		GridLayout l = (GridLayout) new Game(7, 200).slotPanel.getLayout();
		assertEquals(2, l.getRows());
		assertEquals(4, l.getColumns());
	}

	@Test
	public void hintReachesTheTarget()
	{
		Game g = deal(7, 2, 5, 10, 3, 13);
		press(g, "PUT 0");
		press(g, "HINT");
		assertTrue(g.myListener.q.isEmpty());
		// Six cards allow at most five joins, so up to five presses of HINT in all are allowed.
		for (int x=1;x<5 && !faces(g).contains("163");x++) press(g, "HINT");
		assertTrue(faces(g).contains("163"));
	}

	@Test(timeout = 3000)
	public void hintSaysNoSolution()
	{
		// With six 1s the search must fail; the timeout bounds how long it may take.
		Game g = deal(1, 1, 1, 1, 1, 1);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try
		{
			press(g, "HINT");
		}
		finally
		{
			// Restored in finally so a failing press cannot leave the output captured.
			System.setOut(out);
		}
		assertEquals("NO SOLUTION", buf.toString().trim());
		assertEquals("1,1,1,1,1,1,", faces(g));
	}

}
