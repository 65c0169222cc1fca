/*
 * Builds signal-machine runs from SAT and QSAT formula strings and renders them, either live in a
 * Swing window (QSAT) or as LaTeX/TikZ diagrams (SAT). For each SAT figure, a Producer parses the
 * formula, places its transformer on a fresh run between two rational positions, advances the run
 * through collisions, binds per-signal LaTeX drawing commands and writes the diagram. In do_sat
 * the empty-formula figure runs first because it sets the static first_collision_date, which
 * draw_zone reads afterwards to write a helper file of shaded quadrilaterals that the empty figure
 * inputs.
 */
package fr.lorridor.jdl.test.sat;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Graphics2D_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.QSAT_Formula;
import fr.lorridor.jdl.sat.QSAT_Transformer;
import fr.lorridor.jdl.sat.SAT_Formula;
import fr.lorridor.jdl.sat.SAT_Transformer;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.antlr.v4.runtime.RecognitionException;

public class Do_SAT_QSAT {

	static final String	ZONE_NAME				= "zone";
	static final String	PREFIX_GENERATED		= "generated_";
	static final String	LOCATION_FIG_BASE		= "./Output/Test/Latex/SAT/";
	/**
	 * Diagrams written by write_diagram carry PREFIX_TO_COMPILE; the command and zone files they
	 * pull in through \input carry PREFIX_NOT_TO_COMPILE, and both sit in LOCATION_FIG_BASE.
	 */
	static final String	PREFIX_TO_COMPILE		= PREFIX_GENERATED + "K_";
	static final String	PREFIX_NOT_TO_COMPILE	= PREFIX_GENERATED + "__";

	public static void main(String[] args) {
		do_qsat();
	}

	public static void do_qsat() {
		String formula_string = "E x1 F x2 E x3 x3 . - x1 . x2 + x1";

		try {
			QSAT_Formula formula = QSAT_Formula.generate_qsat_formula(formula_string);
			System.out.println("QSAT" + formula_string + " => " + formula);

			I_Signal_Machine sm_qsat = AGC_Center.create_signal_machine();
			I_Run run = sm_qsat.create_configuration().run();

			QSAT_Transformer sft = new QSAT_Transformer(formula, sm_qsat);
			// The transformer is placed between -1/9 and 10/9, then 600 collision steps are
			// computed before the window opens, so painting only redraws the final run.
			sft.set_at(run, new Rational(-1, 9), new Rational(10, 9));

			run.make_collision_step(600);

			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(800, 800);
			JComponent jc = new JComponent() {
				private static final long serialVersionUID = 1L;

				@Override
				public void paint(Graphics g) {
					// A new driver is built on each paint call because Swing hands over a fresh
					// Graphics object every repaint.
					Driver_Graphics2D_Ancient dg = new Driver_Graphics2D_Ancient(run, (Graphics2D) g);
					dg.draw();
				}
			};
			frame.getContentPane().add(jc);
			frame.setVisible(true);
		} catch (RecognitionException e) {
			System.err.println("" + formula_string);
			e.printStackTrace();
		}
	}

	public static void do_sat() {
		Producer pro = new Producer();
		pro.is_empty = true;
		pro.scale = 1.0;
		pro.unit = "3em";
		pro.is_struct_labelled = true;
		pro.produce_latex("x3", "empty_bottom");
		// A new Producer resets every option to its default; the instance reused for
		// example_label_2 keeps the clip and form labelling set for example_label.
		pro = new Producer();
		pro.is_form_labelled = true;
		pro.clip_x_min = 4.2;
		pro.clip_y_min = 4.6;
		pro.clip_x_max = 5.3;
		pro.clip_y_max = 6.5;
		pro.unit = "28em";
		pro.produce_latex("x3 . - x1 . x2", "example_label");
		pro.unit = "40em";

		pro.scale = 0.7;
		pro.should_print_m_s = true;
		pro.should_print_collision_rule = false;
		pro.produce_latex("x3 . - x1 . ( x2 +  - x3 )", "example_label_2");

		pro = new Producer();
		pro.produce_latex("x3 + x1 . (  - - x2 )", "example_label_3");
		// Must follow the is_empty figure, since draw_zone starts from the first collision date
		// that figure records.
		draw_zone();

		System.out.println("### FINISHED ###");
	}

