/*
 * Runs three conservative signal-machine constructions of two-counter machines on each name in
 * FILES: a plain writer, a continuously iterating one and an all-run one. Each test builds a run,
 * saves it in AGC form, advances a fixed number of collision steps and writes an EPS diagram named
 * from CLASS_NAME, the file name and a suffix for each version. Each test wraps its whole loop in
 * one try, so an IOException prints a message and skips that test's remaining files, while main
 * still runs the following tests.
 */
package fr.lorridor.jdl.test.two_counter;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_All_Run_Conservative;
import fr.lorridor.jdl.two_counter.Two_Counter_Iter_Continuously_Conservative;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer_Conservative;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

/**
 * Tests 2-counter with the library two_counter
 * Tests all the 3 versions:
 * {@link Two_Counter_Machine_Writer_Conservative}
 * {@link Two_Counter_Iter_Continuously_Conservative}
 * {@link Two_Counter_All_Run_Conservative}
 *
 */
public class Test_Two_Counter_Conservative implements I_Directory_Constant
{
	/**
	 * The name without the package up to "test.", so names read like
	 * "two_counter.Test_Two_Counter_Conservativetest".
	 */
	final static String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");
	/**
	 * Each name is resolved under DIR_TEST_INPUT_2_COUNTER; the trailing comma is allowed in a
	 * Java array initializer and adds no element, so there are five files.
	 */
	static String[] FILES = { "test", "test2", "test3", "test4", "test3xp1",};
	

	/**
	 * Runs the tests in the fixed order simple, iterating, all-run, each catching its own
	 * IOException.
	 */
	public static void main(String[] arg)
	{
		Test_Two_Counter_Conservative.testSimpleConservative();
		Test_Two_Counter_Conservative.testIterContinuouslyConservative();
		Test_Two_Counter_Conservative.testAllRunConservative();
		
		System.out.println("### FINISHED ###");
	} //main
	
	
	/**
	 * For each file, builds the conservative all-run construction, saves the starting run as
	 * "-allCons-start", advances 300 collisions, saves again as "-allCons" and writes the EPS
	 * diagram under that name.
	 */
	public static void testAllRunConservative()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_All_Run_Conservative tcmw =
						new Two_Counter_All_Run_Conservative(
								DIR_TEST_INPUT_2_COUNTER + file);
				I_Run run = tcmw.make_start().run();
				// This save comes before any step, so it records the starting configuration; the
				// one after the steps records the state 300 collisions later.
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
	} //testAllRunConservative


	/**
	 * For each file, builds the conservative iterating construction with Rational(3), starts it
	 * with make_iter_start(1, 1) and saves only that start. After 100 collisions it prints the
	 * present signals and writes the EPS diagram at scale 4/10.
	 */
	public static void testIterContinuouslyConservative()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_Iter_Continuously_Conservative tcmw =
						new Two_Counter_Iter_Continuously_Conservative(
								DIR_TEST_INPUT_2_COUNTER + file,
								new Rational(3));
				I_Run run = tcmw.make_iter_start(1, 1).run();
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-iterContCons",
						run.get_signal_machine(), run);
				run.make_collision_step(100);
				// Prints the signals present after the 100 steps to standard output, before the
				// diagram is written.
				Util_Print.print_present_signals(run);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				d_eps.set_scale(new Rational(4,10));
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/"+CLASS_NAME +file+"-iterContCons");
			}
		} catch (IOException ioe)
		{ System.err.println("FAIL opening / reading\n" + ioe); }
	}

	
	/**
	 * For each file, reads the program with Two_Counter_Reader, wraps it in the conservative
	 * writer with Rational(3), starts with make_start(0, 0) and saves that start as "-conserv". It
	 * then advances 400 collisions and writes the EPS diagram.
	 */
	public static void testSimpleConservative()
	{
		try
		{
			for (String file : FILES)
			{
				Two_Counter_Reader tcr =
						new Two_Counter_Reader(DIR_TEST_INPUT_2_COUNTER + file);
				Two_Counter tc = tcr.get_two_counter();
				Two_Counter_Machine_Writer_Conservative tcmw =
						new Two_Counter_Machine_Writer_Conservative(tc, new Rational(3));
				I_Run run = tcmw.make_start(0, 0).run();
				Driver_Load_Save.save(
						DIR_TEST_OUTPUT_AGC+ CLASS_NAME +file+ "-conserv",
						run.get_signal_machine(), run);
				run.make_collision_step(400);
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				d_eps.write_diagram(DIR_TEST_OUTPUT_EPS+"Two_Counter/"+CLASS_NAME +file+"-conserv");
			}
		} catch (IOException ioe) { System.err.println("FAIL opening / reading\n" + ioe); }
	}
	
	
} //Test_Two_Counter_Conservative
