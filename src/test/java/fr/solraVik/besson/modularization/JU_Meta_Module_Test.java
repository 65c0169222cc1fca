/*
 * Checks meta-module files: parsing, the correctness check, the LaTeX output and the text written
 * back. The text written back must parse again to the same text. Errors are read from System.err,
 * which is captured while an edited copy of two_collision.mm is checked. The edited copies and
 * round-trip files go in the temporary directory.
 */
package fr.solraVik.besson.modularization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.Continuous_Meta_Module;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.Discrete_Meta_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Meta-module files (Discrete_Test, and the meta-modules the module libraries read): parsing,
 * analysis and the text written back.
 */
class JU_Meta_Module_Test {

	static final String DIR = "./Data/Test/Language/Modularity/Meta-modules/";

	@TempDir
	Path dir;

	/** The rebuilt input of a meta-module parses back to the same text. */
	private static String reread(Meta_Module m, File copy) throws Exception {
		// Writes the rebuilt text, parses it again as the same kind of meta-module, requires it to
		// be correct and returns its own rebuilt text, so the caller can compare the two rebuilds.
		Files.writeString(copy.toPath(), m.rebuildInput());
		// Any meta-module that is not discrete is read back as continuous.
		Meta_Module again = m instanceof Discrete_Meta_Module ? new Discrete_Meta_Module(copy) : new Continuous_Meta_Module(copy);
		assertTrue(again.check_Correctness());
		return again.rebuildInput();
	}

	@Test
	void discrete_meta_module_prints_its_latex_and_reads_back() throws Exception {
		Discrete_Meta_Module m = new Discrete_Meta_Module(new File(DIR + "basic_two_collision.modu"));
		assertTrue(m.check_Correctness());
		assertEquals(List.of("two_collision.mm"), m.getContinuous_meta_modules());
		// basic_two_collision.modu declares three syntactic conditions.
		assertEquals(3, m.getConditions().getSyntactic_conditions().size());
		assertTrue(m.toLatex().contains("\\CAModule{basic two collision}"));
		assertEquals(m.rebuildInput(), reread(m, dir.resolve("copy.modu").toFile()));
	}

	@Test
	void continuous_meta_module_is_correct_and_reads_back() throws Exception {
		Continuous_Meta_Module m = new Continuous_Meta_Module(new File(DIR + "two_collision.mm"));
		assertTrue(m.check_Correctness());
		// The duration and width arguments reach the conditions built on them.
		assertEquals("d", m.getConditions().getDuration().getArg().getId());
		assertEquals("w", m.getConditions().getWidth().getArg().getId());
		assertEquals(m.rebuildInput(), reread(m, dir.resolve("copy.mm").toFile()));
	}

	@Test
	void errors_are_reported_with_their_line() throws Exception {
		// Two edits, a dropped semicolon and a reference to an undeclared argument x, must both be
		// reported in a single check.
		String out = errors_of(text -> text.replace("S(b)==-1;", "S(b)==-1").replace("I ~= a", "I ~= x"));
		assertTrue(out.contains("line 20:0 missing ';'"), out);
		assertTrue(out.contains("Argument x does not exist"), out);
	}

	/** A machine condition on a rational name that no argument declares is an error too. */
	@Test
	void unknown_rational_in_a_machine_condition_is_an_error() throws Exception {
		// The only edit replaces the constant -1 with the undeclared name k.
		String out = errors_of(text -> text.replace("S(b)==-1;", "S(b)==k;"));
		assertTrue(out.contains("Argument k does not exist"), out);
	}

	/** Checks two_collision.mm as edited, which must fail, and returns what the check printed. */
	private String errors_of(UnaryOperator<String> edit) throws Exception {
		File bad = dir.resolve("bad.mm").toFile();
		Files.writeString(bad.toPath(), edit.apply(Files.readString(Path.of(DIR + "two_collision.mm"))));
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.err is redirected to a buffer with autoflush, and the finally block restores it
		// even when the assertion fails, so later tests print normally.
		System.setErr(new PrintStream(out, true));
		try {
			// The edited file must fail the check.
			assertFalse(new Continuous_Meta_Module(bad).check_Correctness());
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}

	/** A meta-module file that does not exist fails the check. */
	@Test
	void missing_file_fails_the_check() {
		File missing = dir.resolve("missing.mm").toFile();
		// Constructing either kind of meta-module on a missing file does not throw; only
		// check_Correctness reports the failure.
		assertFalse(new Continuous_Meta_Module(missing).check_Correctness());
		assertFalse(new Discrete_Meta_Module(missing).check_Correctness());
	}
}
