package fr.solraVik.leton.simplex;

import fr.solraVik.leton.simplex.kernel.Constraint;
import fr.solraVik.leton.simplex.kernel.LessConstraint;
import fr.solraVik.leton.simplex.kernel.LessOrEqualConstraint;
import fr.solraVik.leton.simplex.kernel.Primal;
import fr.solraVik.leton.simplex.kernel.Table;
import fr.solraVik.leton.simplex.kernel.UnboundProblemException;
import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Feasibility problem over Rational variables X1..Xn, solved incrementally with a simplex table.
 * Constraints added after a successful solve are pushed into the existing table on the next solve.
 */
public class Problem {
	private boolean verboseMode;
	private Rational zero;
	private Rational one;
	/**
	 * Set once the sign constraints have been added, so they are added only once.
	 */
	private boolean addedNonZeroConstraintForVariables;
	/**
	 * lConstraint holds every constraint; lNewConstraint holds only those not yet given to the
	 * current table.
	 */
	private Collection<Constraint> lConstraint, lNewConstraint;
	/**
	 * {@code State} indicates the state of an object {@code Problem}
	 * <ul>
	 * <li>{@code SOLVE_NOT_CALLED} means that the solve method was not called before</li>
	 * <li>{@code PROBLEM_HAS_SOLUTION} means that the solve method has been called before and
	 * solution was found</li>
	 * <li>{@code PROBLEM_HAS_NO_SOLUTION} means that the solve method has been called before but
	 * there is no solution</li>
	 * </ul>
	 * 
	 * @see Problem#state
	 */
	private enum State {
		SOLVE_NOT_CALLED, PROBLEM_HAS_SOLUTION, PROBLEM_HAS_NO_SOLUTION;
	}

	/** The state of an object {@code Problem}, default state is {@code SOLVE_NOT_CALLED} */
	private State state;

	/** Number of variable X1, X2, ... */
	private int numberOfVariable;
	/** Value of the objective found by the last call to solve */
	Rational valueAtObjective;
	private Table currentTable;
	private boolean needCallToSolve;

	/**
	 * 
	 * @param numberOfVariable
	 *            the number of variable X1, X2, ...
	 */
	public Problem(int numberOfVariable) {
		if (numberOfVariable <= 0)
			throw new IllegalArgumentException("The number of variable sould be positive");
		this.numberOfVariable = numberOfVariable;
		this.currentTable = null;
		this.needCallToSolve = false;
		lConstraint = new LinkedList<>();
		lNewConstraint = new LinkedList<>();
		addedNonZeroConstraintForVariables = false;
		state = State.SOLVE_NOT_CALLED;
	}

	/**
	 * The lists are new but share the constraint objects. The table is duplicated through its
	 * copy().
	 */
	public Problem(Problem p) {
		state = p.state;
		verboseMode = p.verboseMode;
		addedNonZeroConstraintForVariables = p.addedNonZeroConstraintForVariables;
		zero = p.zero;
		one = p.one;
		lConstraint = new LinkedList<>();
		lConstraint.addAll(p.lConstraint);
		lNewConstraint = new LinkedList<>();
		lNewConstraint.addAll(p.lNewConstraint);
		numberOfVariable = p.numberOfVariable;
		if (p.currentTable != null)
			currentTable = p.currentTable.copy();
		this.needCallToSolve = p.needCallToSolve;
		this.valueAtObjective = p.valueAtObjective;

	}

	/**
	 * Check if this problem has a solution, it throws an exception if not.
	 * 
	 * @throws IllegalStateException
	 */
	private void checkProblemCouldHaveSolution() {
		if (state == State.PROBLEM_HAS_NO_SOLUTION)
			throw new IllegalStateException(
					"You cannot add constraint to the problem, because it has no solution");
	}

	public void activateVerboseMode() {
		verboseMode = true;
		if (currentTable != null)
			currentTable.activateVerboseMode();
	}

	private Rational[] allocateFilledWithZeroArray() {
		Rational[] tb = new Rational[numberOfVariable];
		Arrays.fill(tb, zero);
		return tb;

	}

