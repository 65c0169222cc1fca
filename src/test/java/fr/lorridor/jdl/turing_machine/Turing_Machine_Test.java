/*
 * Checks Turing machines read from .tm and .tmt2 files. A direct run is compared with a
 * signal-machine simulation by reading the tape from the symbol signals, sorted by position. It
 * also checks the LaTeX transition table of a partial machine and the line reported for a syntax
 * error. The class implements I_Directory_Constant to reach DIR_TEST_INPUT_TURING_MACHINE.
 */
package fr.lorridor.jdl.turing_machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine;
import fr.lorridor.jdl.turing_machine.type_2.TM2_Configuration;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.antlr.v4.runtime.RecognitionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Turing-machine jobs: test.tm read, run directly and as a signal machine; the table of a partial
 * .tm; test-copy.tmt2 read, run directly and through the shrinking translation; a .tmt2 syntax error.
 */
public class Turing_Machine_Test implements I_Directory_Constant {

	/** The tape of the run: ids of its symbol signals, left to right. */
	private static String tape_ids(I_Run run) {
		// Other signals are ignored: only ids of the form symbol_ followed by digits count as tape
		// cells.
		return StreamSupport.stream(run.get_signals().spliterator(), false)
				.filter(s -> s.get_meta_signal().id().matches("symbol_[0-9]+"))
				.sorted((a, b) -> a.get_position_start().compareTo(b.get_position_start()))
				.map(s -> s.get_meta_signal().id()).collect(Collectors.joining(" "));
	}

	@Test
	public void tm_increments_directly_and_as_signal_machine() throws Exception {
		Turing_Machine tm = Turing_Machine_Reader.read(DIR_TEST_INPUT_TURING_MACHINE + "test.tm");
		Turing_Machine_To_Signal_Machine sm = new Turing_Machine_To_Signal_Machine(tm, Rational.ONE);
		I_Run run = sm.create_configuration().run();
		// Initial signals are put on the run after it is created and before any collision step.
		sm.put_initial_signals(run);
		// After 12 collision steps, the signal tape matches the tape the direct machine ends with
		// below.
		run.make_collision_step(12);
		assertEquals("symbol_0 symbol_0 symbol_0 symbol_0 symbol_1 symbol_1", tape_ids(run));

		// Nine transitions bring the direct machine to a halt.
		for (int i = 0; i < 9; i++)
			tm.make_transition();
		assertTrue(tm.has_halted());
		assertEquals(Arrays.asList(0, 0, 0, 0, 1, 1), tm.get_tape());
	}

	@Test
	public void tm_table_shows_a_dash_for_an_undefined_transition(@TempDir Path dir) throws Exception {
		// One state, two symbols and a single transition line leave one table entry undefined.
		Files.writeString(dir.resolve("partial.tm"), "states 1\nsymbols 2\n0 1 0 1 +\ninput\n1\n");
		// The reader is given the name without .tm, and the table writer likewise adds .tex to
		// table.
		Turing_Machine tm = Turing_Machine_Reader.read(dir.resolve("partial").toString());
		new Turing_Machine_To_Latex(tm).write_transition_table(dir.resolve("table").toString());
		// The undefined transition appears as a dash between two column separators.
		assertTrue(Files.readString(dir.resolve("table.tex")).contains("}  &   -     & ("));
	}

	@Test
	public void tmt2_copies_its_stream_directly_and_as_signal_machine() throws Exception {
		Turing_Machine_Type_2 tmt2 = Turing_Machine_Type_2_Reader.read(DIR_TEST_INPUT_TURING_MACHINE + "test-copy");
		// stream 1 ( 2 1 ): 0, then 1, 0, 1, 0... in binary, 1/3
		assertEquals(new Rational(1, 3), tmt2.compute_stream_in());

		// the signal machine reads the installed value back: 1/3 gives 1 2 1 as the stream does
		Turing_Machine_Type_2_To_Signal_Machine_Shrinking tmt2_sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tmt2);
		I_Run run = tmt2_sm.sm.create_configuration().run();
		// Installs all the machine's signals over the interval from 0 to 50 before stepping.
		tmt2_sm.install_all(run, Rational.ZERO, new Rational(50));
		run.make_collision_step(700);
		// After 700 steps, three symbol signals are on the tape.
		assertEquals("symbol_1 symbol_2 symbol_0", tape_ids(run));

		// After 20 transitions, the written part holds seven symbols, alternating 1 and 2; the
		// tape differs from it only in its last cell, which is 0.
		for (int i = 0; i < 20; i++)
			tmt2.make_transition();
		assertEquals(Arrays.asList(1, 2, 1, 2, 1, 2, 1), ((TM2_Configuration) tmt2.get_configuration()).get_part_written());
		assertEquals(Arrays.asList(1, 2, 1, 2, 1, 2, 0), tmt2.get_tape());
	}

	/** A type-2 machine with only two symbols compiles too: writing 1 and 0 in turn, its tape reads 1 0 1 0... */
	@Test
	public void tmt2_with_two_symbols_runs_as_signal_machine() throws Exception {
		Turing_Machine_Type_2 tmt2 = Turing_Machine_Type_2_Reader.read(
				new ByteArrayInputStream("states 2 symbols 2\n0 0 1 1 +\n1 0 0 0 +\ninput 0\nstream ( 1 )\n".getBytes()));
		// The machine text is given inline as bytes rather than read from a file.
		Turing_Machine_Type_2_To_Signal_Machine_Shrinking tmt2_sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tmt2);
		I_Run run = tmt2_sm.sm.create_configuration().run();
		tmt2_sm.install_all(run, Rational.ZERO, new Rational(50));
		run.make_collision_step(200);
		// The trailing space in the prefix requires at least a fifth symbol signal after the four
		// checked.
		assertTrue(tape_ids(run).startsWith("symbol_1 symbol_0 symbol_1 symbol_0 "));
	}

	@Test
	public void tmt2_syntax_error_gives_its_line() {
		RecognitionException e = assertThrows(RecognitionException.class, () -> Turing_Machine_Type_2_Reader
				.read(new ByteArrayInputStream("states 2 symbols 3\n0 0 1 2 +\n0 1 ! 1\n".getBytes())));
		assertEquals(3, e.getOffendingToken().getLine());
	}
}
