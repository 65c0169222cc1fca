/*
 * Simulates signal machines and writes each one as a LaTeX diagram for the article's figures. main
 * creates the output directory and then calls each generator in turn. Each generator builds its
 * own machine, either an Intermediate_Representation or a signal machine made from the Turing
 * machine in the .tmt2 data file. It then creates a run, edits its starting signals, runs a fixed
 * number of collision steps and sets up a Driver_Export_LaTeX (packages, unit, scale, clipping and
 * one LaTeX command per meta-signal) before writing. Some generators reuse one run and one driver
 * for several diagrams, so driver settings carry over from one write to the next unless they are
 * set again.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Latex;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Write_Block;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Generates the LaTeX pictures of the 2010 NC / UC article.
 */
public class Generate_2010_NC_UC_08 extends Generate {
	
	/**
	 * LaTeX file added with add_input to the driver of every diagram written here.
	 */
	private static final String LTX_INPUT_VOCABULARY	= "../Vocabulary.tex";

	/**
	 * LaTeX font-size command placed before or at the head of each picture so labels are set
	 * small.
	 */
	private static final String	LTX_TINY				= "\\tiny";

	/**
	 * Package name passed to add_package for every diagram.
	 */
	private static final String	H_AGC					= "h_agc";

	final static String			LOCATION_BASE			=			
																	"./";
	/**
	 * Directory holding the Turing machine description read by every Turing-machine-based
	 * generator.
	 */
	final static String			IN_DIR_TURING_MACHINE	= LOCATION_BASE + 
																	"Data/Use/2010_NC_UC_08/";
	/**
	 * main creates this directory before any diagram is written into it.
	 */
	final static String			OUT_DIR					=		
																	"./Output/Use/2010_NC_UC_08/";
	/**
	 * Prefix of every diagram file; generators append a name, so "comp_analysis-1-3" is written as
	 * "./Output/Use/2010_NC_UC_08/fig_K_comp_analysis-1-3".
	 */
	final static String			OUT_DIR_TO_COMPILE		= OUT_DIR + 
																	"fig_K_";

	final static String			FILES_TM				= 				"test.tm";

	final static String			FILES_TM_T2				= 				"2010_NC_UC_09.tmt2";
			
	final static double			RELATIVE_THICKNESS		= 2.5;

	/**
	 * Each generator makes its own run and driver from the constants above, so the calls do not
	 * depend on one another's state. Only the directory creation must come first, because every
	 * write lands under OUT_DIR.
	 */
	public static void main( String[] args ) throws IOException {
		Files.createDirectories(Paths.get(OUT_DIR));
		// Values -2/3, 1/3 and 2/3; the minus sign goes into the file name as is, so -2/3 gives
		// "comp_analysis--2-3".
		do_for( -2, 3 );
		do_for( 1, 3 );
		do_for( 2, 3 );
		empty_structure();
		// The plain conversion comes first; the blocking variant then writes only its single
		// "_blocking" diagram.
		output_TM_definition_run( false );
		output_TM_definition_run( true );
		generate_inner();
		generate_outer_shrinking_step();
		generate_all_together();

		System.out.println("## END Generated for Nat. Comp. spc UC 2010");
	}
	