	/**
	 * Adds -Xi < 0 for each variable, so every Xi is strictly positive.
	 */
	private void tryAddNonZeroConstraintForVariables() {
		if (addedNonZeroConstraintForVariables == true)
			return;
		// one is learned from the first added constraint, and solve() requires at least one.
		if (one == null)
			throw new RuntimeException("(Bug) one is not defined");
		addedNonZeroConstraintForVariables = true;
		for (int i = 0; i < numberOfVariable; i++) {
			Rational[] tb = allocateFilledWithZeroArray();
			tb[i] = one.negate();
			addLessConstraint(tb, zero);

		}
		Rational[] tb = allocateFilledWithZeroArray();
		// Built directly because checkArray rejects an all-zero row; the constraint reads 0 < 1.
		addConstraint(new LessConstraint(tb, one));

	}

	public void addEqualConstraint(Rational[] c, Rational constValue) {
		checkProblemCouldHaveSolution();
		checkArray(c);
		if (c.length != numberOfVariable)
			throw new IllegalArgumentException(
					"The size of c is not equal to the number of variable");
		// The equality c.x = v is stored as c.x <= v and -c.x <= -v.
		addConstraint(new LessOrEqualConstraint(c, constValue));
		addConstraint(new LessOrEqualConstraint(negate(c), constValue.negate()));
		needCallToSolve = true;
		// Runs after checkArray, so the array holds a nonzero entry.
		learnOneAnZero(c);
	}

	private void addConstraint(Constraint c) {
		lConstraint.add(c);
		lNewConstraint.add(c);

	}

	private void checkArray(Rational[] tb) {
		checkNotNull(tb);
		// tb[0] is checked first because zero is derived from it. An empty array throws
		// ArrayIndexOutOfBoundsException.
		if (tb[0] == null) {
			throw new IllegalArgumentException("Array should not contains null");
		}
		// x - x yields the zero of the same field as the entries.
		Rational loc_zero = tb[0].subtract(tb[0]);
		for (int i = 0; i < tb.length; i++) {
			if (tb[i] == null) {
				throw new IllegalArgumentException("Array should not contains null");
			}
		}
		for (int i = 0; i < tb.length; i++) {
			if (tb[i].equals(loc_zero) == false)
				return;
		}
		throw new IllegalArgumentException("Array which only contains zero are not allowed");

	}

	private Rational[] negate(Rational[] tb) {
		Rational[] res = new Rational[tb.length];
		for (int c = 0; c < res.length; c++) {
			res[c] = tb[c].negate();
		}
		return res;
	}

	/**
	 * If the one is not already defined, it calculates the zero and the one of the field from the
	 * given array: for example from [2,0,4] it deduces that zero = 0 and one = 1
	 * 
	 * @param tb
	 *            the array from which the one and zero should we find
	 */
	private void learnOneAnZero(Rational[] tb) {
		if (one != null)
			return;
		if (tb == null)
			throw new IllegalArgumentException("Argument is null");
		this.one = getOneFrom(tb);
		this.zero = one.subtract(one);
	}

	/**
	 * Returns a/a for the first nonzero a, so [0,3,5] gives 3/3 = 1. Throws on an all-zero array.
	 */
	public static Rational getOneFrom(Rational[] tb) {
		Rational zero = tb[0].subtract(tb[0]);
		for (int i = 0; i < tb.length; i++) {
			if (tb[i].equals(zero) == false) {
				return tb[i].divide(tb[i]);
			}
		}
		throw new IllegalArgumentException("The array only contains zero");

	}

	public void addLessConstraint(Rational[] c, Rational constValue) {
		checkProblemCouldHaveSolution();
		checkArray(c);

		if (c.length != numberOfVariable)
			throw new IllegalArgumentException(
					"The size of c is not equal to the number of variable");
		addConstraint(new LessConstraint(c, constValue));
		needCallToSolve = true;
		learnOneAnZero(c);
	}

	private static void checkNotNull(Object o) {
		if (o == null)
			throw new IllegalArgumentException("Argument is null");

	}

