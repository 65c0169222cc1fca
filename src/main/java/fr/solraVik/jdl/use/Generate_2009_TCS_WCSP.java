/*
 * Builds LaTeX space-time diagrams of the cellular automaton read from the w110.ca file, simulated
 * by signal machines, and one Turing-machine simulation. main creates the output directory, then
 * runs the plain picture and then the robust pictures. The picture methods store their simulators
 * and machine in static fields, and create_dl, create_dl_robust and
 * make_CA_pictures_robust_minimal read them back, so those helpers only work after the matching
 * picture method has assigned them. Each export starts from create_base_dl's unit, packages and
 * input, and then maps each state signal to a drawing command.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Reader;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Simulating_SM;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Simulating_SM_Robust;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine;
import fr.lorridor.jdl.use.Generate;

import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 
 * Create examples for the TCS WCSP paper
 */

public class Generate_2009_TCS_WCSP extends Generate {

// ----------------------------------------------------------------------------------------------------
// VARIABLES	

	private static final String DRAW_SIG_ZERO = "\\DrawSigZero";
	private static final String DRAW_SIG_ONE = "\\DrawSigOne";
	
	
	/**
	 * Assigned in make_CA_pictures and read by create_dl, so it stays null until that method has
	 * run.
	 */
	private static Cellular_Automata_Simulating_SM ca_sim;
	/**
	 * Assigned twice in make_CA_pictures_robust; the second simulator, built on the machine that
	 * gets the extra rules, is the one create_dl_robust and the minimal pictures read.
	 */
	private static Cellular_Automata_Simulating_SM_Robust ca_sim_robust;

	/**
	 * Only make_CA_pictures writes this field; the robust method declares a local run that hides
	 * it.
	 */
	private static I_Run run;

// ----------------------------------------------------------------------------------------------------
// PARAMETERES	
	private final static String FILE_ECA_110 = "./Data/Test/Cell_Aut/w110.ca";

	/**
	 * File name only; make_TM_simulation prefixes it with ./Data/Test/Turing_Machine/.
	 */
	private static final String FILES_TM = "test-2.tm";
		
	private static final String LOCATION_BASE =
		"./Output/Use/2009_TCS_WCSP/";
	
	private static final String LOCATION_BASE_OUT_LATEX =
		"./Output/Use/2009_TCS_WCSP/";

	private final static String OUT_DIR_LATEX = LOCATION_BASE_OUT_LATEX;

//----------------------------------------------------------------------
// MAIN

	
	static I_Signal_Machine sm;
	

	public static void main(String[] args) throws IOException {
		Files.createDirectories(Paths.get(OUT_DIR_LATEX));
		make_CA_pictures();
		make_CA_pictures_robust();
	}

//----------------------------------------------------------------------
// MAKE ECA110 pictures


	static void make_CA_pictures() {

		try {
			FileReader fr1;
			Cellular_Automata ca;

			fr1 = new FileReader(FILE_ECA_110);

			ca = Cellular_Automata_Reader.read(fr1);

			ca_sim = new Cellular_Automata_Simulating_SM(ca);

			// The simulator already holds a run, so no configuration is built here.
			run = ca_sim.run;

			run.make_collision_step(13);

			// Only the base driver is used, so the signals keep the driver's own drawing commands
			// rather than DRAW_SIG_ONE or DRAW_SIG_ZERO.
			Driver_Export_LaTeX dl = create_base_dl(run);

			dl.write_diagram(OUT_DIR_LATEX + "fig_K_CA_test.tex");

		} catch (IOException ioe) {
			System.err.println("erreur de lecture" + ioe);
		}
	}

//----------------------------------------------------------------------
// MAKE ECA110 pictures with Signal Machine directly



