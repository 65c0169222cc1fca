/*
 * Runs two fixed three-variable problems through AbstractTest: one set of less-or-equal
 * constraints expected to be solvable and one pair of constraints expected to have no solution.
 */
package fr.solraVik.leton.test;

import fr.lorridor.jdl.base.Rational;

public class Test{
	public static void main(String[] args){
		new TestWithSolution().start();
		new testWithoutSolution().start();
	}
	
	static class TestWithSolution extends AbstractTest{
		public TestWithSolution(){
			super("TestWithSolution",3,ExpectedResult.hasSolution);
			Rational zero = new Rational(0);
			// Each row gives the coefficients of x1, x2 and x3, then the bound; for instance x =
			// (0, 1, 1) gives 0 < 1, −2 < −1 and −2 < 0.
			p.addLessConstraint(new Rational[]{new Rational(+1),     zero,     zero}, new Rational(+1));
			p.addLessConstraint(new Rational[]{new Rational(+1), new Rational(-2),     zero} , new Rational(-1));
			p.addLessConstraint(new Rational[]{new Rational(+1),    zero,    new Rational(-2)}, new Rational(0));
		}
	}
	
	static class testWithoutSolution extends AbstractTest{
		public testWithoutSolution(){
			super("testWithoutSolution",3,ExpectedResult.hasNoSolution);
			Rational zero = new Rational(0);
			p.addLessConstraint(new Rational[]{new Rational(+1),  zero, zero},  new Rational(+1));
			p.addLessConstraint(new Rational[]{new Rational(-1),  zero, zero},  new Rational(-1));
		}
	}
}
