/*
 * Checks that two signal-machine simulations of the rule read from w110.ca reproduce the
 * generations of the automaton itself, and that the reader refuses malformed commands. The
 * automaton is iterated step by step beside the two runs. At each generation t, both runs are
 * advanced to date t + 1/2, and the states of their still CA signals, sorted by position, are
 * compared with the automaton's configuration. Both sides are trimmed of quiescent zeros before
 * the comparison.
 */
package fr.lorridor.jdl.cellular_automata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

class Cellular_Automata_Test {

	/** The states of the automaton, without the quiescent 0s on either side. */
	private static String trim(final Iterable<Integer> cells) {
		// Turns the states into one digit string, then strips only the outer 0s, so 0011000 gives
		// "11" while 0101 gives "101", whose inner zero stays.
		return StreamSupport.stream(cells.spliterator(), false).map(String::valueOf)
				.collect(Collectors.joining()).replaceAll("^0*|0*$", "");
	}

	/** The states held by the still signals of the run at date t + 1/2, read from left to right. */
	private static String still_states(final I_Run run, final int t) {
		// The target date is (2t + 1)/2, so t = 2 runs every collision up to 5/2.
		run.make_collision_until(new Rational(2L * t + 1, 2L));
		// Keeps only the signals whose id is CA_prefix followed by digits, orders them by start
		// position, and parses the digits after the prefix as the state, so the result is
		// comparable to trim of the automaton.
		return trim(StreamSupport.stream(run.get_signals().spliterator(), false)
				.filter(s -> s.get_meta_signal().id().matches(Cellular_Automata_Simulating_SM.CA_prefix + "\\d+"))
				.sorted(Comparator.comparing(I_Signal::get_position_start))
				.map(s -> Integer.valueOf(s.get_meta_signal().id().substring(Cellular_Automata_Simulating_SM.CA_prefix.length())))
				.collect(Collectors.toList()));
	}

	private static Cellular_Automata read_w110() throws IOException {
		try (FileReader fr = new FileReader("./Data/Test/Cell_Aut/w110.ca")) {
			return Cellular_Automata_Reader.read(fr);
		}
	}

	@Test
	void both_signal_machines_compute_the_generations_of_rule_110() throws IOException {
		final Cellular_Automata ca = read_w110();
		// Each machine gets its own freshly read automaton, so the ca.iterate() calls below never
		// change what the runs simulate.
		final I_Run run = new Cellular_Automata_Simulating_SM(read_w110()).run;
		final Cellular_Automata_Simulating_SM_Robust robust = new Cellular_Automata_Simulating_SM_Robust(read_w110(), new Signal_Machine());
		final I_Run run_robust = robust.create_configuration().run();
		// Generations 0 to 4 are compared before each iterate, so generation 0 is the file's
		// initial configuration.
		for (int t = 0; t < 5; t++) {
			final String expected = trim(ca.get_configuration_iterable());
			assertEquals(expected, still_states(run, t), "generation " + t);
			assertEquals(expected, still_states(run_robust, t), "robust, generation " + t);
			ca.iterate();
		}
		// After five iterations, the trimmed configuration must read 110001.
		assertEquals("110001", trim(ca.get_configuration_iterable()));
	}

	@Test
	void a_command_that_is_not_a_letter_is_refused() {
		// Each malformed text must throw IllegalArgumentException instead of giving an automaton.
		assertThrows(IllegalArgumentException.class, () -> Cellular_Automata_Reader.read(new StringReader("2 Q 0 X 1")));
		assertThrows(IllegalArgumentException.class, () -> Cellular_Automata_Reader.read(new StringReader("2 T 0 0 1")));
	}
}
