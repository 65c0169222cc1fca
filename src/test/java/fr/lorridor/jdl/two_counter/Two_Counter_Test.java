/*
 * Checks two-counter programs: the errors the reader finds, the signal machines the writer builds
 * from them, and the outputs of Run_Two_Counter. The value of a counter is read as the number of
 * its mark signals left in the run. Also compares a built machine with a saved one, and checks an
 * iterated 2p2 machine after it halts.
 */
package fr.lorridor.jdl.two_counter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Two_Counter_Test {

	/**
	 * Counts by identity with the given meta-signal, over the signals present in the run at the
	 * time of the call.
	 */
	private static long count(final I_Run run, final I_Meta_Signal ms) {
		return StreamSupport.stream(run.get_signals().spliterator(), false).filter(s -> s.get_meta_signal() == ms).count();
	}

	/** test2 puts 3 in a, then moves a into b twice over: the run ends with 6 marks b and none a. */
	@Test
	void the_signal_machine_computes_the_counters() throws IOException {
		final Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer(new Two_Counter_Reader("./Data/Test/TwoCounter/test2").get_two_counter());
		final I_Run run = tcmw.create_configuration().run();
		run.make_collision_step(1000L);
		// No collision is left after 1000 steps, so the program finished within the budget.
		assertFalse(run.has_collision());
		// Marks of a are counted under both get_A and get_AMv, and so are those of b under get_B
		// and get_BMv.
		assertEquals(0, count(run, tcmw.get_A()) + count(run, tcmw.get_AMv()));
		assertEquals(6, count(run, tcmw.get_B()) + count(run, tcmw.get_BMv()));
	}

	/** A stop item ends the run there: a keeps its mark, the b++ after it is not done, no signal runs off. */
	@Test
	void a_stop_item_stops_the_machine() throws IOException {
		final Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer(new Two_Counter_Reader(new StringReader("a++\nstop\nb++\n")).get_two_counter());
		final I_Run run = tcmw.create_configuration().run();
		run.make_collision_step(1000L);
		assertEquals(1, count(run, tcmw.get_A()));
		// Only three signals remain in the whole run, the mark of a among them.
		assertEquals(3L, StreamSupport.stream(run.get_signals().spliterator(), false).count());
	}

	/** The saved 3x+1 machine (Data/Test/Agc/test_3xp1) is the one the writer builds from the program. */
	@Test
	void the_saved_3xp1_machine_is_the_written_one() throws IOException {
		final Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer("./Data/Test/TwoCounter/test3xp1");
		// make_stop_erase is applied before get_machine, so its meta-signals and rules are in the
		// counts compared below.
		tcmw.make_stop_erase();
		final I_Signal_Machine written = tcmw.get_machine();
		final Driver_Load_Save.AGC_Loaded_SM loaded = Driver_Load_Save.load_SM("./Data/Test/Agc/test_3xp1");
		// Only the numbers of meta-signals and rules are compared, not the rules themselves.
		assertEquals(written.get_nbr_meta_signals(), loaded.get_signal_machine().get_nbr_meta_signals());
		assertEquals(written.get_nbr_rules(), loaded.get_signal_machine().get_nbr_rules());
		assertEquals(3, loaded.get_configuration_first().size());
	}

	/** In the iterated 2-in-2-out machine the stop of a halted program bounces on border1, which stays. */
	@Test
	void the_iterated_2p2_machine_keeps_border1_when_it_halts(@TempDir final Path dir) throws IOException {
		// A program without jumps halts after its two increments.
		Files.writeString(dir.resolve("halt.2counter"), "a++\nb++\n");
		final Two_Counter_Iter_Continuously_2p2 tcic = new Two_Counter_Iter_Continuously_2p2(dir.resolve("halt").toString(), new Rational(3));
		// The stop behaviour is set before the iterated start configuration is made.
		tcic.make_stop_freeze();
		final I_Run run = tcic.make_iter_start(0, 0).run();
		run.make_collision_step(800L);
		// Exactly one border1 signal must be left after 800 steps.
		assertEquals(1, count(run, tcic.m_s_border1));
	}

	@Test
	void an_unknown_instruction_or_label_is_reported() {
		// The reader throws while building: for an unknown counter c, for a jump to an undefined
		// label, and for a test on c.
		assertThrows(E_Two_Counter_Runtime.class, () -> new Two_Counter_Reader(new StringReader("a++\nc++\n")));
		assertThrows(E_Two_Counter_Runtime.class, () -> new Two_Counter_Reader(new StringReader("a != 0 nowhere\n")));
		assertThrows(E_Two_Counter_Runtime.class, () -> new Two_Counter_Reader(new StringReader("c != 0 loop\nloop : a++\n")));
	}

	@Test
	void run_two_counter_writes_the_program_and_the_diagram(@TempDir final Path dir) throws IOException {
		final Path prog = dir.resolve("test.2counter");
		Files.copy(Path.of("./Data/Test/TwoCounter/test.2counter"), prog);
		final String base = dir.resolve("test").toString();
		// The base name is given without extension, with 100 as the second argument.
		Run_Two_Counter.main(new String[] { base, "100" });
		// Each output file is the base name with one of these endings.
		for (final String out : new String[] { "f-save.2counter", "t-save.2counter", "-save.tex", ".eps" })
			assertTrue(new File(base + out).length() > 0, out);
		// The listing without line numbers reads back as the same program.
		assertEquals(new Two_Counter_Reader(base).get_two_counter().get_line_number_total(),
				new Two_Counter_Reader(base + "f-save").get_two_counter().get_line_number_total());
	}
}
