package fr.lorridor.jdl.test.cell_auto;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Reader;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Simulating_SM_Robust;

import java.io.FileReader;
import java.io.IOException;

public class Test_Cellular_Automata_Robust implements I_Directory_Constant {
	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args) {
		try {
			// The first pass only prints five generations to the console. The file is then re-read
			// so the simulation gets a newly read automaton.
			FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
			Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
			ca.set_do_print(true);
			ca.iterate(5);
			fr1.close();

//			run eps
			fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
			ca = Cellular_Automata_Reader.read(fr1);
			final I_Signal_Machine sm = new Signal_Machine();
			// ca_sim is kept to look up the signal for each state and side, used for the LaTeX
			// commands and the hand-placed signals below.
			Cellular_Automata_Simulating_SM_Robust ca_sim = new Cellular_Automata_Simulating_SM_Robust(ca, sm);
			I_Run run = ca_sim.create_configuration().run();
			run.make_collision_step(22);

			I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			d_eps.write_diagram(DIRECTORY_EPS_OUT + "CA_test_robust");
			
			Driver_Export_LaTeX dl = new Driver_Export_LaTeX(run);
			dl.set_unit("2em");
			dl.add_package("tikz");
			dl.add_package("h_graphics");
			dl.add_package("h_agc");
			dl.add_package("h_couleur");
			dl.add_input("Vocabulary.tex");
			// The plain, L and R signals of a state share one macro, so the figure distinguishes
			// only state 1 from state 0.
			dl.set_signal_latex_cmd(ca_sim.get_state_signal(1), "\\DrawSigOne");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(1), "\\DrawSigOne");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(1), "\\DrawSigOne");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal(0), "\\DrawSigZero");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(0), "\\DrawSigZero");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(0), "\\DrawSigZero");
			dl.write_diagram("./Output/Test/Latex/CA/fig_CA_test_robust");
			
			// This run holds three hand-placed signals at positions 0, 1 and 2 and is advanced by
			// three collision steps.
			run = sm.create_configuration().run();
			run.add_signal(ca_sim.get_state_signal_R(0),0);
			run.add_signal(ca_sim.get_state_signal(1),1);
			run.add_signal(ca_sim.get_state_signal_L(0),2);
			run.make_collision_step(3);
			
			// The same driver is reused, so the packages, the input file and anything not reset
			// below carry over from the first figure.
			dl.set_signal_latex_cmd(ca_sim.get_state_signal(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(1), "\\DrawSigOneLBelowU");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal(0), "\\DrawSigZeroLAboveU");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_L(0), "\\DrawSigZeroLAboveU");
			dl.set_signal_latex_cmd(ca_sim.get_state_signal_R(0), "\\DrawSigZeroLAboveU");
			// The unit is enlarged from 2em for this smaller figure.
			dl.set_unit("4.5em");
			// The clip end is 18/10.
			dl.set_clip_end(new Rational(10+8, 5+5));
			dl.write_diagram("./Output/Test/Latex/CA/fig_CA_test_rule_robust");
		} catch (IOException ioe) {
			// The message includes the exception text. FINISHED is printed even after a failure.
			System.err.println("erreur de lecture"+ioe);
		}
		System.out.println("### FINISHED ###");

	}
}