	private void addConstraintsToCurrentTable() {
		currentTable.addConstraintAsPrimalTable(lNewConstraint);
		// Cleared so that the same constraints are not added to the table twice.
		lNewConstraint.clear();
	}

	public boolean solve() {
		if (lConstraint.size() == 0)
			throw new IllegalStateException("You should add one or more constraint(s)");
		// Only the first call adds the sign constraints; they then reach the table with the
		// others.
		tryAddNonZeroConstraintForVariables();
		switch (state) {
		case SOLVE_NOT_CALLED:
			currentTable = Primal.primalOfEpsilonTable(lConstraint, numberOfVariable, verboseMode);
			break;
		case PROBLEM_HAS_SOLUTION:
			addConstraintsToCurrentTable();
			break;
		case PROBLEM_HAS_NO_SOLUTION:
			throw new IllegalStateException(
					"It is not usefull to resolve a problem with no solution");
		default:
			break;
		}
		lNewConstraint.clear();
		// Must be cleared before checkSolution, whose getSolution throws while this is set.
		needCallToSolve = false;
		// A nonzero optimum of the artificial table means the constraints cannot all hold. The
		// state becomes no solution, and any later add or solve throws.
		if (currentTable.isArtificialTable()) {
			printIfVerboseMode("Solving artificial table...");

			try {
				if (currentTable.solve().equals(zero) == false) {
					return changeState(false);
				}
			} catch (UnboundProblemException ub) {
				throw new RuntimeException("BUG: an artificial table is always bound");
			}
			// Solving continues on a table built from the solved artificial one.
			currentTable = new Table(currentTable);
		}
		try {
			Rational solu = currentTable.solve();
			// Only a strictly positive optimum counts as a solution; zero or below is reported as
			// none.
			boolean hasSolution = solu.compareTo(zero) > 0;
			valueAtObjective = solu;
			if (hasSolution)
				checkSolution();
			return changeState(hasSolution);
		} catch (UnboundProblemException ub) {
			throw new RuntimeException("BUG: an epsilon table is always bound");
		}

	}

	private boolean changeState(boolean hasSolution) {
		if (hasSolution) {
			state = State.PROBLEM_HAS_SOLUTION;
		} else {
			state = State.PROBLEM_HAS_NO_SOLUTION;
		}
		return hasSolution;
	}

	public Rational getValueAtObjective() {

		return valueAtObjective;

	}

	/**
	 * this method write the solution found after a call to solve to the parameter {@code res}.
	 * Precondition: this method should be called after a successive call to <code>solve()</code> and
	 * if <code>solve()</code> returned <code>true</code>
	 * 
	 * @param res
	 *            the rational vector filled with the solution
	 * @throws IllegalStateException
	 *             is thrown if this method is not called with a successful call to <code>solve</code>
	 *             method.
	 */
	public void getSolution(Rational[] res) {
		// Every add sets this flag, and only solve() clears it.
		if (needCallToSolve)
			throw new IllegalStateException("Call solve before");

		if (state == State.PROBLEM_HAS_NO_SOLUTION)
			throw new IllegalStateException("Problem did not find solution");
		currentTable.getUserSolution(res);
	}

	@Override
	public String toString() {
		String res = "";
		Iterator<Constraint> it = lConstraint.iterator();
		while (it.hasNext()) {
			res += it.next() + "\n";
		}
		return res;
	}

	/**
	 * Tests the table's solution against every constraint, sign constraints included, and throws
	 * on the first one it fails.
	 */
	private void checkSolution() {
		Iterator<Constraint> it = lConstraint.iterator();
		Rational[] sol = new Rational[numberOfVariable];
		getSolution(sol);
		printIfVerboseMode("Found solution: " + Arrays.toString(sol));
		while (it.hasNext()) {
			if (it.next().accepted(sol) == false) {
				throw new RuntimeException("(Solver bug): solve() provide bad solution");
			}
		}
	}

	private void printIfVerboseMode(Object s) {
		if (verboseMode == true)
			System.out.println(s);
	}
}
