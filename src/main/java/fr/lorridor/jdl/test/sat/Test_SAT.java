/*
 * Parses a list of SAT formula strings and, for each, builds the signal machine derived from the
 * formula, places its transformer on a fresh run, computes 2000 collision steps and writes an EPS
 * diagram. Every formula is processed twice, plain and delayed, and the console shows the parsed
 * formula and its negations-lowered form.
 */
package fr.lorridor.jdl.test.sat;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.SAT_Formula;
import fr.lorridor.jdl.sat.Signal_Machine_From_SAT;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;

public class Test_SAT implements I_Directory_Constant {

	public static void main(String[] args) {

		test_sat("x0 . - x1");
		test_sat("x2");
		test_sat("X24");
		test_sat("-X2");
		test_sat("X0 + x1");
		test_sat("X0 . x1");
		test_sat("X0 . - x1");
		test_sat("((X1))");
		test_sat("-(-(-X1))");
		test_sat("X2 . (- x0 . -x1)");
		test_sat("(x0 + x1 + x2)");
		test_sat("(x0 + x1 + -x2)");
		test_sat("(x0 + x1 + x2) . (x0 + x1 + -x2)");
		test_sat("(x0 + x1 + x2).(x0 + x1 + -x2).(-x0 + -x1 + x2)");
		test_sat("-(-(X1 + x0) . x1)+-x2+(-(X1 . x2) . x0)");
		test_sat("x0.(-x1).x2");
		test_sat("x0.(-x1).x2");

		System.out.println("### FINISHED ###");
	}

	/**
	 * Shared by both variants of a formula, so their files differ only by "-delayed"; a repeated
	 * formula still gets a new number.
	 */
	static int	number	= 0;

	static void test_sat(String formula_string) {
		test_sat(formula_string, false);
		test_sat(formula_string, true);
		number++;
	}

	static void test_sat(String formula_string, boolean is_delayed) {
		SAT_Formula formula;
		try {
			formula = SAT_Formula.generate_sat_formula(formula_string);
			System.out.println(formula_string + " => " + formula + " => " + formula.lower_negations());

			Signal_Machine_From_SAT sm_sat = new Signal_Machine_From_SAT(formula, is_delayed);
			I_Run run = sm_sat.create_configuration().run();

			// The transformer spans -1/9 to 10/9 on the run.
			sm_sat.sat_formula_transformer.set_at(run, new Rational(-1, 9), new Rational(10, 9));

			run.make_collision_step(2000);

			I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			d_eps.set_scale(new Rational(70));
			d_eps.write_diagram("./Output/Test/Eps//SAT/test_sat_" + number + (is_delayed ? "-delayed" : ""));

		} catch (RecognitionException e) {
			System.err.println("" + formula_string);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
