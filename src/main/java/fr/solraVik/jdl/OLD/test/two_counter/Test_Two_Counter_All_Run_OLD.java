/*
 * Runs one two-counter file, test3, through two signal-machine builders in turn: the iterating
 * continuous one, then the all-runs one, with 800 collision steps each. Each run is written to a
 * PDF diagram through the driver factory. Nothing is caught, so an IOException or
 * DocumentException from reading or writing ends main.
 */
package fr.solraVik.jdl.OLD.test.two_counter;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_Writer_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_All_Run_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Iter_Continuosly_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public class Test_Two_Counter_All_Run_OLD implements I_Directory_Constant
{	
	static final String FILE = "test3" ;
	
	/**
	 * Both diagrams land in this folder, as test3-iter and test3-allRun.
	 */
	static final String DIRECTORY_PDF_OUT = DIRECTORY_OUT_PDF + "Two_Counter/" ;
	
	public static void main( String[] args ) throws IOException, DocumentException
	{
		System.out.println( "### TEST TWO COUNTER IN ITERATING STOP STOPS ALL ###" ) ;
		
		// set up
		Two_Counter_Iter_Continuosly_OLD tcar = new Two_Counter_Iter_Continuosly_OLD( DIRECTORY_IN + "Test/TwoCounter/" + FILE ) ;
		tcar.create_configuration() ;
		I_Run_OLD run = tcar.create_configuration().run() ;
		
		// run
		run.make_collision_step( 800 ) ;
		
		// Export results 
		Driver_Export_Run_Writer_OLD dps = AGC_Center_OLD.create_driver_export_run_writer_OLD( "PDF", run ) ;
		dps.set_scale( new Rational( 1, 5 ) ) ;
		System.out.println( DIRECTORY_PDF_OUT + FILE + "-iter" ) ;
		dps.write_diagram( DIRECTORY_PDF_OUT + FILE + "-iter" ) ;

		System.out.println( "### TEST ALL POSSIBLE VALUES FOR COUNTERS ###" ) ;
		
		// set up
		tcar = new Two_Counter_All_Run_OLD( DIRECTORY_IN + "Test/TwoCounter/" + FILE ) ;
		I_Signal_Machine_OLD p = tcar.get_machine() ;
		run = tcar.create_configuration().run() ;
		
		// run
		run.make_collision_step( 800 ) ;
		
		// Export results
		dps = AGC_Center_OLD.create_driver_export_run_writer_OLD( "PDF", run ) ;
		System.out.println( DIRECTORY_PDF_OUT + FILE + "-allRun" ) ;
		dps.write_diagram( DIRECTORY_PDF_OUT + FILE + "-allRun" ) ;
		
		System.out.println( "### FINISHED ### < Test_Two_Counter_All_Run >" ) ;
	}
}
