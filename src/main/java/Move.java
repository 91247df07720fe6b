/**
 * A join that the Solver advises: a into b with operation op.
 */
public class Move {

	CardHolder a;
	CardHolder b;
	/**
	 * Uses CardGroup's codes: 1 add, 2 multiply, 3 divide, 4 subtract.
	 */
	int op;

	public Move(CardHolder a, CardHolder b, int op)
	{
		this.a = a;
		this.b = b;
		this.op = op;
	}

}