	static class Producer {
		/**
		 * Static so draw_zone can read it; it stays null until a produce_latex call with is_empty
		 * set.
		 */
		static Rational					first_collision_date;
		/**
		 * Appends "L" to a command, choosing its labelled variant, when labelling is on for the
		 * signal's prefix (structure or formula, read from the current sft) and the segment spans
		 * more than 0.1 along x or y; for example (0,0) to (0.05,0.3) gives max 0.3, so it is
		 * labelled. Commands containing \DrawSigGENERATED are returned unchanged.
		 */
		I_Driver_Latex_Command_Customizer	cmd_adap			= new I_Driver_Latex_Command_Customizer() {
																					public String select_command(
																							I_Meta_Signal metaSignal,
																							String cmd, double x1,
																							double y1, double x2,
																							double y2) {
																						if (cmd.contains(
																								"\\DrawSigGENERATED"))
																							return cmd;
																						// && binds tighter than ||, so the 0.1 length test
																						// applies to both prefix cases.
																						if ((is_struct_labelled
																								&& metaSignal.id()
																										.startsWith(
																												sft.prefix_structure)
																								|| is_form_labelled
																										&& metaSignal
																												.id()
																												.startsWith(
																														sft.prefix_formula))
																								&& 0.1 < Math
																										.max(Math.abs(
																												x1
																														- x2),
																												Math.abs(
																														y1
																																- y2)))
																							return cmd + "L";
																						else
																							return cmd;
																					}
																				};

		boolean						is_empty			= false;
		boolean						is_form_labelled	= false;
		boolean						is_struct_labelled	= false;
		/**
		 * Passed to SAT_Transformer and also adds "-delayed" to the output file name.
		 */
		boolean						is_delayed			= true;
		boolean						should_print_m_s	= false;
		boolean						should_print_collision_rule
															= false;
		/**
		 * Clipping applies only when clip_x_min < clip_x_max, so the all-zero defaults disable it.
		 */
		double						clip_x_min			= 0;
		double						clip_y_min			= 0;
		double						clip_x_max			= 0;
		double						clip_y_max			= 0;
		double						scale				= 0.5;
		String						unit				= "8em";
		SAT_Transformer				sft;

