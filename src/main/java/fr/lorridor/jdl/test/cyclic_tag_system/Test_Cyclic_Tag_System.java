/*
 * Reads cyclic tag systems from text and exercises them in two ways: by direct iteration with
 * printing and debug output, and by simulating them on a signal machine whose run is exported as
 * an EPS diagram. The simulation is done twice on newly built machines, the second after be_clean,
 * and the diagram names tell the two variants apart.
 */
package fr.lorridor.jdl.test.cyclic_tag_system;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Reader;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Simulating_SM_v5;

import java.io.IOException;
import java.io.StringReader;

public class Test_Cyclic_Tag_System implements I_Directory_Constant
{
	/**
	 * One entry per line, separated by newlines, in the format Cyclic_Tag_System_Reader accepts.
	 */
	public static final String CTS_1 = "1011"+"\n" + "011"+"\n" + "10"+"\n" + "011"+"\n" + "01";
	public static final String CTS_HALT = "1011"+"\n" + "011"+"\n" + "h"+"\n" + "011"+"\n" + "01";
	
	public static void main(String[] args) 
	{
		do_for(CTS_1, 125);
		do_sim(CTS_1, "1", 125);


		System.out.println("### FINISHED ###");
	}

	/**
	 * Rebuilds the machine from the text before calling be_clean, so the first run uses a machine
	 * left as constructed.
	 */
	private static void do_sim(final String str_cts, final String ext, final int n_iter)
	{
		Cyclic_Tag_System_Simulating_SM_v5 sm = new Cyclic_Tag_System_Simulating_SM_v5(Cyclic_Tag_System_Reader.read(new StringReader(str_cts)));
		do_for_sim(sm, sm.create_configuration().run(), n_iter, ext + "-i-" + n_iter);
		sm = new Cyclic_Tag_System_Simulating_SM_v5(Cyclic_Tag_System_Reader.read(new StringReader(str_cts)));
		sm.be_clean();
		// With ext "1" and 125 iterations the two files end in "1-i-125" and "1-cl-i125".
		do_for_sim(sm, sm.create_configuration().run(), n_iter, ext + "-cl-i" + n_iter);
	}

	private static void do_for(String str_cts, int nbr_iterations)
	{
		Cyclic_Tag_System cts = Cyclic_Tag_System_Reader.read(new StringReader(str_cts));
		cts.set_do_print(true);
		cts.set_do_debug(true);
		cts.iterate(nbr_iterations);
	}

	/**
	 * The date of the run after n_iter collision steps goes to standard error, and the counts of
	 * meta-signals and rules go to standard output.
	 */
	private static void do_for_sim(I_Signal_Machine sm, I_Run run, int n_iter, String ext)
	{
		run.make_collision_step(n_iter);
		
		System.err.println("date : " + run.get_date());

		System.out.println("TEST " + ext + " #meta-sig: " + sm.get_nbr_meta_signals()
							+ " #rules: " + sm.get_nbr_rules());

		I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
		
		try {
			d_eps.write_diagram("./Output/Test/Eps/CTS_test-" + ext);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
}
