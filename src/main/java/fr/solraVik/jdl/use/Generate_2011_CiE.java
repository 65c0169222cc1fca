/*
 * Builds LaTeX figures of signal-machine diagrams. For each figure, main configures a fresh
 * Producer, which parses one quantified formula, builds and runs a QSAT_Transformer signal
 * machine, maps its meta-signals to LaTeX drawing commands and writes a clipped, scaled diagram.
 * do_half draws a separate small hand-built machine, and draw_zone writes a file of filled zones
 * that diagrams input when corridors are enabled. The only state shared across producers is the
 * static first_collision_date, which draw_zone reads, so draw_zone has to run after every
 * producer.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.QSAT_Formula;
import fr.lorridor.jdl.sat.QSAT_Transformer;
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

public class Generate_2011_CiE extends Generate {

	private final static String PREFIX_GENERATED 	   = "./Output/Use/2011_CiE/fig_"; // Generated
	/**
	 * Files with this prefix ("fig___") are helper inputs such as command definitions and zones;
	 * files with PREFIX_TO_COMPILE ("fig_K_") are the diagrams written by write_diagram.
	 */
	private final static String PREFIX_NOT_TO_COMPILE  = PREFIX_GENERATED + "__";
	private final static String PREFIX_TO_COMPILE      = PREFIX_GENERATED + "K_"; // To compile
	/**
	 * main creates this directory before anything is written, because neither the FileOutputStream
	 * in draw_zone nor the diagram writers are shown creating it.
	 */
	private final static String LOCATION_FIG_BASE      = "./Output/Use/2011_CiE/";
	
	
	private final static boolean make_pdf_for_checking_clip = false;
	private final static String LTX_BASE_UNIT = "1.75em";

	private static final String FORMULA = "E x1 F x2 F x3  x1 . ( - x2 + x3 )";

	private static final String ZONE_NAME = "zone";
	

	/**
	 * One figure configuration: main sets the instance fields after construction and then calls
	 * produce_latex, which reads them. Using a new Producer per figure keeps settings from leaking
	 * between figures.
	 */
	static class Producer {
		/**
		 * Static, so it is shared by all producers and holds the date from the last is_empty run
		 * (0 when no producer ran with is_empty, as in main).
		 */
		static Rational first_collision_date = Rational.ZERO; // First collision date of the diagram
		/**
		 * set_clip compares each clip bound with these defaults, and a bound equal to its default
		 * is not passed to the driver.
		 */
		static final double DEFAULT_clip_x_min = 0;
		static final double DEFAULT_CLIP_X_MAX = 11;
		static final double DEFAULT_clip_y_min = 0;
		static final double DEFAULT_clip_y_max = 30;
		
		private Producer() {
		}

		/**
		 * Filled by set_clip and read by cmd_adap while the diagram is written, so set_clip must
		 * run before write_diagram.
		 */
		double delta_clip_border;
		double clip_x_min_border, clip_x_max_border;
		double clip_y_min_border, clip_y_max_border;

		// Special labels for some diagrams...
		boolean is_border_signal_labelled_only = false;
		boolean is_empty = false;
		boolean is_struct_labelled = false;
		boolean is_form_labelled = false;
		boolean is_quat_fold_labelled = false;
		boolean is_start_labelled = false;
		boolean is_with_corridors = false;
		/**
		 * Assigned in produce_latex; cmd_adap dereferences it, so the customizer works only after
		 * produce_latex has created the transformer.
		 */
		SAT_Transformer sft;
		/**
		 * scale drives the picture scope option (scale*0.66) and the label length threshold, while
		 * scale_rat goes to the driver and to the border computation.
		 */
		double scale = 0.5;
		Rational scale_rat = Rational.ONE;
		String unit = "8em";
		
		double clip_x_max = DEFAULT_CLIP_X_MAX;
        double clip_y_max = DEFAULT_clip_y_max;
		double clip_y_min = DEFAULT_clip_y_min;
		double clip_x_min = DEFAULT_clip_x_min;
		
		double thresthold = .2; // Threshold of length to make labels for some signals.
		
		boolean should_print_collision_rule = false;
		boolean should_print_m_s = false;

		/**
		 * Returns the command unchanged or with "LAbove" appended. Commands containing
		 * \DrawSigGENERATED always pass unchanged. In border mode the method returns before the
		 * other flags are checked, so a segment is labelled only if an endpoint lies on or beyond
		 * the border band computed by set_clip.
		 */
		I_Driver_Latex_Command_Customizer cmd_adap = new I_Driver_Latex_Command_Customizer() {
			@Override
			public String select_command(I_Meta_Signal meta_signal, String cmd, double x1, double y1, double x2, double y2) {
				if (cmd.contains("\\DrawSigGENERATED")) return cmd;
				if (is_border_signal_labelled_only) {
					if ((x1 <= clip_x_min_border)
							|| (clip_x_max_border <= x1)
							|| (x2 <= clip_x_min_border)
							|| (clip_x_max_border <= x2)
							|| (y1 <= clip_y_min_border)
							|| (clip_y_max_border <= y1)
							|| (y2 <= clip_y_min_border)
							|| (clip_y_max_border <= y2)
							) {
						return cmd + "LAbove";
					} else {
						return cmd;
					}
				}
				// A segment is labelled when it belongs to a selected family and is longer than
				// thresthold*scale. Example for "collect": 0.75*1.0 = 0.75, so a segment from
				// (0,0) to (0.6,0.6), of length about 0.85, is labelled. For "evaluation" the
				// threshold is 0, so any segment of nonzero length in a selected family is
				// labelled.
				if ((is_struct_labelled && meta_signal.id().startsWith(sft.prefix_structure))
						||
						(is_form_labelled && meta_signal.id().startsWith(sft.prefix_formula))
						||
						(is_start_labelled && (meta_signal.id().startsWith(sft.prefix_start_no_magic) || sft.wall==meta_signal || sft.arm_ll == meta_signal || sft.arm_rr == meta_signal))
							||
						(is_quat_fold_labelled && (cmd.contains("\\DrawSigExist") || cmd.contains("\\DrawSigForall")
								|| sft.fold_back_failure_l == meta_signal 
								|| sft.fold_back_failure_r == meta_signal
								|| sft.fold_back_success_l == meta_signal 
								|| sft.fold_back_success_r == meta_signal
								|| sft.wall == meta_signal
								|| sft.arm_ll == meta_signal
								|| sft.arm_rr == meta_signal))) {
					if (thresthold*scale < Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))) {
						return cmd + "LAbove";
					}
				}
				return cmd;
			}
			
		};
		
		
		/**
		 * Neither exception is rethrown: a bad formula or a write failure is printed, and main
		 * goes on to the next figure.
		 */
		void produce_latex(final String formula_string, final String name) {
			  try {
				QSAT_Formula formula = QSAT_Formula.generate_qsat_formula(formula_string);

				System.out.println("LaTeX ["+(is_empty ? "vide" : "")+"]: "
					       + formula_string + " => " + formula);

				I_Signal_Machine sm_sat = AGC_Center.create_signal_machine();
				sft = new QSAT_Transformer(formula, sm_sat);
				I_Run run = sm_sat.create_configuration().run();
				sft.set_at_no_magic(run, new Rational(-10, 9), new Rational(100, 9));

				// Performs the first collision and records its date in the shared static field,
				// then removes signal 2, performs another collision and removes signal 3, so the
				// rest of the run proceeds without them.
				if (is_empty) {
					run.make_next_collision();
					first_collision_date = run.get_date(); // Keep this date
					run.remove_signal(2);
					run.make_next_collision();
					run.remove_signal(3);
				}
				
				run.make_collision_step(2010);

				Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
				// The command file is generated first and then added as an input, so the diagram
				// loads the command definitions it uses; its name is "fig___" + name + "_cmd".
				sft.generate_latex_cmd_sat(PREFIX_NOT_TO_COMPILE + name + "_cmd", dltx);
				dltx.add_input(PREFIX_NOT_TO_COMPILE + name + "_cmd");
				dltx.add_package("h_agc");
				dltx.add_input("../Vocabulary.tex");

				// Both suffixes are empty, so every command name below is used exactly as written.
				String suffix_structure = "";
				String suffix_structure_U = "";

				dltx.set_signal_latex_cmd(sft.bottom_left, "\\DrawSigBottomLeft"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.bottom_right, "\\DrawSigBottomRight"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_ll, "\\DrawSigArmLeLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.arm_rr, "\\DrawSigArmRiRi"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_l, "\\DrawSigFormStartL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_r, "\\DrawSigFormStartR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.form_generator_wall, "\\DrawSigFormStartWall"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.wall, "\\DrawSigWall"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.start, "\\DrawSigStart"+suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.start_r, "\\DrawSigStartLo"+suffix_structure_U);
				dltx.set_signal_latex_cmd(sft.fold_spread_r, "\\DrawSigCollectRi"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_spread_l, "\\DrawSigCollectLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.store, "\\DrawSigStoreRi"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_symmetric_meta_signal(sft.store), "\\DrawSigStoreLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.store_success, "\\DrawSigStoreSuccess"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.store_failure, "\\DrawSigStoreFailure"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.success, "\\DrawSigSuccess"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_success_l, "\\DrawSigSuccessLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_success_r, "\\DrawSigSuccessRi"+suffix_structure);

				dltx.set_signal_latex_cmd(sft.no_magic_start, "\\DrawSigNoMagicStart"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_hi_l, "\\DrawSigNoMagicStartHiL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_hi_r, "\\DrawSigNoMagicStartHiR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_lo_l, "\\DrawSigNoMagicStartLoL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_lo_r, "\\DrawSigNoMagicStartLoR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_wall_ll, "\\DrawSigNoMagicWallL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.no_magic_start_wall_rr, "\\DrawSigNoMagicWallR"+suffix_structure);

				// Each counter gets one more "x" than the previous one: counter 0 maps to
				// \DrawSigNoMagicCounterx and counter 2 to \DrawSigNoMagicCounterxxx.
				StringBuilder suf = new StringBuilder();
				int count = sft.get_no_magic_start_counter_number();
				for(int i=0; i<count; i++) {
					suf = suf.append("x");
					dltx.set_signal_latex_cmd(sft.get_no_magic_start_counter(i), "\\DrawSigNoMagicCounter"+suf+suffix_structure);
				}

				// The suffix is restarted, so the first wall in the list again gets a single "x".
				suf = new StringBuilder();
				for (I_Meta_Signal m_s : sft.get_no_magic_start_wall_list()) {
					suf = suf.append("x");
					dltx.set_signal_latex_cmd(m_s, "\\DrawSigNoMagicWall"+suf+suffix_structure);
				}
				
				// Quantifier commands are assigned by fixed variable index (0 and 1 Exist, 2 and 3
				// Forall) and are not read from the formula.
				dltx.set_signal_latex_cmd(sft.get_var_left(0), "\\DrawSigExistR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(0), "\\DrawSigExistL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(1), "\\DrawSigExistR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(1), "\\DrawSigExistL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(2), "\\DrawSigForallR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(2), "\\DrawSigForallL"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_left(3), "\\DrawSigForallR"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_right(3), "\\DrawSigForallL"+suffix_structure);

				dltx.set_signal_latex_cmd(sft.get_var_builder_left(0), "\\DrawSigMakeZeroLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(1), "\\DrawSigMakeOneLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(2), "\\DrawSigMakeTwoLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(0), "\\DrawSigMakeZeroRi"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(1), "\\DrawSigMakeOneRi"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(2), "\\DrawSigMakeTwoRi"+suffix_structure);

				dltx.set_signal_latex_cmd(sft.fold_back_failure_l, "\\DrawSigFailureLe"+suffix_structure);
				dltx.set_signal_latex_cmd(sft.fold_back_failure_r, "\\DrawSigFailureRi"+suffix_structure);

				// Builders from index 3 up to the largest variable index share the Three commands;
				// if that index is below 3, the loop body never runs.
				for (int i=3; i<=sft.sat_formula.get_var_index_max(); i++) {
					dltx.set_signal_latex_cmd(sft.get_var_builder_left(i), "\\DrawSigMakeThreeLe"+suffix_structure);
					dltx.set_signal_latex_cmd(sft.get_var_builder_right(i), "\\DrawSigMakeThreeRi"+suffix_structure);
				}

				// With scale 1.0 this gives "[scale=0.66]", and with the default 0.5 it gives
				// "[scale=0.33]". It is applied to both the scope and the node style, so labels
				// scale together with the lines.
				String option = "[scale="+(scale*0.66)+"]";
				
				if (is_with_corridors) {
					// The zone input is placed before the scaled scope opens, so zones are drawn
					// underneath and the scope option does not apply to them. The file itself is
					// written by draw_zone.
					dltx.add_picture_head("\\input{" + PREFIX_NOT_TO_COMPILE + ZONE_NAME + "}");
				}

				dltx.add_picture_head("\\begin{scope}"+option);
				dltx.add_picture_head("\\tikzstyle{every node}="+option);

				dltx.set_scale(scale_rat);
				// Besides setting the driver clip, this fills the border fields that cmd_adap
				// reads during write_diagram below.
				set_clip(dltx);
				dltx.add_picture_tail("\\end{scope}\n");

				dltx.set_unit(unit);
				dltx.set_command_customizer(cmd_adap);
				// 2/200 is the rational 1/100.
				dltx.set_added_relative_duration_no_collision(new Rational(2, 200));
				System.err.println(PREFIX_TO_COMPILE+name);
				dltx.write_diagram(PREFIX_TO_COMPILE+name);
				// These debug dumps come after the write, so an IOException from writing skips
				// them.
				if (should_print_m_s) Util_Print.print_meta_signals(sm_sat);
				if (should_print_collision_rule) Util_Print.print_rules(sm_sat);

			} catch (RecognitionException e) {
				System.err.println(""+formula_string);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


		}
		
		/**
		 * Each non-default bound is truncated to thousandths: 10.25 becomes 10250/1000, and any
		 * digits beyond three decimals are dropped, not rounded. A bound set explicitly to its
		 * default, such as clip_y_min = 0 for "initiation_whole", leaves that driver bound
		 * untouched.
		 */
		private void set_clip(I_Driver_Run_Writer_Ancient dri) {

			if (clip_x_max != DEFAULT_CLIP_X_MAX) {
				dri.set_clip_max(new Rational((int)(1_000*clip_x_max),1_000));
			}

			if (clip_y_max != DEFAULT_clip_y_max) {
				dri.set_clip_end(new Rational((int)(1_000*clip_y_max),1_000));
			}

			if (clip_x_min != DEFAULT_clip_x_min) {
				dri.set_clip_min(new Rational((int)(1_000*clip_x_min),1_000));
			}

			if (clip_y_min != DEFAULT_clip_y_min) {
				dri.set_clip_start(new Rational((int)(1_000*clip_y_min),1_000));
			}

			final double delta_x = clip_x_max-clip_x_min;
			final double delta_y = clip_y_max-clip_y_min;
			
			// Worked for "split": delta_x = 0.2 and delta_y = 0.3, so the border is about 0.002.
			// With scale_rat 100, the x band is about 0.2 to 19.8 and the y band about 0.2 to
			// 29.8. The borders are measured from 0 and scaled, not offset by clip_x_min.
			delta_clip_border = (delta_x < delta_y ? delta_x : delta_y)/100; // border: 1/100 of the smallest side
			double loc_scale = scale_rat.approx();
			clip_x_min_border = delta_clip_border*loc_scale;
			clip_x_max_border = (delta_x-delta_clip_border)*loc_scale;
			clip_y_min_border = delta_clip_border*loc_scale;
			clip_y_max_border = (delta_y-delta_clip_border)*loc_scale;
			
		}
	}

	/**
	 * Builds a five-signal machine with three rules and writes it as "fig_K_middle". Assume div
	 * meets the wall at x=0 at time 0 and the other wall stands at x=1. Then lo (speed 3) hits the
	 * wall at 1 at t=1/3 and sends back (speed -3) from x=1, which meets hi (speed 1) where t =
	 * 2-3t, that is at t=1/2, x=1/2. A new wall therefore appears at the midpoint.
	 */
	private static void do_half() {
		try {
			final I_Signal_Machine sm = AGC_Center.create_signal_machine();
			final I_Run run = sm.create_configuration().run();
			final I_Meta_Signal wall = sm.add_meta_signal("wall", 0);
			final I_Meta_Signal div = sm.add_meta_signal("div", 3);
			final I_Meta_Signal lo = sm.add_meta_signal("lo", 3);
			final I_Meta_Signal hi = sm.add_meta_signal("hi", 1);
			final I_Meta_Signal back = sm.add_meta_signal("back", -3);
			
			sm.rule(div,wall).to(wall,hi, lo);
			sm.rule(lo,wall).to(back, wall);
			sm.rule(hi,back).to(wall);
			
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

			d_l.set_clip_end(new Rational(11,10));
			d_l.write_diagram(PREFIX_TO_COMPILE+"middle");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Writes the zone file: first a \Zone macro that fills and outlines the quadrilateral through
	 * its four points, then the recursive zones starting at x=0, y=first_collision_date, length 5,
	 * height 0.6 and depth 3. When no producer has run with is_empty, the start date is zero.
	 */
	private static void draw_zone() {
		try (PrintStream out = new PrintStream(new FileOutputStream(File_Util.ensureSuffix(PREFIX_NOT_TO_COMPILE+ZONE_NAME, ".tex")))) {
			out.print("\\def\\Zone(#1)(#2)(#3)(#4){\\draw[fill,fill=purple,thick,fill opacity=0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4);}%\n");
			draw_zone(out, Rational.ZERO, Producer.first_collision_date, new Rational(10,2), new Rational(6,10), 3);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * For x >= 0, this recurses into children at x±len and y+len with half the length before
	 * printing, so deeper zones are written first. It then emits the rightward parallelogram and,
	 * only if it stays at x >= 0, the leftward one. Example: the root at x=0 with len 5 emits
	 * (0,0)(0,0.6)(5,5.6)(5,5) and skips the left zone, and its child at x=-5 produces nothing,
	 * including all of its descendants.
	 */
	private static void draw_zone(PrintStream out, final Rational pos_x, final Rational pos_y, final Rational len, final Rational height, final int depth_left) {
		double pos_x_d = pos_x.approx();
		if (0 <= pos_x_d) {
			
			if (depth_left>0) {
				draw_zone(out, pos_x.add(len), pos_y.add(len), len.divide(2), height, depth_left-1);
				draw_zone(out, pos_x.subtract(len), pos_y.add(len), len.divide(2), height, depth_left-1);
			}
		
			double pos_y_d = pos_y.approx();
			
			double len_d = len.approx();
			double height_d = height.approx();
			
			out.print("\\Zone("+pos_x_d+","+pos_y_d+")("+pos_x_d+","+(pos_y_d+height_d)+")("+(pos_x_d+len_d)+","+(pos_y_d+len_d+height_d)+")("+(pos_x_d+len_d)+","+(pos_y_d+len_d)+")%\n");
			if (0 <= pos_x_d-len_d) { // no zone at x<0
				out.print("\\Zone("+pos_x_d+","+pos_y_d+")("+pos_x_d+","+(pos_y_d+height_d)+")("+(pos_x_d-len_d)+","+(pos_y_d+len_d+height_d)+")("+(pos_x_d-len_d)+","+(pos_y_d+len_d)+")%\n");
			}
		}

	}
	
	
	public static void main(final String args[]) throws IOException {
		// Directory creation is the only exception main lets escape, since produce_latex and
		// draw_zone catch their own.
		Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
		
		do_half();
		
		Producer pro;
		pro = new Producer();
		pro.is_border_signal_labelled_only = true;
		pro.clip_x_min = 7.35;
		pro.clip_x_max = 7.55;
		pro.clip_y_min = 12.8;
		pro.clip_y_max = 13.1;
		pro.thresthold = 0.1;
		pro.scale = 1.0;
		pro.scale_rat = new Rational(100);
		pro.unit = "1em";
		// Border-only labelling on a 0.2 by 0.3 window magnified by 100.
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "split");
		
		
		pro = new Producer();
		// All flags are false and the clip is left at its defaults, so cmd_adap returns every
		// command unchanged and the driver uses its own clipping.
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "diagram_whole");
		
		pro = new Producer();
		pro.scale = 1.0;
		pro.scale_rat = new Rational(5);
		pro.unit = LTX_BASE_UNIT;
		pro.thresthold = 0.7;
		pro.is_start_labelled = true;
		pro.is_struct_labelled = true;
		pro.clip_x_min = 1.2;
		pro.clip_y_min = 7.4;
		pro.clip_x_max = 6.1;
		pro.clip_y_max = 10.2;
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "delay");
		
		pro = new Producer();
		pro.scale = 1.0;
		pro.scale_rat = new Rational(2);
		pro.unit = LTX_BASE_UNIT;
		pro.thresthold = 0.75;
		pro.is_start_labelled = true;
		pro.clip_x_min = -1;
		pro.clip_y_min = 0;
		pro.clip_x_max = 10.1;
		pro.clip_y_max = 12.4;
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "initiation_whole");

		pro = new Producer();
		pro.scale = 1.0;
		pro.scale_rat = new Rational(50);
		pro.unit = LTX_BASE_UNIT;
		pro.thresthold = 0.75;
		pro.is_start_labelled = true;
		pro.is_struct_labelled = true;
		pro.is_form_labelled = true;
		pro.clip_x_min = 4.5;
		pro.clip_y_min = 10.25;
		pro.clip_x_max = 5.06;
		pro.clip_y_max = 10.6;
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "generating_beam");

		pro = new Producer();
		pro.scale = 1.0;
		pro.scale_rat = new Rational(7);
		pro.unit = LTX_BASE_UNIT;
		pro.thresthold = 0.75;
		pro.is_quat_fold_labelled = true;
		pro.clip_x_min = 4.9;
		pro.clip_y_min = 14;
		pro.clip_x_max = 10.5;
		pro.clip_y_max = 16.2;
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "collect");

		pro = new Producer();
		pro.is_form_labelled = true;
		pro.is_struct_labelled = true;
		pro.clip_x_min = 8.36;
		pro.clip_x_max = 8.47;
		pro.clip_y_min = 15.02;
		pro.clip_y_max = 15.25;
		pro.scale = 1.0;
		pro.scale_rat = new Rational(15);
		pro.unit = "12em";
		pro.thresthold = 0;
		pro.produce_latex("E x1 F x2 F x3  x1 . ( - x2 + x3 )", "evaluation");
		
		// Runs after all producers, so it reads the final value of the static collision date.
		draw_zone();
		
		System.out.println("### FINISHED: 2011 CiE ###");
	}

}
