/*
 * Builds figures and animations for one conference. Each helper makes a signal machine, either by
 * hand, from a two-counter file or from a Turing machine file, places its starting signals in a
 * run, takes a fixed number of collision steps and hands the run to a LaTeX, PDF or animation
 * writer. Every path comes from CONFERENCE_ID. Diagrams written through Driver_Export_LaTeX use
 * the fig_K_ prefix, while PDF exports and Turing machine run listings use fig___. main creates
 * the output directory before calling the helpers one after another.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.Animation_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Animation_Sequence_Reveal_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_3_Speed;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_4_Speed;
import fr.lorridor.jdl.two_counter.Two_Counter_All_Run;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import org.xml.sax.SAXException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2013_CiE extends Generate {

	/**
	 * Added as an input by make_latex_basic and by both Turing machine exports, so every LaTeX
	 * diagram here loads the same vocabulary file.
	 */
	private static final String LTX_INPUT_VOCABULARY = "../Vocabulary.tex";

	private static final String ID_LEFT = "left";

	private static final String ID_RIGHT = "right";

	/**
	 * Must stay above the fields built from it, because static initializers run in textual order
	 * and the directory and prefix strings concatenate it.
	 */
	private static final String CONFERENCE_ID = get_conference_id();

	private static final String DIR_INPUT_CONFERENCE = "./Data/Use/" + CONFERENCE_ID + "/";

	private static final String FILES_TM = "2013_CiE.tm";

	private static final String DIR_OUTPUT_CONFERENCE = "./Output/Use/" + CONFERENCE_ID + "/";

	/**
	 * Files named with this prefix are the PDF exports and the Turing machine run listings.
	 */
	private static final String PREFIX_NOT_TO_COMPILE = DIR_OUTPUT_CONFERENCE + "fig___" + CONFERENCE_ID + "_";

	/**
	 * Files named with this prefix are the LaTeX diagrams written by Driver_Export_LaTeX.
	 */
	private static final String PREFIX_TO_COMPILE = DIR_OUTPUT_CONFERENCE + "fig_K_" + CONFERENCE_ID + "_";

	/**
	 * Loads the two-counter machine from mettreAZero.2counter in the input directory, runs its
	 * configuration for 800 collision steps and writes a reveal animation named
	 * CONFERENCE_ID_all_run.
	 */
	private static void animate_all_run() throws IOException {
		Two_Counter_Machine_Writer tcmw = new Two_Counter_All_Run(DIR_INPUT_CONFERENCE + "mettreAZero.2counter");

		I_Run run = tcmw.create_configuration().run();

		run.make_collision_step(800);

		Animation_Sequence_Reveal_Ancient seq = new Animation_Sequence_Reveal_Ancient(run);

		Animation_Ancient anim = new Animation_Ancient(seq);

		String file_name = DIR_OUTPUT_CONFERENCE + CONFERENCE_ID + "_" + "all_run";
		System.out.println(file_name);
		anim.write_animation(file_name);

	}

	/**
	 * The right signal bounces off border as left and off cell as right. Vertical meeting right,
	 * or right meeting left, emits left, a new cell and right, so the cells between the starting
	 * cell and the border multiply with each bounce. The same run is written twice: once as LaTeX,
	 * once as a PDF.
	 */
	private static void generate_frac_golden(int nb_col, boolean is_labelled) throws IOException {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();

		I_Meta_Signal sm_cell = sm.add_meta_signal("cell", 0, Color.BLACK);
		I_Meta_Signal sm_border = sm.add_meta_signal("border", 0, Color.BLACK);

		I_Meta_Signal sm_vertical = sm.add_meta_signal("vert", 0, Color.BLUE);

		I_Meta_Signal sm_left = sm.add_meta_signal("left", -2, Color.GREEN);
		I_Meta_Signal sm_right = sm.add_meta_signal("right", 2, Color.RED);

		sm.rule(sm_border, sm_right).to(sm_border, sm_left);
		sm.rule(sm_cell, sm_left).to(sm_cell, sm_right);
		sm.rule(sm_vertical, sm_right).to(sm_left, sm_cell, sm_right);
		sm.rule(sm_right, sm_left).to(sm_left, sm_cell, sm_right);

		I_Run run = sm.create_configuration().run();

		run.add_signal(sm_cell, 0);
		run.add_signal(sm_right, 1, 3);
		run.add_signal(sm_vertical, 1);
		run.add_signal(sm_border, 26180, 10000);

		run.make_collision_step(nb_col);

		Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
		make_latex_basic(d_l);
		d_l.set_signal_latex_cmd(sm_vertical, "\\DrawSigGRFVerticalLBelowU");
		d_l.set_signal_latex_cmd(sm_left, "\\DrawSigGRFLeftLAboveU");
		d_l.set_signal_latex_cmd(sm_right, "\\DrawSigGRFRightLAboveU");
		d_l.set_signal_latex_cmd(sm_cell, "\\DrawSigGRFCellLAboveU");
		d_l.set_signal_latex_cmd(sm_border, "\\DrawSigGRFBorderBelowU");

		// When is_labelled, a segment that has an end with y at or below 4 keeps its labelled
		// command, and all later segments switch to the plain variant. For example, y1=3 and y2=5
		// keeps the label, while y1=5 and y2=6 gets the plain command. When not labelled, every
		// segment is plain.
		d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) -> {
			if (is_labelled && (!(4 < y1) || !(4 < y2))) {
				return cmd;
			}
			if (meta_signal == sm_vertical) {
				return "\\DrawSigGRFVertical";
			}
			if (meta_signal == sm_left) {
				return "\\DrawSigGRFLeft";
			}
			if (meta_signal == sm_right) {
				return "\\DrawSigGRFRight";
			}
			if (meta_signal == sm_border) {
				return "\\DrawSigGRFBorder";
			}
			// cell
			return "\\DrawSigGRFCell";
		});

		// The labelled figure gets a wider unit so its labels have room.
		d_l.set_unit(is_labelled ? "8em" : "4.5em");
		d_l.write_diagram(PREFIX_TO_COMPILE + "fractal_golden" + (is_labelled ? "_labelled" : ""));

		// Same run, exported as a PDF at scale 2 under the not-to-compile prefix.
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		d_pdf.set_scale(2);
		String file_name = PREFIX_NOT_TO_COMPILE + "fractal_golden" + (is_labelled ? "_labelled" : "");
		System.out.println(file_name);
		d_pdf.write_diagram(file_name);
	}

	/**
	 * Zig turns into zag when it hits right, and zag turns back into zig when it hits left. Left
	 * and right pass through unchanged, so zig and zag bounce between them. With drift 0 the first
	 * numeric arguments are 4, -4, 1 and -1. Drift adds 1 to the zig and zag values and 2 to the
	 * left and right values, so drift 1 gives 5, -3, 3 and 1.
	 */
	private static void generate_zig_zag(int drift, boolean is_labelled) throws IOException {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();

		I_Meta_Signal zig = sm.add_meta_signal("zig", 4 + drift, Color.RED);
		I_Meta_Signal zag = sm.add_meta_signal("zag", -4 + drift, Color.BLUE);
		I_Meta_Signal left = sm.add_meta_signal("left", 1 + 2 * drift, 2, Color.BLACK);
		I_Meta_Signal right = sm.add_meta_signal("right", -1 + 2 * drift, 2, Color.ORANGE);

		sm.rule(zig, right).to(zag, right);
		sm.rule(zag, left).to(zig, left);

		I_Run run = sm.create_configuration().run();

		run.add_signal(left, 0);
		run.add_signal(zig, 1);
		run.add_signal(right, 10);

		run.make_collision_step(25);

		Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
		make_latex_basic(d_l);
		d_l.set_signal_latex_cmd(zig, "\\DrawSigISZigLAboveU");
		d_l.set_signal_latex_cmd(zag, "\\DrawSigISZagLAboveU");
		d_l.set_signal_latex_cmd(left, "\\DrawSigISLeftLLeft");
		d_l.set_signal_latex_cmd(right, "\\DrawSigISRightLRight");

		// Same rule as in generate_frac_golden: labelled commands are kept only on segments that
		// reach y at or below 4.
		d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) -> {
			if (is_labelled && (!(4 < y1) || !(4 < y2))) {
				return cmd;
			}
			if (meta_signal == zig) {
				return "\\DrawSigISZig";
			}
			if (meta_signal == zag) {
				return "\\DrawSigISZag";
			}
			if (meta_signal == left) {
				return "\\DrawSigISLeft";
			}
			// Only right is left at this point.
			return "\\DrawSigISRight";
		});

		d_l.set_unit("1em");
		d_l.add_header("\\usetikzlibrary{arrows}");

		// For example, drift 1 and unlabelled gives ...fig_K_<id>_accumulation_zig_zag_1.
		String file_name = PREFIX_TO_COMPILE + "accumulation_zig_zag_" + drift + (is_labelled ? "_labelled" : "");
		System.out.println(file_name);
		d_l.write_diagram(file_name);
	}

	/**
	 * Builds the same zig-zag machine as generate_zig_zag. Right starts at 100 instead of 10, and
	 * zig starts at 4. Only 8 collision steps are taken, then a reveal animation with 100 steps is
	 * written straight into the output directory, with drift in its name.
	 */
	private static void animate_zig_zag(int drift) throws IOException {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();

		I_Meta_Signal zig = sm.add_meta_signal("zig", 4 + drift, Color.RED);
		I_Meta_Signal zag = sm.add_meta_signal("zag", -4 + drift, Color.BLUE);
		I_Meta_Signal left = sm.add_meta_signal("left", 1 + 2 * drift, 2, Color.DARK_GRAY);
		I_Meta_Signal right = sm.add_meta_signal("right", -1 + 2 * drift, 2, Color.ORANGE);

		sm.rule(zig, right).to(zag, right);
		sm.rule(zag, left).to(zig, left);

		I_Run run = sm.create_configuration().run();
		run.add_signal(left, 0);
		run.add_signal(zig, 4);
		run.add_signal(right, 100);

		int nb_iter = 8;

		run.make_collision_step(nb_iter);

		Animation_Sequence_Reveal_Ancient seq = new Animation_Sequence_Reveal_Ancient(run);
		seq.set_steps(100);

		Animation_Ancient ani = new Animation_Ancient(seq);

		String file_name = DIR_OUTPUT_CONFERENCE + CONFERENCE_ID + "_" + "zig-zag_drift" + drift;
		System.out.println(file_name);
		ani.write_animation(file_name);
	}

	/**
	 * IOException from animate_all_run, generate_frac_golden, generate_zig_zag or animate_zig_zag
	 * stops the whole run. The Turing machine and rational cases only print their failure and
	 * carry on.
	 */
	public static void main(String[] args) throws RecognitionException, IOException, SAXException {
		// Every writer below puts its files in this directory, so it has to exist before the first
		// helper runs.
		Files.createDirectories(Paths.get(DIR_OUTPUT_CONFERENCE));
		System.out.println("## START Generation for " + CONFERENCE_ID);

		animate_all_run();

		generate_zig_zag(0, true);

		make_TM_simulation("tur_mach_1", true, 16);
		make_TM_simulation("tur_mach_2", false, 27);

		generate_frac_golden(28, false);

		generate_zig_zag(0, true);
		generate_zig_zag(0, false);

		generate_zig_zag(1, false);

		animate_zig_zag(1);
		make_TM_simulation_4_speed("tur_mach_1_4-speed", true, 16, 0);
		make_TM_simulation_4_speed("tur_mach_1_no-border", true, 13, 2);

		// Both calls use the same configuration and step count and differ only in output name.
		make_rational_cases("rat_1", "V V R L L V", 43);
		make_rational_cases("rat_2", "V V R L L V", 43);

		System.out.println("## END Generation for " + CONFERENCE_ID);
	}

	/**
	 * Every rule emits the same triple le, ve, ri, so each collision between any two or three of
	 * these signals starts a fresh set of all three.
	 */
	private static void make_rational_cases(String out_file, String conf, int nb_col_step) {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();

		I_Meta_Signal le = sm.add_meta_signal("le", 1, 2, Color.BLUE);
		I_Meta_Signal ve = sm.add_meta_signal("ve", 0, Color.BLACK);
		I_Meta_Signal ri = sm.add_meta_signal("ri", -1, Color.RED);

		sm.rule(le, ve, ri).to(le, ve, ri);
		sm.rule(ve, ri).to(le, ve, ri);
		sm.rule(le, ri).to(le, ve, ri);
		sm.rule(le, ve).to(le, ve, ri);

		I_Run run = sm.create_configuration().run();

		// Place one signal per character, from right to left, one unit apart
		Rational pos = Rational.ZERO;
		for (int i = conf.length() - 1; i >= 0; i--) {
			I_Meta_Signal ms;
			switch (conf.charAt(i)) {
			case 'L':
				ms = le;
				break;
			case 'R':
				ms = ri;
				break;
			case 'V':
				ms = ve;
				break;
			// Characters other than L, R and V place nothing, but they still consume a unit of
			// position below.
			default:
				ms = null;
			}
			if (ms != null) {
				run.add_signal(ms, pos);
			}
			pos = pos.subtract(Rational.ONE);
		}
		run.make_collision_step(nb_col_step);

		I_Driver_Run_Writer_Ancient de_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		// pos is one unit left of the first character, so with the configuration above the clip
		// runs from -16 to 6.
		de_pdf.set_clip_min(pos.add(-5));
		de_pdf.set_clip_max(new Rational(6));
		de_pdf.set_scale(new Rational(1l, 2l));
		try {
			String file_name = PREFIX_NOT_TO_COMPILE + out_file;
			de_pdf.write_diagram(file_name);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared LaTeX setup for the hand-built diagrams. The Turing machine exports add h_agc and the
	 * vocabulary themselves, without h_couleur.
	 */
	private static void make_latex_basic(Driver_Export_LaTeX dltx) {
		dltx.add_package("h_couleur");
		dltx.add_package("h_agc");
		dltx.add_input(LTX_INPUT_VOCABULARY);

	}

	/**
	 * Reads the Turing machine file, translates it into a 4-speed signal machine and places its
	 * initial signals. It writes the machine's run listing, then optionally pads the tape on the
	 * right, runs nbr_iterations collision steps and exports a LaTeX diagram. The only state
	 * shared with make_TM_simulation is the input file.
	 */
	private static void make_TM_simulation_4_speed(String out_file, boolean put_label, int nbr_iterations, int extra_empty) {
		try {
			Turing_Machine tm = Turing_Machine_Reader.read(DIR_INPUT_CONFERENCE + FILES_TM);

			Turing_Machine_To_Signal_Machine_4_Speed sm = new Turing_Machine_To_Signal_Machine_4_Speed(tm);

			I_Run run = sm.create_configuration().run();
			sm.put_initial_signals(run);

			Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
			tm_l.set_state_latex(0, "\\SigStateZero");
			tm_l.set_state_latex(1, "\\SigStateOne");
			tm_l.set_symbol_latex(0, "\\SigSymbolZero");
			tm_l.set_symbol_latex(1, "\\SigSymbolOne");
			tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
			tm_l.set_symbol_latex(3, "\\SigSymbolThree");

			// The listing is written before the run is advanced.
			tm_l.write_run(PREFIX_NOT_TO_COMPILE + out_file, 11);

			// Replace the rightmost signal by empty symbols spaced like the last cell
			if (extra_empty > 0) {
				Rational r_left = run.get_rightmost_position();
				run.remove_signal(-1);
				Rational dist = r_left.subtract(run.get_rightmost_position());
				for (int i = 0; i < extra_empty; ++i) {
					run.add_signal(sm.get_ms_symbol(0), r_left);
					r_left = r_left.add(dist);
				}
			}

			run.make_collision_step(nbr_iterations);

			Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
			d_ltx.add_package("h_agc");
			d_ltx.add_header("\\usetikzlibrary{arrows}");
			d_ltx.add_input(LTX_INPUT_VOCABULARY);
			d_ltx.set_unit("2em");

			// When put_label is false these suffixes are empty, so every signal gets the
			// unlabelled command.
			String laba = put_label ? "LAbove" : "";
			String labb = put_label ? "LBelow" : "";
			String labB = put_label ? "LBelowU" : "";
			String labl = put_label ? "LLeft" : "";
			String labr = put_label ? "LRight" : "";

			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(0), "\\DrawSigStateZeroL" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(1), "\\DrawSigStateOneL" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(0), "\\DrawSigStateZeroR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(1), "\\DrawSigStateOneR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left_right(0), "\\DrawSigStateZeroLR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left_right(1), "\\DrawSigStateOneLR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(0), "\\DrawSigSymbolZero" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(1), "\\DrawSigSymbolOne" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(2), "\\DrawSigSymbolTwo" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(3), "\\DrawSigSymbolThree" + labl);
			d_ltx.set_signal_latex_cmd(sm.ms_enlarge_r_slow, "\\DrawSigEmptyEnlargeRSlow" + labb);
			d_ltx.set_signal_latex_cmd(sm.ms_right_end, "\\DrawSigRightEnd" + labr);
			d_ltx.set_signal_latex_cmd(sm.ms_empty_enlarge, "\\DrawSigEmptyEnlarge" + labr);
			d_ltx.set_signal_latex_cmd(sm.ms_enlarge_r, "\\DrawSigEmptyEnlargeR" + labB);

			// The clip end is read after compute_size and stretched by 101/100, so 20 becomes
			// 20.2, leaving a small margin past the computed size.
			d_ltx.compute_size();
			d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101, 100));
			d_ltx.set_scale_pos(2);

			String file_name = PREFIX_TO_COMPILE + out_file;
			d_ltx.write_diagram(file_name);
		} catch (IOException ioe) {
			System.err.println("FAIL \n" + ioe);
		}

	}

	/**
	 * 3-speed counterpart of make_TM_simulation_4_speed. It writes the run listing with 9 instead
	 * of 11 and does no tape padding. It uses a 7mm unit without the arrows library, and calls
	 * set_scale_date instead of set_scale_pos.
	 */
	private static void make_TM_simulation(String out_file, boolean put_label, int nbr_iterations) {
		try {
			Turing_Machine tm = Turing_Machine_Reader.read(DIR_INPUT_CONFERENCE + FILES_TM);

			Turing_Machine_To_Signal_Machine_3_Speed sm = new Turing_Machine_To_Signal_Machine_3_Speed(tm);

			I_Run run = sm.create_configuration().run();
			sm.put_initial_signals(run);

			Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
			tm_l.set_state_latex(0, "\\SigStateZero");
			tm_l.set_state_latex(1, "\\SigStateOne");
			tm_l.set_symbol_latex(0, "\\SigSymbolZero");
			tm_l.set_symbol_latex(1, "\\SigSymbolOne");
			tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
			tm_l.set_symbol_latex(3, "\\SigSymbolThree");

			tm_l.write_run(PREFIX_NOT_TO_COMPILE + out_file, 9);

			run.make_collision_step(nbr_iterations);

			Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
			d_ltx.add_package("h_agc");
			d_ltx.add_input(LTX_INPUT_VOCABULARY);
			d_ltx.set_unit("7mm");

			String laba = put_label ? "LAbove" : "";
			String labA = put_label ? "LAboveU" : "";
			String labb = put_label ? "LBelow" : "";
			String labB = put_label ? "LBelowU" : "";
			String labl = put_label ? "LLeft" : "";
			String labr = put_label ? "LRight" : "";

			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(0), "\\DrawSigStateZeroL" + laba);
			// Unlike the other state signals, state 1 moving left takes the below-label suffix.
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(1), "\\DrawSigStateOneL" + labb);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(0), "\\DrawSigStateZeroR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(1), "\\DrawSigStateOneR" + laba);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state(0), "\\DrawSigStateZero" + labr);
			d_ltx.set_signal_latex_cmd(sm.get_ms_state(1), "\\DrawSigStateOne" + labr);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(0), "\\DrawSigSymbolZero" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(1), "\\DrawSigSymbolOne" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(2), "\\DrawSigSymbolTwo" + labl);
			d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(3), "\\DrawSigSymbolThree" + labl);
			d_ltx.set_signal_latex_cmd(sm.ms_border, "\\DrawSigGRFBorder" + labB);
			d_ltx.set_signal_latex_cmd(sm.ms_enlarge_ll, "\\DrawSigEnlargeLL" + labA);
			d_ltx.set_signal_latex_cmd(sm.ms_enlarge_l, "\\DrawSigEnlargeL" + labB);
			d_ltx.set_signal_latex_cmd(sm.ms_enlarge_r, "\\DrawSigEnlargeR" + labB);

			d_ltx.compute_size();
			d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101, 100));
			d_ltx.set_scale_date(2);

			String file_name = PREFIX_TO_COMPILE + out_file;
			System.out.println(file_name);
			d_ltx.write_diagram(file_name);
		} catch (IOException ioe) {
			System.err.println("FAIL \n" + ioe);
		}

	}
}