	static void make_CA_pictures_robust() {

		try {
			FileReader fr1;
			Cellular_Automata ca;
			
			int nbr_iteration = 5;

			fr1 = new FileReader(FILE_ECA_110);

			ca = Cellular_Automata_Reader.read(fr1);
			// Prints five iterations of the automaton itself, as a reference next to the
			// signal-machine pictures.
			ca.set_do_print(true);
			ca.iterate(nbr_iteration);
			
			// The file is read again from its start through a new reader, so the simulator gets an
			// automaton that has not been iterated.
			fr1.close();
			fr1 = new FileReader(FILE_ECA_110);

			ca = Cellular_Automata_Reader.read(fr1);

			sm = new Signal_Machine();
			ca_sim_robust = new Cellular_Automata_Simulating_SM_Robust(ca, sm);

			I_Run run = ca_sim_robust.create_configuration().run();

			run.make_collision_step(22);

			// The 22-step run is emptied and replaced by three signals: R of state 0 at 0, plain
			// state 1 at 1 and L of state 0 at 2.
			run.clear_all();
			run.add_signal(ca_sim_robust.get_state_signal_R(0), 0);
			run.add_signal(ca_sim_robust.get_state_signal(1), 1);
			run.add_signal(ca_sim_robust.get_state_signal_L(0), 2);
			run.make_collision_step(3);

			Driver_Export_LaTeX dl = create_dl_robust(run);
			// Set after create_dl_robust, these labelled commands are meant to take the place of
			// DRAW_SIG_ONE and DRAW_SIG_ZERO for the same six signals.
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(0), "\\DrawSigZeroLAboveU");
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(0), "\\DrawSigZeroLAboveU");
			dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(0), "\\DrawSigZeroLAboveU");
			
			// Replaces the 1.8em unit from create_base_dl; the clip end is 18/10, that is 1.8.
			dl.set_unit("4.5em");
			dl.set_clip_end(new Rational(18, 10));

			// Both static fields now point to a fresh machine and simulator, so the minimal
			// pictures below build their runs on this machine and its added rules, not on the run
			// drawn here.
			sm = new Signal_Machine();
			ca_sim_robust = new Cellular_Automata_Simulating_SM_Robust(ca, sm);
			
			// Each rule(x, y).to(...) names an incoming pair and the signals it yields; for
			// example plain 0 meeting L of 1 yields R of 1, plain 1 and L of 1.
			sm.rule(ca_sim_robust.get_state_signal_R(1), ca_sim_robust.get_state_signal(0)).to(ca_sim_robust.get_state_signal(0));
			sm.rule(ca_sim_robust.get_state_signal(0), ca_sim_robust.get_state_signal_L(1)).to(ca_sim_robust.get_state_signal_R(1), ca_sim_robust.get_state_signal(1), ca_sim_robust.get_state_signal_L(1));
			sm.rule(ca_sim_robust.get_state_signal(0), ca_sim_robust.get_state_signal_L(0)).to(ca_sim_robust.get_state_signal(0), ca_sim_robust.get_state_signal_L(0));
			sm.rule(ca_sim_robust.get_state_signal_C_L(1, 1), ca_sim_robust.get_state_signal_L(1)).to(ca_sim_robust.get_state_signal(0), ca_sim_robust.get_state_signal_L(0));
			sm.rule(ca_sim_robust.get_state_signal(1), ca_sim_robust.get_state_signal_L(1)).to(ca_sim_robust.get_state_signal_R(1), ca_sim_robust.get_state_signal(1), ca_sim_robust.get_state_signal_L(1));
			sm.rule(ca_sim_robust.get_state_signal(1), ca_sim_robust.get_state_signal_L(0)).to(ca_sim_robust.get_state_signal_R(1), ca_sim_robust.get_state_signal(1), ca_sim_robust.get_state_signal_L(1));
			sm.rule(ca_sim_robust.get_border_L(0), ca_sim_robust.get_state_signal(0)).to(ca_sim_robust.bouncer_L, ca_sim_robust.get_state_signal(0),ca_sim_robust.get_border_L(1));
			run.remove_signal(5);
			
			run.make_collision_step(22);
			
			// No extension is added to this name, unlike fig_K_CA_test.tex.
			dl.write_diagram(OUT_DIR_LATEX + "fig_K_CA_test_robust_simple");
			
			// The eight calls cover every neighbourhood (l, c, r) from 000 to 111, one figure
			// each.
			make_CA_pictures_robust_minimal(dl, 0, 0, 0);
			make_CA_pictures_robust_minimal(dl, 0, 0, 1);
			make_CA_pictures_robust_minimal(dl, 0, 1, 0);
			make_CA_pictures_robust_minimal(dl, 0, 1, 1);
			make_CA_pictures_robust_minimal(dl, 1, 0, 0);
			make_CA_pictures_robust_minimal(dl, 1, 0, 1);
			make_CA_pictures_robust_minimal(dl, 1, 1, 0);
			make_CA_pictures_robust_minimal(dl, 1, 1, 1);
	
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		System.out.println("### FINISHED ###");
	}

	
	/**
	 * Builds a run of sm with at most three signals: the R signal of l at 2/10 only when l > 0 (l
	 * = 0 adds none), the plain signal of c at 1 and the L signal of r at 2. dl is rebuilt on this
	 * run, so its commands, the 3.75em unit and the 1.8 clip end are set again each time. The
	 * name keeps a trailing underscore: l=1, c=0, r=1 gives "..._1_0_1_".
	 */
	static void make_CA_pictures_robust_minimal(Driver_Export_LaTeX dl, int l, int c, int r) throws IOException {
		// Uses the static sm, so it depends on the machine set at the end of
		// make_CA_pictures_robust.
		I_Run run = sm.create_configuration().run();
		if (l > 0)
			run.add_signal(ca_sim_robust.get_state_signal_R(l), new Rational(2,10));
		run.add_signal(ca_sim_robust.get_state_signal(c), 1);
		run.add_signal(ca_sim_robust.get_state_signal_L(r), 2);
		run.make_collision_step(3);
		dl = create_dl_robust(run);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(1), "\\DrawSigOneLBelowU");
		// Unlike the robust simple figure, L and R signals get their own LL and RL commands, so
		// the three incoming signals can be told apart.
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(1), "\\DrawSigOneLLAboveU");
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(1), "\\DrawSigOneRLAboveU");
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(0), "\\DrawSigZeroLBelowU");
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(0), "\\DrawSigZeroLLAboveU");
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(0), "\\DrawSigZeroRLAboveU");
		dl.set_unit("3.75em");
		dl.set_clip_end(new Rational(18, 10));
		dl.write_diagram(OUT_DIR_LATEX + "fig_K_CA_test_rule_robust_simple_" + l + "_" + c + "_" + r + "_");
	}
	
	
	

