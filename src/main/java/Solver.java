import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Searches joins of the cards on the board, under the rules of CardGroup, for a way to the target.
 */
public class Solver {

	Game g;
	ArrayList<CardHolder> holders = new ArrayList<CardHolder>();
	HashSet<String> dead = new HashSet<String>(); // sorted values known not to reach the target

	public Solver(Game game)
	{
		this.g = game;
		// Only holders with a card take part, and their order fixes the indices that first
		// returns.
		for (CardHolder h : g.cards)
			if (!h.mycard.empty) holders.add(h);
	}

	/**
	 * @return the first join of a sequence that reaches the target, or null if there is none
	 */
	Move nextMove()
	{
		int[] v = new int[holders.size()];
		for (int x=0;x<v.length;x++)
			v[x] = holders.get(x).getCard().value;
		int[] m = first(v);
		if (m == null) return null;
		return new Move(holders.get(m[0]), holders.get(m[1]), m[2]);
	}

	/**
	 * @return {i, j, op}, joining v[i] into v[j] on the way to the target, or null
	 */
	int[] first(int[] v)
	{
		int[] sorted = v.clone();
		Arrays.sort(sorted);
		String key = Arrays.toString(sorted);
		// Order does not change what can be reached, so one sorted key covers every arrangement.
		if (dead.contains(key)) return null;
		for (int i=0;i<v.length;i++)
			for (int j=0;j<v.length;j++)
				for (int op=1;op<=4;op++)
				{
					// A card never joins itself.
					Integer r = (i == j) ? null : CardGroup.result(v[i], v[j], op);
					if (r == null) continue;
					// As in Game.join: the result takes j's place and i's place is emptied.
					int[] w = new int[v.length-1];
					for (int k=0, n=0;k<v.length;k++)
						if (k != i) w[n++] = (k == j) ? r : v[k];
					// Depth first, this stops at the first join whose result hits the target or
					// leads on to it.
					if (r == g.target || first(w) != null) return new int[] {i, j, op};
				}
		// Recorded so the same values are not searched again.
		dead.add(key);
		return null;
	}

}