		void produce_latex(String formula_string, String name) {
			SAT_Formula formula;
			try {
				formula = SAT_Formula.generate_sat_formula(formula_string);
				System.out.println("LaTeX [" + (is_empty ? "vide" : "") + "]: " + formula_string + " => " + formula);

				I_Signal_Machine sm_sat = AGC_Center.create_signal_machine();
				I_Run run = sm_sat.create_configuration().run();

				sft = new SAT_Transformer(formula, sm_sat, is_delayed);
				sft.set_at(run, new Rational(-10, 9), new Rational(100, 9));

				// Records the date of the first collision for draw_zone, then removes two signals
				// after successive collisions before the main run.
				if (is_empty) {
					run.make_next_collision();
					first_collision_date = run.get_date();
					run.remove_signal(2);
					run.make_next_collision();
					run.remove_signal(3);
				}

				// 2010 collision steps are computed before export.
				run.make_collision_step(2*1000+10);

				Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);

				// The command file is written first and then input by bare name, which resolves
				// because the diagram is written to the same directory.
				sft.generate_latex_cmd_sat(LOCATION_FIG_BASE + PREFIX_NOT_TO_COMPILE + name + "_cmd", dltx);

				dltx.add_input(PREFIX_NOT_TO_COMPILE + name + "_cmd");
				dltx.add_package("h_agc");
				dltx.add_input("../Vocabulary.tex");
				// Both suffixes are empty, so each signal gets exactly the command named here.
				String suffix_structure = "";
				String suffix_structure_U = "";
				dltx.set_signal_latex_cmd(sft.bottom_left, "\\DrawSigBottomLeft" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.bottom_right, "\\DrawSigBottomRight" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_ll, "\\DrawSigArmLeLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_rr, "\\DrawSigArmRiRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.wall, "\\DrawSigWall" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.start, "\\DrawSigStart" + suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.start_r, "\\DrawSigStartRi" + suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(0), "\\DrawSigMakeZeroLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(1), "\\DrawSigMakeOneLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(2), "\\DrawSigMakeTwoLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(0), "\\DrawSigMakeZeroRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(1), "\\DrawSigMakeOneRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(2), "\\DrawSigMakeTwoRi" + suffix_structure);
				// Variables with index 3 and above all share the Three commands.
				for (int i = 3; i <= sft.sat_formula.get_var_index_max(); i++) {
					dltx.set_signal_latex_cmd(sft.get_var_builder_left(i), "\\DrawSigMakeThreeLe" + suffix_structure);
					dltx.set_signal_latex_cmd(sft.get_var_builder_right(i), "\\DrawSigMakeThreeRi" + suffix_structure);
				}

				String option = "[scale=" + scale + "]";
				if (is_empty)
					dltx.add_picture_head("\\input{" + PREFIX_NOT_TO_COMPILE + ZONE_NAME + "}");
				dltx.add_picture_head("\\begin{scope}" + option);
				dltx.add_picture_head("\\tikzstyle{every node}=" + option);
				// Each bound is scaled by 100 and truncated by the int cast, keeping hundredths;
				// 6.5 becomes 650/100.
				if (clip_x_min < clip_x_max)
					dltx.set_clip(new Rational((int) (clip_x_min * 100), 100),
							new Rational((int) (clip_y_min * 100), 100), new Rational((int) (clip_x_max * 100), 100),
							new Rational((int) (clip_y_max * 100), 100));
				dltx.add_picture_tail("\\end{scope}\n");
				dltx.set_unit(unit);

				dltx.set_command_customizer(cmd_adap);

				dltx.write_diagram(LOCATION_FIG_BASE + PREFIX_TO_COMPILE + name + (is_delayed ? "-delayed" : ""));

				// Optional console dumps of the machine's meta-signals and collision rules.
				if (should_print_m_s)
					Util_Print.print_meta_signals(sm_sat);
				if (should_print_collision_rule)
					Util_Print.print_rules(sm_sat);
			} catch (RecognitionException e) {
				System.err.println("" + formula_string);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes a \Zone macro that fills the quadrilateral through four given corners, then emits
	 * zones starting at x 0 and the recorded first collision date with length 5, height 1 and
	 * depth 3.
	 */
	static void draw_zone() {
		try (PrintStream out = new PrintStream(
				new FileOutputStream(File_Util.ensureSuffix(LOCATION_FIG_BASE + PREFIX_NOT_TO_COMPILE + ZONE_NAME,
						".tex")))) {
			out.print("\\def\\Zone(#1)(#2)(#3)(#4){\\draw[fill,fill=purple,thick,fill opacity=0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4);}%\n");
			draw_zone(out, Rational.ZERO, Producer.first_collision_date, new Rational(10, 2), new Rational(10, 10), 3);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively emits parallelograms of the given height rising one unit in y per unit in x,
	 * skipping any call with negative x. Each call first recurses to x+len and x-len at y+len with
	 * half the length, so deeper zones print first. From x 0 and length 5, the child at x 5 gets
	 * length 2.5 and the one at x -5 is dropped.
	 */
	static void draw_zone(PrintStream out, Rational pos_x, Rational pos_y, Rational len, Rational height,
			int depth_left) {
		double pos_x_d = pos_x.approx();
		if (0 <= pos_x_d) {
			if (depth_left > 0) {
				draw_zone(out, pos_x.add(len), pos_y.add(len), len.divide(2), height, depth_left - 1);
				draw_zone(out, pos_x.subtract(len), pos_y.add(len), len.divide(2), height, depth_left - 1);
			}
			double pos_y_d = pos_y.approx();
			double len_d = len.approx();
			double height_d = height.approx();
			out.print("\\Zone(" + pos_x_d + "," + pos_y_d + ")(" + pos_x_d + "," + (pos_y_d + height_d) + ")("
					+ (pos_x_d + len_d) + "," + (pos_y_d + len_d + height_d) + ")(" + (pos_x_d + len_d) + ","
					+ (pos_y_d + len_d) + ")%\n");
			// The leftward mirror is drawn only if its far edge stays at x >= 0; at x 0 with
			// length 5 it is skipped.
			if (0 <= pos_x_d - len_d) {
				out.print("\\Zone(" + pos_x_d + "," + pos_y_d + ")(" + pos_x_d + "," + (pos_y_d + height_d) + ")("
						+ (pos_x_d - len_d) + "," + (pos_y_d + len_d + height_d) + ")(" + (pos_x_d - len_d) + ","
						+ (pos_y_d + len_d) + ")%\n");
			}
		}
	}
}
