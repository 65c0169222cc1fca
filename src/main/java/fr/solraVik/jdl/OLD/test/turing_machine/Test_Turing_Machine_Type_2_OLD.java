/*
 * Reads a type 2 Turing machine and prints it with its input stream. It then simulates the machine
 * through the shrinking signal-machine builder, advancing the run 655 collision steps before
 * tracing ten more one at a time. The final diagram is written at scale 2 through the PDF driver.
 */
package fr.solraVik.jdl.OLD.test.turing_machine;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Pdf_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Run_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.solraVik.jdl.OLD.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;

public class Test_Turing_Machine_Type_2_OLD implements I_Directory_Constant
{
	static final String FILES = "test-copy" ;

	public static void main( String[] args ) throws IOException, RecognitionException, DocumentException
	{
		Turing_Machine_Type_2 tmt2 = Turing_Machine_Type_2_Reader.read( DIRECTORY_IN + "Test/Turing_Machine/" + FILES ) ;
		System.out.println( tmt2 ) ;
		System.out.println( "STREAM IN:" + tmt2.get_stream_in() );

		Turing_Machine_Type_2_To_Signal_Machine_OLD tmt2_sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD( tmt2 ) ;
		// The run is built from the builder's public sm field and must exist before it can be
		// handed to install_all.
		I_Run_OLD run = tmt2_sm.sm.create_configuration().run() ;

		tmt2_sm.install_all( run, Rational.ZERO, new Rational(  50 ) ) ;

		run.make_collision_step( 655 ) ;

		int i = 0 ;

		// print the state before each of the next 10 collision steps
		while ( i < 10 )
		{
			Util_Print_OLD.print_present_signals( run ) ;
			// The cast throws ClassCastException if the object returned by run() is not a Run_OLD.
			Util_Print_OLD.print_forecasted_collisions( (Run_OLD)run ) ;
			i++ ;
			// Stepping after printing means each trace shows the state before its step; the run
			// ends after 665 steps in total.
			run.make_collision_step( 1 ) ;
		}

		Driver_Export_Pdf_OLD dps = new Driver_Export_Pdf_OLD( run ) ;
		dps.set_scale( new Rational(  2 ) ) ;
		dps.write_diagram( DIRECTORY_OUT_PDF + "test_tur_mach_2.eps" ) ;
	}
}
