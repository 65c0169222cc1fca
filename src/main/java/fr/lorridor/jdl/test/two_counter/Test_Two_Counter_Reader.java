/*
 * For each of the five files, reads a two-counter program and builds the basic
 * Two_Counter_Machine_Writer signal machine from it. It applies make_stop_erase, creates a run and
 * saves its starting state in AGC form. It then advances 200 collisions and writes an EPS diagram
 * named from CLASS_NAME and the file name. One try covers the whole loop, so an IOException prints
 * a message and ends it.
 */
package fr.lorridor.jdl.test.two_counter;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

/**
 * Tests 2-counter with the library two_counter
 *
 */
public class Test_Two_Counter_Reader implements I_Directory_Constant
{
	final static String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");	
	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/Two_Counter/";
	static String[] FILES = { "test", "test2", "test3", "test4", "test3xp1",};	
	
	public static void main(String[] arg)
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_Reader tcr =
						new Two_Counter_Reader(DIR_TEST_INPUT_2_COUNTER+file);
				Two_Counter tc = tcr.get_two_counter();
				Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer(tc);
				I_Signal_Machine p = tcmw.get_machine();
				// make_stop_erase is applied before the configuration below is created.
				tcmw.make_stop_erase();
				I_Run run = tcmw.create_configuration().run();
				// Saved before any collision step, so the file holds the starting configuration
				// rather than the state after 200 steps.
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+CLASS_NAME+file,
						run.get_signal_machine(), run);
				run.make_collision_step(200);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/"+CLASS_NAME+file);
			}
		} catch (IOException ioe)
		{ System.err.println("FAIL opening / reading\n" + ioe); }
		// Printed after the try, so it appears even when the loop ended early on an IOException.
		System.out.println("### FINISHED ###");
	}
	
}
