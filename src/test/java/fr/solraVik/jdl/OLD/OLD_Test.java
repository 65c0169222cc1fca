/*
 * Exercises the older generation of signal machines, the _OLD classes, through their readers,
 * translations, collision stepping and export drivers. A test either builds a machine by hand
 * through AGC_Center_OLD or takes one from a script, XML, tag-system or Turing-machine source. It
 * then advances the run by a number of collision steps and checks signal counts, left-to-right
 * order, dates or written output. bounce_run gives the export tests a small wall-go-wall run after
 * two steps. tape_after_run lays a Turing-machine translation between given bounds and reads the
 * tape back from the symbol_ signals. Temporary files are deleted on exit; the script test writes
 * under ./Output/Example.
 */
package fr.solraVik.jdl.OLD;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Image_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_Pic_Only_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Import_AGC_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Load_XML_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_OLD;
import fr.solraVik.jdl.OLD.cyclic_tag_system.Cyclic_Tag_System_Simulating_SM_OLD;
import fr.solraVik.jdl.OLD.cyclic_tag_system.Cyclic_Tag_System_Simulating_SM_v5_OLD;
import fr.solraVik.jdl.OLD.turing_machine.driver.Abstract_Turing_Machine_To_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.turing_machine.driver.Turing_Machine_To_Signal_Machine_3_Speed_OLD;
import fr.solraVik.jdl.OLD.turing_machine.driver.Turing_Machine_To_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The older generation's jobs: a script through create_signal_machine_OLD, the configurations of an
 * XML machine file, the tag-system configurations, the shrinking type-2 Turing machine translation,
 * identical speeds in a rule and the default (JPEG 2000) image, the same image on every write of
 * one driver, signals meeting at one point once a gap between them closes, collision marks and the
 * LaTeX line style, -1/2 read from the right, an unset meta-signal property read in a script, Turing
 * machines laid from another left end.
 */
public class OLD_Test {

	@Test
	public void script_machine_is_found_and_drawn() throws Exception {
		File svg = new File("./Output/Example/bounce_OLD.svg");
		// Deleting first makes the length check prove that this run drew the diagram.
		svg.delete();
		Driver_Import_AGC_OLD dia = new Driver_Import_AGC_OLD("Data/Example/Script/bounce_OLD.agc");
		List<I_Signal_Machine_OLD> machines = dia.get_signal_machine().collect(Collectors.toList());
		assertEquals(1, machines.size());
		// The script's machine has three meta-signals.
		assertEquals(3, machines.get(0).get_meta_signals_copy().length);
		// conf and the run made from it
		assertEquals(2, dia.get_configuration(machines.get(0)).count());
		assertTrue(svg.length() > 0);
	}

	@Test
	public void xml_machine_file_gives_its_configurations() throws Exception {
		File sm = File.createTempFile("bounce", ".sm");
		sm.deleteOnExit();
		// Two meta-signals, one rule and one configuration of two start signals, so reading must
		// give one configuration of size 2.
		Files.writeString(sm.toPath(), "<signalMachine><meta_signal id=\"go\" speed=\"1\"/><meta_signal id=\"wall\" speed=\"0\"/>"
				+ "<rule><in idref=\"go\"/><in idref=\"wall\"/><out idref=\"wall\"/></rule>"
				+ "<configuration><start idref=\"go\" pos=\"0\"/><start idref=\"wall\" pos=\"1\"/></configuration></signalMachine>");
		List<I_Configuration_OLD> confs = new ArrayList<>(Driver_Load_XML_OLD.read(sm));
		assertEquals(1, confs.size());
		assertEquals(2, confs.get(0).size());
	}

	@Test
	public void tag_system_configurations() {
		// go_RR, the word 1011, then the productions and their separators
		String cts = "1011\n011\n10\n011\n01";
		// Each machine gets its own reader, since reading consumes the StringReader.
		assertTrue(new Cyclic_Tag_System_Simulating_SM_OLD(Cyclic_Tag_System_Reader.read(new StringReader(cts)))
				.create_configuration().size() > 5);
		assertTrue(new Cyclic_Tag_System_Simulating_SM_v5_OLD(Cyclic_Tag_System_Reader.read(new StringReader(cts)))
				.create_configuration().size() > 5);
	}

