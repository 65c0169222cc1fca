/*
 * Runs three signal-machine constructions of two-counter machines, the 2p2 classes, on each name
 * in FILES: a plain writer, a continuously iterating one and an all-run one. Each test builds a
 * run, saves it in AGC form, advances a fixed number of collision steps and writes an EPS diagram.
 * Output names join CLASS_NAME, the file name and a suffix for each version. Each test wraps its
 * whole loop in one try, so an IOException prints a message and skips that test's remaining files,
 * while main still goes on to the next test.
 */
package fr.lorridor.jdl.test.two_counter;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_All_Run_2p2;
import fr.lorridor.jdl.two_counter.Two_Counter_Iter_Continuously_2p2;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer_2p2;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

/**
 * Tests 2-counter with the library two_counter
 * Tests all the 3 versions:
 * {@link Two_Counter_Machine_Writer_2p2}
 * {@link Two_Counter_Iter_Continuously_2p2}
 * {@link Two_Counter_All_Run_2p2}
 *
 */
public class Test_TwoCounter2p2 implements I_Directory_Constant
{
	/**
	 * The name without the package up to "test.", so names read like
	 * "two_counter.Test_TwoCounter2p2test".
	 */
	final static String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");
	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/Two_Counter/";
	final static String DIRECTORY_XML_OUT = "./Output/Test/Xml/Two_Counter/";
	/**
	 * Each name is resolved under DIR_TEST_INPUT_2_COUNTER.
	 */
	static String[] FILES = { "test", "test2", "test3", "test4", "test3xp1",};
	
	/**
	 * Runs the tests in the fixed order simple, iterating, all-run; each catches its own
	 * IOException, so a failure in one does not stop the later ones.
	 */
	public static void main(String[] arg)
	{
		Test_TwoCounter2p2.testSimple2p2();
		Test_TwoCounter2p2.testIterContinuously2p2();
		Test_TwoCounter2p2.testAllRun2p2();
		
		System.out.println("### FINISHED ###");
	} //main
	
	
	/**
	 * For each file, builds the all-run construction from the input path, saves the starting run
	 * as "-allCons-start", advances 300 collisions, saves again as "-allCons" and writes the EPS
	 * diagram under the same base name.
	 */
	public static void testAllRun2p2()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_All_Run_2p2 tcmw =
						new Two_Counter_All_Run_2p2(
								DIR_TEST_INPUT_2_COUNTER + file);
				I_Run run = tcmw.make_start().run();
				// Saved before any collision step, so this file holds the starting configuration,
				// while the later save holds the state after 300 steps.
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-allCons-start",
						run.get_signal_machine(), run);
				run.make_collision_step(300);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				Driver_Load_Save.save(DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-allCons",
						run.get_signal_machine(), run);
				
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/"+CLASS_NAME +file+"-allCons");
			}
		}
		catch (IOException ioe) { System.err.println("FAIL opening / reading\n" + ioe); }
	} //testAllRun2p2


	/**
	 * For each file, builds the iterating construction with Rational(3), calls make_stop_freeze on
	 * it before make_iter_start(1, 1) builds the configuration, and advances 150 collisions. Both
	 * saves target the same "-iterContCons" path, one before and one after the steps.
	 */
	public static void testIterContinuously2p2()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_Iter_Continuously_2p2 tcmw =
						new Two_Counter_Iter_Continuously_2p2(
								DIR_TEST_INPUT_2_COUNTER + file,
								new Rational(3));
				tcmw.make_stop_freeze();
				I_Run run = tcmw.make_iter_start(1, 1).run();
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-iterContCons",
						run.get_signal_machine(), run);
				run.make_collision_step(150);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				// Only this version sets a scale on its driver, here 4/10; the other two tests
				// leave the driver's own scale.
				d_eps.set_scale(new Rational(4,10));
				Driver_Load_Save.save(DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-iterContCons",
						run.get_signal_machine(), run);
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/" + CLASS_NAME +file+ "-iterContCons");
			}
		} catch (IOException ioe)
		{ System.err.println("FAIL opening / reading\n" + ioe); }
	}

	
	/**
	 * For each file, reads the program with Two_Counter_Reader, wraps it in the 2p2 writer with
	 * Rational(3), starts with make_start(0, 0) and saves that start as "-2p2". It then advances
	 * 400 collisions and writes the EPS diagram. Only the start is saved here.
	 */
	public static void testSimple2p2()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_Reader tcr =
						new Two_Counter_Reader(DIR_TEST_INPUT_2_COUNTER + file);
				Two_Counter tc = tcr.get_two_counter();
				Two_Counter_Machine_Writer_2p2 tcmw =
						new Two_Counter_Machine_Writer_2p2(tc, new Rational(3));
				I_Run run = tcmw.make_start(0, 0).run();
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-2p2",
						run.get_signal_machine(), run);
				run.make_collision_step(400);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/" + CLASS_NAME +file+ "-2p2");
			}
		} catch (IOException ioe) { System.err.println("FAIL opening / reading\n" + ioe); }
	}
	
	
} //Test_TwoCounter2p2
