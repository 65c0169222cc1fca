/*
 * Turns SAT and QSAT formulas given as strings into signal-machine runs, then shows or exports
 * them. main calls only do_qsat. It parses a quantified formula, places a QSAT_Transformer in a
 * new run, makes 600 collision steps and paints the result in a Swing window. do_sat drives
 * Producer, whose fields are changed between produce_latex calls, so later calls keep earlier
 * settings. Each call writes a LaTeX diagram plus a file of commands. draw_zone reads the static
 * date that a Producer stores only when is_empty is set, so it has to run after such a call.
 */
package fr.solraVik.jdl.OLD.test.sat;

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
	
	static final String ZONE_NAME = "zone";

	/**
	 * Compiled diagrams get the prefix "generated_K_". Helper files, included through \input, get
	 * "generated__".
	 */
	static final String PREFIX_GENERATED = "generated_";
	static final String LOCATION_FIG_BASE = "./Output/Test/Latex/SAT/";
	static final String PREFIX_TO_COMPILE = PREFIX_GENERATED + "K_";
	static final String PREFIX_NOT_TO_COMPILE = PREFIX_GENERATED + "__";
	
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
			// The transformer spans -1/9 to 10/9. The run is advanced fully before the window
			// exists, so painting only ever shows the state after 600 steps.
			sft.set_at( run, new Rational(-1L,9L), new Rational(10L,9L) );
			run.make_collision_step(600L);


			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(800, 800);
			
			JComponent jc = new JComponent() {

				private static final long serialVersionUID = 1L;

				// Each repaint builds a new driver and redraws the whole run onto the graphics it
				// is given.
				@Override
				public void paint(Graphics g) {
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

		
		// A new Producer resets every option to its default. This one is used for two calls, so
		// the second call keeps is_form_labelled and the clip box, and changes only unit, scale
		// and printing.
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
		

		// Uses all defaults: scale 0.5, unit 8em, no labels, no clip.
		pro = new Producer();

		pro.produce_latex("x3 + x1 . (  - - x2 )", "example_label_3");
		

		// Must come after the first Producer, which is the only one with is_empty, because
		// first_collision_date is set only there.
		draw_zone();
		
		System.out.println("### FINISHED ###");
	}

	static class Producer {
	/**
	 * Static, so it is shared by all Producers. It stays null until a produce_latex call with
	 * is_empty set.
	 */
	static Rational first_collision_date;
		
	
		/**
		 * Appends "L" to the command of a labelled segment. For example, with is_struct_labelled
		 * set, an id that starts with prefix_structure, and points (0,0) and (0.05,0.3), the
		 * larger gap is 0.3 > 0.1, so "\DrawSigWall" becomes "\DrawSigWallL". It reads the sft of
		 * the current produce_latex call.
		 */
		I_Driver_Latex_Command_Customizer cmd_adap  = new 	I_Driver_Latex_Command_Customizer() {
		
		@Override
		public String select_command(I_Meta_Signal metaSignal, 	String cmd, double x_pos, double y_pos, double x_dir, double y_dir) {
			
			
			if(cmd.contains("\\DrawSigGENERATED"))
				return cmd;
			
			
			// && binds tighter than ||, so each flag is paired with its own prefix. Segment length
			// is the larger of the x and y gaps.
			if(
				( is_struct_labelled && metaSignal.id().startsWith( sft.prefix_structure ) 
				||
				is_form_labelled && metaSignal.id().startsWith( sft.prefix_formula )
			) &&
			( 0.1 < Math.max( Math.abs( x_pos - x_dir ), Math.abs( y_pos - y_dir ) ) /*segment not too short*/) ){
				return cmd + "L";
			}
			
			
			return cmd;
		}
	};
	
		boolean is_empty = false;
		boolean is_form_labelled = false;
		boolean is_struct_labelled = false;
		boolean is_delayed = true;
		boolean should_print_m_s = false;
		boolean should_print_collision_rule = false;
		
		/**
		 * When all bounds stay at 0, clip_x_min < clip_x_max is false and no clip is set.
		 */
		double clip_x_min = 0;
		double clip_y_min = 0;
		double clip_x_max = 0;
		double clip_y_max = 0;
		
		double scale = 0.5;
		String unit = "8em";
		
		
		
		
		
						
		SAT_Transformer sft;
		
		void produce_latex(String formula_string, String name) {
			try {
				//
				// parse
				//
				SAT_Formula formula = SAT_Formula.generate_sat_formula(formula_string);
				System.out.println("LaTeX [" + (is_empty ? "vide" : "" ) + "]: " + formula_string + " => " + formula);
				
				//
				// create sig machine
				//
				I_Signal_Machine sm_sat = AGC_Center.create_signal_machine();
				I_Run run = sm_sat.create_configuration().run();
				//
				// add transformer
				//
				sft = new SAT_Transformer(formula, sm_sat, is_delayed);
				// The transformer spans -10/9 to 100/9. It is placed before any collision, so the
				// removals below act on the signals it created.
				sft.set_at(run, new Rational(-10L, 9L), new Rational(100L, 9L));
				
				// The date is recorded after the first collision and before any signal is removed.
				// Signals 2 and 3 are each removed after their own collision step, so this order
				// must be kept.
				if(is_empty) {
					run.make_next_collision();
					first_collision_date = run.get_date();
					run.remove_signal(2);
					run.make_next_collision();
					run.remove_signal(3);
				}
				
				//
				// make algorithm
				//
				run.make_collision_step(2010L);
	
	
				Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);



				// The command file must exist under the helper prefix, for example
				// "./Output/Test/Latex/SAT/generated__example_label_cmd", and is then pulled into
				// the diagram by add_input.
				sft.generate_latex_cmd_sat(LOCATION_FIG_BASE + PREFIX_NOT_TO_COMPILE + name + "_cmd", dltx);
				dltx.add_input(PREFIX_NOT_TO_COMPILE+name + "_cmd");
				

				dltx.add_package("h_agc");
				dltx.add_input("../Vocabulary.tex");
				
				

			
				// The suffix is added to every structural command name. Its upper-case form is
				// used for the start signals.
				String suffix_structure = "";
				String suffix_structure_U = suffix_structure.toUpperCase();
				
				dltx.set_signal_latex_cmd(sft.bottom_left, "\\DrawSigBottomLeft" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.bottom_right, "\\DrawSigBottomRight" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.arm_ll, "\\DrawSigArmLeLe" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.arm_rr, "\\DrawSigArmRiRi" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.wall, "\\DrawSigWall" + suffix_structure );
				
				dltx.set_signal_latex_cmd(sft.start, "\\DrawSigStart" + suffix_structure_U );
				dltx.set_signal_latex_cmd(sft.start_r, "\\DrawSigStartRi" + suffix_structure_U );
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(0), "\\DrawSigMakeZeroLe" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(1), "\\DrawSigMakeOneLe" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.get_var_builder_left(2), "\\DrawSigMakeTwoLe" + suffix_structure );
				
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(0), "\\DrawSigMakeZeroRi" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(1), "\\DrawSigMakeOneRi" + suffix_structure );
				dltx.set_signal_latex_cmd(sft.get_var_builder_right(2), "\\DrawSigMakeTwoRi" + suffix_structure );
				// Variable builders 0 to 2 get their own commands. Every index from 3 up to
				// get_var_index_max shares the "Three" commands.
				for(int i = 3; i <= sft.sat_formula.get_var_index_max(); ++ i){
					dltx.set_signal_latex_cmd(sft.get_var_builder_left(i), "\\DrawSigMakeThreeLe" + suffix_structure );
					dltx.set_signal_latex_cmd(sft.get_var_builder_right(i), "\\DrawSigMakeThreeRi" + suffix_structure );
				}
				
				String option = "[scale=" + scale + "]" ;
				// la picture de draw_zone se met en draw=green
				if(is_empty)
					dltx.add_picture_head("\\input{" + PREFIX_NOT_TO_COMPILE + ZONE_NAME + "}");
				dltx.add_picture_head("\\begin{scope}" + option);
				dltx.add_picture_head("\\tikzstyle{every node}="+option);
				
				
				
				// Each bound is scaled by 100 and cast to int, which truncates toward zero. The
				// clip is therefore kept in hundredths.
				if(clip_x_min < clip_x_max) {
					dltx.set_clip( 
							new Rational((int)(clip_x_min * 100), 100L), 
							new Rational((int)(clip_y_min * 100), 100L), 
							new Rational((int)(clip_x_max * 100), 100L), 
							new Rational((int)(clip_y_max * 100), 100L) );
				}
				dltx.add_picture_tail("\\end{scope}\n");
				
				
				
				dltx.set_unit(unit);
				dltx.set_command_customizer(cmd_adap);



				
				// is_delayed is never changed from true here, so names end in "-delayed", for
				// example "generated_K_example_label-delayed".
				dltx.write_diagram( LOCATION_FIG_BASE + PREFIX_TO_COMPILE + name + (is_delayed ? "-delayed" : ""));

				if( should_print_m_s )
					Util_Print.print_meta_signals(sm_sat);
		
				if( should_print_collision_rule )
					Util_Print.print_rules(sm_sat);
	
				
			} catch (RecognitionException e) {
				System.err.println("" + formula_string);
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		
	}
	
	/**
	 * Defines a \Zone macro that fills a four-point polygon. It then draws zones from x = 0 and y
	 * = first_collision_date, with length 10/2 = 5, height 10/10 = 1 and depth 3.
	 */
	static void draw_zone() {
		try (PrintStream out = new PrintStream(new FileOutputStream(
				File_Util.ensureSuffix(LOCATION_FIG_BASE + PREFIX_NOT_TO_COMPILE + ZONE_NAME , ".tex")))) {
			
			// Each written line ends in "%", so TeX adds no stray space at the line break.
			final String o = "%\n";
			
			out.print("\\def\\Zone(#1)(#2)(#3)(#4){\\draw[fill,fill=purple,thick" + 
					",fill opacity=0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4);}" + o);
			
			draw_zone(out, Rational.ZERO, Producer.first_collision_date, new Rational(10L,2L), new Rational(10,10L), 3);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Draws a zone only when x >= 0. Before drawing, a call with depth left recurses to x+len and
	 * x-len, at y+len and with len halved. For example, at x=0 and len=5 the children sit at x=5
	 * and x=-5, and the x=-5 child draws nothing. Each zone is a band of height `height` that
	 * rises one unit per unit to the right. Its mirror image to the left is added only when x-len
	 * >= 0.
	 */
	static void draw_zone(PrintStream out, 
			Rational pos_x, Rational pos_y, 
			Rational len, Rational height, int depth_left) {
		
		final double pos_x_d = pos_x.approx();
		if(0. <= pos_x_d)
		{
			if(depth_left > 0){
				draw_zone(out, pos_x.add(len), pos_y.add(len), len.divide(2L), height, depth_left - 1);
				draw_zone(out, pos_x.subtract(len), pos_y.add(len), len.divide(2L), height, depth_left - 1);
			}
			
			final double
				pos_y_d = pos_y.approx(),
				len_d = len.approx(),
				height_d = height.approx();
			
			out.print("\\Zone("+pos_x_d+","+pos_y_d+")("+pos_x_d+","+(pos_y_d+height_d)+")(" + 
						(pos_x_d+len_d)+","+(pos_y_d+len_d+height_d)+")("+(pos_x_d+len_d)+","+(pos_y_d+len_d)+")" + "%\n");

			if(0. <= pos_x_d-len_d)
				out.print("\\Zone("+pos_x_d+","+pos_y_d+")("+pos_x_d+","+(pos_y_d+height_d)+")(" + 
					(pos_x_d-len_d)+","+(pos_y_d+len_d+height_d)+")("+(pos_x_d-len_d)+","+(pos_y_d+len_d)+")" + "%\n");
		}
	
	}
	
	

}
