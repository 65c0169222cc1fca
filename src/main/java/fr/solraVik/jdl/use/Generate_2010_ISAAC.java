/*
 * Generates LaTeX/TikZ pictures of a signal machine that evaluates the fixed SAT formula, plus one
 * small hand-built machine and a file that draws corridor zones. Producer holds the drawing
 * options as mutable fields, and main sets them before each produce_latex call, starting again
 * from a new Producer when the options must be reset. produce_latex builds the run, maps each
 * meta-signal to a LaTeX macro, and writes the diagram under the output directory. The static
 * first_collision_date is set only by produce_latex when is_empty is true, and draw_zone reads it,
 * so draw_zone must run after such a call.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.SAT_Formula;
import fr.lorridor.jdl.sat.SAT_Transformer;
import fr.lorridor.jdl.use.Generate;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Main class to generate LaTeX diagrams for the 2010 ISAAC paper.
 */
public class Generate_2010_ISAAC extends Generate {

	/** formula used for all diagrams */
	static final String FORMULA = "( x1 + - x2) . x3";

	/** directory of the figures */
	static final String LOCATION_FIG_BASE = "./Output/Use/2010_ISAAC/";
	/** prefix for generated figures (to be included) */
	static final String PREFIX_GENERATED = LOCATION_FIG_BASE + "fig_";
	/** prefix for figures generated for tikz compilation (not to be included) */
	static final String PREFIX_NOT_TO_COMPILE = LOCATION_FIG_BASE + "fig___";
	/** file name prefix for figures to be compiled */
	static final String PREFIX_TO_COMPILE = PREFIX_GENERATED + "K_";
	/** string name for generated file */
	static final String ZONE_NAME = "zone";

	/**
	 * Diagram producer; options are set as members.
	 */
	static class Producer {

		/**
		 * First collision date.
		 */
		static Rational first_collision_date;

		/**
		 * When true, produce_latex passes a relative duration of 15/100 to the driver, which adds
		 * vertical room after the last collision.
		 */
		boolean add_extra_height = false; // add extra vertical space
		// clipping window
		double clip_x_max = 0;
		/**
		 * Window in diagram coordinates. It is applied only when clip_x_min < clip_x_max, so the
		 * all-zero default leaves the picture unclipped.
		 */
		double clip_x_min = 0;
		double clip_y_max = 0;
		double clip_y_min = 0;

