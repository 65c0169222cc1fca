/*
 * Reads each of five two-counter machine files, builds a signal machine from it, runs 200
 * collision steps and writes an EPS diagram named after the file alone.
 */
package fr.solraVik.jdl.OLD.test.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Machine_Writer_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

/**
 * Test of a import tool for the two counter machine.
 */
public class Test_Two_Counter_Reader_OLD implements I_Directory_Constant
{
	static String[] FILES 
		= { "test", "test2", "test3", "test4", "test3xp1" } ;
	
	static final String DIRECTORY_EPS_OUT = DIRECTORY_OUT + "Test/Eps/Two_Counter/" ;
	
	/**
	 * So random test for Two Counter Machines.
	 */
	public static void main( String[] arg )
	{
		try
		{
			for ( String file : FILES )
			{	
				Two_Counter_Reader tcr = new Two_Counter_Reader( DIRECTORY_IN + "Test/TwoCounter/" + file ) ; 
				
				Two_Counter tc = tcr.get_two_counter() ;
				
				Two_Counter_Machine_Writer_OLD tcmw = new Two_Counter_Machine_Writer_OLD( tc ) ;
				I_Signal_Machine_OLD p = tcmw.get_machine() ;
				// Applied to the writer before create_configuration, so the configuration that is
				// run is built after this call.
				tcmw.make_stop_erase() ;
		
				I_Run_OLD run = tcmw.create_configuration().run() ;
				
				run.make_collision_step( 200 );
				
				Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD( run ) ;
				dps.write_diagram( DIRECTORY_EPS_OUT + file ) ;
			} 
		} catch (IOException ioe)
		{
			System.err.println( "FAIL opening / reading" + "\n" + ioe ) ;
		}

		// This line is printed after the catch as well, so it appears even when a file failed.
		System.out.println( "### FINISHED ###" ) ;
	}
}
