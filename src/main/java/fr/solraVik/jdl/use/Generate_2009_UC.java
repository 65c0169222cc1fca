/*
 * Builds EPS and LaTeX figures of signal-machine constructions: convoys entering an insertion
 * structure, single insertions, a Turing machine simulated at two speed factors, and encoded
 * rational values with a block on their left. main creates OUT_DIR and calls each generator in
 * turn. Each generator builds its own representation, takes a run from its machine, places
 * signals, advances a fixed number of collision steps and writes one figure. do_insertion shares
 * one run across three figures. Write failures are printed and do not stop the remaining figures.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation_With_Convoy;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation_With_Insertion;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 
 * Create examples for UC paper
 */

public class Generate_2009_UC extends Generate {

// ----------------------------------------------------------------------------------------------------
// PARAMETERES	

	static final String LOCATION_BASE =
		"./";
	
	static final String IN_DIR_TURING_MACHINE = LOCATION_BASE +
	"Data/Use/2009_UC/";

	static final String OUT_DIR = LOCATION_BASE +
	"Output/Use/2009_UC/";

	static final String FILES_TM = "test.tm";
	

	static final double RELATIVE_THICKNESS = 5;
	
//----------------------------------------------------------------------
// MAIN


	public static void main(String[] args) throws IOException {
		Files.createDirectories(Paths.get(OUT_DIR));
		
		// In the code strings, '+' and '-' pick plus and minus convoys and any other character a
		// zero convoy; the last two figures add the fake singularity, and the final one also
		// spreads the convoy out by 3.
		do_insertion_eps("000000", false, 0);
		do_insertion_eps("++++++", false, 0);
		do_insertion_eps("+-+-+0", false, 0);
		do_insertion_eps("+-+-+0+-+-+0", true, 0);
		do_insertion_eps("+-+-+0+-+-+0", true, 3);
		
		do_insertion();

		// Turing Machine
		make_TM_simulation(Rational.ONE, "tur_mach_1", true, 15);
		// Factor 2/3 without blank labels needs 32 steps to show as much as factor 1 does in 15.
		make_TM_simulation(new Rational(2,3), "tur_mach_2", false, 32);

		// Each value p/q gives a file such as comp_analysis--2-3 for -2/3.
		do_for(-2, 3);
		do_for(1, 3);
		do_for(2, 3);
		
		empty_structure();
	}

	
	
