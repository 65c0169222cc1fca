/*
 * Builds an OLD signal machine and run and writes the run as images in five formats; it is run by
 * hand through main, not as a JUnit test. The machine and run are those of
 * JUnit_AGC_Driver_Basique_OLD with other ids, with no line styles and no purple signal. The
 * program first prints the format names ImageIO can write in the running JVM, which shows which of
 * the requested formats are available. An IOException is printed to standard error and skips the
 * writes that remain.
 */
package fr.solraVik.jdl.OLD.test.agc.driver;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Image_OLD;
import fr.lorridor.jdl.I_Directory_Constant;

import java.io.IOException;

import javax.imageio.ImageIO;

public class Test_Driver_Images_OLD implements I_Directory_Constant
{
	final static I_Run_OLD  run;
	final static I_Meta_Signal_OLD orange;
	final static I_Meta_Signal_OLD bleu;

	static
	{
		final I_Signal_Machine_OLD machine = AGC_Center_OLD.create_signal_machine_OLD();
		final I_Meta_Signal_OLD noir = machine.add_meta_signal("noir", 0, 1);
		noir.set_color("black");
		final I_Meta_Signal_OLD rouge = machine.add_meta_signal("rouge", 1, 3);
		rouge.set_color("red");
		orange = machine.add_meta_signal("orange", -1, 3);
		orange.set_color("darkOrange");
		bleu = machine.add_meta_signal("bleu", 1, 1);
		bleu.set_color("blue");
		final I_Meta_Signal_OLD vert = machine.add_meta_signal("vert", -1, 1);
		vert.set_color("darkGreen");
		machine.add_collision_rule(new I_Meta_Signal_OLD[] { noir, bleu }, new I_Meta_Signal_OLD[] {
			noir, vert });
		machine.add_collision_rule(new I_Meta_Signal_OLD[] { noir, vert }, new I_Meta_Signal_OLD[] {
			noir, bleu });
		machine.add_collision_rule(new I_Meta_Signal_OLD[] { noir, vert, bleu }, new I_Meta_Signal_OLD[] {
			noir, vert, bleu });
		machine.add_collision_rule(new I_Meta_Signal_OLD[] { orange, bleu }, new I_Meta_Signal_OLD[] {
			noir, orange, rouge, vert, bleu });
		machine.add_collision_rule(new I_Meta_Signal_OLD[] { rouge, vert }, new I_Meta_Signal_OLD[] {
			noir, orange, rouge, vert, bleu });
		run = machine.create_configuration().run();
		run.add_signal(noir, 0L);
		run.add_signal(noir, 100L);
		run.add_signal(bleu, 50L);
		run.add_signal(vert, 50L);
		run.add_signal(orange, 50L);
		run.add_signal(rouge, 50L);
		run.add_signal(noir, 50L);
		// The same make_collision_step(11L) call as in the JUnit driver test brings the run to the
		// state that gets drawn.
		run.make_collision_step(11L);
	}

	public static void main(final String[] args)
	{
		test_image();
		System.out.println("### FINISHED ###");
	}

	private static void test_image()
	{
		try
		{
			for(final String s : ImageIO.getWriterFormatNames())
			{
				System.out.println(s);
			}
			final String file_name_in = "driver_test_image";
			// Three driver instances are made, but dj writes JP2, BMP and PNM, while dg writes
			// only GIF and dt only TIFF. All five writes use the same base file name.
			final Driver_Export_Image_OLD dj = new Driver_Export_Image_OLD(run);
			dj.JP2.write_diagram("./Output/Test/Buffered_Image/" + file_name_in);
			final Driver_Export_Image_OLD dg = new Driver_Export_Image_OLD(run);
			dg.GIF.write_diagram("./Output/Test/Buffered_Image/" + file_name_in);
			dj.BMP.write_diagram("./Output/Test/Buffered_Image/" + file_name_in);
			final Driver_Export_Image_OLD dt = new Driver_Export_Image_OLD(run);
			dt.TIFF.write_diagram("./Output/Test/Buffered_Image/" + file_name_in);
			dj.PNM.write_diagram("./Output/Test/Buffered_Image/" + file_name_in);
		} catch (final IOException ioe)
		{
			// After this message, main still prints its finished line.
			System.err.println("read/write error" + ioe);
		}
	}
}
