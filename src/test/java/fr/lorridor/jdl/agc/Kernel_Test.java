/*
 * Tests the signal-machine kernel through AGC_Center. They check that a sample XML file runs to a
 * PDF, that speeds repeated across a rule's signals are refused, that rules left without a to are
 * ignored, and that signals meeting at one point merge into a single collision. Other tests write
 * diagrams in JPG, PIC-only LaTeX and SVG form and inspect the files. Each test builds its own
 * machine; the only shared input is the sample data under the working directory.
 */
package fr.lorridor.jdl.agc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.run.Run_XML;
import fr.lorridor.jdl.base.Rational;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Kernel_Test {

	@Test
	void run_xml_writes_the_pdf_of_the_sample(@TempDir final Path dir) {
		final String out = dir.resolve("find_middle").toString();
		// Run_XML receives the input file, 10 and an output path without extension; the written
		// file is expected at that path plus ".pdf".
		Run_XML.main(new String[] { "Data/Example/Xml/find_middle.xml", "10", out });
		assertTrue(new File(out + ".pdf").length() > 0);
	}

	@Test
	void equal_speeds_that_are_not_neighbours_are_refused() {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// a and c share speed 0 with b between them.
		final I_Meta_Signal a = sm.add_meta_signal("a", 0), b = sm.add_meta_signal("b", 1),
				c = sm.add_meta_signal("c", 0);
		assertThrows(Exception_Identical_Speed.class, () -> sm.rule(a, b, c));
		// The same three-signal list is refused both as a rule's inputs and as a rule's outputs.
		assertThrows(Exception_Identical_Speed.class, () -> sm.rule(b, c).to(a, b, c));
	}

	@Test
	void an_unfinished_rule_is_not_counted() {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		final I_Meta_Signal a = sm.add_meta_signal("a", 1), b = sm.add_meta_signal("b", -1);
		// The same pair is passed to rule twice, but to is never called, so the count of rules
		// stays 0.
		sm.rule(a, b);
		sm.rule(a, b);
		assertEquals(0, sm.get_nbr_rules());
	}

	/**
	 * Four signals meet at one point: whatever the order they are added in, one collision takes
	 * them all.
	 */
	@Test
	void four_signals_meeting_at_one_point_make_one_collision() {
		// Each row is an order in which to add indices into ms. The start position 2*i-3 places a,
		// b, c and d at -3, -1, 1 and 3; with speeds 3, 1, -1 and -3, all four reach position 0 at
		// time 1.
		final int[][] orders = { { 0, 3, 1, 2 }, { 0, 3, 2, 1 }, { 2, 0, 3, 1 }, { 1, 0, 3, 2 } };
		for (final int[] order : orders) {
			final I_Signal_Machine sm = AGC_Center.create_signal_machine();
			final I_Meta_Signal[] ms = { sm.add_meta_signal("a", 3), sm.add_meta_signal("b", 1),
					sm.add_meta_signal("c", -1), sm.add_meta_signal("d", -3) };
			final I_Meta_Signal z = sm.add_meta_signal("z", 0);
			// One rule takes all four meta-signals in speed order and yields z alone.
			sm.rule(ms.clone()).to(z);
			final I_Run run = sm.create_configuration().run();
			for (final int i : order) {
				run.add_signal(ms[i], 2 * i - 3);
			}
			// Whatever the insertion order, after this step only z may remain; a collision taking
			// just some of the four would leave a, b, c or d active.
			run.make_collision_step(1L);
			final List<String> active = java.util.stream.StreamSupport
					.stream(run.get_signals().spliterator(), false)
					.map(s -> s.get_meta_signal().id()).collect(Collectors.toList());
			// The order is added to the assertion message so that a failing row identifies itself.
			assertEquals(List.of("z"), active, java.util.Arrays.toString(order));
		}
	}

	/**
	 * h, w, f and g are to meet at (6, 6); k, put between f and g, takes g away at (10, 4), so h,
	 * w and f still meet.
	 */
	@Test
	void a_signal_put_inside_a_collision_cuts_it() {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// h, w, f and g start at 0, 6, 12 and 18 with speeds 1, 0, -1 and -2, so all four are at
		// position 6 at time 6.
		final I_Meta_Signal h = sm.add_meta_signal("h", 1), w = sm.add_meta_signal("w", 0),
				f = sm.add_meta_signal("f", -1), g = sm.add_meta_signal("g", -2),
				k = sm.add_meta_signal("k", -1, 2), z = sm.add_meta_signal("z", 0);
		// An empty to means k and g both vanish when they meet.
		sm.rule(k, g).to();
		sm.rule(h, w, f).to(z);
		final I_Run run = sm.create_configuration().run();
		run.add_signal(h, 0L);
		run.add_signal(w, 6L);
		run.add_signal(f, 12L);
		run.add_signal(g, 18L);
		run.add_signal(k, 12L);
		run.make_collision_step(2L);
		final List<String> active = java.util.stream.StreamSupport
				.stream(run.get_signals().spliterator(), false)
				.map(s -> s.get_meta_signal().id() + "@" + s.get_position_start() + "," + s.get_date_start())
				.collect(Collectors.toList());
		// Only z at position 6 and date 6 may remain: the h, w, f rule fired there, and neither g
		// nor k is left.
		assertEquals(List.of("z@6,6"), active);
	}

	@Test
	void jpg_and_latex_pic_only_diagrams_are_written(@TempDir final Path dir) throws Exception {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		final I_Meta_Signal a = sm.add_meta_signal("a", 1), b = sm.add_meta_signal("b", -1);
		// a from 0 and b from 4 meet at position 2 at time 2 and vanish, which gives the diagram
		// one collision to draw.
		sm.rule(a, b).to();
		final I_Run run = sm.create_configuration().run();
		run.add_signal(a, 0L);
		run.add_signal(b, 4L);
		run.make_collision_step(1L);
		final String jpg = dir.resolve("d").toString();
		AGC_Center.create_driver_export_run_writer_ancient("JPG", run).write_diagram(jpg);
		// The older export writer and the writer made through the machine's driver write the same
		// run under two names; each must produce a non-empty .jpg.
		AGC_Center.create_driver_sm_writer("JPG", sm).generate_diagam_writer(run).write_diagram(jpg + "_new");
		assertTrue(new File(jpg + ".jpg").length() > 0);
		assertTrue(new File(jpg + "_new.jpg").length() > 0);
		// The same base name with LATEX_PIC_ONLY writes a .tex file, which must both define
		// \Collision and call it.
		AGC_Center.create_driver_export_run_writer_ancient("LATEX_PIC_ONLY", run).write_diagram(jpg);
		final String tex = Files.readString(Path.of(jpg + ".tex"));
		assertTrue(tex.contains("\\def\\Collision") && tex.contains("\\Collision{"), tex);
	}

	@Test
	void a_line_style_is_a_tikz_key_of_its_own(@TempDir final Path dir) throws Exception {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// set_color and set_property chain on the meta-signal. The dashed style must appear as its
		// own key after the generated color name in the draw options.
		sm.add_meta_signal("a", 1).set_color("red").set_property("line_style", "dashed");
		final String tex = dir.resolve("d").toString();
		AGC_Center.create_driver_export_run_writer_ancient("LATEX_PIC_ONLY", sm.create_configuration().run()).write_diagram(tex);
		assertTrue(Files.readString(Path.of(tex + ".tex")).contains("\\draw[ColorGENERATEDa,dashed]"));
	}

	@Test
	void an_svg_diagram_written_after_a_rule_is_not_clipped() throws Exception {
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		final I_Meta_Signal a = sm.add_meta_signal("a", 1), b = sm.add_meta_signal("b", -1);
		final I_Run run = sm.create_configuration().run();
		run.add_signal(a, 0L);
		final var svg = AGC_Center.create_driver_export_run_writer_ancient("SVG", run);
		// A rule is drawn to a throwaway stream through the same SM writer first. The later
		// diagram then checks that this earlier write left no clip-path in its output.
		svg.get_SM_Writer().write_rule(new ByteArrayOutputStream(), sm.rule(a, b).to(), Rational.ONE);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		svg.write_diagram(out);
		assertFalse(out.toString().contains("clip-path"), out.toString());
	}
}
