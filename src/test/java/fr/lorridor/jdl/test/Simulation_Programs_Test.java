/*
 * Runs several demonstration programs through their main methods and checks the files they write.
 * It also checks one value read back from the intermediate representation of computable analysis.
 * Every expected file is deleted before its program runs and must be non-empty afterwards, so an
 * output left from an earlier run never passes.
 */
package fr.lorridor.jdl.test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.test.agc.operator.Test_Signal_Machine_Operators;
import fr.lorridor.jdl.test.cell_auto.Test_Cellular_Automata_Robust;
import fr.lorridor.jdl.test.comp_anal.Test_Computable_Analysis;
import fr.lorridor.jdl.test.memory.Test_Memory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Each program is run from its main and must write its diagram. */
class Simulation_Programs_Test {

	/**
	 * File.length returns 0 for a file that does not exist, so a file the program did not write
	 * fails the check as surely as an empty one.
	 */
	private static void assert_written(final Runnable main, final String... files) {
		for (final String f : files)
			new File(f).delete();
		main.run();
		for (final String f : files)
			assertTrue(new File(f).length() > 0, f);
	}

	@Test
	void fss_and_memory_write_their_diagrams() {
		assert_written(() -> Test_FSS.main(new String[0]), "./Output/Test/Eps/test_FSS.eps");
		// Runnable cannot throw the checked IOException of Test_Memory.main, so it is rethrown
		// unchecked and still fails the test.
		assert_written(() -> {
			try {
				Test_Memory.main(new String[0]);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}, "./Output/Test/Eps/testMemory.eps");
	}

	@Test
	void computable_analysis_writes_eps_png_and_gif() throws IOException {
		assert_written(() -> Test_Computable_Analysis.main(new String[0]),
				"./Output/Test/Eps/comp_anal.Test_Computable_Analysiscomp_analysis_3_4.eps",
				"./Output/Test/Buffered_Image/comp_analysis-3-4.png",
				"./Output/Test/Animation/comp_anal.Test_Computable_Analysis.gif");
		// Beyond being written, the PNG must decode and be wider and taller than 100 pixels.
		final BufferedImage png = ImageIO.read(new File("./Output/Test/Buffered_Image/comp_analysis-3-4.png"));
		assertTrue(png.getWidth() > 100 && png.getHeight() > 100);
	}

	/** Read from the right, 1/2 and -1/2 give the digits 1 and -1, and the epsilon moves onto the zero marker. */
	@Test
	void reading_a_half_from_the_right_gives_its_digit() {
		// p = 1 and p = -1 give the values 1/2 and -1/2.
		for (final long p : new long[] { 1L, -1L }) {
			final Intermediate_Representation ir = new Intermediate_Representation();
			final I_Run run = ir.sm.create_configuration().run();
			ir.put_value_with_get_from_right(run, new Rational(p, 2L));
			run.make_collision_step(200);
			// All signal ids, minus the prefix, are joined in position order; only the last one
			// depends on p, for example out-1_to_right for p = -1.
			assertEquals("one half zero+epsilon half one out" + p + "_to_right", StreamSupport.stream(run.get_signals().spliterator(), false)
					.sorted((a, b) -> a.get_position_start().compareTo(b.get_position_start()))
					.map(s -> s.get_meta_signal().id().substring(ir.prefix.length())).collect(Collectors.joining(" ")));
		}
	}

	/** The rule figure draws its own run: the right-moving 0 placed at 0 meets the 1 placed at 1. */
	@Test
	void the_robust_ca_rule_figure_draws_the_three_signal_run() throws IOException {
		final String rule = "./Output/Test/Latex/CA/fig_CA_test_rule_robust.tex";
		assert_written(() -> Test_Cellular_Automata_Robust.main(new String[0]), "./Output/Test/Latex/CA/fig_CA_test_robust.tex", rule);
		// The rule figure must contain this exact drawing command with these coordinates.
		assertTrue(Files.readString(Path.of(rule)).contains("\\DrawSigZeroLAboveU(0,0)(1,0.667)"));
	}

	/** Operators on the machines of Data/Test/Agc and Data/Test/AGC. */
	@Test
	void operators_on_loaded_machines_write_their_diagrams() {
		assert_written(() -> Test_Homotetie_Broken_Line.main(new String[0]), "./Output/Test/Eps/HomotLigneBri-75-test_FSS-scl.eps");
		assert_written(() -> Test_Signal_Machine_Operators.main(new String[0]), "./Output/Test/Pdf/bande-tra.pdf",
				"./Output/Test/Pdf/bande-scl.pdf", "./Output/Test/Pdf/bande-sclFr.pdf", "./Output/Test/Pdf/bande-scl-iter.pdf",
				"./Output/Test/Pdf/bande-scl-iterFr.pdf", "./Output/Test/Pdf/bande-scl-iterBothFr.pdf");
	}

	/** The last rule of the program, marked ok, is conservative. */
	@Test
	void the_conservative_rules_marked_ok_are_accepted() {
		// Passes only if main returns without throwing.
		assertDoesNotThrow(() -> TestConservative.main(new String[0]));
	}
}