	/**
	 * Runs the representation of the rational num/den for 50 collision steps and writes one
	 * diagram. Labels survive only on segments that touch a border of the picture.
	 */
	private static void do_for( final int num, final int den ) {
		Intermediate_Representation ir = new Intermediate_Representation();
		I_Run run = ir.sm.create_configuration().run();
		ir.put_value_with_get_from_right(run, new Rational(num,den));
		// The colour is set before add_block_left puts the left block into the run.
		ir.block_out_left.set_color(Color.WHITE);
		ir.add_block_left(run);
		run.make_collision_step(50);
		Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
		set_latex_representation(ir, d_ltx, false);
		
		d_ltx
			.set_clip_max( new Rational(5,4) );
		d_ltx
			.add_picture_before(LTX_TINY);
		d_ltx
			.set_unit("4em");

		// Labels are only kept on signals touching the borders of the picture
		d_ltx.set_command_customizer(new I_Driver_Latex_Command_Customizer() {
			@Override
			public String select_command( I_Meta_Signal meta_signal, String cmd, double x_start, double y_start, double x_end, double y_end ) {
				// Doubles are compared exactly, so a label stays only when the driver passes
				// exactly 1.25, 0 or the clip end. Otherwise the suffixes are cut, e.g.
				// "\DrawSigEpsilonLRight" becomes "\DrawSigEpsilonLRight" without "LRight", that
				// is "\DrawSigEpsilon".
				if(x_start != 1.25 && x_end != 1.25 && y_end != d_ltx.get_clip_end().approx() && y_start != 0 )
					cmd = cmd.replaceAll("LAboveU|LBelowU|LRight", "");
				return cmd;
			}
		});
		
		try {
			d_ltx.write_diagram(OUT_DIR_TO_COMPILE + "comp_analysis-" + num +"-" + den );
		} catch ( IOException e ) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Gives each meta-signal of ir its LaTeX drawing command. The first six always keep their
	 * label suffix. The others get LBelowU or LAboveU only when is_empty is true, so with false
	 * ir.half is drawn with "\DrawSigHalf" instead of "\DrawSigHalfLAboveU".
	 */
	private static void set_latex_representation( Intermediate_Representation ir, Driver_Export_LaTeX d_ltx, boolean is_empty ) {
		d_ltx.add_package(H_AGC);
		d_ltx.add_input(LTX_INPUT_VOCABULARY);
		String belowU_e = "LBelowU";
		String aboveU_e = "LAboveU";
		d_ltx.set_signal_latex_cmd(ir.out_1_to_right,"\\DrawSigBitOneRLAboveU");
		d_ltx.set_signal_latex_cmd(ir.out_0_to_right,"\\DrawSigBitZeroRLAboveU");
		d_ltx.set_signal_latex_cmd(ir.out_M_1_to_right,"\\DrawSigBitMinusOneRLAboveU");
		d_ltx.set_signal_latex_cmd(ir.epsilon,"\\DrawSigEpsilonLRight");
		d_ltx.set_signal_latex_cmd(ir.epsilon_RR,"\\DrawSigEpsilonRR");
		d_ltx.set_signal_latex_cmd(ir.epsilon_L,"\\DrawSigEpsilonl");

		// The chained assignment clears both suffixes at once, before any of the commands below
		// are built.
		if( ! is_empty ) belowU_e = aboveU_e = "";
		d_ltx.set_signal_latex_cmd(ir.set_L,"\\DrawSigSetNegl"+belowU_e);
		d_ltx.set_signal_latex_cmd(ir.get_negative_from_right, "\\DrawSigGetNeg" + belowU_e);
		d_ltx.set_signal_latex_cmd(ir.get_null_from_right, "\\DrawSigGetNul" + belowU_e);
		d_ltx.set_signal_latex_cmd(ir.get_positive_from_right, "\\DrawSigGetPos" + belowU_e);

		d_ltx.set_signal_latex_cmd(ir.get_from_right, "\\DrawSigGet" + aboveU_e);
		d_ltx.set_signal_latex_cmd(ir.one, "\\DrawSigOne" + aboveU_e);
		d_ltx.set_signal_latex_cmd(ir.half, "\\DrawSigHalf" + aboveU_e);
		d_ltx.set_signal_latex_cmd(ir.zero, "\\DrawSigZero" + aboveU_e);

		d_ltx.set_signal_latex_cmd(ir.half_L, "\\DrawSigHalfl" + belowU_e);
		d_ltx.set_signal_latex_cmd(ir.half_RR, "\\DrawSigHalfRR" + belowU_e);
	}

	/**
	 * Same set-up as do_for with -2/3, but with one starting signal removed, larger unit, x scaled
	 * by 0.8, no clipping and no customizer. All labels are therefore kept.
	 */
	static void empty_structure() {
		Intermediate_Representation ir = new Intermediate_Representation();
		I_Run run = ir.sm.create_configuration().run();
		ir.put_value_with_get_from_right(run, new Rational(-2,3));
		ir.block_out_left.set_color(Color.WHITE);
		// The removal comes before add_block_left, so the block is added to the reduced
		// configuration.
		run.remove_signal(2);
		ir.add_block_left(run);
		run.make_collision_step(50);
		Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
		d_ltx.add_picture_before(LTX_TINY);
		d_ltx.set_unit("10em");
		d_ltx.set_relative_scale_x(0.8);
		set_latex_representation(ir, d_ltx, true);

		try {
			d_ltx.write_diagram(OUT_DIR_TO_COMPILE + "comp_analysis-empty");
		} catch ( IOException e ) {
			e.printStackTrace();
		} 
	}

	/**
	 * Assigns commands to the meta-signals of the outer shrinking step. Output symbols 0, 1 and 2
	 * are drawn as the minus-one, zero and one bits. put_label_name chooses whether LAboveU or
	 * LBelowU is appended.
	 */
	private static void generate_latex_outer_shrinking_step( Driver_Export_LaTeX dltx, final Turing_Machine_Type_2_To_Signal_Machine_Shrinking sm, boolean put_label_name ) {
		String above = put_label_name ? "LAboveU" : "";
		String below = put_label_name ? "LBelowU" : "";
		dltx.set_signal_latex_cmd(sm.get_ms_symbol_out(0),"\\DrawSigBitMinusOneR" + above);
		dltx.set_signal_latex_cmd(sm.get_ms_symbol_out(1),"\\DrawSigBitZeroR" + above);
		dltx.set_signal_latex_cmd(sm.get_ms_symbol_out(2),"\\DrawSigBitOneR" + above);

		dltx.set_signal_latex_cmd(sm.outer_border, "\\DrawSigOuterBorder" + below);
		dltx.set_signal_latex_cmd(sm.outer_border_L, "\\DrawSigOuterBorderL" + below);
		dltx.set_signal_latex_cmd(sm.outer_border_R, "\\DrawSigOuterBorderR" + above);
		dltx.set_signal_latex_cmd(sm.outer_back, "\\DrawSigOuterBack" + above);
		dltx.set_signal_latex_cmd(sm.write_done, "\\DrawSigOuterWriteDone" + above);
		dltx.set_signal_latex_cmd(sm.outer_minus_hi, "\\DrawSigOuterMinusHi" + above);
		dltx.set_signal_latex_cmd(sm.outer_minus_lo, "\\DrawSigOuterMinusLo" + above);
		dltx.set_signal_latex_cmd(sm.outer_minus_top, "\\DrawSigOuterMinusTop" + above);
		dltx.set_signal_latex_cmd(sm.outer_zero_hi, "\\DrawSigOuterZeroHi" + above);
		dltx.set_signal_latex_cmd(sm.outer_zero_mi, "\\DrawSigOuterZeroMi" + above);
		dltx.set_signal_latex_cmd(sm.outer_zero_lo, "\\DrawSigOuterZeroLo" + above);
		dltx.set_signal_latex_cmd(sm.outer_plus_hi, "\\DrawSigOuterPlusHi" + above);
		dltx.set_signal_latex_cmd(sm.outer_plus_lo, "\\DrawSigOuterPlusLo" + above);
	}

	/**
	 * Rereads the machine and rebuilds the shrinking machine on every pass, so the rule added and
	 * the signals removed in one pass never reach the next. Each i writes two diagrams with suffix
	 * i-1, giving -1, 0 and 1 to match the bit commands.
	 */
	private static void generate_outer_shrinking_step() {

		for(int i = 0; i < 3 ; i++) {
			try {
				final Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2 );
				final Turing_Machine_Type_2_To_Signal_Machine_Shrinking rm2sms = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking( tm );
				I_Run run = rm2sms.sm.create_configuration().run();
				rm2sms.install_all( run, Rational.ZERO, new Rational(10)); 

				// Keep only the outer borders and replace the symbol by the one of the step
				run.remove_signal(2);
				run.remove_signal(2);
				run.remove_signal(2);
				run.remove_signal(9);
				// Adds the output symbol of step i, with the arguments 9 and 1 passed as given.
				run.add_signal( rm2sms.get_ms_symbol_out(i), 9, 1 );
				// Added after the configuration is built but before the run, so it governs the 76
				// steps below; it lives only on this pass's machine.
				rm2sms.sm.rule(rm2sms.outer_border, rm2sms.write_done).to(rm2sms.outer_border);
				
				run.make_collision_step(76L);
				Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
				set_driver_latex(dltx, rm2sms, false);
				dltx.add_picture_head(LTX_TINY);
				dltx.set_added_relative_duration_no_collision(new Rational(25,100));
				dltx.add_package(H_AGC);
				dltx.add_input(LTX_INPUT_VOCABULARY);
				dltx.set_relative_scale_x(0.12);
				dltx.set_unit("10em");
				generate_latex_outer_shrinking_step( dltx, rm2sms, false );
				// For i = 0 this writes "outer_shrinking_step_-1".
				dltx.write_diagram(OUT_DIR_TO_COMPILE + "outer_shrinking_step_" + (i-1));
				// The same driver is reused, so unit, scale and duration set above still apply.
				// Only the configuration (hand-built from an empty run) and the label flag change.
				run.clear_all();
				run.add_signal( rm2sms.outer_border, 0 );
				run.add_signal( rm2sms.get_ms_symbol_out(i), 9 );
				run.add_signal( rm2sms.outer_border, 10 );
				run.make_collision_step(76L);
				// Sets the same meta-signals again, this time with label suffixes, for the
				// hand-built diagram.
				generate_latex_outer_shrinking_step( dltx, rm2sms, true );
				dltx.write_diagram(OUT_DIR_TO_COMPILE + "outer_shrinking_step_empty_" + (i-1));
				
			} catch ( RecognitionException   |  IOException e) {
				e.printStackTrace();
			}			
		}
		
	}
	
