/*
 * Loads the saved machine test_FSS and runs its first configuration. A Homothety operator is built
 * on that machine. One ender and nine toggles are added at relative positions, plus a rule in
 * which a toggle meeting the ender leaves only the ender. After 140 collision steps, the diagram
 * is written as EPS with coef in the file name.
 */
package fr.lorridor.jdl.test;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Homothety;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public class Test_Homotetie_Broken_Lien_Repeated implements I_Directory_Constant{
	
	static final String FILE ="test_FSS";
	
	public static void main(String[] args) {
		// Used twice: as the fraction coef/35 passed to Homothety (75/35) and in the output file
		// name.
		int coef = 75;
		try {
			Rational speedHomot =  new Rational(-4L, 2L);
			// findFirst().get() throws NoSuchElementException if the loaded file has no
			// configuration; that exception is not caught by the IOException handler.
			I_Run run = 
		    ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/test_FSS").
		    get_configuration().findFirst().get()).run();
			Homothety h1 = new Homothety(
					run.get_signal_machine() , 
					new Rational(2L,3L), 
					speedHomot, 
					new Rational(coef, 35L));

			// Relative positions are rationals: 105/100 places the ender at 1.05, toggles at -0.1.
			run.add_signal_relative_position(h1.ms_ender,    new Rational(105L,100L));
			// This toggle and the eight after it share one relative position, -10/100.
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-10L,100L));
			
			// Added after the signals are placed but before any collision step, so it governs
			// every toggle meeting the ender.
			run.get_signal_machine().
			     rule(h1.ms_toggle, h1.ms_ender).
			     to(h1.ms_ender);
			// Collision failures are caught here, so the EPS is still written with whatever was
			// computed.
			try {
				run.make_collision_step(140L);
			}
			catch (Exception e) {
				System.err.println("FAIL making collisions\n"+e+"\n");
				e.printStackTrace(System.err);
			}
			
			I_Driver_Run_Writer_Ancient d_eps=AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
			d_eps.write_diagram(  "./Output/Test/Eps/rep-" + coef+"-" + FILE+"-scl");
		}
		catch (IOException ioe) {
			// Covers a failed load as well as a failed EPS write.
			System.err.println("FAIL opening / reading\n"+ioe+"\n");
			ioe.printStackTrace(System.err);
		}
	}

}
