/*
 * Mirrors the three two-counter tests with conservative builders. For each of five input files it
 * makes a plain run from start values 0 and 0, an iterating continuous run from 1 and 1, and an
 * all-runs run. Each run is drawn as an EPS diagram under the Two_Counter folder with a -conserv,
 * -iterContCons or -allCons suffix. The three tests run one after another from main, each with its
 * own catch.
 */
package fr.solraVik.jdl.OLD.test.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_All_Run_Conservative_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Iter_Continuously_Conservative_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Machine_Writer_Conservative_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

public class Test_Two_Counter_Conservative_OLD implements I_Directory_Constant
{
	static String[] FILES = { "test", "test2", "test3", "test4", "test3xp1" } ;

	/**
	 * So random test for Two Counter Machines.
	 */
	public static void main( String[] arg )
	{
		testSimpleConservative() ;
		testIterContinuouslyConservative() ;
		testAllRunConservative() ;
		
		System.out.println( "### FINISHED ###" ) ;
	}
	

	/**
	 * So random test for Two Counter Machines, classical.
	 */
	public static void testSimpleConservative()
	{
		
		try
		{
			// The IOException catch is outside this loop, so a file that fails to open skips every
			// later file in this test only. For example, a failure on test3 leaves test4 and
			// test3xp1 undrawn here, while testIterContinuouslyConservative still starts with
			// test.
			for ( int i = 0 ; i < FILES.length ; ++i )
			{
				Two_Counter_Reader tcr = new Two_Counter_Reader( DIRECTORY_IN + "Test/TwoCounter/" + FILES[i] ) ; 
				Two_Counter tc = tcr.get_two_counter() ; 
				Two_Counter_Machine_Writer_Conservative_OLD tcmw = new Two_Counter_Machine_Writer_Conservative_OLD( tc, new Rational( 3 ) ) ; 
				I_Run_OLD run = tcmw.make_start( 0, 0 ).run() ;
				run.make_collision_step( 400 ) ;
				
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.write_diagram( DIRECTORY_OUT_EPS + "Two_Counter/" + FILES[i] + "-conserv" ) ;
			} 
		}
		catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}
	
	
	/**
	 * Runs 100 collision steps, prints the signals present at that point, then draws the diagram
	 * at scale 4/10.
	 */
	public static void testIterContinuouslyConservative()
	{
		
		try
		{
			for ( int i = 0 ; i < FILES.length ; ++i ) 
			{
				Two_Counter_Iter_Continuously_Conservative_OLD tcmw = new Two_Counter_Iter_Continuously_Conservative_OLD( DIRECTORY_IN + "Test/TwoCounter/" + FILES[i], new Rational( 3 ) ) ; 
				I_Run_OLD run = tcmw.make_iter_start( 1, 1 ).run() ;
				
				run.make_collision_step( 100 ) ;
				
				Util_Print_OLD.print_present_signals( run ) ;
	
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.set_scale( new Rational( 4, 10 ) ) ;
				dps.write_diagram( DIRECTORY_OUT_EPS + "Two_Counter/" + FILES[i] + "-iterContCons" ) ;

			}
		} catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}
	
	
	/**
	 * Uses 300 collision steps and the builder's own make_start, which takes no start values.
	 */
	public static void testAllRunConservative()
	{
		
		try
		{
			for ( int i = 0 ; i < FILES.length ; ++i ) 
			{
				Two_Counter_All_Run_Conservative_OLD tcmw = new Two_Counter_All_Run_Conservative_OLD( DIRECTORY_IN + "Test/TwoCounter/" + FILES[i] ) ;  
				I_Run_OLD run = tcmw.make_start().run() ;
		
				run.make_collision_step( 300 ) ;
	
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.write_diagram( DIRECTORY_OUT_EPS + "Two_Counter/" + FILES[i] + "-allCons" ) ;
			}
		} catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}
	}

	

}