	static void do_insertion() {
		Intermediate_Representation_With_Insertion er =
				new Intermediate_Representation_With_Insertion();
			
			// One run serves all three figures; each figure is written before the next call clears
			// it.
			I_Run run = er.sm.create_configuration().run();

			do_insertion(er, run, er.in_plus_L, "plus");
			do_insertion(er, run, er.in_zero_L, "zero");
			do_insertion(er, run, er.in_minus_L, "minus");
		
	}
	
	
	static void do_insertion(Intermediate_Representation_With_Insertion er, I_Run run, I_Meta_Signal ms, String extension) {
		// Clearing first makes each figure start from an empty run. A reset would replay the
		// signals the previous call added at date 0, and the insertion at 0 would clash.
		run.clear_all();
		
		er.put_insertion(
				run,
				Rational.ZERO);
		// The inserted signal starts at 5/2, to the right of the insertion placed at 0.
		run.add_signal(ms, new Rational(5,2));
		run.make_collision_step(50);
		
		I_Driver_Run_Writer_Ancient d_ps =
			AGC_Center.create_driver_export_run_writer_ancient(
					"EPS", run);
		d_ps.set_scale(new Rational(7,8));
		d_ps.compute_size();
		// The clip end is computed first and then stretched by 125/100, so a computed end of 4
		// becomes 5.
		d_ps.set_clip_end(d_ps.get_clip_end().multiply(125,100));			
		try {
			d_ps.write_diagram(OUT_DIR + "comp_analysis-insertion-" + extension);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
	}
	
	
//----------------------------------------------------------------------
// MAKE TM simulation pictures
	
	public static void make_TM_simulation(
			Rational facteur,
			String out_file,
			boolean put_blank_label,
			int nbr_iterations)
	{
		try {			
			Turing_Machine tm;
			tm = Turing_Machine_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM);
			
			// The tape-level LaTeX run goes to the fixed name tur_mach_3, so each call of this
			// method rewrites it.
			Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
			
			tm_l.set_state_latex(0, "\\PSSigStateZero");
			tm_l.set_state_latex(1, "\\PSSigStateOne");
			tm_l.set_symbol_latex(0, "\\PSSigSymbolZero");
			tm_l.set_symbol_latex(1, "\\PSSigSymbolOne");
			tm_l.set_symbol_latex(2, "\\PSSigSymbolTwo");
			tm_l.set_symbol_latex(3, "\\PSSigSymbolThree");
			tm_l.write_run(OUT_DIR + "tur_mach_3", 9);
			
			Turing_Machine_To_Signal_Machine sm =
				new Turing_Machine_To_Signal_Machine(tm, facteur);

			I_Run run =
				sm.create_configuration().run();
			sm.put_initial_signals(run);
			run.make_collision_step(nbr_iterations);
			
			if (!(facteur.equals(Rational.ONE))) {
				run.remove_signal(-1);
				run.remove_signal(-1);
				run.remove_signal(-1);
			}			
			
			Driver_Export_LaTeX dltx = 
				new Driver_Export_LaTeX(run);

			dltx.add_package("h_agc");
			dltx.add_input("tm_ms.tex");
			dltx.set_unit("1.5cm");
			
			// The suffixes select labelled command variants; with labels on, state 0 going left
			// draws with \PSSigStateZeroLLaba, while the LL, R and RR right-end commands never get
			// one.
			String laba = put_blank_label ? "Laba" : "";
			String labA = put_blank_label ? "LabA" : "";
			String labB = put_blank_label ? "LabB" : "";
				

			dltx.set_signal_latex_cmd(sm.ms_right_end, "\\PSSigRightEnd" + labB);
			dltx.set_signal_latex_cmd(sm.ms_right_end_LL, "\\PSSigRightEndLL");
			dltx.set_signal_latex_cmd(sm.ms_right_end_R, "\\PSSigRightEndR");
			dltx.set_signal_latex_cmd(sm.ms_right_end_RR, "\\PSSigRightEndRR");

			dltx.set_signal_latex_cmd(sm.get_ms_state_left(0), "\\PSSigStateZeroL" + laba);
			dltx.set_signal_latex_cmd(sm.get_ms_state_left(1), "\\PSSigStateOneL" + laba);
			dltx.set_signal_latex_cmd(sm.get_ms_state_right(0), "\\PSSigStateZeroR" + laba);
			dltx.set_signal_latex_cmd(sm.get_ms_state_right(1), "\\PSSigStateOneR" + laba);
			dltx.set_signal_latex_cmd(sm.get_ms_symbol(0), "\\PSSigSymbolZero" + labA);
			dltx.set_signal_latex_cmd(sm.get_ms_symbol(1), "\\PSSigSymbolOne" + labA);
			dltx.set_signal_latex_cmd(sm.get_ms_symbol(2), "\\PSSigSymbolTwo" + labA);
			dltx.set_signal_latex_cmd(sm.get_ms_symbol(3), "\\PSSigSymbolThree" + labA);
			
			dltx.compute_size();

			// Factor 1 gets only 1% more room; other factors get 9/8 of the computed clip end.
			if (!(facteur.equals(Rational.ONE))) {
				dltx.set_clip_end(dltx.get_clip_end().multiply(9, 8));
			}
			else {
				dltx.set_clip_end(dltx.get_clip_end().multiply(101, 100));
			}

			dltx.write_diagram(OUT_DIR + out_file);

		} catch (IOException ioe) {
			System.err.println("FAIL \n" + ioe);
		}
	}

	
	
//----------------------------------------------------------------------
	