	/**
	 * Converts the machine with parameter 2/3, either by the write-block conversion or by the
	 * plain one, runs it for 76 steps and writes it. Only the plain case also writes a zoomed
	 * view, the transition table and a run listing.
	 */
	private static void output_TM_definition_run( boolean is_bloking ) {
		try {
			final Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2 );
			final Turing_Machine_Type_2_To_Signal_Machine tm2sm = is_bloking
					? new Turing_Machine_Type_2_To_Signal_Machine_Write_Block(tm, new Rational(2,3))
					: new Turing_Machine_Type_2_To_Signal_Machine(tm, new Rational(2,3), false);  
			I_Run run = tm2sm.sm.create_configuration().run();
			// Signals are installed over the interval from 0 to 1.
			tm2sm.install_all(run, Rational.ZERO, Rational.ONE);
			if(is_bloking) run.remove_signal(-1);
			run.make_collision_step(76L);
			Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
			dltx.add_package(H_AGC);
			dltx.add_input(LTX_INPUT_VOCABULARY);
			dltx.set_unit("10em");
			// Only the blocking picture gets extra time after the last collision and x scaled by
			// 0.6.
			if(is_bloking) {
				dltx.set_added_relative_duration_no_collision(new Rational(6, 10));
				dltx.set_relative_scale_x((double)6/(double)10);
			}
			dltx.set_clip_max(new Rational(7,6));
			set_driver_latex(dltx, tm2sm, false);
			dltx.write_diagram( OUT_DIR_TO_COMPILE + "tur_mach_1"  + (is_bloking ? "_blocking" : "") );
			
			// In this branch is_bloking is false, so every ternary below yields "" and the files
			// are tur_mach_2 and tm_t2_def.
			if(! is_bloking) {
				// The same driver is reused with labels turned on. clip_min and clip_max bound x,
				// as in do_for where the clip max 5/4 is compared with x, and clip_end bounds y,
				// giving a window from 1/2 to 1 across and up to 3/4.
				set_driver_latex(dltx, tm2sm, true);
				dltx.set_clip_end(new Rational(3,4));
				dltx.set_clip_min(new Rational(1,2));
				dltx.set_clip_max(new Rational(1));
				dltx.set_unit("28em");
				dltx.write_diagram( OUT_DIR_TO_COMPILE + "tur_mach_2"  + (is_bloking ? "_blocking" : "") );
				
				// State and symbol indices 0 to 3 are each mapped to a LaTeX macro before the
				// table and the run listing are written; the 7 is passed as given.
				final Turing_Machine_Type_2_To_Latex tm_ltx = new Turing_Machine_Type_2_To_Latex(tm);
				tm_ltx.set_latex_state(0, "\\TMstateZero");
				tm_ltx.set_latex_state(1, "\\TMstateOne");
				tm_ltx.set_latex_state(2, "\\TMstateTwo");
				tm_ltx.set_latex_state(3, "\\TMstateThree");
				tm_ltx.set_latex_symbol(0, "\\TMsymbolZero");
				tm_ltx.set_latex_symbol(1, "\\TMsymbolOne");
				tm_ltx.set_latex_symbol(2, "\\TMsymbolTwo");
				tm_ltx.set_latex_symbol(3, "\\TMsymbolThree");
				tm_ltx.write_transition_table(OUT_DIR + "tm_t2_def" + (is_bloking ? "_blocking" : ""));
				tm_ltx.write_run(OUT_DIR + "tm_t2_run", 7);
			}
			
		} catch ( RecognitionException |IOException e ) {

			e.printStackTrace();

		}
		
	}

	/**
	 * Assigns drawing commands to the signals of the Turing-machine conversion. put_blank_label
	 * appends LLeft, LRight or LAboveU to most of them, but the LL, R and RR right-end variants
	 * never get a label.
	 */
	private static void set_driver_latex( Driver_Export_LaTeX dltx, final Turing_Machine_Type_2_To_Signal_Machine tm2sm, boolean put_blank_label ) {
		String labL = put_blank_label ? "LLeft" : "";
		String labR = put_blank_label ? "LRight" : "";
		String labAU = put_blank_label ? "LAboveU" : "";
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end,"\\DrawSigRightEnd" + labR);
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_LL,"\\DrawSigRightEndLL");
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_R,"\\DrawSigRightEndR");
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_RR,"\\DrawSigRightEndRR");
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(0),"\\DrawSigStateZeroL" + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(1),"\\DrawSigStateOneL" + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(0),"\\DrawSigStateZeroR" + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(1),"\\DrawSigStateOneR" + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(0),"\\DrawSigSymbolZero" + labL);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(1),"\\DrawSigSymbolOne" + labL);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(2),"\\DrawSigSymbolTwo" + labL);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(3),"\\DrawSigSymbolThree" + labL);
		dltx.set_signal_latex_cmd(tm2sm.ms_read_symbol_L, "\\DrawSigGet" + labAU);
		// The wait signal is found by taking the first output of the rule for state-left 0 meeting
		// symbol 3. The machine read must therefore give that rule at least one output for next()
		// to return.
		dltx.set_signal_latex_cmd(tm2sm.sm.rule(tm2sm.get_ms_state_left(0), tm2sm.get_ms_symbol(3)).out().iterator().next(), "\\DrawSigWaitIT" + labAU);	
	}

	/**
	 * Runs the whole shrinking conversion for 760 steps and draws it with both the Turing-machine
	 * commands and the outer-step commands, with labels off.
	 */
	private static void generate_all_together() {
		try {
			final Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2 );
			final Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tm);  
			I_Run run = tm2sm.sm.create_configuration().run();
			tm2sm.install_all(run, Rational.ZERO, Rational.ONE);
			run.make_collision_step(760L);
			Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
			dltx.add_package(H_AGC);
			dltx.add_input(LTX_INPUT_VOCABULARY);
			dltx.add_picture_before(LTX_TINY);
			dltx.set_unit("45em");
			dltx.set_relative_scale_x(0.5);
			set_driver_latex(dltx, tm2sm, false);
			generate_latex_outer_shrinking_step( dltx, tm2sm, false );
			dltx.write_diagram(OUT_DIR_TO_COMPILE + "all_together");
		} catch ( RecognitionException |IOException e ) {
			e.printStackTrace();
		}	
	}

	/**
	 * Writes four diagrams from one run and one driver: the inner run with two starting signals
	 * removed, then three hand-built configurations of the scaling signals. Settings not set again
	 * between writes carry over.
	 */
	private static void generate_inner() {
		try {
			final Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2 );
			final Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tm);  
			I_Run run = tm2sm.sm.create_configuration().run();
			tm2sm.install_all(run, Rational.ZERO, Rational.ONE);
			// Both removals come before the run starts; the arguments -1 and 1 are passed as
			// given.
			run.remove_signal(-1);
			run.remove_signal(1);
			run.make_collision_step(760L);
			Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
			dltx.add_package(H_AGC);
			dltx.add_input(LTX_INPUT_VOCABULARY);
			dltx.add_picture_before(LTX_TINY);
			dltx.set_unit("60em");
			dltx.set_added_relative_duration_no_collision(new Rational(2, 10));
			dltx.set_clip_max(new Rational(7,6));
			dltx.set_clip_min(new Rational(0,6));
			dltx.set_relative_scale_x((double)3/(double)10);
			set_driver_latex(dltx, tm2sm, false);
			dltx.write_diagram( OUT_DIR_TO_COMPILE + "tur_mach_1_inner" );
			
			// Set after the first write, so these commands only affect the later diagrams.
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_start,"\\DrawSigInnerStartLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_right,"\\DrawSigInnerBorderLeLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_border_left,"\\DrawSigInnerBorderRiLBelowU");
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_high,"\\DrawSigInnerScaleHiLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_scale_low,"\\DrawSigInnerScaleLoLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.scaling.ms_back,"\\DrawSigInnerBackLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.borderRi_stop,"\\DrawSigInnerBorderRiStopLAboveU");
			dltx.set_signal_latex_cmd(tm2sm.back_stop,"\\DrawSigInnerBackStopLBelowU");
			dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0),"\\DrawSigBitZeroLLAboveU");

			
			run.clear_all(); // hand-built from an empty run: a reset would replay the signals added at date 0 before
			// ms_start starts 0.17 to the left of border_right at 0, with border_left at 1, and
			// the run has only 12 steps.
			run.add_signal( tm2sm.scaling.ms_start, new Rational(-17,100));
			run.add_signal( tm2sm.scaling.ms_border_right, 0 );
			run.add_signal( tm2sm.scaling.ms_border_left, 1 );
			run.make_collision_step(12L);
			// Dropping the clipping means the 7/6 and 0 limits of the first diagram no longer crop
			// this one.
			dltx.reset_clippping();
			dltx.add_picture_before(LTX_TINY);
			dltx.set_unit("40em");
			// Labels are dropped near the top of the picture and on very short vertical segments
			I_Driver_Latex_Command_Customizer adapt = new I_Driver_Latex_Command_Customizer() {
				@Override
				public String select_command( I_Meta_Signal meta_signal, String cmd, double x_start, double y_start, double x_end, double y_end ) {
					// With a clip end of 1.0, top is 0.85; a vertical segment rising less than
					// 0.02 also loses its label.
					final double top = dltx.get_clip_end().approx() * 0.85;
					if (top < y_end || top < y_start || (x_start == x_end && y_end < y_start + 0.02) )
						cmd = cmd.replaceAll("LAboveU|LBelowU", "");
					return cmd;
				}
			};
			dltx.set_command_customizer(adapt);
			dltx.write_diagram( OUT_DIR_TO_COMPILE + "inner_step" );
			
			// Border at 0, scale_high at 1/6, symbol at 1/8, scale_low at 1/2 and border at 1.
			// Removing the customizer keeps every label, and the picture is cut at height 0.24.
			run.clear_all();
			run.add_signal( tm2sm.scaling.ms_border_right, 0 );
			run.add_signal( tm2sm.scaling.ms_scale_high, new Rational(1,6) );
			run.add_signal( tm2sm.get_ms_symbol_out(0), new Rational(1,8) );
			run.add_signal( tm2sm.scaling.ms_scale_low, new Rational(3,6) );
			run.add_signal( tm2sm.scaling.ms_border_left, 1);
			run.make_collision_step(120L);
			dltx.reset_clippping();
			dltx.set_command_customizer(null);
			dltx.set_clip_end(new Rational(24,100));
			dltx.set_unit("50em");
			dltx.write_diagram( OUT_DIR_TO_COMPILE + "inner_step_A" );
			
			
			// Same layout with scale_high at 1/5, symbol at 0.56 and scale_low at 3/5, cut at
			// 0.15. No unit is set here, so the driver keeps what it held after inner_step_A.
			run.clear_all();
			run.add_signal( tm2sm.scaling.ms_border_right, 0 );
			run.add_signal( tm2sm.scaling.ms_scale_high, new Rational(1,5) );
			run.add_signal( tm2sm.get_ms_symbol_out(0), new Rational(28,50) );
			run.add_signal( tm2sm.scaling.ms_scale_low, new Rational(3,5) );
			run.add_signal( tm2sm.scaling.ms_border_left, 1);
			run.make_collision_step(120L);
			dltx.reset_clippping();
			dltx.set_command_customizer(null);
			dltx.set_clip_end(new Rational(15,100));
			dltx.write_diagram( OUT_DIR_TO_COMPILE + "inner_step_B" );
			
			
		} catch ( RecognitionException | IOException e ) {
			e.printStackTrace();
		}	
	}

}
