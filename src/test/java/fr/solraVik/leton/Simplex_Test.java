package fr.solraVik.leton;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.base.Rational;
import fr.solraVik.leton.simplex.Problem;
import fr.solraVik.leton.simplex.kernel.Constraint;
import fr.solraVik.leton.simplex.kernel.LessOrEqualConstraint;
import fr.solraVik.leton.simplex.kernel.Primal;
import fr.solraVik.leton.simplex.kernel.Table;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks the simplex code on small linear programs using exact Rational arithmetic. A table from
 * Primal.primalOfClassicTable reports whether it needs the artificial phase one. When it does,
 * solve() on it returns 0 for these feasible problems, and a new Table built from it then solves
 * the user objective, whose point getUserSolution fills. Problem handles strict inequalities:
 * solve() reports whether a point exists and getSolution returns it. Adding a constraint and
 * solving again can make the system infeasible.
 */
class Simplex_Test {

	/**
	 * Turns whole numbers into Rationals, so r(3, 2) gives [3, 2].
	 */
	private static Rational[] r(long... v) {
		Rational[] res = new Rational[v.length];
		for (int i = 0; i < v.length; i++)
			res[i] = new Rational(v[i]);
		return res;
	}

	/** max 3x+2y with x+y<=4, x+3y<=6, x<=3 and x+y>=1 (phase one needed): optimum 11 at (3,1). */
	@Test
	void known_optimum_through_phase_one() throws Exception {
		List<Constraint> co = List.of(new LessOrEqualConstraint(r(1, 1), new Rational(4)),
				new LessOrEqualConstraint(r(1, 3), new Rational(6)),
				new LessOrEqualConstraint(r(1, 0), new Rational(3)),
				new LessOrEqualConstraint(r(-1, -1), new Rational(-1)));
		Table t = Primal.primalOfClassicTable(co, r(3, 2), false);
		assertTrue(t.isArtificialTable());
		assertEquals(Rational.ZERO, t.solve());
		// Copying the phase-one table gives the table on which the user objective is solved.
		t = new Table(t);
		assertEquals(new Rational(11), t.solve());
		Rational[] sol = new Rational[2];
		t.getUserSolution(sol);
		assertArrayEquals(r(3, 1), sol);
	}

	/** max 3x+2y with x+y<=4, x+3y<=6, x<=3 is 11 at (3,1); adding y>=2 to that table needs phase one: 4 at (0,2). */
	@Test
	void user_objective_kept_after_a_constraint_with_negative_constant() throws Exception {
		List<Constraint> co = List.of(new LessOrEqualConstraint(r(1, 1), new Rational(4)),
				new LessOrEqualConstraint(r(1, 3), new Rational(6)),
				new LessOrEqualConstraint(r(1, 0), new Rational(3)));
		Table t = Primal.primalOfClassicTable(co, r(3, 2), false);
		assertEquals(new Rational(11), t.solve());
		// y >= 2 is written as -y <= -2. With x + 3y <= 6 this forces x = 0, so the optimum falls
		// to 3 × 0 + 2 × 2 = 4.
		t.addConstraintAsPrimalTable(List.of(new LessOrEqualConstraint(r(0, -1), new Rational(-2))));
		assertTrue(t.isArtificialTable());
		assertEquals(Rational.ZERO, t.solve());
		t = new Table(t);
		assertEquals(new Rational(4), t.solve());
		Rational[] sol = new Rational[2];
		t.getUserSolution(sol);
		assertArrayEquals(r(0, 2), sol);
	}

	/** Strict system x<1, x-2y<-1, x-2z<0 has a point; adding -x<-1 afterwards leaves none. */
	@Test
	void strict_problem_solved_again_after_a_new_constraint() {
		Problem p = new Problem(3);
		p.addLessConstraint(r(1, 0, 0), new Rational(1));
		p.addLessConstraint(r(1, -2, 0), new Rational(-1));
		p.addLessConstraint(r(1, 0, -2), new Rational(0));
		assertTrue(p.solve());
		Rational[] x = new Rational[3];
		p.getSolution(x);
		// Each strict inequality is checked directly on the returned point, together with 0 < x0.
		assertTrue(x[0].lt(Rational.ONE) && x[0].subtract(x[1].multiply(2)).lt(Rational.ONE.negate())
				&& x[0].subtract(x[2].multiply(2)).lt(Rational.ZERO) && Rational.ZERO.lt(x[0]));
		p.addLessConstraint(r(-1, 0, 0), new Rational(-1));
		// -x < -1 means x > 1, which contradicts x < 1, so no point remains.
		assertFalse(p.solve());
	}
}
