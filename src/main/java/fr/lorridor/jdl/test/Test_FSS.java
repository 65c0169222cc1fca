/*
 * Builds a five-signal machine with noir as the stationary signal and bleu/vert, rouge/orange as
 * opposite-signed pairs. It prints the meta-signals and rules, and places signals at 0, 500 and
 * 1000. Before running, it prints the signals present and the forecast collisions. It then runs 11
 * collision steps and writes the diagram as EPS under the name in FILE.
 */
package fr.lorridor.jdl.test;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.agc.util.Util_Print;

import java.io.IOException;

/** Test_FSS
 * <p>An ASC example
 * <p> (Fairly Simple to Simulate)
 */ 
public class Test_FSS implements I_Directory_Constant{

	//  -----------------------------------------------------------------------------
	private static String FILE ="test_FSS";

	//__________________________________________________________________________________________________________________
	public static void main(String[] args)  {
		//__________________________________________________________________________________________________________________
		I_Signal_Machine p= new Signal_Machine();

		// create signals by id
		//-----------------------------------------------------------------------------------------
		I_Meta_Signal noir = p.add_meta_signal("noir",0,1); noir.set_color("black");
		I_Meta_Signal rouge = p.add_meta_signal("rouge",1,3);  rouge.set_color("red");
		I_Meta_Signal orange = p.add_meta_signal("orange",-1,3);  orange.set_color("darkOrange"); 
		I_Meta_Signal bleu = p.add_meta_signal("bleu",1,1);  bleu.set_color("blue");
		I_Meta_Signal vert = p.add_meta_signal("vert",-1,1);  vert.set_color("darkGreen"); 


                Util_Print.print_meta_signals(p);

		//__________________________________________________________________________________________________________________
		// Rules 
		//__________________________________________________________________________________________________________________

		// A signal cannot vanish, on condition to cross another signal
		p.rule(noir, bleu).to(noir, vert);
		// Reverse of the previous rule, so bleu and vert turn into each other wherever they meet
		// noir.
		p.rule(noir, vert).to(noir, bleu);
		// Covers noir, vert and bleu meeting at one point; all three pass through unchanged.
		p.rule(noir, vert, bleu).to(noir, vert, bleu);

		//-----------------------------------------------------------------------------------------		
		// row increasing speed
		p.rule(orange, bleu).to(noir, orange, rouge, vert, bleu);
		// rouge meeting vert also yields all five signals, the same output as orange meeting bleu.
		p.rule(rouge, vert).to(noir, orange, rouge, vert, bleu);
		//-----------------------------------------------------------------------------------------		

		// display all rules above 
                Util_Print.print_rules(p); 

		// create configuration------------------------------------------------
		I_Run run=p.create_configuration().run();

		// add signals in configuration------------------------------------------
		run.add_signal(noir, 0L);
		// noir at 0 and at 1000 bound the active region; all the other signals start together at
		// 500.
		run.add_signal(noir, 1000L);
		run.add_signal(bleu, 500L);
		run.add_signal(vert, 500L);

		
		run.add_signal(orange, 500L);
		//-----------------------------------------------------------------------------------------
		run.add_signal(rouge, 500L);

		// A third noir at 500, so every signal placed at 500 starts in one collision together.
		run.add_signal(noir, 500L);
                // Printed before any step, so this shows the initial state and the collisions it
                // schedules.
                Util_Print.print_present_signals(run);
                Util_Print.print_forecasted_collisions(run);
		try{ 
			// Only 11 steps, which keeps the diagram small; a write failure is caught below.
			run.make_collision_step(11L);
			I_Driver_Run_Writer_Ancient d_eps=AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
			d_eps.write_diagram(  "./Output/Test/Eps/"+ FILE);

		}catch(IOException ioe){
			// Only IOException is caught here; other errors from the run propagate out of main.
			System.err.println("FAIL writing\n"+ioe);
		}

	}
}
