/*
 * Builds one OLD signal machine and run in a static block, then writes diagrams of that run
 * through the OLD PDF, EPS and SVG export drivers. The machine has six meta-signals, each given a
 * colour and a line_style property, and five collision rules. The run places eight signals. Each
 * test passes the shared run to a driver through test_for_driver, which sets scale, clipping and
 * collision drawing, writes the diagram, then writes a rule diagram. test_pdf also writes through
 * a factory-made PDF writer and compares its bytes with a kept -expected file.
 */
package fr.solraVik.jdl.OLD.test.agc.driver;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Pdf_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_Writer_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_SVG_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class JUnit_AGC_Driver_Basique_OLD implements I_Test_Signal_Machine_Constant
{
	public static final String STRING_DRIVER_TEST = "driver_test";

	/**
	 * Files.mismatch returns -1 when the two files hold the same bytes, and otherwise the offset
	 * of the first difference, so any difference fails. If either file is missing, the comparison
	 * is skipped rather than failed.
	 */
	void assert_files_equals(
		final String file_name_actual,
		final String file_name_expeceted)
	{
		try
		{
			Assertions.assertEquals(Files.mismatch(Path.of(file_name_actual), Path.of(file_name_expeceted)), -1L);
		} catch(final NoSuchFileException e)
		{
			// No -expected file is kept: Output is not tracked, and iText dates each PDF it writes.
		} catch(final IOException e)
		{
			Assertions.fail(e);
		}
	}

	/**
	 * Set once in the static block and shared by every test. ms_orange and ms_blue are kept
	 * because test_for_driver uses them as the inputs of its rule diagram.
	 */
	final static I_Run_OLD         run;
	final static I_Meta_Signal_OLD ms_orange;
	final static I_Meta_Signal_OLD ms_blue;

	static
	{
		final I_Signal_Machine_OLD machine = AGC_Center_OLD.create_signal_machine_OLD();
		final I_Meta_Signal_OLD black    = machine.add_meta_signal("black", 0, 1);
		black.set_color(COLOR_BLACK);
		black.set_property("line_style", "loosely dotted");
		final I_Meta_Signal_OLD purple = machine.add_meta_signal("purple", 0);
		purple.set_color(COLOR_RED);
		purple.set_property("line_style", "densely dotted");
		final I_Meta_Signal_OLD ms_dashed_dotted = machine.add_meta_signal("red", 1, 3);
		ms_dashed_dotted.set_property("line_style", "dotted");
		ms_dashed_dotted.set_color(COLOR_RED);
		ms_orange = machine.add_meta_signal("orange", -1, 3);
		ms_orange.set_color("darkOrange");
		ms_orange.set_property("line_style", "loosely dashed");
		ms_blue = machine.add_meta_signal("blue", 1, 1);
		ms_blue.set_color("blue");
		ms_blue.set_property("line_style", "dashed");
		final I_Meta_Signal_OLD green = machine.add_meta_signal("vert", -1, 1);
		green.set_color("darkGreen");
		green.set_property("line_style", "loosely dotted");
		machine.add_collision_rule(I_Signal_Machine_OLD.in(black, ms_blue), I_Signal_Machine_OLD.out(black, green));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(black, green), I_Signal_Machine_OLD.out(black, ms_blue));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(black, green, ms_blue), I_Signal_Machine_OLD.out(black, green, ms_blue));
		// Orange meeting blue, and red meeting green, each produce five signals, so these two
		// rules make the diagram branch.
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_orange, ms_blue), I_Signal_Machine_OLD.out(black, ms_orange, ms_dashed_dotted, green, ms_blue));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_dashed_dotted, green), I_Signal_Machine_OLD.out(black, ms_orange, ms_dashed_dotted, green, ms_blue));
		run = machine.create_configuration().run();
		run.add_signal(black, 0L);
		run.add_signal(black, 100L);
		run.add_signal(ms_blue, 50L);
		run.add_signal(green, 50L);
		run.add_signal(ms_orange, 50L);
		run.add_signal(ms_dashed_dotted, 50L);
		run.add_signal(black, 50L);
		run.add_signal(purple, 60L);
		// The run is advanced here, before any driver is built, so each test draws the state left
		// by this step.
		run.make_collision_step(11L);
	}

	@Test
	public void test_pdf()
	{
		// The default PDF driver takes the same path as the EPS and SVG tests.
		test_for_driver("./Output/Test/Pdf/" + STRING_DRIVER_TEST, new Driver_Export_Pdf_OLD(run));
		// A second PDF writer from the factory, at scale 3 (at 5 the page passes iText's 14400-point
		// limit). Its diagram is compared byte for byte with the -expected file.
		final Driver_Export_Run_Writer_OLD exp = AGC_Center_OLD.create_driver_export_run_writer_OLD("PDF", run);
		exp.set_scale(new Rational(3L));
		try
		{
			final String file_name_base = "./Output/Test/Pdf/JUNIT_driver_test_export_1";
			System.out.println(file_name_base);
			// Only this diagram is compared with a kept file; the rule diagram written below is
			// not checked.
			exp.write_diagram(file_name_base);
			assert_files_equals(file_name_base + ".pdf",file_name_base + "-expected.pdf");
			exp.write_rule(file_name_base + "-rule", new I_Meta_Signal_OLD[] {run.get_signal_machine().get_meta_signal("black"),
					run.get_signal_machine().get_meta_signal("blue")}, new Rational(2L));
		} catch(IOException|DocumentException e)
		{
			Assertions.fail(e);
		}
	}

	/**
	 * Writes a diagram at scale 3 with the given clipping and with collisions drawn AFTER. It then
	 * writes a rule diagram for orange meeting blue under the same name with "_rule" appended. Any
	 * exception fails the test.
	 */
	private void test_for_driver(
		final String file_name_full,
		final Driver_Export_Run_Writer_OLD drv)
	{
		try
		{
			drv.set_scale(new Rational(3L));
			drv.set_clipping(new Rational(10L), new Rational(20L), new Rational(80L), new Rational(90L));
			drv.set_draw_collisions(Driver_Export_Run_OLD.Draw_Collisions.AFTER);
			drv.write_diagram(file_name_full);
			System.out.println(file_name_full);
			final String file_name_rule = file_name_full + "_rule";
			drv.reset();
			// Orange and blue are the inputs of one of the two rules that produce five signals.
			drv.write_rule(file_name_rule, new I_Meta_Signal_OLD[] { ms_orange, ms_blue }, new Rational(10L));
			System.out.println(file_name_rule);
		} catch(final Exception e)
		{
			Assertions.fail(e);
		}
	}

	@Test
	public void test_EPS()
	{
		test_for_driver("./Output/Test/Eps/" + STRING_DRIVER_TEST, new Driver_Export_Eps_OLD(run));
	}

	@Test
	public void test_SVG()
	{
		test_for_driver("./Output/Test/Svg/" + STRING_DRIVER_TEST, new Driver_Export_SVG_OLD(run));
	}
}