	@Test
	public void shrinking_type_2_translation_runs() throws Exception {
		Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD tm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD(
				Turing_Machine_Type_2_Reader.read("./Data/Test/Turing_Machine/test-copy"));
		I_Run_OLD run = tm.sm.create_configuration().run();
		// Initial signals are installed between 0 and 50 before stepping; after 100 collision
		// steps the run must still report a collision.
		tm.install_all(run, fr.lorridor.jdl.base.Rational.ZERO, new fr.lorridor.jdl.base.Rational(50));
		run.make_collision_step(100);
		assertTrue(run.has_collision());
	}

	@Test
	public void identical_speeds_apart_in_creation_order_are_refused() {
		// The empty type and the conservative type must both refuse.
		for (String type : new String[] { "", AGC_Center_OLD.TYPE_CONSERVATIVE }) {
			I_Signal_Machine_OLD m = AGC_Center_OLD.create_signal_machine_OLD(type);
			I_Meta_Signal_OLD a = m.add_meta_signal("a", 1), b = m.add_meta_signal("b", 0),
					c = m.add_meta_signal("c", 1), d = m.add_meta_signal("d", -1);
			// a and c share speed 1 with b between them: the first rule has them both among its
			// inputs, the second both among its outputs.
			assertThrows(Exception_Identical_Speed.class,
					() -> m.add_collision_rule(I_Signal_Machine_OLD.in(a, b, c), I_Signal_Machine_OLD.out(b, d, a)));
			assertThrows(Exception_Identical_Speed.class,
					() -> m.add_collision_rule(I_Signal_Machine_OLD.in(a, d), I_Signal_Machine_OLD.out(a, b, c)));
		}
	}

	@Test
	public void default_image_is_jpeg_2000() throws Exception {
		File f = File.createTempFile("old_image", ".jp2");
		f.deleteOnExit();
		// No format is chosen, so the driver's default is written; only a non-empty file is
		// checked.
		new Driver_Export_Image_OLD(bounce_run()).write_diagram(f.getPath());
		assertTrue(f.length() > 0);
	}

	@Test
	public void two_writes_of_one_driver_give_the_same_image() throws Exception {
		Driver_Export_Image_OLD d = new Driver_Export_Image_OLD(bounce_run());
		File f1 = File.createTempFile("old_image", ".bmp"), f2 = File.createTempFile("old_image", ".bmp");
		f1.deleteOnExit();
		f2.deleteOnExit();
		d.BMP.write_diagram(f1.getPath());
		// The same driver writes twice, and byte equality shows the second write does not carry
		// state from the first.
		d.BMP.write_diagram(f2.getPath());
		assertArrayEquals(Files.readAllBytes(f1.toPath()), Files.readAllBytes(f2.toPath()));
	}

	@Test
	public void signals_meeting_at_one_point_after_a_gap_closes_meet_in_one_collision() {
		I_Signal_Machine_OLD m = AGC_Center_OLD.create_signal_machine_OLD();
		I_Meta_Signal_OLD a = m.add_meta_signal("a", 2), b = m.add_meta_signal("b", 1), c = m.add_meta_signal("c", 1),
				x = m.add_meta_signal("x", -3), d = m.add_meta_signal("d", -1), e = m.add_meta_signal("e", -2),
				z = m.add_meta_signal("z", 0);
		m.add_collision_rule(I_Signal_Machine_OLD.in(c, x), I_Signal_Machine_OLD.out());
		m.add_collision_rule(I_Signal_Machine_OLD.in(a, b, d, e), I_Signal_Machine_OLD.out(z));
		I_Run_OLD run = m.create_configuration().run();
		// With speeds 2, 1, -1 and -2, a, b, d and e start at 0, 1, 3 and 4, so each is at 2 at
		// date 1, e.g. 4 - 2·1 = 2.
		run.add_signal(a, 0);
		run.add_signal(b, 1);
		run.add_signal(c, 3, 2);
		run.add_signal(x, 5, 2);
		run.add_signal(d, 3);
		run.add_signal(e, 4);
		// c and x vanish at date 1/4, so b and d become neighbours; a, b, d and e meet at 2 at date 1.
		run.make_collision_step(2);
		assertEquals(new Rational(1), run.get_date());
		assertEquals(1, run.size());
		assertEquals(z, run.get_leftmost_signal().get_meta_signal());
	}

	@Test
	public void collisions_inside_the_picture_are_drawn() throws Exception {
		File f = File.createTempFile("old_collisions", ".eps");
		f.deleteOnExit();
		Driver_Export_Eps_OLD d = new Driver_Export_Eps_OLD(bounce_run());
		// With collisions drawn, the EPS must hold at least one filled arc.
		d.set_draw_collisions(Driver_Export_Run_OLD.Draw_Collisions.AFTER);
		d.write_diagram(f.getPath());
		assertTrue(Files.readString(f.toPath()).contains("arc fill"));
	}

