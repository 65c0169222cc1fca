/*
 * Draws the figures for a booklet of signal-machine diagrams. Each generator builds a run from an
 * intermediate representation, from the Turing machine in FILES_TM_T2, or from a small hand-built
 * machine, and advances it a fixed number of collision steps. It then gives the run to export
 * drivers that write LaTeX and PDF space-time diagrams into OUT_DIR. main makes that directory and
 * then calls every generator in a fixed order. Shared helpers map meta-signals to LaTeX drawing
 * commands and append label suffixes only when a flag asks for them. Command customizers strip
 * those suffixes from chosen pieces.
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
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Space_Time_Accumulation;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Latex;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Write_Block;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.antlr.v4.runtime.RecognitionException;

public class Generate_2010_CiE_booklet extends Generate {

	private static final String LTX_INPUT_VOCABULARY = "../Vocabulary.tex";
	private static final String LTX_TINY = "\\tiny";
	private static final String H_AGC = "h_agc";
	static final String FILES_TM = "test.tm";
	static final String FILES_TM_T2 = "2010_CiE.tmt2";

	/**
	 * Read by the customizer built in generate_inner each time a diagram is written.
	 * generate_inner sets it to true before its last two diagrams, and nothing sets it back, so
	 * from then on only the length test removes labels.
	 */
	private static boolean inner_only_test_length = false;
	
	static final String LOCATION_BASE = "./" ;
	/**
	 * Every generator that uses a Turing machine reads FILES_TM_T2 again from this directory, so
	 * each one starts from a fresh machine object.
	 */
	static final String IN_DIR_TURING_MACHINE = LOCATION_BASE +"Data/Use/2010_CiE_booklet/"  ;	
	static final String OUT_DIR = "./Output/Use/2010_CiE_booklet/";
	static final String PREFIX_TO_COMPILE = OUT_DIR + "fig_K_2010_CiE_";
	static final String PREFIX_NOT_TO_COMPILE = OUT_DIR + "fig___2010_CiE_";
	
	static final double RELATIVE_THICKNESS = 2.5 ;
	/**
	 * Does the LaTeX part of the computation analysis of signal.
	 * @param p numerator of the value put in
	 * @param q denominator of the value put in
	 */
	private static void do_for(int p,int q) {
		// The run belongs to the representation's own signal machine, so ir's meta-signals such as
		// out_1_to_right are the ones the driver sees.
		Intermediate_Representation ir = new Intermediate_Representation() ;
		I_Run run = ir.sm.create_configuration().run() ;
		// Encodes p/q as signals in the run before the left block is added. The block comes
		// second, after its colour is set on the next line.
		ir.put_value_with_get_from_right(run, new Rational(p,q)) ;
		ir.block_out_left.set_color(Color.WHITE);
		ir.add_block_left(run) ;
		run.make_collision_step(50);
		
		Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run) ;
		
		// With false, the structural signals get no label suffix. Only the output bits and epsilon
		// signals keep their labels.
		set_latex_representation(ir, d_ltx,false);
		
		// The clip maximum of 5/4 is the 1.25 that the customizer below compares against. 1.25 is
		// exact in binary, so the == tests can match.
		d_ltx.set_clip_max(new Rational(5,4)) ;
		d_ltx.add_picture_before(LTX_TINY) ;
		d_ltx.set_scale(2) ;
		d_ltx.set_unit("4em");
		d_ltx.set_command_customizer((meta_signal,cmd,x1,y1,x2,y2) -> {
			// A piece keeps its labelled command only if it touches x = 1.25, ends at the clip
			// end, or starts at date 0. Otherwise LAboveU, LBelowU and LRight are removed. For
			// example, a piece from (0.3, 0) keeps its label, while one from (0.3, 0.5) to (0.6,
			// 0.7) loses it.
			if (x1 == 1.25 || x2 == 1.25 || y2 == d_ltx.get_clip_end().approx() || y1 == 0 )
				return cmd ;
			return cmd.replaceAll("LAboveU|LBelowU|LRight","") ;
			} );
		
		try {
			// p goes into the name with its sign, so do_for(-2,3) writes
			// fig_K_2010_CiE_comp_analysis--2-3 with a double dash.
			d_ltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_comp_analysis-"+p+"-"+q) ;
		} catch (IOException e) { e.printStackTrace(); }
		
	}

	
	
	/**
	 * Does the LaTeX part of the computation analysis of signal, with an empty structure.
	 */
	static void empty_structure() {
		Intermediate_Representation ir = new Intermediate_Representation() ;
		I_Run run = ir.sm.create_configuration().run() ;
		// Uses the same value, -2/3, as the first do_for call, so the two figures can be compared.
		ir.put_value_with_get_from_right(run, new Rational(-2,3)) ;
		ir.block_out_left.set_color(Color.WHITE);
		// One signal is dropped before the left block is added, leaving the structure without one
		// part of its content.
		run.remove_signal(2) ;
		ir.add_block_left(run) ;
		run.make_collision_step(50);
				
		Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run) ;
		
		d_ltx.add_picture_before(LTX_TINY) ;
		d_ltx.set_unit("10em");
		d_ltx.set_relative_scale_x(0.8) ;
		// With true, the structural signals keep their LBelowU and LAboveU labels.
		set_latex_representation(ir,d_ltx,true);
		
		
		try {
			d_ltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_comp_analysis-empty") ;
		} catch (IOException e) { e.printStackTrace(); }
		
	}
	
	private static void generate_space_time() throws RecognitionException, IOException {
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE+FILES_TM_T2) ;
		
		// The same machine is passed for both constructor arguments.
		Turing_Machine_Type_2_Space_Time_Accumulation tm2sm = new Turing_Machine_Type_2_Space_Time_Accumulation(tm, tm ) ;
		I_Run run = tm2sm.sm.create_configuration().run() ;
		// The machine's signals are installed on the segment from 0 to 1.
		tm2sm.install_all(run, Rational.ZERO, Rational.ONE) ;
						
		run.make_collision_step(1060) ;

		// The PDF export is written first, then a LaTeX export of the same run.
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run) ;
		d_pdf.set_scale_pos(10);
		d_pdf.set_scale_date(20);
		
		
		d_pdf.write_diagram(OUT_DIR+"fig___2010_CiE_all_together_st") ;
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run) ;
		dltx.add_package(H_AGC) ;
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.add_picture_before(LTX_TINY) ;
		dltx.set_scale(10); dltx.set_unit("4.5em") ; dltx.set_relative_scale_x(0.35);
		
		// set_driver_latex and generate_latex_outer_shrinking_step both assign a command to
		// get_ms_symbol_out(0). The order of these three calls decides which assignment comes
		// last.
		set_driver_latex(dltx, tm2sm, false) ;
		generate_inner_LaTeX(dltx,tm2sm) ;
		generate_latex_outer_shrinking_step(dltx,tm2sm,false);

		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_all_together_st") ;
		
		// This rule is added after both main diagrams are written, so it only affects the nine
		// zoom runs below. When the outer pacer meets the outer border, only the border remains.
		tm2sm.sm.rule(tm2sm.outer_pacer, tm2sm.outer_border).to(tm2sm.outer_border);

	
		// write zoom such that pacer and border with space/time
		for (int time_delta = 0 ; time_delta < 3; time_delta++ ) {
			for (int space_delta = 0 ; space_delta < 3 ; space_delta++) {
				// A fresh configuration each time, so signals from the previous zoom do not carry
				// over.
				run = tm2sm.sm.create_configuration().run() ;
				// Eleven signals on the integer positions 0 to 10. The pacer and one border share
				// position 0, a border closes the segment at 10, the time offset's temporal symbol
				// sits at 2, and the space offset's out symbol sits at 8.
				run.add_signal(tm2sm.outer_border, 0) ;
				run.add_signal(tm2sm.outer_pacer, 0) ;
				run.add_signal(tm2sm.get_ms_symbol(1),1) ;
				run.add_signal(tm2sm.translate(tm2sm.tm2_temporal.get_ms_symbol_out(time_delta)),2) ;
				run.add_signal(tm2sm.get_ms_symbol(1),3) ;
				run.add_signal(tm2sm.get_ms_symbol(0),4) ;
				run.add_signal(tm2sm.get_ms_symbol(2),5) ;
				run.add_signal(tm2sm.get_ms_symbol(0),6) ;
				run.add_signal(tm2sm.get_ms_symbol(2),7) ;
				run.add_signal(tm2sm.get_ms_symbol_out(space_delta),8) ;
				run.add_signal(tm2sm.get_ms_symbol(1),9) ;
				run.add_signal(tm2sm.outer_border,10) ;
				
				run.make_collision_step(600) ;
				
				// Prints the surviving signals and their positions to the console before the PDF
				// is drawn.
				Util_Print.print_present_signals_with_position(run);
				d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run) ;
				d_pdf.set_scale_pos(new Rational(5,7)) ;
				d_pdf.set_scale_date(new Rational(10,7)) ;
				d_pdf.write_diagram(OUT_DIR+"fig___2010_CiE_all_together_st_"+time_delta+"_"+space_delta) ;				
			}
		}
		
		
	}



	
	private static void generate_all_together(boolean is_paced) throws RecognitionException, IOException {
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE+FILES_TM_T2) ;
		
		// is_paced only chooses the subclass. The rest of the method treats both through the
		// shrinking type, and the flag adds _paced to both file names.
		Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm = is_paced ? 
			new Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced(tm) :
			new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tm)  ;
		I_Run run = tm2sm.sm.create_configuration().run() ;
		tm2sm.install_all(run, Rational.ZERO, Rational.ONE) ;
		
		run.make_collision_step(760) ;

		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run) ;
		d_pdf.set_scale(50);
		
		
		d_pdf.write_diagram(OUT_DIR+"fig___2010_CiE_all_together"+(is_paced ? "_paced" : "" )) ;
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run) ;
		
		dltx.add_package(H_AGC) ;
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.add_picture_before(LTX_TINY) ;
		dltx.set_scale(10); dltx.set_unit("4.5em") ; dltx.set_relative_scale_x(0.35);
		
		// Same command mapping as in generate_space_time, in the same order, so the paced and
		// unpaced figures share one visual vocabulary.
		set_driver_latex(dltx, tm2sm, false) ;
		generate_inner_LaTeX(dltx,tm2sm) ;
		generate_latex_outer_shrinking_step(dltx,tm2sm,false);

		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_all_together"+(is_paced ? "_paced" : "" )) ;
		
	}

	



	private static void generate_inner() throws RecognitionException, IOException {
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE+FILES_TM_T2) ;
		
		Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tm)  ;
		I_Signal_Machine sm = tm2sm.sm ;
		
		I_Run run = sm.create_configuration().run() ;
		tm2sm.install_all(run, Rational.ZERO, Rational.ONE) ;
		
		// Removes the signals at -1 and 1 before running, so the run and the diagram keep only
		// what install_all left elsewhere.
		run.remove_signal(-1);
		run.remove_signal(1);
		
		run.make_collision_step(760) ;

		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run) ;
		dltx.add_package(H_AGC) ;
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.add_picture_before(LTX_TINY) ;
		
		dltx.set_unit("60em") ;
		// Clips the first figure to the range 0 to 7/6. reset_clippping below undoes this before
		// the close-up diagrams.
		dltx.set_clip_max(new Rational(7,6)); dltx.set_clip_min(new Rational(0,6)) ;

		set_driver_latex(dltx, tm2sm,false);
		
		generate_inner_LaTeX(dltx,tm2sm) ;
		
		dltx.set_scale(3); dltx.set_relative_scale_x(0.3);
		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_tur_mach_1_inner") ;
		
	
		// From here on, the labelled variants replace the plain commands set by
		// generate_inner_LaTeX. The unlabelled ms_back command is set again here, and a labelled
		// one is given at the step A diagram.
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_start, "\\DrawSigInnerStartLAboveU");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_right, "\\DrawSigInnerBorderLeLAboveU");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_left, "\\DrawSigInnerBorderRiLBelowU");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_high, "\\DrawSigInnerScaleHiLAboveU");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_low, "\\DrawSigInnerScaleLoLAboveU");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_back, "\\DrawSigInnerBack");
		dltx.set_signal_latex_cmd(tm2sm.borderRi_stop, "\\DrawSigInnerBorderRiStopLAboveU");
		
		dltx.set_signal_latex_cmd(tm2sm.back_stop, "\\DrawSigInnerBackStopLBelowU");
		
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0), "\\DrawSigBitZeroLLAboveU") ;

		
		// After the reset, only -1 is removed this time. Then a right border is added at 10/10 =
		// 1, together with a start signal, for the single inner-step close-up.
		run.reset_to_initial_configuration();
		
		run.remove_signal(-1);
		run.add_signal(tm2sm.scaling.ms_border_right, new Rational(10,10)) ;
		run.add_signal(tm2sm.scaling.ms_start, 11,10) ;
		
		run.make_collision_step(120) ;
		
		dltx.reset_clippping();
		dltx.set_unit("20em") ;
		dltx.set_scale(2);
		I_Driver_Latex_Command_Customizer adapt = new I_Driver_Latex_Command_Customizer() {
			@Override public String select_command(I_Meta_Signal metaSignal, String cmd,
					double x1, double y1, double x2, double y2) {
				// top is worked out on each call from the driver's current clip end, so it follows
				// the later set_clip_end calls. With a clip end of 24/100, top is 0.204.
				double top = dltx.get_clip_end().approx() * 0.85 ;
				// labels are dropped near the top, on short vertical pieces and on short pieces
				if ( (!inner_only_test_length && ((top < y2) || (top < y1) || (x1 == x2 && y2 < y1 + 0.02)))
						 || ((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) < 0.2 ) )
					return cmd.replaceAll("LAboveU|LBelowU","") ;
				return cmd ;
			}
		} ;
		// The same customizer object stays installed for the step A and B diagrams. Those diagrams
		// see the flag only when they are written.
		dltx.set_command_customizer(adapt);
		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_inner_step") ;
		
		
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_back, "\\DrawSigInnerBackLAboveU");
		run.reset_to_initial_configuration();
		run.make_collision_step(120) ;
		dltx.reset_clippping() ;	
		dltx.set_clip_end(new Rational(24,100));
		dltx.set_unit("30em") ;
		// Turns off the position tests for the last two diagrams, so only short pieces lose their
		// labels.
		inner_only_test_length = true ;
		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_inner_step_A") ;
		
		run.reset_to_initial_configuration();
		// Replaces one signal with the out symbol 0 at 28/50 = 0.56 for the step B variant.
		run.remove_signal(3);
		run.add_signal(tm2sm.get_ms_symbol_out(0), new Rational(28,50));
		run.make_collision_step(120) ;
		dltx.reset_clippping() ;	
		dltx.set_clip_end(new Rational(15,100));
		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_inner_step_B") ;
		
	}



	/**
	 * Assigns plain, unlabelled commands to the scaling and stop signals. Callers may override
	 * them afterwards with labelled variants, as generate_inner does.
	 */
	private static void generate_inner_LaTeX(Driver_Export_LaTeX dltx,
			Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm) {
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_start, "\\DrawSigInnerStart");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_right, "\\DrawSigInnerBorderLe");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_left, "\\DrawSigInnerBorderRi");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_high, "\\DrawSigInnerScaleHi");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_low, "\\DrawSigInnerScaleLo");
		dltx.set_signal_latex_cmd(tm2sm.scaling.ms_back, "\\DrawSigInnerBack");
		
		dltx.set_signal_latex_cmd(tm2sm.borderLe_stop, "\\DrawSigInnerBorderLeStop");
		dltx.set_signal_latex_cmd(tm2sm.borderRi_stop, "\\DrawSigInnerBorderRiStop");
		dltx.set_signal_latex_cmd(tm2sm.back_stop, "\\DrawSigInnerBackStop");
	}



	private static void generate_latex_outer_shrinking_step(Driver_Export_LaTeX dltx,
			Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm, boolean put_label) {
		// With put_label true, most signals get LAboveU, while outer_border and outer_border_L get
		// LBelowU. For example, outer_border maps to \DrawSigOuterBorderLBelowU.
		String above = put_label? "LAboveU" : "" ;
		String below = put_label? "LBelowU" : "" ;

		// Out symbols 0, 1 and 2 are drawn as the bits minus one, zero and one.
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0), "\\DrawSigBitMinusOneR"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(1), "\\DrawSigBitZeroR"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(2), "\\DrawSigBitOneR"+above) ;

		dltx.set_signal_latex_cmd(tm2sm.outer_border, "\\DrawSigOuterBorder"+below) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_border_L, "\\DrawSigOuterBorderL"+below) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_border_R, "\\DrawSigOuterBorderR"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_back, "\\DrawSigOuterBack"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.write_done, "\\DrawSigOuterWriteDone"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_minus_hi, "\\DrawSigOuterMinusHi"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_minus_lo, "\\DrawSigOuterMinusLo"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_minus_top, "\\DrawSigOuterMinusTop"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_zero_hi, "\\DrawSigOuterZeroHi"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_zero_mi, "\\DrawSigOuterZeroMi"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_zero_lo, "\\DrawSigOuterZeroLo"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_plus_hi, "\\DrawSigOuterPlusHi"+above) ;
		dltx.set_signal_latex_cmd(tm2sm.outer_plus_lo, "\\DrawSigOuterPlusLo"+above) ;
}



	private static void generate_outer_shrinking_step() throws IOException, RecognitionException {
		// Each pass uses out symbol i, and its file suffix i-1 gives -1, 0 and 1, matching the bit
		// commands in generate_latex_outer_shrinking_step.
		for (int i = 0 ; i < 3 ; i++) {
			Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE+FILES_TM_T2) ;
			
			Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tm)  ;
			I_Run run = tm2sm.sm.create_configuration().run() ;
			// Installs on the segment from 0 to 10, which is why the out symbol below is placed at
			// 9 and the right outer border sits at 10.
			tm2sm.install_all(run, Rational.ZERO,new Rational(10)) ;
			
			// Position -2 is cleared three times because one call removes a single signal there.
			run.remove_signal(2);
			run.remove_signal(-2);
			run.remove_signal(-2);
			run.remove_signal(-2);
			run.remove_signal(-7);

			run.add_signal(tm2sm.get_ms_symbol_out(i), 9) ;
			
			// The rule is added to this pass's new machine only. When the border meets write_done,
			// only the border remains.
			tm2sm.sm.rule(tm2sm.outer_border,tm2sm.write_done).to(tm2sm.outer_border);
			
			run.make_collision_step(76) ;
			Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run) ;
			set_driver_latex(dltx, tm2sm, false) ;
			
			dltx.add_picture_head("\\tiny") ;			
			dltx.add_package(H_AGC);
			dltx.add_input(LTX_INPUT_VOCABULARY);
			dltx.set_relative_scale_x(0.12) ;
			dltx.set_unit("10em") ;
			
			generate_latex_outer_shrinking_step(dltx,tm2sm,false) ;
			
			// For i = 0 this writes fig_K_2010_CiE_outer_shrinking_step_-1.
			dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_outer_shrinking_step_"+(i-1) ) ;
			// Set after the first write, so only the _empty_ diagram of this pass uses the added
			// duration.
			dltx.set_added_relative_duration_no_collision(new Rational(20,100));
			
			// The reset restores the start, right outer border at 10 included (a second one there
			// would be rejected).
			run.reset_to_initial_configuration();
			System.out.print((i-1)+" => ");
			
			// The first collision step fixes delay, the reference date for the ten printed values.
			run.make_collision_step(1) ;
			
			System.out.print(run.get_date()+" : ") ;
			Rational delay = run.get_date() ;
			for (int k = 10 ; k > 0 ; k--) {
				// Prints the elapsed time times base_speed, and only then steps. The first of the
				// ten values is therefore always 0. If the next collision is 1/2 later and
				// base_speed is 2, the second value printed is 1.
				System.out.print(run.get_date().subtract(delay).multiply(tm2sm.base_speed) + " : " ) ;
				run.make_collision_step(1) ;
			}
			System.out.println();
			
			run.make_collision_step(76) ;
			// The same driver is reused with labels switched on. It still wraps this run, so the
			// second diagram shows the rerun after the reset.
			generate_latex_outer_shrinking_step(dltx,tm2sm,true) ;
			dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_outer_shrinking_step_empty_"+(i-1) ) ;
			
		}
				
	}



	public static void main(String[]args) throws RecognitionException, IOException {
		// Must come first, because every generator writes straight into OUT_DIR.
		Files.createDirectories(Paths.get(OUT_DIR));
		generate_zig_zag() ;
		do_for(-2,3) ;
		do_for(1,3) ;
		do_for(2,3) ;
		empty_structure() ;
		
		output_TM_definition_run( ) ;
		generate_inner() ;
		generate_outer_shrinking_step();
		generate_all_together(false);
		generate_all_together(true); 
		generate_space_time();
		System.out.println("## END Generated for CiE 2010");
	}
	
	
	private static void generate_zig_zag() throws IOException {
		I_Signal_Machine sm = AGC_Center.create_signal_machine() ;
		// zig and zag are created with 4 and -4. They turn into each other on meeting the walls:
		// zig becomes zag on meeting right, and zag becomes zig on meeting left.
		I_Meta_Signal zig = sm.add_meta_signal("zig",4) ;		
		I_Meta_Signal zag = sm.add_meta_signal("zag",-4) ;		
		I_Meta_Signal left = sm.add_meta_signal("left",1,2) ;		
		I_Meta_Signal right = sm.add_meta_signal("right",-1,2) ;
		
		sm.rule(zig, right).to(zag, right) ;
		sm.rule(zag, left).to(zig,left);

		I_Run run = sm.create_configuration().run() ;
		// left at 0, zig at 1 and right at 10, so zig bounces between the walls for up to 30
		// collision steps.
		run.add_signal(left,0);
		run.add_signal(zig,1);
		run.add_signal(right,10);			
		run.make_collision_step(30);
		
		Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run) ;
		d_l.set_signal_latex_cmd(zig,"\\DrawSigISZigLAboveU") ;
		d_l.set_signal_latex_cmd(zag,"\\DrawSigISZagLAboveU") ;		
		d_l.set_signal_latex_cmd(left,"\\DrawSigISLeftLLeft") ;
		d_l.set_signal_latex_cmd(right,"\\DrawSigISRightLRight") ;
		d_l.set_command_customizer((meta_signal,cmd,x1,y1,x2,y2) -> {
			// Only pieces lying wholly after date 4, with both y1 and y2 above 4.0, get the
			// unlabelled command for their signal. A piece from y 3 to y 5 keeps its label.
			if (4.0 < y1 && 4.0 < y2)
				if (meta_signal == zig) return "\\DrawSigISZig" ; else
					if (meta_signal == zag) return "\\DrawSigISZag" ; else
						if (meta_signal == left) return "\\DrawSigISLeft" ; else
							return "\\DrawSigISRight" ;
			else
				return cmd ;
		}) ;
		d_l.add_package(H_AGC) ;
		d_l.add_package("h_couleur") ;
		d_l.add_input(LTX_INPUT_VOCABULARY);
		d_l.set_unit("1em") ;
		d_l.write_diagram(OUT_DIR+"fig_K_2010_CiE_accumulation_zig_zag") ;
	}

	
	private static void output_TM_definition_run( ) throws RecognitionException, IOException {
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE+FILES_TM_T2) ;
		// The write-block subclass is the one that provides the wait signal which set_driver_latex
		// labels with \DrawSigWaitIT.
		Turing_Machine_Type_2_To_Signal_Machine tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_Write_Block(tm,new Rational(2,3))  ;
		I_Run run = tm2sm.sm.create_configuration().run() ;
		tm2sm.install_all(run, Rational.ZERO, Rational.ONE) ;
		// Six signals at 1 and one at -1 are removed before the run.
		for (int i = 0 ; i< 6 ; i++)
			run.remove_signal(1) ;
		run.remove_signal(-1) ;
		
		run.make_collision_step(76) ; 

					
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run) ;
		
		{
			I_Driver_Latex_Command_Customizer adapt = (metaSignal, cmd, x1, y1, x2, y2) -> {
				// Labels are removed only from tiny pieces, those with a squared length below
				// 0.002 (length under about 0.045).
				if ( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) < 0.002)
					return cmd.replaceAll("LAboveU|LBelowU","") ;				
				return cmd ;
			} ;
			dltx.set_command_customizer(adapt);
		}
		dltx.add_package(H_AGC) ;
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_unit("15em") ;
		dltx.set_clip_max(new Rational(7,6));
		
		
		set_driver_latex(dltx, tm2sm,true) ;
		
		// These limits override the earlier clip maximum, so the diagram is cut to 1/2 to 1 with
		// an end of 3/4.
		dltx.set_clip_end(new Rational(3,4));
		dltx.set_clip_min(new Rational(1,2));
		dltx.set_clip_max(Rational.ONE);
		dltx.set_unit("35em") ; 

		dltx.write_diagram(OUT_DIR+"fig_K_2010_CiE_tur_mach_2_blocking") ;

		// Separately from the diagrams, writes the machine's transition table and a run of it as
		// LaTeX. States 0 to 3 and symbols 0 to 3 each get their own command.
		Turing_Machine_Type_2_To_Latex tm_ltx = new Turing_Machine_Type_2_To_Latex(tm); 
		tm_ltx.set_latex_state(0, "\\TMstateZero");
		tm_ltx.set_latex_state(1, "\\TMstateOne");
		tm_ltx.set_latex_state(2, "\\TMstateTwo");
		tm_ltx.set_latex_state(3, "\\TMstateThree");
		tm_ltx.set_latex_symbol(0, "\\TMsymbolZero");
		tm_ltx.set_latex_symbol(1, "\\TMsymbolOne");
		tm_ltx.set_latex_symbol(2, "\\TMsymbolTwo");
		tm_ltx.set_latex_symbol(3, "\\TMsymbolThree");
		tm_ltx.write_transition_table(OUT_DIR+"tm_t2_def_blocking");
		tm_ltx.write_run(OUT_DIR+"tm_t2_run",5);
	}


	/**
	 * put_blank_label decides whether label suffixes are appended. Symbols 0 and 2 take LLeft,
	 * symbols 1 and 3 take LRight, and the state and read signals take LAboveU. The three extra
	 * right-end signals are never labelled.
	 */
	private static void set_driver_latex(Driver_Export_LaTeX dltx, Turing_Machine_Type_2_To_Signal_Machine tm2sm,
			boolean put_blank_label) {
		String labL = put_blank_label ? "LLeft" : "" ;
		String labR = put_blank_label ? "LRight" : "" ;
		String labAU = put_blank_label ? "LAboveU" : "" ;

		dltx.set_signal_latex_cmd(tm2sm.ms_right_end, "\\DrawSigRightEnd"+labR) ;
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_LL, "\\DrawSigRightEndLL") ;
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_R, "\\DrawSigRightEndR") ;
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_RR, "\\DrawSigRightEndRR") ;

		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(0), "\\DrawSigStateZeroL"+labAU) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(1), "\\DrawSigStateOneL"+labAU) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(0), "\\DrawSigStateZeroR"+labAU) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(1), "\\DrawSigStateOneR"+labAU) ;

		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(0), "\\DrawSigSymbolZero"+labL) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(1), "\\DrawSigSymbolOne"+labR) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(2), "\\DrawSigSymbolTwo"+labL) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(3), "\\DrawSigSymbolThree"+labR) ;

		dltx.set_signal_latex_cmd(tm2sm.ms_read_symbol_L, "\\DrawSigGet"+labAU) ;
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0), "\\DrawSigBitMinusOneLA"+labAU) ;

		// Only the write-block subclass has the wait signal. Other converters skip it, so the same
		// helper serves every converter.
		if (tm2sm instanceof Turing_Machine_Type_2_To_Signal_Machine_Write_Block)
			dltx.set_signal_latex_cmd(((Turing_Machine_Type_2_To_Signal_Machine_Write_Block) tm2sm)
					.get_wait_write_state_symbols_read_ms(1,2), "\\DrawSigWaitIT"+labAU) ;
	}


	private static void set_latex_representation(Intermediate_Representation ir, Driver_Export_LaTeX d_ltx,
			boolean is_empty) {
		d_ltx.add_package(H_AGC) ;
		d_ltx.add_input(LTX_INPUT_VOCABULARY);
		// Both suffixes start as labels and are cleared below unless the structure is empty. The
		// output-bit and epsilon commands set before that test always keep their labels.
		String belowU_e = "LBelowU" ;
		String aboveU_e = "LAboveU" ;

		d_ltx.set_signal_latex_cmd(ir.out_1_to_right, "\\DrawSigBitOneRLAboveU") ;
		d_ltx.set_signal_latex_cmd(ir.out_0_to_right, "\\DrawSigBitZeroRLAboveU") ;
		d_ltx.set_signal_latex_cmd(ir.out_M_1_to_right, "\\DrawSigBitMinusOneRLAboveU") ;
		d_ltx.set_signal_latex_cmd(ir.epsilon, "\\DrawSigEpsilonLRight") ;
		d_ltx.set_signal_latex_cmd(ir.epsilon_RR, "\\DrawSigEpsilonRR") ;
		d_ltx.set_signal_latex_cmd(ir.epsilon_L, "\\DrawSigEpsilonl") ;

		// labels are only kept for the empty structure
		if (!is_empty) {
			belowU_e = "" ;
			aboveU_e = "" ;
		}
		d_ltx.set_signal_latex_cmd(ir.set_L, "\\DrawSigSetNegl"+belowU_e) ;
		d_ltx.set_signal_latex_cmd(ir.get_negative_from_right, "\\DrawSigGetNeg"+belowU_e) ;
		d_ltx.set_signal_latex_cmd(ir.get_null_from_right, "\\DrawSigGetNul"+belowU_e) ;
		d_ltx.set_signal_latex_cmd(ir.get_positive_from_right, "\\DrawSigGetPos"+belowU_e) ;
		d_ltx.set_signal_latex_cmd(ir.get_from_right, "\\DrawSigGet"+aboveU_e) ;
		d_ltx.set_signal_latex_cmd(ir.one, "\\DrawSigOne"+aboveU_e) ;
		d_ltx.set_signal_latex_cmd(ir.half, "\\DrawSigHalf"+aboveU_e) ;
		d_ltx.set_signal_latex_cmd(ir.zero, "\\DrawSigZero"+aboveU_e) ;
		d_ltx.set_signal_latex_cmd(ir.half_L, "\\DrawSigHalfl"+belowU_e) ;
		d_ltx.set_signal_latex_cmd(ir.half_RR, "\\DrawSigHalfRR"+belowU_e) ;
	}
}
