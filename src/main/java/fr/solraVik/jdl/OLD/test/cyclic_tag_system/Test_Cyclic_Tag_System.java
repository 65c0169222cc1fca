/*
 * Runs one cyclic tag system two ways and prints or draws the results. main first iterates the
 * system directly for 125 iterations with printing and debugging on. It then twice builds a
 * simulating signal machine from the same text, the second time with be_clean. For each machine it
 * runs 125 collision steps and writes one EPS diagram, named by a suffix, under ./Output/Test/Eps.
 */
package fr.solraVik.jdl.OLD.test.cyclic_tag_system;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.cyclic_tag_system.Cyclic_Tag_System_Simulating_SM_v5_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Reader;

import java.io.IOException;

public class Test_Cyclic_Tag_System
implements I_Directory_Constant {
	
	public static final String	
		CTS_1		= "1011\n011\n10\n011\n01";
	
	/**
	 * Differs from CTS_1 only in the third line, which holds h instead of 10.
	 */
	public static final String	
		CTS_HALT	= "1011\n011\nh\n011\n01";
	
	public static void main(String[] args) {
		do_for(CTS_1, 125);


		do_sim(CTS_1,"1", 125);

		
		System.out.println("### FINISHED ###");
		

		
	}
	
	
	/**
	 * Builds a second machine from the string rather than reusing the first one, so be_clean
	 * affects only the second run. With ext "1" and 125 iterations, the two outputs are tagged
	 * "1-i-125" and "1-cl-i125".
	 */
	private static void do_sim(String str_cts, String ext, int n_iter){
		Cyclic_Tag_System_Simulating_SM_v5_OLD sm = new Cyclic_Tag_System_Simulating_SM_v5_OLD( 
				Cyclic_Tag_System_Reader.read(new java.io.StringReader(str_cts))
		);
		do_for_sim(sm, sm.create_configuration().run(), n_iter, ext + "-i-" + n_iter);
		
		sm = new Cyclic_Tag_System_Simulating_SM_v5_OLD( 
				Cyclic_Tag_System_Reader.read(new java.io.StringReader(str_cts))
		);
		sm.be_clean();
		do_for_sim(sm, sm.create_configuration().run(), n_iter, ext + "-cl-i" + n_iter);
		
	}

	private static void do_for(String  str_cts, int nbr_iterations) {
		
		Cyclic_Tag_System cts = Cyclic_Tag_System_Reader.read(new java.io.StringReader(str_cts));
		cts.set_do_print(true);
		cts.set_do_debug(true);
		cts.iterate(nbr_iterations);
	}
	
	
	/**
	 * Each run must be created from this same machine. The collision steps run before the date,
	 * the counts and the drawing, so all three describe the state after n_iter steps. An
	 * IOException is only printed, so do_sim still goes on to its second run.
	 */
	private static void do_for_sim(I_Signal_Machine_OLD sm, I_Run_OLD run,int n_iter, String ext) {
		run.make_collision_step(n_iter);
		System.err.println("date : " + run.get_date());
		System.out.println("TEST " + ext   
				+ " #meta-sig: " + sm.get_nbr_meta_signals()
				+ " #rules: " + sm.get_nbr_collision_rules()
				);
		Driver_Export_Eps_OLD d_ps = new Driver_Export_Eps_OLD(run);
		try {
			d_ps.write_diagram("./Output/Test/Eps/CTS_test-"+ext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
	}
	

	
}