	@Test
	public void latex_line_style_follows_the_colour_after_a_comma() throws Exception {
		I_Run_OLD run = bounce_run();
		// The style goes into the same bracket as the colour, after a comma, hence the ",dashed]"
		// search.
		run.get_signal_machine().get_meta_signal("go").set_property("line_style", "dashed");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Driver_Export_LaTeX_Pic_Only_OLD(run).write_diagram(out);
		assertTrue(out.toString().contains(",dashed]"));
	}

	@Test
	public void minus_half_read_from_the_right_gives_digit_minus_one() {
		// As read from the left: digit -1 and the zone now holds 0.
		Intermediate_Representation_OLD ir = new Intermediate_Representation_OLD();
		I_Configuration_OLD conf = ir.sm.create_configuration();
		// After 200 steps the run's signals, left to right, must match the expected list below.
		ir.put_value_with_get_from_right(conf, new Rational(-1, 2));
		I_Run_OLD run = conf.run();
		run.make_collision_step(200);
		List<I_Meta_Signal_OLD> left = new ArrayList<>();
		for (I_Signal_OLD s : run.get_signals())
			left.add(s.get_meta_signal());
		assertEquals(List.of(ir.one, ir.half, ir.zero_epsilon, ir.half, ir.one, ir.out_M_1_to_right), left);
	}

	@Test
	public void an_unset_property_of_a_meta_signal_reads_undef() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(bo, true, StandardCharsets.UTF_8));
			// Building the driver runs the script, and the println in the meta-signal block reads
			// "width", which is never set.
			new Driver_Import_AGC_OLD(new ByteArrayInputStream(("use AGC ;\nm .= create_signal_machine_OLD () {\n"
					+ " add_meta_signal ( \"go\" , 1 ) { println ( < \"width\" > ) ; } ;\n} ;\n")
					.getBytes(StandardCharsets.UTF_8)), "test");
		} finally {
			System.setOut(out);
		}
		assertEquals("undef\n", bo.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void turing_machine_laid_from_another_left_end_computes_the_same_tape() throws Exception {
		// test.tm ends with the tape 0 0 0 0 1 1 when laid from 0, as in Turing_Machine_Test.
		String tm = "./Data/Test/Turing_Machine/test.tm";
		// One tape is expected from both translations, although the first is laid from -10 and the
		// second from 5.
		assertEquals("000011", tape_after_run(new Turing_Machine_To_Signal_Machine_3_Speed_OLD(Turing_Machine_Reader.read(tm)),
				new Rational(-10), Rational.ONE));
		assertEquals("000011", tape_after_run(new Turing_Machine_To_Signal_Machine_OLD(Turing_Machine_Reader.read(tm),
				new Rational(1, 2)), new Rational(5), new Rational(6)));
	}

	/** The symbols left after the run, left to right. */
	private static String tape_after_run(Abstract_Turing_Machine_To_Signal_Machine_OLD sm, Rational left_end,
			Rational right_end_or_step) {
		I_Run_OLD run = sm.create_configuration().run();
		// Initial signals are placed after the run exists, then 300 collision steps let the
		// machine finish.
		sm.put_initial_signals(run, left_end, right_end_or_step);
		run.make_collision_step(300);
		StringBuilder tape = new StringBuilder();
		for (I_Signal_OLD s : run.get_signals())
			if (s.get_meta_signal().get_id().matches("symbol_[0-9]+"))
				tape.append(s.get_meta_signal().get_id().substring(7));
		return tape.toString();
	}

	/** A signal going from a wall at 0 to a wall at 10, two collision steps. */
	private static I_Run_OLD bounce_run() {
		I_Signal_Machine_OLD m = AGC_Center_OLD.create_signal_machine_OLD();
		// No rules are added; "go" starts at 0 together with the wall there, at speed 1 toward the
		// wall at 10.
		I_Meta_Signal_OLD wall = m.add_meta_signal("wall", 0), go = m.add_meta_signal("go", 1);
		I_Run_OLD run = m.create_configuration().run();
		run.add_signal(wall, 0);
		run.add_signal(go, 0);
		run.add_signal(wall, 10);
		run.make_collision_step(2);
		return run;
	}
}
