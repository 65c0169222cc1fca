/*
 * Checks the SAT and QSAT parsers, their rejection of malformed text, and the signal machines
 * built from formulas. The SAT machine is checked for the variable markers its builders leave and
 * for the order of its success and failure results. The generic QSAT machine is checked for the
 * single true or false signal it ends with.
 */
package fr.lorridor.jdl.sat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.antlr.v4.runtime.RecognitionException;
import org.junit.jupiter.api.Test;

/**
 * The SAT grammar and the generic QSAT machine run by Run_QSAT_Generic.
 */
class SAT_QSAT_Test {

	@Test
	void parse_sat_and_qsat() {
		// The printed tree shows that "." binds tighter than "+", that both "!" and "-" read as
		// negation, and that X24 prints as x24.
		assertEquals("((x0.-(x1))+-(-(x24)))", SAT_Formula.generate_sat_formula("x0 . - x1 + ! - X24").toString());
		// E marks x1 existential and F marks x2 and x3 universal, as the asserts below check; the
		// quantifier prefix is not part of get_formula.
		QSAT_Formula q = QSAT_Formula.generate_qsat_formula("E x1 F x2 F x3  x1 . ( - x2 + x3 )");
		assertEquals("(x1.(-(x2)+x3))", q.get_formula().toString());
		assertFalse(q.is_universally_quantified(1));
		assertTrue(q.is_universally_quantified(2) && q.is_universally_quantified(3));
	}

	@Test
	void malformed_formula_is_reported() {
		// A dangling operator, an unknown operator "&" and a quantifier after a variable are all
		// syntax errors.
		assertThrows(RecognitionException.class, () -> SAT_Formula.generate_sat_formula("x1 + "));
		assertThrows(RecognitionException.class, () -> SAT_Formula.generate_sat_formula("x1 & x2"));
		assertThrows(RecognitionException.class, () -> QSAT_Formula.generate_qsat_formula("x1 E x1"));
	}

	/**
	 * As Test_SAT, plain and delayed: start sets off the builders, which leave the markers of x1.
	 */
	@Test
	void sat_transformer_builds_the_variable_markers() {
		// The same check runs for both the plain and the delayed construction.
		for (boolean is_delayed : new boolean[] { false, true }) {
			Signal_Machine_From_SAT sm = new Signal_Machine_From_SAT("x0 . - x1", is_delayed);
			I_Run run = sm.create_configuration().run();
			sm.sat_formula_transformer.set_at(run, new Rational(-1, 9), new Rational(10, 9));
			run.make_collision_step(300);
			boolean found = false;
			for (I_Signal s : run.get_signals())
				found |= s.get_meta_signal() == sm.sat_formula_transformer.get_var_right(1);
			assertTrue(found, "delayed " + is_delayed);
		}
	}

	/**
	 * As Test_SAT's second formula, plain: the store results stop at the bottom markers, x2 false
	 * then true under each value of x1, and the run ends.
	 */
	@Test
	void plain_sat_run_ends() {
		Signal_Machine_From_SAT sm = new Signal_Machine_From_SAT("x2", false);
		SAT_Transformer t = sm.sat_formula_transformer;
		I_Run run = sm.create_configuration().run();
		t.set_at(run, new Rational(-1, 9), new Rational(10, 9));
		run.make_collision_step(2000);
		// No collision is left after 2000 steps, so the run ended within the budget.
		assertFalse(run.has_collision());
		// Keyed by start position, the map orders the signals from left to right; a signal at an
		// already used position replaces the earlier one.
		TreeMap<Rational, I_Meta_Signal> at = new TreeMap<>();
		for (I_Signal s : run.get_signals())
			at.put(s.get_position_start(), s.get_meta_signal());
		// retainAll on the values view drops every entry whose meta-signal is neither success nor
		// failure.
		at.values().retainAll(List.of(t.success, t.failure));
		// Four results, for 2 values of x1 times 2 of x2; formula x2 fails where x2 is false and
		// succeeds where it is true.
		assertEquals(List.of(t.failure, t.success, t.failure, t.success), new ArrayList<>(at.values()));
	}

	/**
	 * Runs the generic machine as Run_QSAT_Generic does; the left wall ends as "true" or "false".
	 */
	private static List<String> answer(String formula) throws Exception {
		// The generic machine is built over the interval from 0 to 30.
		QSAT_Generic_Transformer qsat = new QSAT_Generic_Transformer(QSAT_Formula.generate_qsat_formula(formula),
				Rational.ZERO, new Rational(30L));
		I_Run run = qsat.conf.run();
		run.make_collision_step(2000L);
		List<String> res = new ArrayList<>();
		// Collects every signal whose id is exactly true or false; a correct run leaves exactly
		// one.
		for (I_Signal s : run.get_signals())
			if (s.get_meta_signal().id().matches("true|false"))
				res.add(s.get_meta_signal().id());
		return res;
	}

	@Test
	void generic_qsat_machine_answers() throws Exception {
		// x1 true satisfies x1 + -x2 whatever x2 is, so the answer is true.
		assertEquals(List.of("true"), answer("E x1 F x2 x1 + - x2"));
		// For x1 false, no x2 makes x1 . x2 true, so the answer is false.
		assertEquals(List.of("false"), answer("F x1 E x2 x1 . x2"));
		// With x2 true and x3 false, -x2 + x3 is false for any x1, so the answer is false.
		assertEquals(List.of("false"), answer("E x1 F x2 F x3  x1 . ( - x2 + x3 )"));
	}
}
