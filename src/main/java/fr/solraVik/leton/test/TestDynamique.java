/*
 * Checks incremental solving in verbose mode: it solves the same three constraints as
 * TestWithSolution, then adds a fourth constraint on x1 to the same Problem and expects the second
 * solve to find no solution.
 */
package fr.solraVik.leton.test;

import fr.solraVik.leton.simplex.Problem;
import fr.lorridor.jdl.base.Rational;

public class TestDynamique{
	public static void main(String[] args){
		Problem p=new Problem(3);
		p.activateVerboseMode();
		Rational zero = new Rational(0);
		p.addLessConstraint(new Rational[]{new Rational(+1),     zero,     zero}, new Rational(+1));
		p.addLessConstraint(new Rational[]{new Rational(+1), new Rational(-2),     zero} , new Rational(-1));
		p.addLessConstraint(new Rational[]{new Rational(+1),    zero,    new Rational(-2)}, new Rational(0));
		
		// The result of this first solve is ignored; only the solve after the added constraint is
		// checked.
		p.solve();
		p.addLessConstraint(new Rational[]{new Rational(-1),     zero,     zero}, new Rational(-1));
		if(p.solve()){
			System.out.println("Test failed. We shall not found solution");
		}else{
			System.out.println("Test OK");
		}
	}
}
