/*
 * Checks the simplex kernel on small linear programs built from less-or-equal constraints. Each
 * test builds a primal Table and checks its optimum point, its unboundedness or its infeasibility.
 * Where an optimum is found, the test also solves the dual and compares the dual optimum with the
 * primal value. A table flagged as artificial is first solved to check its artificial variable,
 * then copied before the real solve. Any failed check throws FailException, which stops main at
 * the first failure.
 */
package fr.solraVik.leton.test;

import fr.solraVik.leton.simplex.kernel.Constraint;
import fr.solraVik.leton.simplex.kernel.Dual;
import fr.solraVik.leton.simplex.kernel.LessOrEqualConstraint;
import fr.solraVik.leton.simplex.kernel.Primal;
import fr.solraVik.leton.simplex.kernel.Table;
import fr.solraVik.leton.simplex.kernel.UnboundProblemException;
import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

public class TestNonStrict {

	/**
	 * The FailException catch must stay before the RuntimeException one, because FailException is
	 * a subclass. Other runtime exceptions, such as the "(BUG)" and argument checks, end up
	 * reported as a bad exception.
	 */
	public static void main(String[] args) {
		try{
			test1();
			test3_1();
			test3_2();
			test3_3();
			test3_4();
			test3_5();
			test3_6();
			System.out.println("Test: OK");
		}catch(FailException f){
			System.out.println("Test: failed");
			f.printStackTrace();
		}catch(RuntimeException re){
			re.printStackTrace();
			System.out.println("Bad exception thrown");
		}
	}
	
	
	/**
	 * The expected point (2, 0, 1) makes rows one and three tight (5 and 8) and gives 5·2 + 3·1 =
	 * 13, which the dual must match.
	 */
	static void test1(){
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(2), new Rational(3), new Rational(1)}, new Rational(5)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(4), new Rational(1), new Rational(2)}, new Rational(11)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(3), new Rational(4), new Rational(2)}, new Rational(8)));
		
		Rational[] objective = {new Rational(5), new Rational(4), new Rational(3)};
		Table t = Primal.primalOfClassicTable(co, objective, false);
		Rational valObj = assertSolutionIs(t, new Rational[]{new Rational(2), new Rational(0), new Rational(1)});
		assertDualReachHisMinimun(co, objective, valObj, false);
	}
	
	/**
	 * The first row with bound −2 means x1 + x2 ≥ 2. At (6, 0) the second row is tight at 12 and
	 * the objective is 18.
	 */
	static void test3_1(){
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(-1), new Rational(-1)}, new Rational(-2)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(2), new Rational(3)}, new Rational(12)));
		Rational[] objective = {new Rational(3), new Rational(1)};
		Table t = Primal.primalOfClassicTable(co, objective, true);
		Rational valObj = assertSolutionIs(t, new Rational[]{new Rational(6), new Rational(0)});
		assertDualReachHisMinimun(co, objective, valObj, false);
	}
	
	
	/**
	 * For non-negative x1 and x2, 2x1 + 3x2 is at most 3·2 = 6 under the first row, so it cannot
	 * reach 12, and the artificial variable must stay positive.
	 */
	static void test3_2(){
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(1)}, new Rational(2)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(-2), new Rational(-3)}, new Rational(-12)));
		Table t = Primal.primalOfClassicTable(co, new Rational[]{new Rational(3), new Rational(1)}, false);
		assertArtificialVariableIsNotZeroAtOptimum(t);
	}
	
	/**
	 * Every point with x1 + x2 = 6 and x1 ≤ 4 also gives 6, so the check on (4, 2) depends on the
	 * vertex where pivoting stops.
	 */
	static void test3_3(){
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(-4)}, new Rational(-4)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(1)}, new Rational(6)));
		Rational[] objective =  {new Rational(1), new Rational(1)};
		Table t = Primal.primalOfClassicTable(co, objective, false);
		Rational valObj = assertSolutionIs(t, new Rational[]{new Rational(4), new Rational(2)});
		assertDualReachHisMinimun(co, objective, valObj, false);
		
	}
	
	
	/**
	 * With x1 = 0 and x2 = t ≥ 1 both rows hold and the objective equals t, so it grows without
	 * limit.
	 */
	static void test3_4(){
		// infinité
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(-2)}, new Rational(-1)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(2), new Rational(-1)}, new Rational(-1)));
		Table t = Primal.primalOfClassicTable(co, new Rational[]{new Rational(1), new Rational(1)}, false);
		assertProblemNotBounded(t);
	}
	
	/**
	 * The second row forces x2 ≥ 1; at x = (t, 1) the first row holds and x1 − x2 = t − 1 grows
	 * without limit.
	 */
	static void test3_5(){
		// infinité
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(-1), new Rational(1)}, new Rational(1)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(0), new Rational(-1)}, new Rational(-1)));
		Table t = Primal.primalOfClassicTable(co, new Rational[]{new Rational(1), new Rational(-1)}, false);
		assertProblemNotBounded(t);
	}
	
	/**
	 * At (2, 4) the second and fourth rows are tight (−2 and 4) and the objective is 2 + 2·4 = 10.
	 */
	static void test3_6(){
		Collection<Constraint> co = new LinkedList<Constraint>();
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(-1), new Rational(-1)}, new Rational(-2)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(-1)}, new Rational(-2)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(-2)}, new Rational(5)));
		
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(0), new Rational(1)}, new Rational(4)));
		co.add(new LessOrEqualConstraint(new Rational[]{new Rational(1), new Rational(1)}, new Rational(9)));
		Rational[] objective = {new Rational(1), new Rational(2)};
		Table t = Primal.primalOfClassicTable(co, objective, false);
		Rational valObj = assertSolutionIs(t, new Rational[]{new Rational(2), new Rational(4)});
		assertDualReachHisMinimun(co, objective, valObj, false);
	}
	
	
	/**
	 * A zero optimum of the artificial table means the original constraints can all be met. An
	 * unbounded artificial table is reported as an internal bug rather than a test failure.
	 */
	static void assertArtificialVariableIsZeroAtOptimum(Table t){
		if (!t.isArtificialTable()) throw new IllegalArgumentException("Only artificial Table is allowed");
		try{
			if(!t.solve().equals(zero))
				fail("The artificial variable should equals zero");
			System.out.println("Test OK\n complete solution: "+Arrays.toString(t.getActualValues()));
		}catch(UnboundProblemException ub){
			throw new RuntimeException("(BUG) An artificial Table should be bounded");
		}
	}
	
	/**
	 * A positive optimum means no point meets every constraint, which is the expected outcome
	 * here.
	 */
	static void assertArtificialVariableIsNotZeroAtOptimum(Table t){
		if (!t.isArtificialTable()) throw new IllegalArgumentException("Only artificial Table is allowed");

		try{
			if(t.solve().equals(zero))
				throw new FailException("The artificial variable should be positive");
		}catch(UnboundProblemException ub){
			throw new RuntimeException("(BUG) An artificial Table should be bounded");
		}
	}
	
	/**
	 * Compares element by element with equals, so Rational values must compare by value; arrays of
	 * different lengths are a caller error, not a mismatch.
	 */
	static boolean egal(Object[] ta, Object[] tb){
		if (ta.length != tb.length) throw new IllegalArgumentException("Arrays should have the same size");
		for(int c = 0; c<ta.length; c++){
			if(!ta[c].equals(tb[c])) return false;
		}
		return true;
	}
	
	/**
	 * Returns the optimum objective value so the caller can check it against the dual. The final
	 * return null is never reached, because fail always throws.
	 */
	static Rational assertSolutionIs(Table t, Rational[] expectedSolution){
		if (t.isArtificialTable()){
			assertArtificialVariableIsZeroAtOptimum(t);
			t = new Table(t); // homogeneize to user table (not artificial)
		}
		try{
			Rational valObj = t.solve();
			System.out.println("Solution for the objective: "+valObj);
			Rational[] solution = new Rational[expectedSolution.length];
			// The array sized like the expected solution receives the values of the user
			// variables.
			t.getUserSolution(solution);
			if (egal(solution, expectedSolution)){
				System.out.println("Test OK");
				return valObj;
			}else{
				fail("The found solution is not equals to the expected solution");
			}
		}catch(UnboundProblemException ub){
			fail("The table should be bounded");
		}
		return null;
	}
	
	/**
	 * Success is the UnboundProblemException. The FailException thrown after a normal solve is not
	 * caught here and propagates to main.
	 */
	static void assertProblemNotBounded(Table t){
		if (t.isArtificialTable()){
			assertArtificialVariableIsZeroAtOptimum(t);
			t = new Table(t); // homogeneize to user table (not artificial)
		}
		try{
			t.solve();
			throw new FailException("Table should have solution, but it should not be bounded");
		}catch(UnboundProblemException ub){
			System.out.println("Test OK");
		}
	}
	
	static void fail(String s){
		throw new FailException(s);
	}
	
	static class FailException extends RuntimeException{
		FailException(String s){super(s);}
	}
	
	/**
	 * Shared constants; equality checks against zero rely on Rational equals comparing by value.
	 */
	static Rational zero = new Rational(0);
	static Rational one = new Rational(1);
	
	/**
	 * The dual table is solved once as built. Only when it is artificial is its copy solved and
	 * the value negated before comparing it with the primal optimum, for example 13 in test1.
	 */
	static void assertDualReachHisMinimun(Collection<Constraint> co, Rational[] objective, Rational valObj, boolean verboseMode){
		Table t = Dual.dualOfClassicTable(co, objective, verboseMode);
		try{
			t.solve();
			if (t.isArtificialTable()){
				t = new Table(t);
				if(t.solve().negate().equals(valObj)){
					System.out.println("Dual-checking: OK");
				}else{
					fail("Dual has solution, but its minimum is not equal to the maximum of the primal");
				}
			}
		}catch(UnboundProblemException ub){
			fail("The table should be bounded");
		}
	}

}
