/*
 * Reads a Turing machine from the test input file, turns it into a signal machine, and runs that
 * signal machine for twelve collision steps. It writes the resulting space-time diagram to PDF. It
 * then steps the same machine tm directly through seven transitions, printing each configuration,
 * and finally exports LaTeX output through Turing_Machine_To_Latex. The LaTeX writer is built from
 * tm only after those seven transitions have been made on it.
 */
package fr.lorridor.jdl.test.turing_machine;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine;

import java.io.IOException;

public class Test_Turing_Machine implements I_Directory_Constant {
	
	private static final String STRING_TEST_TUR_MACH = "test_tur_mach";
	final static String FILES = "test.tm";

	public static void main(String[] args) throws IOException {
		
		// test simulation
		Turing_Machine tm = Turing_Machine_Reader.read(DIR_TEST_INPUT_TURING_MACHINE+FILES);
		System.out.print(tm);
		Turing_Machine_To_Signal_Machine sm
		= new Turing_Machine_To_Signal_Machine(tm, new Rational(1,1));
		I_Run run = sm.create_configuration().run();
		// The initial signals go into the run after the run is created and before any collision
		// step, so the twelve steps start from them.
		sm.put_initial_signals(run);
		run.make_collision_step(12);
		I_Driver_Run_Writer_Ancient dpdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		System.out.println(DIR_TEST_OUTPUT_PDF+STRING_TEST_TUR_MACH);
		dpdf.write_diagram(DIR_TEST_OUTPUT_PDF+STRING_TEST_TUR_MACH);
		System.out.println(tm.get_configuration());
		// Prints the configuration seven times, once after each transition, following the one
		// printed before the loop.
		for (int i=0; i<7; i++) {
			tm.make_transition();
			System.out.println(tm.get_configuration());
		}

		// Latex output
		Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
		// Symbol 0 and states 0 and 1 get LaTeX text. The doubled backslashes are Java escapes, so
		// the strings hold \# and \ensuremath{q_0}.
		tm_l.set_symbol_latex(0, "\\#");
		tm_l.set_state_latex(0, "\\ensuremath{q_0}");
		tm_l.set_state_latex(1, "\\ensuremath{q_1}");
		tm_l.write_transition_table(DIR_TEST_OUTPUT_LATEX+STRING_TEST_TUR_MACH);
		tm_l.write_configuration(DIR_TEST_OUTPUT_LATEX+"test_tur_mach_conf");
		System.out.println(DIR_TEST_OUTPUT_LATEX+STRING_TEST_TUR_MACH);
		tm_l.write_run(DIR_TEST_OUTPUT_LATEX+"test_tur_mach_run", 2);
		
		System.out.println("### FINISHED ###");
	} //main
	
} //Test_Turing_Machine