		/**
		 * Chooses each signal's macro at export time. It reads the Producer fields and sft when
		 * the driver calls it, not when the object is built, so options set after construction
		 * still take effect. A label is requested by adding the suffix "LAbove" to the default
		 * macro name.
		 */
		I_Driver_Latex_Command_Customizer cmd_adap =
				new I_Driver_Latex_Command_Customizer() {

					public String select_command(final I_Meta_Signal ms,
							final String default_name, final double x1, final double y1,
							final double x2, final double y2) {
						// Macros containing this marker are returned unchanged, whatever the
						// labelling options say.
						if (default_name.contains("\\DrawSigGENERATED")) {
							// no adaptation for those with special macros
							return default_name;
						}
						// true iff the signal touches the border of the clipping window
						boolean abs_x =
								(x1 <= clip_x_min + 1e-2)
										|| (clip_x_max <= x1 + 0.05) || (x2 == clip_x_min)
										|| (clip_x_max <= x2 + 0.05) || (y1 <= clip_y_min + 0.05)
										|| (y2 <= clip_y_min + 0.05) || (clip_y_max <= y1 + 0.05)
										|| (clip_y_max <= y2 + 0.05);

						// In border-only mode the length threshold and prefix tests are skipped,
						// and only segments with an end within the tolerances of the window edge
						// get a label.
						if (is_border_signal_labelled_only) {
							return abs_x ? default_name + "LAbove" : default_name;
						}
						// Otherwise a segment is labelled only if its meta-signal id starts with
						// an enabled prefix and its Euclidean length is strictly greater than
						// thresthold * scale. For example, with thresthold 0.7 and scale 2 a
						// segment must be longer than 1.4.
						return (((is_struct_labelled && ms.id().startsWith(
								sft.prefix_structure)) || (is_form_labelled && ms.id()
								.startsWith(sft.prefix_formula))) && (thresthold * scale) < Math
								.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))) ? default_name +
								"LAbove"
								: default_name;
					}

				};

		/**
		 * Are only signals on the border of the clipping window labelled?
		 */
		boolean is_border_signal_labelled_only = false;

		/**
		 * True iff some initial signals are removed.
		 */
		boolean is_empty = false;

		/**
		 * Is the diagram formula (arbre) labelled
		 */
		boolean is_form_labelled = false;

		/**
		 * Is the diagram structure (tree) labelled.
		 */
		boolean is_struct_labelled = false;

		/**
		 * Are the corridor zones drawn?
		 */
		boolean is_with_corridors = false;

		/**
		 * Scale of the diagram.
		 */
		double scale = 0.5;

		/**
		 * SAT transformer used; set with the SAT signals
		 */
		SAT_Transformer sft;

		/** Should print collision rules? */
		boolean should_print_collision_rule = false;

		/** Should print meta-signals? */
		boolean should_print_m_s = false;

		/**
		 * Thresthold length below which labels are never printed.
		 */
		double thresthold = 0.2;

		/** LaTeX size unit. */
		String unit = "8em";

		/**
		 * Produce a LaTeX diagram with the options set as members.
		 */
		void produce_latex(final String formula, String name_diagram) {
			// Parse and I/O errors are printed and swallowed, so main goes on to the next diagram.
			try {
				final SAT_Formula sf = SAT_Formula.generate_sat_formula(formula);
				System.out.println("LaTeX [" + (is_empty ? "vide" : "") + "]: "
						+ formula + " => " + sf);
				// A fresh machine and run are made on every call, and sft is replaced, so nothing
				// carries over from the previous diagram.
				final I_Signal_Machine sm_sat = AGC_Center.create_signal_machine();
				final I_Run run = sm_sat.create_configuration().run();
				sft = new SAT_Transformer(sf, sm_sat);
				// Places the SAT construction on the run between the two rational bounds -10/9 and
				// 100/9.
				sft.set_at(run, new Rational(-10, 9), new Rational(100, 9));
				// Runs one collision, records its date for the corridor zones, removes signal 2,
				// then runs a second collision and removes signal 3. The removal must come after
				// each collision so that the signals it creates already exist.
				if (is_empty) {
					run.make_next_collision();
					first_collision_date = run.get_date();
					run.remove_signal(2);
					run.make_next_collision();
					run.remove_signal(3);
				}
				// Advances the run by up to 2010 collision steps before export.
				run.make_collision_step(2010);
				final Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
				// The command file is written under the "fig___" prefix and pulled into the
				// picture with add_input. The picture itself goes under the "fig_K_" prefix.
				final String path_no_compil = PREFIX_NOT_TO_COMPILE + name_diagram;
				sft.generate_latex_cmd_sat(path_no_compil + "_cmd", dltx);
				dltx.add_input(path_no_compil + "_cmd");
				dltx.add_package("h_agc"); // style file
				dltx.add_input("../Vocabulary.tex");
				String suffix_structure = "";
				String suffix_structure_U = "";
				dltx.set_signal_latex_cmd(sft.bottom_left, "\\DrawSigBottomLeft"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.bottom_right, "\\DrawSigBottomRight"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_ll, "\\DrawSigArmLeLe"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_rr, "\\DrawSigArmRiRi"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_l, "\\DrawSigFormStartL"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_r, "\\DrawSigFormStartR"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_wall,
						"\\DrawSigFormStartWall" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.wall, "\\DrawSigWall"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.start, "\\DrawSigStart" + suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.start_r, "\\DrawSigStartLo"
						+ suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.fold_spread_r, "\\DrawSigCollectRi"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_spread_l, "\\DrawSigCollectLe"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.store, "\\DrawSigStoreRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_symmetric_meta_signal(sft.store),
						"\\DrawSigStoreLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.store_success, "\\DrawSigStoreSuccess"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.store_failure, "\\DrawSigStoreFailure"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.success, "\\DrawSigSuccess"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_success_l,
						"\\DrawSigSuccessLe" + suffix_structure);
				// Macros are chosen by variable index: 0, 1, 2 and 3 each get their own macro, the
				// same on the left and right sides.
				dltx.set_signal_latex_cmd(sft.get_var_left(0), "\\DrawSigSATVAR"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(0), "\\DrawSigSATVAR"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(1), "\\DrawSigSATVARn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(1), "\\DrawSigSATVARn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(2), "\\DrawSigSATVARnn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(2), "\\DrawSigSATVARnn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(3), "\\DrawSigSATVARnnn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(3), "\\DrawSigSATVARnnn"
						+ suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(0),
						"\\DrawSigMakeZeroLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(1),
						"\\DrawSigMakeOneLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(2),
						"\\DrawSigMakeTwoLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(0),
						"\\DrawSigMakeZeroRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(1),
						"\\DrawSigMakeOneRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(2),
						"\\DrawSigMakeTwoRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_failure_l,
						"\\DrawSigFailureRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_failure_r,
						"\\DrawSigFailureLe" + suffix_structure);
				// Builders for indexes 0 to 2 have their own macros above. Every builder from
				// index 3 up to the formula's highest variable index shares the "Three" macros,
				// and the loop does nothing if that index is below 3.
				for (int i = 3; i <= sft.sat_formula.get_var_index_max(); ++i) {
					dltx.set_signal_latex_cmd(sft.get_var_builder_left(i),
							"\\DrawSigMakeThreeLe" + suffix_structure);
					dltx.set_signal_latex_cmd(sft.get_var_builder_right(i),
							"\\DrawSigMakeThreeRi" + suffix_structure);
				}
				String option = "[scale=" + scale + "]";
				// Only inputs the zone file. That file is written separately by draw_zone and must
				// exist when the LaTeX is compiled, not now.
				if (is_with_corridors) {
					dltx.add_picture_head("\\input{" + PREFIX_NOT_TO_COMPILE + ZONE_NAME + "}");
				}
				dltx.add_picture_head("\\begin{scope}" + option);
				dltx.add_picture_head("\\tikzstyle{every node}=" + option);
				// Each bound is multiplied by 100 and truncated to an int to give a rational over
				// 100. For example, 4.5 becomes 450/100.
				if (clip_x_min < clip_x_max) {
					dltx.set_clip(new Rational((int) (clip_x_min * 100), 100),
							new Rational((int) (clip_y_min * 100), 100), new Rational(
									(int) (clip_x_max * 100), 100), new Rational(
									(int) (clip_y_max * 100), 100));
				}
				// Closes the scope opened by the picture head above.
				dltx.add_picture_tail("\\end{scope}\n");
				dltx.set_unit(unit);
				dltx.set_command_customizer(cmd_adap);
				if (add_extra_height) {
					dltx.set_added_relative_duration_no_collision(new Rational(15, 100));
				}
				dltx.write_diagram(PREFIX_TO_COMPILE + name_diagram);
				if (should_print_m_s) {
					Util_Print.print_meta_signals(sm_sat);
				}
				if (should_print_collision_rule) {
					Util_Print.print_rules(sm_sat);
				}
			} catch (final RecognitionException e) {
				System.err.println("" + formula);
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Generate the "middle" diagram. */
	private static void do_half() {
		// Builds a hand-made machine. div reaches the wall at 0 and spawns wall, hi and lo. lo
		// bounces off the next wall as back, and hi and back merge into a new wall.
		try {
			final I_Signal_Machine sm = AGC_Center.create_signal_machine();
			final I_Meta_Signal wall = sm.add_meta_signal("wall", 0);
			final I_Meta_Signal div = sm.add_meta_signal("div", 3);
			final I_Meta_Signal lo = sm.add_meta_signal("lo", 3);
			final I_Meta_Signal hi = sm.add_meta_signal("hi", 1);
			final I_Meta_Signal back = sm.add_meta_signal("back", -3);
			// Taking the second add_meta_signal argument as speed, lo (3) leaves 0 and reaches the
			// wall at 1 after time 1/3, then returns as back (-3). It meets hi (1) when t = 2 -
			// 3t, that is t = 1/2, so the new wall sits at the midpoint x = 1/2.
			sm.rule(div, wall).to(wall, hi, lo);
			sm.rule(lo, wall).to(back, wall);
			sm.rule(hi, back).to(wall);
			final I_Run run = sm.create_configuration().run();
			run.add_signal(div, -3, 4);
			run.add_signal(wall, 0);
			run.add_signal(wall, 1);
			run.make_collision_step(10);
			final Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
			d_l.set_signal_latex_cmd(wall, "\\DrawSigWallLLeft");
			d_l.set_signal_latex_cmd(div, "\\DrawSigDivLAboveU");
			d_l.set_signal_latex_cmd(lo, "\\DrawSigLoLAboveU");
			d_l.set_signal_latex_cmd(hi, "\\DrawSigHiLAboveU");
			d_l.set_signal_latex_cmd(back, "\\DrawSigBackLAboveU");
			d_l.add_package("h_agc");
			d_l.add_input("../Vocabulary.tex");
			d_l.set_unit("8em");
			d_l.set_clip_end(new Rational(11, 10));
			d_l.write_diagram(PREFIX_TO_COMPILE + "middle");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/** Write the file drawing the corridor zones. */
	private static void draw_zone() {
		// Writes the zone file read by the "corridors" picture's \input. try-with-resources closes
		// the stream even if printing fails.
		try (PrintStream out =
				new PrintStream(
						new FileOutputStream(
								File_Util.ensureSuffix(PREFIX_NOT_TO_COMPILE + ZONE_NAME, ".tex")))) {
			// Defines \Zone as a filled, semi-transparent quadrilateral through four given points.
			out.print("\\def\\Zone(#1)(#2)(#3)(#4){\\draw[fill,fill=purple,"
					+ "thick,fill opacity=0.5,draw=green!50!black]"
					+ "(#1)--(#2)--(#3)--(#4);}%\n");
			// Starts at x = 0 at the first collision date, with half-length 10/2 = 5, height 6/10
			// and 3 subdivision levels. first_collision_date must already be set by an is_empty
			// produce_latex call.
			draw_zone(out, Rational.ZERO, Producer.first_collision_date, new Rational(10,
					2), new Rational(6, 10), 3);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draw the zone specified. For inner call
	 * 
	 * @param out : output stream.
	 * @param pos_x : initial position x.
	 * @param pos_y : initial position y.
	 * @param len : initial length.
	 * @param height : initial height.
	 * @param depth_left : number of subdivisions.
	 */
	private static void draw_zone(final PrintStream out, final Rational pos_x,
			final Rational pos_y, final Rational len, final Rational height,
			final int depth_left) {
		// Nothing is drawn for x < 0. This prunes the left child of the root, since 0 - 5 is
		// negative.
		final double pos_x_d = pos_x.approx();
		if (0 <= pos_x_d) {
			// Children go one len to each side and one len higher, with half the length and the
			// same height. They are printed before their parent, so depth 3 gives four nested
			// levels.
			if (depth_left > 0) {
				draw_zone(out, pos_x.add(len), pos_y.add(len), len.divide(2), height,
						depth_left - 1);
				draw_zone(out, pos_x.subtract(len), pos_y.add(len), len.divide(2), height,
						depth_left - 1);
			}
			final double pos_y_d = pos_y.approx();
			final double len_d = len.approx();
			final double height_d = height.approx();
			// Right-leaning parallelogram from (x, y) to (x + len, y + len), thickened upward by
			// height. At the root this is (0,d), (0,d+0.6), (5,d+5.6), (5,d+5).
			out.print("\\Zone(" + pos_x_d + "," + pos_y_d + ")" + "(" + pos_x_d + ","
					+ (pos_y_d + height_d) + ")" + "(" + (pos_x_d + len_d) + ","
					+ (pos_y_d + len_d + height_d) + ")" + "(" + (pos_x_d + len_d) + ","
					+ (pos_y_d + len_d) + ")" + "%\n");
			// The mirrored left zone is printed only when it would stay at x ≥ 0.
			if (0 <= pos_x_d - len_d) {
				out.print("\\Zone(" + pos_x_d + "," + pos_y_d + ")" + "(" + pos_x_d + ","
						+ (pos_y_d + height_d) + ")" + "(" + (pos_x_d - len_d) + ","
						+ (pos_y_d + len_d + height_d) + ")" + "(" + (pos_x_d - len_d) + ","
						+ (pos_y_d + len_d) + ")" + "%\n");
			}
		}
	}

	/**
	 * Main function to generate all diagrams
	 * 
	 * @param args : none
	 */
	public static void main(final String[] args) throws IOException {
		// Creates the output directory first, since every writer below opens files inside it.
		Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
		do_half();
		Producer pro = new Producer();
		// Uses default options: scale 0.5, unit 8em, no clip and no labels.
		pro.produce_latex(FORMULA, "diagram_whole");
		// Reuses the same Producer, so options from the previous call are kept and only those set
		// here change.
		pro.is_empty = true;
		pro.scale = 2;
		pro.unit = "1.75em";
		pro.thresthold = 0.7;
		pro.is_struct_labelled = true;
		pro.add_extra_height = true;
		pro.produce_latex(FORMULA, "arbre_etiq");
		// A new Producer drops every option set before, including is_empty and add_extra_height.
		pro = new Producer();
		pro.is_form_labelled = true;
		pro.is_struct_labelled = true;
		pro.unit = "45em";
		pro.clip_x_min = 4.35;
		pro.clip_y_min = 4.7;
		pro.clip_x_max = 4.5;
		pro.clip_y_max = 5.3;
		pro.produce_latex(FORMULA, "formula_R");
		pro = new Producer();
		pro.is_form_labelled = true;
		pro.is_struct_labelled = true;
		pro.is_border_signal_labelled_only = true;
		pro.clip_x_min = 4.22;
		pro.clip_x_max = 4.39;
		pro.clip_y_min = 4.3;
		pro.clip_y_max = 5.11;
		pro.unit = "50em";
		pro.produce_latex(FORMULA, "start");
		pro = new Producer();
		pro.scale = 1;
		pro.unit = "3em";
		pro.is_struct_labelled = false;
		pro.is_empty = true;
		pro.is_with_corridors = true;
		pro.produce_latex(FORMULA, "corridors");
		// Runs right after the is_empty "corridors" call, so first_collision_date holds that run's
		// date.
		draw_zone();
		pro = new Producer();
		pro.is_form_labelled = true;
		pro.is_struct_labelled = true;
		pro.is_border_signal_labelled_only = true;
		pro.clip_x_min = 4.66;
		pro.clip_x_max = 5.15;
		pro.clip_y_min = 5.31;
		pro.clip_y_max = 5.84;
		pro.thresthold = 0.1;
		pro.unit = "45em";
		pro.produce_latex(FORMULA, "split");
		pro = new Producer();
		pro.is_form_labelled = true;
		pro.is_struct_labelled = true;
		pro.clip_x_min = 9.225;
		pro.clip_x_max = 9.45;
		pro.clip_y_min = 9.71;
		pro.clip_y_max = 10.13;
		pro.scale = 0.625;
		pro.unit = "70em";
		// A threshold of 0 labels any enabled-prefix segment with nonzero length.
		pro.thresthold = 0;
		pro.produce_latex(FORMULA, "evaluation");
		pro = new Producer();
		// With these bounds clip_x_min < clip_x_max, so the window from (0,9) to (10,13.25) is
		// applied.
		pro.clip_x_min = 0;
		pro.clip_x_max = 10;
		pro.clip_y_min = 9;
		pro.clip_y_max = 13.25;
		pro.scale = 5;
		pro.unit = ".7em";
		pro.produce_latex(FORMULA, "collect");
		System.out.println("### FINISHED: 2010 MFCS ###");
	}
}
