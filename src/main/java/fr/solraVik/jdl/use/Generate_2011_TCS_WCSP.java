/*
 * Runs cyclic tag system signal machine simulations and a cellular automaton illustration,
 * exporting each run as EPS and LaTeX figures under DIR_FIG. do_sim parses each system text twice,
 * once as is and once followed by be_clean, and hands each machine to do_for_sim, which runs a
 * configuration for a fixed number of collision steps before both writers read the run. main
 * creates DIR_FIG first so the writers' target directory exists.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Reader;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Simulating_SM;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Reader;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System_Simulating_SM_v5;
import fr.lorridor.jdl.use.Generate;

import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2011_TCS_WCSP extends Generate {
    /**
     * Each constant is a system in the line-separated text read by Cyclic_Tag_System_Reader.
     */
    public static final String CTS_1 =
	"101\n"
	+ "011\n"
	+ "10\n"
	+ "10\n"
	+ "01";

    public static final String CTS_HALT =
	"101\n"
	+ "011\n"
	+ "h\n"
	+ "0110\n"
	+ "01011";

    public static final String CTS_HALT_NOW =
	"10\n"
	+ "h\n"
	+ "0110\n"
	+ "01";

    public static final String CTS_HALT_EMPTY =
	"0\n"
	+ "11\n"
	+ "1\n"
	+ "0";

    public static void main(String[] args) throws IOException {
	Files.createDirectories(Paths.get(DIR_FIG));
	// The count appears in file names, e.g. this call writes fig_E_CTS-1-i40, fig_E_CTS-1-cl-i40
	// and fig_K_CTS-ltx1-i40.tex with its cleaned counterpart.
	do_sim(CTS_1, "1", 40);

	do_sim(CTS_HALT, "halt", 3000);

	do_sim(CTS_HALT_NOW, "halt-direct", 3000);

	do_sim(CTS_HALT_EMPTY, "halt-empty", 3000);

	ca_illustration();

	System.out.println("### FINISHED 2011_TCS_WCSP ###");
    }


    public static final String DIR_BASE = "./";
    public static final String DIR_DATA = DIR_BASE + "Data/Use/2011_TCS_WCSP/";
    public static final String DIR_FIG = DIR_BASE + "Output/Use/2011_TCS_WCSP/";

    /**
     * Reads w110.ca twice: the first automaton is iterated 6 steps with printing on; the second,
     * freshly read, is simulated by a signal machine for 13 collision steps and exported as EPS. A
     * read error is printed and the method returns.
     */
    static void ca_illustration() {
	Cellular_Automata ca;
	try {
	    FileReader fr1
	    = new FileReader(DIR_DATA + "w110.ca");

	    ca = Cellular_Automata_Reader.read(fr1);
	    ca.set_do_print(true);
	    ca.iterate(6);

	    fr1.close();

	    fr1
	    = new FileReader(DIR_DATA + "w110.ca");

	    ca = Cellular_Automata_Reader.read(fr1);
	    Cellular_Automata_Simulating_SM asm = new Cellular_Automata_Simulating_SM(ca);

	    I_Run run = asm.run;
	    run.make_collision_step(13);

	    I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
	    d_eps.write_diagram(DIR_FIG + "fig_E_w110-sim.eps");

	} catch (IOException ioe) {

	    System.err.println("erreur de lecture " + ioe);
	    ioe.printStackTrace();
	}
    }

    /**
     * Builds a fresh machine from the text for each variant so be_clean only affects the second
     * export, named with -cl-i instead of -i.
     */
    static void do_sim(String str_cts, String ext, int n_iter) {
	Cyclic_Tag_System_Simulating_SM_v5 sm;
	sm = new Cyclic_Tag_System_Simulating_SM_v5(Cyclic_Tag_System_Reader.read(new StringReader(str_cts)));
	do_for_sim(sm, n_iter, ext + "-i" + n_iter);
	sm = new Cyclic_Tag_System_Simulating_SM_v5(Cyclic_Tag_System_Reader.read(new StringReader(str_cts)));
	sm.be_clean();
	do_for_sim(sm, n_iter, ext + "-cl-i" + n_iter);
    }

    /**
     * Runs ten iterations of a plain cyclic tag system with printing and debugging on.
     */
    static void do_for(Cyclic_Tag_System cts) {
	cts.set_do_print(true);
	cts.set_do_debug(true);
	cts.iterate(10);
    }

    /**
     * Runs n_iter collision steps, prints meta-signal and rule counts, then writes the EPS, with
     * 1/60 added relative duration where no collision occurs, and the LaTeX figure. Each writer
     * has its own try, so an EPS failure does not stop the LaTeX one.
     */
    static void do_for_sim(Cyclic_Tag_System_Simulating_SM_v5 sm, int n_iter, String ext) {
	I_Run run = sm.create_configuration().run();

	run.make_collision_step(n_iter);

	System.out.println(
	    "TEST "
	    + ext
	    + " #meta-sig: " + sm.get_nbr_meta_signals()
	    + " #rules: " + sm.get_nbr_rules());

	I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
	d_eps.set_added_relative_duration_no_collision(new Rational(1L,60L));
	try {
	    d_eps.write_diagram(DIR_FIG + "fig_E_CTS-" + ext);
	} catch (IOException e) {
	    e.printStackTrace();
	}

	try {
	    Driver_Export_LaTeX dl = new Driver_Export_LaTeX(run);
	    dl.set_unit("1.25em");
	    dl.add_package("h_graphics");
	    dl.add_package("h_agc");
	    dl.add_package("h_couleur");
	    dl.add_input("../Vocabulary.tex");

	    // Only sm.first is given a custom command here.
	    dl.set_signal_latex_cmd(sm.first, "\\DrawSigFirst");

	    dl.write_diagram(DIR_FIG + "fig_K_CTS-ltx" + ext + ".tex");
	} catch (IOException ioe) {
	    System.err.println("erreur de lecture" + ioe);
	    ioe.printStackTrace();
	}
    }
}
