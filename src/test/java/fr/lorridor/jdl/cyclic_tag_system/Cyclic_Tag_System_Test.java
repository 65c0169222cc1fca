/*
 * Checks a cyclic tag system read from text, both when run directly and when laid out as a signal
 * machine. The direct run checks the word after each iteration. The signal-machine check counts
 * the signals of the initial configuration, then makes sure the run advances.
 */
package fr.lorridor.jdl.cyclic_tag_system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class Cyclic_Tag_System_Test {

	/**
	 * The first line is the word 1011, and the next four lines are the productions used in turn,
	 * as the iterations below show.
	 */
	static final String CTS_1 = "1011\n011\n10\n011\n01";

	@Test
	void the_system_appends_the_production_after_a_1_only() {
		final Cyclic_Tag_System cts = Cyclic_Tag_System_Reader.read(new StringReader(CTS_1));
		cts.iterate();
		// 1011 loses its leading 1, and the first production 011 is appended: 011 followed by 011.
		assertEquals("011011", cts.get_word());
		cts.iterate();
		// The leading 0 is dropped, and the second production 10 is skipped.
		assertEquals("11011", cts.get_word());
	}

	/** go, the 4 bits of the word, a marker and the bits of each production, last: 20 signals. */
	@Test
	void the_signal_machine_lays_out_the_word_and_the_productions_and_runs() {
		final Cyclic_Tag_System_Simulating_SM_v5 sm = new Cyclic_Tag_System_Simulating_SM_v5(
				Cyclic_Tag_System_Reader.read(new StringReader(CTS_1)));
		final I_Configuration conf = sm.create_configuration();
		// 1 go + 4 word bits + (1+3) + (1+2) + (1+3) + (1+2) for the productions + 1 last gives
		// 20.
		assertEquals(20, conf.size());
		final I_Run run = conf.run();
		run.make_collision_step(125L);
		// Only checks that 125 collision steps moved the date past zero.
		assertTrue(run.get_date().compareTo(Rational.ZERO) > 0);
	}
}