	static void do_for(int p, int q) {
		Intermediate_Representation er =
			new Intermediate_Representation();
		I_Run run = er.sm.create_configuration().run();
		
		er.put_value_with_get_from_left(
				run,
				new Rational(p, q));
		// The block is made white before it is added, so it is drawn with that colour.
		er.block_out_left.set_color(Color.WHITE);
		er.add_block_left(run);
		
		run.make_collision_step(50);
		
		I_Driver_Run_Writer_Ancient d_eps =
			AGC_Center.create_driver_export_run_writer_ancient(
					"EPS", run);
		try {
			d_eps.write_diagram(OUT_DIR + "comp_analysis-" + p + "-" + q);
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}

	
	
	
	static void empty_structure() {
		Intermediate_Representation er =
			new Intermediate_Representation();
		I_Run run = er.sm.create_configuration().run();

		er.put_value_with_get_from_left(
				run,
				new Rational(-2, 3));
		er.block_out_left.set_color(Color.WHITE);
		// This is the same setup as do_for(-2, 3), except that signal 4 is removed before the
		// block is added.
		run.remove_signal(4);
		er.add_block_left(run);
		
		run.make_collision_step(50);
		
		I_Driver_Run_Writer_Ancient d_eps =
			AGC_Center.create_driver_export_run_writer_ancient(
					"EPS", run);
		try {
			d_eps.write_diagram(OUT_DIR + "comp_analysis-empty");
		} catch (IOException e) {
			e.printStackTrace();
		}						
	}
	
	
	
	static void do_insertion_eps(String code, boolean fake_singularity, int add_distance) {
		Intermediate_Representation_With_Convoy er =
			new Intermediate_Representation_With_Convoy();
		I_Run run = er.sm.create_configuration().run();

		// The insertion sits at 2, left of the first convoy signal.
		er.put_insertion(
			run,
			new Rational(2));

		// Convoy signals start at 7/2 plus add_distance, and each gap halves after use; "000000"
		// with distance 0 gives 7/2, 9/2, 5, 21/4, 43/8 and 87/16, with the end signal at 175/32.
		Rational pos = new Rational(7,2);
		pos = pos.add(add_distance);
		
		// A first gap of 3 instead of 1 triples the total spread, so the positions approach
		// 7/2+3+6 instead of 7/2+2.
		Rational gap =
			new Rational(add_distance == 0 ? 1 : 3);
			

		for (char c : code.toCharArray()) {
			run.add_signal(
				c == '+' ? er.in_convoy_plus_L :
					c == '-' ? er.in_convoy_minus_L :
						er.in_convoy_zero_L,
				pos);

			pos = pos.add(gap);
			gap = gap.divide(2);
		}
		
		run.add_signal(
			fake_singularity ? er.in_convoy_infinite_end_L : er.in_convoy_end_L, pos);
		pos = pos.add(new Rational(3, 2));
		
		// The rule goes into this call's own er.sm, so it does not carry over to other figures;
		// the fix signal is placed 3/2 past the end signal.
		if (fake_singularity) {
			er.sm.rule(er.in_convoy_toggle, er.in_convoy_infinite_end).to(er.in_convoy_infinite_end_L);
			run.add_signal(er.in_convoy_infinite_end_fix_L, pos);
		}
		
		// Allows up to 2000 steps, so the halving convoy positions leave room for many collisions.
		run.make_collision_step(2000);
		
		I_Driver_Run_Writer_Ancient d_eps =
			AGC_Center.create_driver_export_run_writer_ancient(
					"EPS", run);
		
		try {
			// Names combine code and flags; "+-+-+0+-+-+0" with a fake singularity and distance 3
			// gives insertion+-+-+0+-+-+0id.
			d_eps.write_diagram(
					OUT_DIR +
					"insertion" + code +
					(fake_singularity ? "i" : "") +
					(add_distance != 0 ? "d" : "")
				);
		} catch (IOException e) {
			e.printStackTrace();
		}			

	}

//----------------------------------------------------------------------


}
