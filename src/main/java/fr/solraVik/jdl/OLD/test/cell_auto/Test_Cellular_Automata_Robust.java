/*
 * Repeats the five printed iterations of w110.ca, then simulates the automaton with a robust
 * signal-machine construction. That run is computed for 22 collision steps and exported as EPS and
 * as a LaTeX/TikZ figure whose state signals map to drawing commands. The same signal machine then
 * serves a small hand-built run holding three state signals. That run is drawn as a second, larger
 * figure with its own commands and a cut-off time.
 */
package fr.solraVik.jdl.OLD.test.cell_auto;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_Reader;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_Simulating_SM_Robust;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.io.FileReader;
import java.io.IOException;

/**
 * test specific files visible here
 */
public class Test_Cellular_Automata_Robust implements I_Directory_Constant
{
	static final String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args)
	{
		try
		{
			{
				final FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
				Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
				ca.set_do_print(true);
				ca.iterate(5);
				fr1.close();
			}
			{
				{
					FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
					Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
					// sm is shared: the simulator is built on it, and it is reused below to start
					// the hand-built run that takes the simulator's state signals.
					I_Signal_Machine_OLD sm = new Signal_Machine_OLD();
					// ca_sim is built with sm and lays out the automaton's configuration.
					final Cellular_Automata_Simulating_SM_Robust ca_sim = new Cellular_Automata_Simulating_SM_Robust(
							ca, sm);
					// The configuration that ca_sim laid out becomes a run, and collision steps
					// are computed on it before any driver is created.
					I_Run_OLD run = ca_sim.create_configuration().run();
					run.make_collision_step(22);
					Driver_Export_Eps_OLD d_ps = new Driver_Export_Eps_OLD(run);
					d_ps.write_diagram(DIRECTORY_EPS_OUT
							+ "CA_test_robust");
					Driver_Export_LaTeX_OLD dl = new Driver_Export_LaTeX_OLD(run);
					dl.set_unit("2em");
					dl.add_package("tikz");
					dl.add_package("h_graphics");
					dl.add_package("h_agc");
					dl.add_package("h_couleur");
					dl.add_input("Vocabulary.tex");
					// Each state's plain, L and R signals get the same command, so the figure
					// tells states 0 and 1 apart but not the variants.
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal(1),
							"\\DrawSigOne");
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal_L(1),
							"\\DrawSigOne");
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal_R(1),
							"\\DrawSigOne");
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal(0),
							"\\DrawSigZero");
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal_L(0),
							"\\DrawSigZero");
					dl.set_signal_latex_cmd(
							ca_sim.get_state_signal_R(0),
							"\\DrawSigZero");
					dl.write_diagram("./Output/Test/Latex/CA/"
							+ "fig_CA_test_robust");
					{
						// Both figures of the first run are already written at this point, so the
						// variable is reused for a new run of the same machine.
						run = sm.create_configuration().run();
						// The signals sit at positions 0, 1 and 2: a right-variant 0, a plain 1
						// and a left-variant 0, followed by three collision steps.
						run.add_signal(
								ca_sim.get_state_signal_R(0), 0);
						run.add_signal(
								ca_sim.get_state_signal(1), 1);
						run.add_signal(
								ca_sim.get_state_signal_L(0), 2);
						run.make_collision_step(3);
						// A driver draws the run it was built on, so this run gets its own, with the
						// same packages and input file as the first figure.
						dl = new Driver_Export_LaTeX_OLD(run);
						dl.add_package("tikz");
						dl.add_package("h_graphics");
						dl.add_package("h_agc");
						dl.add_package("h_couleur");
						dl.add_input("Vocabulary.tex");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal(1),
								"\\DrawSigOneLBelowU");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal_L(1),
								"\\DrawSigOneLBelowU");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal_R(1),
								"\\DrawSigOneLBelowU");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal(0),
								"\\DrawSigZeroLAboveU");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal_L(0),
								"\\DrawSigZeroLAboveU");
						dl.set_signal_latex_cmd(
								ca_sim.get_state_signal_R(0),
								"\\DrawSigZeroLAboveU");
						// A wider unit and an end time of 18/10, that is 1.8, make this figure a
						// close view of the start of the small run.
						dl.set_unit("4.5em");
						dl.set_end_time(new Rational(18, 10));
						dl.write_diagram("./Output/Test/Latex/CA/"
								+ "fig_CA_test_rule_robust");
					}
				}
			}
		}
		catch (IOException ioe)
		{
			// The exception text is appended, so the cause of the failure appears in the message.
			System.err.println("erreur de lecture" + ioe);
		}
		System.out.println("### FINISHED ###");
	}
}
