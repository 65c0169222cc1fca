/*
 * Builds a machine where any two of noir, bleu and rouge meeting produce noir, bleu and rouge.
 * Absorb signals delete any bleu or rouge that reaches them. Six signals are placed, two of them
 * absorbers at -1 and 11. The run takes a step count of 5000, and its space-time diagram is
 * written as EPS.
 */
package fr.lorridor.jdl.test;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.awt.Color;
import java.io.IOException;

public class Test_3_Accumulation implements I_Directory_Constant {

	public static void main(String[] args) {
		I_Signal_Machine p = new Signal_Machine();
		I_Meta_Signal kNoir   = p.add_meta_signal("noir", 0, 1);kNoir.set_color(Color.black);
		I_Meta_Signal kRouge  = p.add_meta_signal("rouge",-13, 7);kRouge.set_color(Color.red);  
		I_Meta_Signal kBleu   = p.add_meta_signal("bleu",35,11);kBleu.set_color(Color.blue);
		I_Meta_Signal kAbsorb = p.add_meta_signal("absorb", 0, 1);kAbsorb.set_color("darkPurple");
                
		// The outputs are the same for all three pairs, and each output includes bleu and rouge.
		p.rule(kNoir, kBleu).to(kNoir, kBleu,  kRouge);
		p.rule(kNoir,kRouge).to(kNoir,kBleu,  kRouge);
		p.rule(kRouge, kBleu).to(kNoir, kBleu, kRouge);

		// absorb outlives the collision, so it keeps removing each bleu or rouge that arrives.
		p.rule(kAbsorb, kBleu).to(kAbsorb);
		p.rule(kAbsorb,kRouge).to(kAbsorb);

                // create configuration and add signals in it------------------------------------------------
		I_Run run=p.create_configuration().run();
		run.add_signal(kAbsorb,-1L); 
		run.add_signal(kNoir, 0L);
                run.add_signal(kBleu,1L);
                run.add_signal(kRouge, 64L,13L);
                run.add_signal(kNoir, 9L);
		run.add_signal(kAbsorb, 11L);
                
                
                run.make_collision_step(5000L);
			
                // export in EPS format
		//---------------------------------------------------------------------
		I_Driver_Run_Writer_Ancient d_eps=AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
		// A failed write, such as a missing ./Output/Test/Eps directory, only prints the stack
		// trace.
		try {
			d_eps.write_diagram(   "./Output/Test/Eps/test_3_accumulation.eps");
		} catch (IOException e) {
			e.printStackTrace();
		}
		//---------------------------------------------------------------------
	}

}
