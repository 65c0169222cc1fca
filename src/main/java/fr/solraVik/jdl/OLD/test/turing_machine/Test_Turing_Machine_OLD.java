/*
 * Loads one Turing machine from a text file, prints it, and exercises it three ways in sequence.
 * First it builds a signal machine from it with a rational parameter of 1/1, runs it for 12
 * collision steps and draws it to a PDF. Then it steps the machine itself, and finally it writes
 * LaTeX output of its table, configuration and run. All output names share the prefix held in
 * STRING_TEST_TUR_MACH.
 */
package fr.solraVik.jdl.OLD.test.turing_machine;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Pdf_OLD;
import fr.solraVik.jdl.OLD.turing_machine.driver.Turing_Machine_To_Signal_Machine_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;

import java.io.IOException;

public class Test_Turing_Machine_OLD implements I_Directory_Constant
{
    private static final String STRING_TEST_TUR_MACH = "test_tur_mach";
	static final String FILES = "test.tm" ;

    public static void main( String[] args ) throws DocumentException, IOException
    {
		Turing_Machine tm = Turing_Machine_Reader.read( DIRECTORY_IN + "Test/Turing_Machine/" + FILES ) ;
		System.out.print( tm ) ;

		Turing_Machine_To_Signal_Machine_OLD sm = new Turing_Machine_To_Signal_Machine_OLD( tm, new Rational( 1, 1 ) ) ;

		// The configuration must be turned into a run before the initial signals are placed into
		// it, and both happen before any collision step is made.
		I_Run_OLD run = sm.create_configuration().run() ;
		sm.put_initial_signals( run ) ;
		run.make_collision_step( 12 ) ;

		Driver_Export_Pdf_OLD dpdf = new Driver_Export_Pdf_OLD( run ) ;
		System.out.println( DIRECTORY_OUT_PDF + STRING_TEST_TUR_MACH);
		dpdf.write_diagram( DIRECTORY_OUT_PDF + STRING_TEST_TUR_MACH );

		System.out.println( tm.get_configuration() );
		// Prints eight configurations in all: the starting one above, then one after each of the
		// seven transitions.
		for (  int i = 0 ; i < 7 ; i++  )
		{
			tm.make_transition() ;
			System.out.println( tm.get_configuration() ) ;
		}
		Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex( tm ) ;
		tm_l.set_symbol_latex( 0, "\\#" ) ;
		tm_l.set_state_latex( 0, "\\ensuremath{q_0}" ) ;
		tm_l.set_state_latex( 1, "\\ensuremath{q_1}" ) ;

		tm_l.write_transition_table( DIRECTORY_OUT_LATEX + STRING_TEST_TUR_MACH ) ;
		tm_l.write_configuration( DIRECTORY_OUT_LATEX + STRING_TEST_TUR_MACH + "_conf" ) ;

		System.out.println( DIRECTORY_OUT_LATEX + STRING_TEST_TUR_MACH );
		tm_l.write_run( DIRECTORY_OUT_LATEX + STRING_TEST_TUR_MACH + "_run", 2 ) ;

		System.out.println( "### FINISHED ###" );
	}
}
