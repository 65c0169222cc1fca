/*
 * Writes LaTeX/TikZ space-time diagrams of signal machines to one output directory. main first
 * writes a five-snapshot diagram of a small hand-built machine, then sends the same SAT formula
 * through Producer many times with different flags, clip windows, scales and units. draw_zone must
 * run after the first produce_latex call made with is_empty set, because it reads the static
 * first_collision_date that only that path assigns. Files named with fig_K_ are full diagrams;
 * files named with fig___ hold command and zone fragments that those diagrams \input.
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

public class Generate_2010_JIRC_09_SAT extends Generate
{
	/**
	 * Parsed by SAT_Formula.generate_sat_formula; a parse failure is caught as
	 * RecognitionException in produce_latex.
	 */
	final static String FORMULA    = "( x1 + - x2) . x3";
	final static String ZONE_NAME  = "zone";

	final static String LOCATION_FIG_BASE =
"./Output/Use/2010_JIRC_09_SAT/";
	final static String PREFIX_GENERATED   = LOCATION_FIG_BASE + "fig_";
	final static String PREFIX_TO_COMPILE     = LOCATION_FIG_BASE + "fig_K_";
	final static String PREFIX_NOT_TO_COMPILE = LOCATION_FIG_BASE + "fig___";

	public static void main(String[] args) throws IOException {
		// Creates missing parent directories and does nothing if they already exist; without it,
		// the FileOutputStream in draw_zone would fail with FileNotFoundException.
		Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
		faire_moitie();

		Producer pro = new Producer();
		// Fields persist on this instance between calls, so all three tree figures are drawn with
		// is_empty set, and the third keeps corridors on after labelling is reset.
		pro.is_empty = true;
		pro.scale = 1.;
		pro.unit = "3em";
		pro.produce_latex(FORMULA, "arbre");
		pro.is_struct_labelled = true;
		pro.produce_latex(FORMULA, "arbre_etiq");
		pro.is_struct_labelled = false;
		pro.is_with_corridors =true;
		pro.produce_latex(FORMULA, "arbre_etiq_couloirs");


		// Must follow the is_empty call above, since it reads Producer.first_collision_date.
		draw_zone();

		pro = new Producer();
		pro.is_form_labelled = true;
		// Clip bounds only apply when clip_x_min < clip_x_max, and each is truncated to hundredths
		// before use.
		pro.clip_x_min = 4.6;
		pro.clip_y_min = 4.8;
		pro.clip_x_max = 5.4;
		pro.clip_y_max = 6.2;
		pro.unit = "35em";
		pro.produce_latex(FORMULA, "split");

		pro = new Producer();
		pro.is_form_labelled = true;
		pro.clip_x_min = 4.2;
		pro.clip_x_max = 4.5;
		pro.clip_y_min = 4.4;
		pro.clip_y_max = 5.3;
		pro.unit = "35em";
		pro.produce_latex(FORMULA, "start");

		pro = new Producer();
		pro.produce_latex(FORMULA, "diagramme_entier");
		pro.is_form_labelled = true;
		pro.clip_x_min = 9.225;
		pro.clip_x_max = 9.45;
		pro.clip_y_min = 9.650;
		pro.clip_y_max = 10.400;
		pro.scale = 0.5;
		pro.unit = "70em";
		// With threshold 0 the product with scale is 0, so every labelled formula segment of
		// nonzero extent gets the LAbove variant.
		pro.thresthold=0.0;
		pro.produce_latex(FORMULA, "evaluation");


		pro = new Producer();
		pro.produce_latex(FORMULA, "diagramme_entier");
		pro.clip_x_min = 0;
		pro.clip_x_max = 10;
		pro.clip_y_min = 9;
		pro.clip_y_max = 13.250;
		pro.scale = 0.5;
		pro.unit = "7em";
		pro.produce_latex(FORMULA, "collect");
		
		System.out.println("### FINISHED ###");
	}

	/**
	 * Builds a five-meta-signal machine with three collision rules, places two M signals at 0 and
	 * 1, and writes five snapshots. Between snapshots it adds a div signal, advances one collision
	 * at a time and moves the clip end through 8/30, 18/30, 48/60 and 12/10 (about 0.27, 0.6, 0.8,
	 * 1.2).
	 */
	private static void faire_moitie()
	{
		try
		{
			I_Signal_Machine sm = AGC_Center.create_signal_machine();
			I_Meta_Signal 	 m    = sm.add_meta_signal("M", 0);
			I_Meta_Signal 	 div  = sm.add_meta_signal("div", 3);
			I_Meta_Signal 	 lo   = sm.add_meta_signal("lo", 3);
			I_Meta_Signal 	 hi   = sm.add_meta_signal("hi", 1);
			I_Meta_Signal 	 back = sm.add_meta_signal("back", -3);

			// A div meeting M yields M, hi and lo; lo meeting M yields back and M; hi meeting back
			// yields M.
			sm.rule(div, m).to(m, hi, lo);
			sm.rule(lo, m).to(back, m);
			sm.rule(hi, back).to(m);

			I_Run run = sm.create_configuration().run();
			run.add_signal(m, 0);
			run.add_signal(m, 1);

			Driver_Export_LaTeX d_l =
			   new Driver_Export_LaTeX(run);
			d_l.set_signal_latex_cmd(m,    "\\DrawSigMLLeft");
			d_l.set_signal_latex_cmd(div,  "\\DrawSigDivLAboveU");
			d_l.set_signal_latex_cmd(lo,   "\\DrawSigLoLAboveU");
			d_l.set_signal_latex_cmd(hi,   "\\DrawSigHiLAboveU");
			d_l.set_signal_latex_cmd(back, "\\DrawSigBackLAboveU");

			d_l.add_package("h_agc");
			d_l.add_input("../Voc_moitie.tex");

			d_l.set_unit("10em");

			d_l.set_clip_end(new Rational(8, 30));
			d_l.write_diagram(PREFIX_TO_COMPILE + "moitie_1");
			// Added only after moitie_1 is written, so the first snapshot shows just the two M
			// signals.
			run.add_signal(div, -1);
			d_l.write_diagram(PREFIX_TO_COMPILE + "moitie_2");
			run.make_next_collision();
			d_l.set_clip_end(new Rational(18, 30));
			d_l.write_diagram(PREFIX_TO_COMPILE + "moitie_3");
			run.make_next_collision();
			d_l.set_clip_end(new Rational(48, 60));
			d_l.write_diagram(PREFIX_TO_COMPILE + "moitie_4");
			run.make_next_collision();
			d_l.set_clip_end(new Rational(12, 10));
			d_l.write_diagram(PREFIX_TO_COMPILE + "moitie_5");
		} catch (IOException e)
		{
			// An IOException skips every snapshot still unwritten.
			e.printStackTrace();
		}
	}

	/**
	 * Holds drawing options read at call time; sft is replaced on each produce_latex call, and
	 * cmd_adap reads sft and the flags while the diagram is written, so it always sees the current
	 * call's transformer.
	 */
	static class Producer 
	{
		/**
		 * Static and shared by all instances; assigned only on the is_empty path.
		 */
		static Rational first_collision_date;

		I_Driver_Latex_Command_Customizer
			cmd_adap = new I_Driver_Latex_Command_Customizer() {
			@Override
			public String select_command
				(I_Meta_Signal metaSignal,
				 String command,
				 double begin_x,
				 double begin_y,
				 double end_x,
				 double end_y) {
				// Commands containing \DrawSigGENERATED are returned unchanged and never get a
				// label.
				if (command.contains("\\DrawSigGENERATED"))
					return command;
				// Example: threshold 0.2 and scale 0.5 give a limit of 0.1; a labelled segment
				// from (0,0) to (0.05,0.3) has a largest extent of 0.3 > 0.1, so "LAbove" is
				// appended.
				if (((is_struct_labelled && 
				      metaSignal.id().startsWith(sft.prefix_structure))
				     ||
				     (is_form_labelled && 
					  metaSignal.id().startsWith(sft.prefix_formula)))
				    && thresthold * scale <
				       Math.max(Math.abs(begin_x - end_x),
				                Math.abs(begin_y - end_y))
				   )
					return command + "LAbove";
				return command;
			}
		};
		double thresthold = 0.2;

		boolean is_empty            = false;
		boolean is_form_labelled    = false;
		boolean is_struct_labelled  = false;
		boolean is_delayed          = true;
		boolean should_print_m_s    = false;
		boolean should_print_collision_rule = false;
		boolean is_with_corridors   = false;
		double clip_x_min = 0;
		double clip_y_min = 0;
		double clip_x_max = 0;
		double clip_y_max = 0;
		double scale = 0.5;
		String unit = "8em";


		SAT_Transformer sft;

		/**
		 * Parses the formula, builds a fresh machine and run, lets SAT_Transformer place its
		 * signals over -10/9 to 100/9, and runs the collisions. It then writes the command
		 * fragment, binds LaTeX commands to the transformer's meta-signals, adds scope and clip
		 * settings and writes the diagram.
		 */
		void produce_latex(String formula_string, String name) {
			try {
				SAT_Formula formula =
				SAT_Formula.generate_sat_formula(formula_string);
				System.out.println("LaTeX [" + (is_empty?"vide":"") + "]: " +
								   formula_string + " => " + formula);

				I_Signal_Machine sm_sat =
					AGC_Center.create_signal_machine();
				I_Run run = sm_sat.create_configuration().run();


				sft = new SAT_Transformer(formula, 
										  sm_sat,
										  is_delayed);
				sft.set_at(run, new Rational(-10, 9),
								new Rational(100, 9));

				// After the first collision, signal 2 is removed; after the second, signal 3.
				if (is_empty) {
					run.make_next_collision();
					// Recorded before any removal; draw_zone uses it as the vertical origin of the
					// corridor zones.
					first_collision_date = run.get_date();
					run.remove_signal(2);
					run.make_next_collision();
					run.remove_signal(3);
				}
				run.make_collision_step(2010);

				Driver_Export_LaTeX dltx =
				   new Driver_Export_LaTeX(run);
				// The fragment file is written before it is registered as an input at 230, so the
				// diagram includes it.
				sft.generate_latex_cmd_sat(
					PREFIX_NOT_TO_COMPILE + name + "_cmd", dltx);

				dltx.add_input(PREFIX_NOT_TO_COMPILE + name + "_cmd");

				dltx.add_package("h_agc");
				dltx.add_input("../Vocabulary.tex");
				dltx.add_input("Vocabulary.tex");
				String suffix_structure =
				    "";

				String suffix_structure_U =
				   "";
				dltx.set_signal_latex_cmd(sft.bottom_left,
			      "\\DrawSigBottomLeft" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.bottom_right,
			      "\\DrawSigBottomRight" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_ll,
			      "\\DrawSigArmLeLe" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_rr,
			      "\\DrawSigArmRiRi" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.wall,
			      "\\DrawSigWall" + suffix_structure);
				dltx.set_signal_latex_cmd(sft.start,
			      "\\DrawSigStart" + suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.start_r,
			      "\\DrawSigStartRi" + suffix_structure_U);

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

				// Variables with index 3 or more share the "Three" commands; if the highest index
				// is below 3 the loop does nothing.
				for (int i = 3; i <= sft.sat_formula.get_var_index_max(); i++) {
					dltx.set_signal_latex_cmd(sft.get_var_builder_left(i),
			     		 "\\DrawSigMakeThreeLe" + suffix_structure);

					dltx.set_signal_latex_cmd(sft.get_var_builder_right(i),
						 "\\DrawSigMakeThreeRi" + suffix_structure);
				}

				// Double concatenation gives "[scale=0.5]" for 0.5 and "[scale=1.0]" for 1.
				String option = "[scale=" + scale + "]";

				// Added before the scope lines, so the zone file is placed outside the scaled
				// scope.
				if (is_with_corridors)
					dltx.add_picture_head(
						"\\input{"+ PREFIX_NOT_TO_COMPILE + ZONE_NAME +"}");

				dltx.add_picture_head("\\begin{scope}" + option);

				dltx.add_picture_head("\\tikzstyle{every node}=" + option);
				// The all-zero defaults skip clipping; 9.225 becomes 922/100 through int
				// truncation.
				if (clip_x_min < clip_x_max)
				{
					dltx.set_clip(new Rational((int) (clip_x_min * 100), 100),
					              new Rational((int) (clip_y_min * 100), 100),
					              new Rational((int) (clip_x_max * 100), 100),
					              new Rational((int) (clip_y_max * 100), 100));
				}
				// Closes the scope opened in the picture head.
				dltx.add_picture_tail("\\end{scope}\n");
				dltx.set_unit(unit);
				// Set before write_diagram so it applies to every signal command written.
				dltx.set_command_customizer(cmd_adap);
				dltx.write_diagram(PREFIX_TO_COMPILE + name);

				if (should_print_m_s)
				{
					Util_Print.print_meta_signals(sm_sat);
				}
				if (should_print_collision_rule)
				{
					Util_Print.print_rules(sm_sat);
				}
			} catch (RecognitionException e) {
				// Prints the formula that failed to parse; no diagram is written for it.
				System.err.println("" + formula_string);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the zone fragment: a \Zone macro that fills a quadrilateral through four points, then
	 * recursive zones starting at x 0 and y first_collision_date, with length 5, height 0.4 and
	 * depth 3.
	 */
	static void draw_zone() {
		try {
			try (PrintStream out = new PrintStream(
				new FileOutputStream(
					File_Util.ensureSuffix(PREFIX_NOT_TO_COMPILE+ZONE_NAME, 
					                       ".tex")))) {

				out.print(
					"\\def\\Zone(#1)(#2)(#3)(#4)"+
					"{\\draw[fill,fill=purple,thick,fill opacity="+
					"0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4);}%\n");
	
				draw_zone(out,
						  Rational.ZERO,
						  Producer.first_collision_date,
						  new Rational(10, 2),
						  new Rational(4, 10),
						  3);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recurses into children at x ± len and y + len with half the length, writing them before this
	 * level's zones; depth 3 gives four levels. Example at (0, d) with len 5: the child at x -5
	 * prints nothing, and the right zone runs through (0,d), (0,d+0.4), (5,d+5.4), (5,d+5).
	 */
	static void draw_zone(PrintStream out,
	                      Rational pos_x, Rational pos_y,
	                      Rational len, Rational height,
	                      int depth_left) {
		double pos_x_d = pos_x.approx(); 
		// A negative x prunes the branch together with all its descendants.
		if (0. <= pos_x_d){
			if (depth_left>0)
			{
				draw_zone(out, pos_x.add(len), pos_y.add(len),
				               len.divide(2), height, depth_left-1);
				draw_zone(out, pos_x.subtract(len), pos_y.add(len),
				               len.divide(2), height, depth_left-1);
			}
			double pos_y_d = pos_y.approx();
			double len_d = len.approx();
			double height_d = height.approx();
			// Draw upper-right zone
			out.print(
				"\\Zone(" + pos_x_d                 + "," + pos_y_d +
				")("      + pos_x_d                 + "," + (pos_y_d +
				height_d) + ")("                 + (pos_x_d + len_d) +
				","       + (pos_y_d + len_d + height_d) +         ")" +
				          "("      + (pos_x_d + len_d) + "," + (pos_y_d +
				len_d) + ")%\n");
			// The left zone is drawn only when its far edge stays at x ≥ 0, so at x 0 it is never
			// drawn.
			if (0. <= pos_x_d - len_d) {
				// Draw upper-left zone
				out.print(
					"\\Zone(" + pos_x_d         + "," + pos_y_d +
					")("      + pos_x_d         + "," + (pos_y_d +
					height_d) + ")("         + (pos_x_d - len_d) +
					","       + (pos_y_d + len_d + height_d) +     ")" +
					          "("      + (pos_x_d - len_d) + "," + (pos_y_d +
					len_d) + ")%\n");
			}
		}
	}
}
