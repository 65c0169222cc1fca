/*
 * Runs the scripting interpreter from outside. Most tests pass a script path, or standard-input
 * text, to Run_AGC.main through run_AGC, then assert on the printed {out, err} pair or on a file
 * left under ./Output. The last three tests skip the runner and call Driver_Load_Save and
 * transfer_XML directly, to check loading, XML conversion and save/load escaping. run_AGC swaps
 * process-wide streams, so anything another thread prints during a run is captured too.
 */
package fr.lorridor.jdl.agc.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

/**
 * The scripting-language jobs: Run_AGC on a script, on a saved machine and on standard input, a
 * syntax error, a machine with a language error, the meta-signals of a run's signals (both
 * kernels), transfer_XML, and a save/load round trip of a property holding quotes.
 */
public class Run_AGC_Test {

	/** Runs Run_AGC with the given arguments and input; returns what it printed (out, then err). */
	private static String[] run_AGC(String input, String... args) {
		// The original streams are kept so the finally block can restore them even when main
		// throws; otherwise later tests would print into a discarded buffer.
		PrintStream out = System.out, err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream bo = new ByteArrayOutputStream(), be = new ByteArrayOutputStream();
		try {
			// Autoflush and UTF-8 on both the writing and the reading side, so every printed
			// character is in the buffer and decodes back unchanged.
			System.setOut(new PrintStream(bo, true, StandardCharsets.UTF_8));
			System.setErr(new PrintStream(be, true, StandardCharsets.UTF_8));
			// With no file argument, as in standard_input_runs, the script comes from this stream;
			// the other tests pass an empty string.
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			Run_AGC.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
			System.setIn(in);
		}
		return new String[] { bo.toString(StandardCharsets.UTF_8), be.toString(StandardCharsets.UTF_8) };
	}

	@Test
	public void script_runs_and_writes_its_diagram() {
		// The old diagram is deleted first, so the length check can only pass if this run wrote
		// it; a missing file has length 0.
		File svg = new File("./Output/Example/bounce.svg");
		svg.delete();
		String[] res = run_AGC("", "Data/Example/Script/bounce.agc");
		assertEquals("", res[1]);
		assertTrue(res[0].contains("[ \"go\" , \"wall\" ]\t--> [ \"back\" , \"wall\" ] ;"), res[0]);
		assertTrue(svg.length() > 0);
	}

	@Test
	public void saved_machine_loads() {
		// Only err is checked: loading the saved machine must report nothing.
		assertEquals("", run_AGC("", "Data/Test/Agc/test_FSS.agc_sm")[1]);
	}

	@Test
	public void standard_input_runs() {
		String[] res = run_AGC("x := 6 * 7 ;\nprintln ( \"x = \" , x ) ;\n");
		assertTrue(res[0].contains("x = 42\n"), res[0]);
	}

	@Test
	public void signals_of_a_run_give_their_meta_signal() {
		for (String create : new String[] { "create_signal_machine", "create_signal_machine_OLD" }) {
			// The same script runs on both kernels: "go" leaves 0 at speed 1 and meets "wall" at
			// 1, and the rule keeps only "wall", so one signal is left to print.
			String[] res = run_AGC("use AGC ;\nm .= " + create + " () {\n add_meta_signal ( \"go\" , 1 ) ;\n"
					+ " add_meta_signal ( \"wall\" , 0 ) ;\n [ \"go\" , \"wall\" ] --> [ \"wall\" ] ;\n"
					+ " c .= create_configuration () { \"go\" @ 0 ; \"wall\" @ 1 ; } ;\n} ;\n"
					+ "r := m . c . run () ;\nr . until ( 2 ) ;\n"
					+ "foreach ( sg : r . get_signal_list () ) println ( sg . meta_signal ) ;\n");
			// The message holds the kernel name and err, so a failure shows which kernel broke and
			// why.
			assertEquals("add_meta_signal ( \"wall\" )\n", res[0], create + res[1]);
		}
	}

	@Test
	public void unset_property_of_a_meta_signal_is_undef() {
		String[] res = run_AGC("use AGC ;\nm .= create_signal_machine () { ms := add_meta_signal ( \"a\" , 1 ) ; } ;\n"
				+ "println ( m . ms . <\"color\"> == undef ) ;\n");
		assertEquals("true\n", res[0], res[1]);
	}

	@Test
	public void export_to_a_missing_directory_stops_the_script() {
		String[] res = run_AGC("use AGC ;\nm .= create_signal_machine () { add_meta_signal ( \"a\" , 1 ) ;\n"
				+ " c .= create_configuration () { \"a\" @ 0 ; } ; } ;\n"
				+ "m . c . run () . export ( \"svg\" , \"./Output/no_such_dir/x\" ) ;\nprintln ( \"after\" ) ;\n");
		// An empty out means "after" was never printed, so the failed export ended the script.
		assertEquals("", res[0]);
		assertTrue(res[1].contains("Library error"), res[1]);
	}

	@Test
	public void constant_assignment_to_a_non_variable_is_a_type_error() {
		String[] res = run_AGC("1 .= 2 ;\n");
		assertTrue(res[1].contains("Exception_Type_Error") && res[1].contains("Should be a variable"), res[1]);
	}

	@Test
	public void integral_division_of_zero_by_a_rational_is_zero() {
		assertEquals("0\n", run_AGC("println ( 0 /% ( 1 / 2 ) ) ;\n")[0]);
	}

	@Test
	public void syntax_error_gives_line_and_column() {
		String[] res = run_AGC("x := 1 ;\ny := ( 2 + ;\n");
		// Columns count from 0: in "y := ( 2 + ;" the ';' that ends the expression is at column
		// 11.
		assertTrue(res[1].contains("line 2:11 "), res[1]);
		assertEquals("", res[0]);
	}

	@Test
	public void machine_with_a_language_error_is_not_loaded() {
		// The speed b is not defined by the text, and load reports this as an IOException instead
		// of returning a machine.
		assertThrows(IOException.class, () -> Driver_Load_Save.load(new ByteArrayInputStream(
				"add_meta_signal ( \"a\" , b ) ;\n".getBytes(StandardCharsets.UTF_8)), "bad machine"));
	}

	@Test
	public void xml_machine_converts_to_a_loadable_file() throws Exception {
		String to = "./Output/Test/Agc/transfer_test_FSS";
		// The XML machine is written as a script file, then read back through the ordinary loader:
		// 5 meta-signals and 7 signals in its first configuration.
		transfer_XML.transfer("./Data_Local/Test/Xml/test_FSS", to);
		Driver_Load_Save.AGC_Loaded_SM loaded = Driver_Load_Save.load_SM(to);
		assertEquals(5, loaded.get_signal_machine().get_nbr_meta_signals());
		assertEquals(7L, StreamSupport.stream(loaded.get_configuration_first().get_signals().spliterator(), false).count());
	}

	@Test
	public void property_with_quotes_and_backslash_survives_save_and_load() throws Exception {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// The label holds quotes and a backslash; the saved text must escape both for the loader
		// to read back the same string.
		sm.add_meta_signal("a", 1, 1).set_property("label", "say \"hi\" \\o/");
		I_Configuration conf = sm.create_configuration();
		String file = "./Output/Test/Agc/Run_AGC_Test_quotes";
		Driver_Load_Save.save(file, sm, conf);
		I_Signal_Machine loaded = Driver_Load_Save.load_SM(file).get_signal_machine();
		assertEquals("say \"hi\" \\o/", loaded.get_meta_signal("a").get_property("label"));
	}
}
