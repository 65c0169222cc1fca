/*
 * Loads test_FSS and runs its first configuration. Two Homothety operators share one speed and
 * coefficient and differ in their first rational (2/3 vs 4/2). A toggle of the first is turned
 * into a toggle of the second through a swapper signal. preSwp meeting h1's toggle emits h2's
 * toggle and the swapper. A later h1 toggle meeting the swapper becomes an h2 toggle. After 140
 * steps, the diagram is written as EPS.
 */
package fr.lorridor.jdl.test;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Homothety;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public class Test_Homotetie_Broken_Line implements I_Directory_Constant{
	
	static final String FILE ="test_FSS";
	
	public static void main(String[] args) {
		// Its fraction coef/35 goes to both operators, and coef also appears in the file name.
		int coef = 75;
		try {
			Rational speedHomot =  new Rational(-4L, 3L);
			I_Run run = 
		    ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/test_FSS").get_configuration().findFirst().get()).run();
			// Registers its meta-signals and rules on the loaded machine; h2 does the same on the
			// same machine.
			Homothety h1 = new Homothety(
					run.get_signal_machine() , 
					new Rational(2L,3L), 
					speedHomot, 
					new Rational(coef, 35L));

			// Placed at -0.3; a second h1 toggle is added later at the same position.
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-30L,100L));
			
			Homothety h2 = new Homothety(
					run.get_signal_machine() , 
					new Rational(4L,2L), 
					speedHomot, 
					new Rational(coef, 35L));

			run.add_signal_relative_position(h2.ms_ender,   new Rational(110L,100L));
			
			// The two suffixes are printed, then passed to create_swapper to tie h1's signals to
			// h2's.
			String suf1 = h1.smo_swap.signal_suffix;
			String suf2 = h2.smo_swap.signal_suffix;
			
			System.err.println(suf1 + " " +suf2);
			
			
			// The swapper uses the same rational speedHomot as both operators.
			I_Meta_Signal sttSwp = h2.smo_swap.create_swapper(speedHomot, suf1, suf2);
			// New meta-signals are added to the running machine, created with the rationals -2/3
			// and 0.
			I_Meta_Signal preSwp = run.get_signal_machine().
					          add_meta_signal("preSwp", new Rational(-2L, 3L));
			I_Meta_Signal swpEnd = run.get_signal_machine().
			              add_meta_signal("swpEnd", new Rational(0L));
			
			
			
			// preSwp is placed at 1.10, on the side opposite the toggles at -0.30.
			run.add_signal_relative_position(preSwp, new Rational(110L,100L));
			run.add_signal_relative_position(h1.ms_toggle,   new Rational(-30L,100L));
			
			
			// Where the first h1 toggle meets preSwp, it becomes an h2 toggle plus the swapper.
			run.get_signal_machine().rule(h1.ms_toggle, preSwp).
			     to(h2.ms_toggle, sttSwp);
			// An empty output: swpEnd and the swapper both vanish where they meet.
			run.get_signal_machine().rule(swpEnd, sttSwp).
		     to();
			// A later h1 toggle that meets the swapper becomes an h2 toggle, and the swapper is
			// not in the output.
			run.get_signal_machine().rule(h1.ms_toggle, sttSwp).
		     to(h2.ms_toggle);
			
			// Any collision failure is printed, and the diagram is still written.
			try {
				run.make_collision_step(140L);
			}
			catch (Exception e) {
				System.err.println("FAIL making collisions\n"+e+"\n");
				e.printStackTrace(System.err);
			}
			I_Driver_Run_Writer_Ancient dps=AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
			// The file name combines the base name, coef and FILE, with no extension.
			dps.write_diagram(  "./Output/Test/Eps/HomotLigneBri-" + coef+"-" + FILE+"-scl");
		}
		catch (IOException ioe) {
			System.err.println("FAIL opening / reading\n"+ioe+"\n");
			ioe.printStackTrace(System.err);
		}
	}

}