//----------------------------------------------------------------------
// MAKE TM simulation pictures

	public static void make_TM_simulation(Rational facteur, String out_file, int nbr_iterations) {
		try {
			Turing_Machine tm;

			// Throws IOException on a missing file, which the catch below prints.
			tm = Turing_Machine_Reader.read("./Data/Test/Turing_Machine/" + FILES_TM);
			
			Turing_Machine_To_Signal_Machine sm = new Turing_Machine_To_Signal_Machine(tm, facteur);

			I_Run run = sm.create_configuration().run();
			// Initial signals need the run to exist first, so they are placed after
			// create_configuration().run().
			sm.put_initial_signals(run);

			run.make_collision_step(nbr_iterations);

			Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);

			// The size must be computed before get_clip_end, because the clip end is derived from
			// it.
			dltx.compute_size();

			if (!(facteur.equals(Rational.ONE)))
				dltx.set_clip_end(dltx.get_clip_end().multiply(100, 100));
			else
				dltx.set_clip_end(dltx.get_clip_end().multiply(100, 100));	
			

			dltx.write_diagram(LOCATION_BASE + out_file);


		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

//----------------------------------------------------------------------
//	distributeur

	static Driver_Export_LaTeX create_dl(I_Run run) {
		Driver_Export_LaTeX dl = create_base_dl(run);

		// Reads ca_sim, so make_CA_pictures must have run first.
		dl.set_signal_latex_cmd(ca_sim.get_state_signal(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim.get_state_signal(0), DRAW_SIG_ZERO);
		dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(0), DRAW_SIG_ZERO);
		dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(0), DRAW_SIG_ZERO);

		return dl;
	}

	/**
	 * Shared by both figure families: 1.8em unit, four packages and Vocabulary.tex as input, with
	 * no signal commands.
	 */
	static Driver_Export_LaTeX create_base_dl(I_Run run) {
		Driver_Export_LaTeX dl = new Driver_Export_LaTeX(run);

		dl.set_unit("1.8em");
		dl.add_package("tikz");
		dl.add_package("h_graphics");
		dl.add_package("h_agc");
		dl.add_package("h_couleur");
		dl.add_input("Vocabulary.tex");

		return dl;
	}


	static Driver_Export_LaTeX create_dl_robust(I_Run run) {
		Driver_Export_LaTeX dl = create_base_dl(run);

		// Reads ca_sim_robust, so the robust picture method must have assigned it; mapping all six
		// signals lets later set_signal_latex_cmd calls override only some of them.
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(1), DRAW_SIG_ONE);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal(0), DRAW_SIG_ZERO);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_L(0), DRAW_SIG_ZERO);
		dl.set_signal_latex_cmd(ca_sim_robust.get_state_signal_R(0), DRAW_SIG_ZERO);

		return dl;
	}
}
