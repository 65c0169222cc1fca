/*
 * Builds signal machines from five two-counter machine files in three variants: a plain 2p2
 * writer, an iterating continuous version and an all-runs version. Each is run for a fixed number
 * of collision steps and drawn as an EPS diagram per file and variant. Each variant has its own
 * loop and try block, so an IOException abandons only the remaining files of that variant, and the
 * next variant still starts from the first file.
 */
package fr.solraVik.jdl.OLD.test.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_All_Run_2p2_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Iter_Continuously_2p2_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Machine_Writer_2p2_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

public class Test_TwoCounter2p2_OLD implements I_Directory_Constant
{
	static String[] FILES = { "test", "test2", "test3", "test4", "test3xp1" } ;
	
	/**
	 * Diagram names are this directory, the file name and a variant suffix, for example test
	 * followed by -2p2 for the first file of the plain test.
	 */
	static final String DIRECTORY_EPS_OUT = DIRECTORY_OUT + "Test/Eps/Two_Counter/" ;
	static final String DIRECTORY_XML_OUT = DIRECTORY_OUT + "Test/Xml/Two_Counter/" ;

	/**
	 * So random test for Two Counter Machines.
	 */
	public static void main( String[] arg )
	{
		testSimple2p2() ;
		testIterContinuously2p2() ;
		testAllRun2p2() ;
		
		System.out.println( "### FINISHED ###" ) ;
	}

	/**
	 * So random test for Two Counter Machines, classical.
	 */
	public static void testSimple2p2()
	{ 
		
		try
		{
			for ( String file : FILES )
			{
				Two_Counter_Reader tcr = new Two_Counter_Reader( DIRECTORY_IN + "Test/TwoCounter/" + file ) ; 
				Two_Counter tc = tcr.get_two_counter() ; 
				Two_Counter_Machine_Writer_2p2_OLD tcmw = new Two_Counter_Machine_Writer_2p2_OLD( tc, new Rational( 3 ) ) ;
				// Both start arguments are 0 here, against 1 and 1 in the iterating test; the run
				// then takes 400 collision steps.
				I_Run_OLD run = tcmw.make_start( 0, 0 ).run() ;
				run.make_collision_step( 400 );
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.write_diagram( DIRECTORY_EPS_OUT + file + "-2p2" ) ;
			} 
		}
		catch (IOException ioe)
		{
			// Only IOException is caught; any other exception leaves main before the remaining
			// tests run.
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}
	
	/**
	 *  So random test for Two Counter Machines, in iterating, with continuously Signals, 2 phase. 
	 */
	public static void testIterContinuously2p2()
	{
		
		try
		{
			for ( String file : FILES )
			{
				Two_Counter_Iter_Continuously_2p2_OLD tcmw = new Two_Counter_Iter_Continuously_2p2_OLD( DIRECTORY_IN + "Test/TwoCounter/" + file, new Rational( 3 ) ) ;
				tcmw.make_stop_freeze() ;
				I_Run_OLD run = tcmw.make_iter_start( 1, 1 ).run() ;
				
				run.make_collision_step( 150 );
	
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				// The iterating diagram is the only one scaled down, to 4/10, and it comes from
				// 150 steps.
				dps.set_scale( new Rational( 4, 10 ) ) ;
				dps.write_diagram( DIRECTORY_EPS_OUT + file + "-iterContCons" ) ;
			}
		} catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}

	/**
	 *  Test with two coutner machine in the all possible cases.
	 */
	public static void testAllRun2p2()
	{
		
		try
		{
			for ( String file : FILES )
			{
				Two_Counter_All_Run_2p2_OLD tcmw = new Two_Counter_All_Run_2p2_OLD( DIRECTORY_IN + "Test/TwoCounter/" + file ) ;
				I_Run_OLD run = tcmw.make_start().run() ;
	
				run.make_collision_step( 300 ) ;
	
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.write_diagram( DIRECTORY_EPS_OUT + file + "-allCons" ) ;
			}
		} catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}

}
