/*
 * Builds the figure files for one conference. Each generator reads a Turing machine description
 * from the data directory, converts it into a signal machine with one of several accumulation
 * translators, and runs it for a fixed number of collision steps. It then writes diagrams through
 * the LaTeX export driver, and some generators also write a PDF check drawing. main creates the
 * output directory and calls every generator in turn. Each generator rebuilds its own machine and
 * run from file, so they share only the path constants and set_driver_latex, which maps translator
 * meta-signals to LaTeX drawing commands before each driver's write_diagram call.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Latex;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2011_UC extends Generate
{
	//========================================================================================

	private static final String LTX_INPUT_VOCABULARY = "../Vocabulary.tex";
	private static final String LTX_TINY	= "\\tiny";

	private static final String H_AGC		= "h_agc";
	
	/**
	 * Static fields are initialised in textual order, and this value is computed by a call, so it
	 * must stay above the directory and prefix constants that concatenate it; moved below them,
	 * those paths would contain "null".
	 */
	private static final String CONFERENCE_ID = get_conference_id();

	/**
	 * Both names are resolved against IN_DIR_TURING_MACHINE; every generator but
	 * generate_dce_spatial_cplx reads the wait machine, which uses the space-complexity file
	 * instead.
	 */
	private static final String FILES_TM_T2_WAIT	= "2011_UC_wait.tmt2";
	private static final String FILES_TM_CPLX_SPACE	= "2011_UC_space_cplx.tmt2";

	private static final String LOCATION_BASE = "./";
	
	private static final String IN_DIR_TURING_MACHINE = LOCATION_BASE + "Data/Use/" + CONFERENCE_ID + "/";

	private static final String OUT_DIR = "./Output/Use/" + CONFERENCE_ID + "/";
	
	/**
	 * Check drawings and the Turing machine run listing go under the "fig___" prefix, while LaTeX
	 * diagrams go under "fig_K_"; with an id X, generate_outer writes
	 * "./Output/Use/X/fig_K_X_outer".
	 */
	private static final String PREFIX_NOT_TO_COMPILE = OUT_DIR + "fig___" + CONFERENCE_ID + "_";
	private static final String PREFIX_TO_COMPILE     = OUT_DIR + "fig_K_" + CONFERENCE_ID + "_";

	//========================================================================================
	
	private static void generate_ce_date() throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2                         tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		// Installs the translated initial configuration between Rational.ZERO and 50; the other
		// generators pass 4, 5, 10 or ONE as the second bound, which together with the step count
		// sets the extent of each figure.
		tm2sm.install_all(run,Rational.ZERO,new Rational(50));
		// Advances the run by 185 collision steps before any driver reads it, so both the PDF and
		// the LaTeX output show the same finished run.
		run.make_collision_step(185);
		
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		// The PDF check drawing uses a date scale of 2 and goes under the not-to-compile prefix.
		d_pdf.set_scale_date(new Rational(2,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + "outer_date_CHECK");
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		// Passing false leaves every signal command without a label suffix.
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		// The wide run gets a small horizontal factor of 0.12 and a 10em unit, the same as
		// generate_dce_spatial.
		dltx.set_relative_scale_x(0.12);
		dltx.set_unit("10em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer_date");
	}

	private static void generate_ce_date(int nbr) throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2                         tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		// The overload keeps only a short installation (bound 4), drops signal 5, and then places
		// hand-chosen signals itself.
		tm2sm.install_all(run,Rational.ZERO,new Rational(4));
		run.remove_signal(5);
		I_Meta_Signal ms_delay = tm2sm.get_ms_symbol_out(0);
		// Adds nbr delay signals at relative positions 23/100, 31/100, 39/100 and so on; nbr = 2
		// gives 0.23 and 0.31, and nbr = 0 adds none.
		for(int i=0;i<nbr;i++)
			run.add_signal_relative_position(ms_delay,new Rational(23+8*i,100));
	    // One wait signal from get_ms_wait(4, 0) is always added at 35/100, whatever nbr is.
	    run.add_signal_relative_position(tm2sm.get_ms_wait(4, 0),new Rational(35,100));

		// The step budget grows with the number of added signals: nbr = 0 runs 70 steps, and nbr =
		// 2 runs 100.
		run.make_collision_step(70+nbr*15);
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_relative_scale_x(0.8);
		dltx.set_unit("2em");
		// The file name carries nbr, so calls with different counts write separate files such as
		// "outer_date_1".
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer_date_" + nbr);
	}

	//========================================================================================

	private static void generate_dce_spatial_iteration(int nbr) throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		tm2sm.install_all(run,Rational.ZERO,new Rational(4));
		run.remove_signal(5);
		// The sign of nbr picks the side: a negative value adds -nbr left delays from symbol-out
		// 0, and a positive value adds nbr right delays from symbol-out 1. Only one loop body
		// runs, and zero adds no delays.
		I_Meta_Signal ms_delay_left  = tm2sm.get_ms_symbol_out(0);
		I_Meta_Signal ms_delay_right = tm2sm.get_ms_symbol_out(1);
		for(int i=0;i<-nbr;i++)
			run.add_signal_relative_position(ms_delay_left, new Rational(23+8*i,100));
		for(int i=0;i<nbr;i++)
			run.add_signal_relative_position(ms_delay_right,new Rational(23+8*i,100));
	    run.add_signal_relative_position(tm2sm.get_ms_wait(4, 0),new Rational(35,100));

		// Steps scale with the absolute count: nbr = -1 runs 85 steps and nbr = 2 runs 110. The
		// signed nbr also ends up in the file name, giving "outer_spatial_-1".
		run.make_collision_step(60+25*Math.abs(nbr));
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_relative_scale_x(0.8);
		dltx.set_unit("2em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer_spatial_" + nbr);
	}

	//========================================================================================

	private static void generate_dce_spatial() throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		// Same layout as generate_ce_date, but with the spatial translator and 285 steps instead
		// of 185.
		tm2sm.install_all(run,Rational.ZERO,new Rational(50));
		run.make_collision_step(285);

		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		d_pdf.set_scale_date(new Rational(2,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + "outer_spatial_CHECK");

		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_relative_scale_x(0.12);
		dltx.set_unit("10em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer_spatial");
	}

	//========================================================================================
	
	private static void generate_dce_spatial_cplx() throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2                         tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_CPLX_SPACE);
		Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		// The complex machine is installed up to 10 and given 500 steps, the longest run in this
		// class.
		tm2sm.install_all(run,Rational.ZERO,new Rational(10));
		run.make_collision_step(500);
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);		
		
		dltx.set_relative_scale_x(0.6);
		dltx.set_unit("1.5em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer_spatial_cplx");
	}

	//========================================================================================
	
	private static void generate_inner() throws RecognitionException, IOException
	{
		Turing_Machine_Type_2                                         tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		// Uses the d_ce translator because generate_inner_LaTeX reads its sci_inner_scaling and
		// stop-border meta-signals.
		Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation(tm);
		I_Signal_Machine sm = tm2sm.sm;
		I_Run run = sm.create_configuration().run();
		tm2sm.install_all(run,Rational.ZERO,Rational.ONE);
		// Removes signal -1 once and signal 1 twice, so the run keeps only the signals this figure
		// is meant to show.
		run.remove_signal(-1);
		run.remove_signal( 1);
		run.remove_signal( 1);
		
		run.make_collision_step(150);
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.add_picture_before(LTX_TINY);
		dltx.set_unit("60em");
		// Clips the drawing to the range 0 to 7/6.
		dltx.set_clip_max(new Rational(7,6));
		dltx.set_clip_min(new Rational(0,6));

		// set_driver_latex runs first, then the inner-scaling commands are registered on the same
		// driver.
		set_driver_latex(dltx,tm2sm,false);
		generate_inner_LaTeX(dltx,tm2sm);

		// Scale and horizontal factor are set after all commands are registered and just before
		// writing.
		dltx.set_scale(3);
		dltx.set_relative_scale_x(0.25);
		dltx.write_diagram(PREFIX_TO_COMPILE + "whole_inner");
	}

	private static void generate_inner_LaTeX(Driver_Export_LaTeX dltx,Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation sm)
	{
		// Assigns a dedicated command to each inner-scaling meta-signal and to the two stop-border
		// signals of the d_ce translator.
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_start,        "\\DrawSigInnerStart");
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_border_right, "\\DrawSigInnerBorderLe");
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_border_left,  "\\DrawSigInnerBorderRi");
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_scale_high,   "\\DrawSigInnerScaleHi");
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_scale_low,    "\\DrawSigInnerScaleLo");
		dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_back,         "\\DrawSigInnerBack");

		dltx.set_signal_latex_cmd(sm.ms_stop_border_left,  "\\DrawSigInnerBorderLeStop");
		dltx.set_signal_latex_cmd(sm.ms_stop_border_right, "\\DrawSigInnerBorderRiStop");
	}

	//========================================================================================

	private static void generate_outer() throws IOException, RecognitionException
	{		
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		tm2sm.install_all(run,Rational.ZERO,new Rational(5));
		run.make_collision_step(293);

		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		d_pdf.set_scale_date(new Rational(2,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + "outer_CHECK");

		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
		set_driver_latex(dltx,tm2sm,false);
		dltx.add_picture_head(LTX_TINY);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_relative_scale_x(0.4);
		dltx.set_unit("1.5em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "outer");
	}

	//========================================================================================
	
	public static void main(String[] args) throws RecognitionException, IOException
	{
		// createDirectories also makes any missing parents and does not fail if the directory
		// already exists; every writer below targets OUT_DIR, so this call must come first.
		Files.createDirectories(Paths.get(OUT_DIR));
		// Drift 0 is drawn both non-isolated and isolated; drifts 1, 2 and 4 are drawn isolated
		// only.
		make_zig_zag( 0, false);
		make_zig_zag( 0, true);
		make_zig_zag( 1, true);
		make_zig_zag( 2, true);
		make_zig_zag( 4, true);
		output_TM_definition_run();
		
		// Exceptions propagate out of main, so a failure in any generator stops all the ones after
		// it.
		generate_inner();
		generate_outer();
		generate_ce_date();
		generate_ce_date(0);
		generate_ce_date(1);
		generate_ce_date(2);
		
		generate_dce_spatial();
		generate_dce_spatial_iteration(-1);
		generate_dce_spatial_iteration( 0);
		generate_dce_spatial_iteration( 1);
		generate_dce_spatial_iteration( 2);
		generate_dce_spatial_cplx();

		System.out.println("## END Generated for UC 2011");
		return;
	}

	//========================================================================================
	
	private static void make_zig_zag(int drift,boolean is_isolated) throws IOException
	{
		// Builds a small signal machine from scratch, independent of the Turing machine files.
		// Each numeric argument is shifted by drift for zig and zag and by twice drift for left
		// and right: with drift = 2 the values are 6, -2, 5 and 3.
		I_Signal_Machine sm = AGC_Center.create_signal_machine();
		I_Meta_Signal zig   = sm.add_meta_signal("zig"  ,  4 + drift);
		I_Meta_Signal zag   = sm.add_meta_signal("zag"  , -4 + drift);
		I_Meta_Signal left  = sm.add_meta_signal("left" ,  1 + drift*2 ,2);
		I_Meta_Signal right = sm.add_meta_signal("right", -1 + drift*2 ,2);

		// When zig meets right, it turns into zag and right continues; the non-isolated variant
		// also emits a new left signal. The rule below sends zag back as zig when it meets left.
		if (is_isolated) sm.rule(zig,right).to(zag,right);
		else 	         sm.rule(zig,right).to(zag,right,left);
		sm.rule(zag,left).to(zig,left);

		I_Run run = sm.create_configuration().run();
		
		// Starts with left at 0, zig at 1 and right at 10, then runs 30 collision steps.
		run.add_signal(left,0);
		run.add_signal(zig,1);
		run.add_signal(right,10);
		
		run.make_collision_step(30);
		
		Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

		d_l.set_signal_latex_cmd(zig,   "\\DrawSigISZigLAboveU");
		d_l.set_signal_latex_cmd(zag,   "\\DrawSigISZagLAboveU");
		d_l.set_signal_latex_cmd(left,  "\\DrawSigISLeftLLeft");
		d_l.set_signal_latex_cmd(right, "\\DrawSigISRightLRight");
		// Above height 4, segments are drawn without labels
		d_l.set_command_customizer((meta_signal,cmd,x1,y1,x2,y2) ->
		{
			// Both endpoints must lie strictly above height 4, so a segment from y = 3 to y = 6
			// keeps its labelled command. Any meta-signal other than zig, zag or left falls
			// through to the right command.
			if ((4 < y1) && (4 < y2))
			{
				if (meta_signal == zig)  return "\\DrawSigISZig";
				if (meta_signal == zag)  return "\\DrawSigISZag";
				if (meta_signal == left) return "\\DrawSigISLeft";
				else                     return "\\DrawSigISRight";
			}
			else return cmd;
		});

		d_l.add_package(H_AGC);
		d_l.add_package("h_couleur");
		d_l.add_input(LTX_INPUT_VOCABULARY);
		d_l.set_unit("1em");
		// The name encodes drift and isolation: drift 0 without isolation writes
		// "accumulation_zig_zag_0_non_isolated".
		d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_zig_zag_" + drift + (is_isolated ? "" : "_non_isolated"));
	}
	
	private static void output_TM_definition_run() throws RecognitionException, IOException
	{
		Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(IN_DIR_TURING_MACHINE + FILES_TM_T2_WAIT);
		// Declared as the base translator type, since only base members are used here.
		Turing_Machine_Type_2_To_Signal_Machine tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation(tm);
		I_Run run = tm2sm.sm.create_configuration().run();
		tm2sm.install_all(run,Rational.ZERO,Rational.ONE);
		// Removes signal 1 three times and signal -1 four times, leaving a reduced configuration
		// that runs only 22 steps.
		for(int i=0;i<3;i++) run.remove_signal( 1);
		for(int i=0;i<4;i++) run.remove_signal(-1);
		run.make_collision_step(22);
		
		Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);

		// Wait signals get their own command; very short segments lose their labels
		I_Driver_Latex_Command_Customizer adapt = (meta_signal, cmd, x1, y1, x2, y2) ->
		{
			// The wait test runs first, so wait segments keep their own command even when they are
			// very short.
			if (meta_signal.id().startsWith("wait_")) return "\\DrawSigTMwaitLAbove";
			// Compares the squared segment length against 0.002, which is a length of about 0.045.
			// For example, (0,0) to (0.03,0.03) gives 0.0018, so replaceAll strips every "LAboveU"
			// or "LBelowU" from the command.
			if ((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2) < 0.002) 
				return cmd.replaceAll("LAboveU|LBelowU", "");
			return cmd;
		};
		dltx.set_command_customizer(adapt);
		dltx.add_package(H_AGC);
		dltx.add_input(LTX_INPUT_VOCABULARY);
		dltx.set_clip_max(new Rational(7,6));
		// Passing true adds label suffixes, which the customizer above may strip again from short
		// segments.
		set_driver_latex(dltx,tm2sm,true);

		// The lower clip of 4/9 trims the start of the run; the upper clip of 7/6 was set earlier.
		dltx.set_clip_min(new Rational(4,9));
		dltx.set_scale(2);
		dltx.set_unit("23em");
		dltx.write_diagram(PREFIX_TO_COMPILE + "tur_mach_2_blocking");
		
		Turing_Machine_Type_2_To_Latex tm_ltx= new Turing_Machine_Type_2_To_Latex(tm);
		// Maps states 0 to 6 and symbols 0 to 3 to LaTeX macros for the listing of the machine
		// run.
		tm_ltx.set_latex_state( 0, "\\TMstateZero");
		tm_ltx.set_latex_state( 1, "\\TMstateOne");
		tm_ltx.set_latex_state( 2, "\\TMstateTwo");
		tm_ltx.set_latex_state( 3, "\\TMstateThree");
		tm_ltx.set_latex_state( 4, "\\TMstateFour");
		tm_ltx.set_latex_state( 5, "\\TMstateFive");
		tm_ltx.set_latex_state( 6, "\\TMstateSix");
		tm_ltx.set_latex_symbol(0, "\\TMsymbolZero");
		tm_ltx.set_latex_symbol(1, "\\TMsymbolOne");
		tm_ltx.set_latex_symbol(2, "\\TMsymbolTwo");
		tm_ltx.set_latex_symbol(3, "\\TMsymbolThree");
		
		// The run listing is written under the not-to-compile prefix.
		tm_ltx.write_run(PREFIX_NOT_TO_COMPILE + "tm_t2_run", 6);
	}

	private static void set_driver_latex(Driver_Export_LaTeX dltx,Turing_Machine_Type_2_To_Signal_Machine tm2sm,boolean put_blank_label)
	{
		// With put_blank_label true, symbols 0 and 2 get the "LLeft" suffix; symbols 1 and 3 and
		// the right end get "LRight". States, the read signal and symbol-out 0 get "LAboveU", so
		// symbol 1 becomes "\DrawSigSymbolOneLRight". The three right-end variants never get a
		// suffix.
		String labL = put_blank_label ? "LLeft" : "";
		String labR = put_blank_label ? "LRight" : "";
		String labAU = put_blank_label ? "LAboveU" : "";

		dltx.set_signal_latex_cmd(tm2sm.ms_right_end,  "\\DrawSigRightEnd"   + labR);
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_LL,  "\\DrawSigRightEndLL");
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_R,  "\\DrawSigRightEndR");
		dltx.set_signal_latex_cmd(tm2sm.ms_right_end_RR,  "\\DrawSigRightEndRR");
		// Only states 0 to 3 are mapped, on both the left and the right side.
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left( 0), "\\DrawSigStateZeroL"   + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left( 1), "\\DrawSigStateOneL"    + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left( 2), "\\DrawSigStateTwoL"    + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left( 3), "\\DrawSigStateThreeL"  + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(0), "\\DrawSigStateZeroR"   + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(1), "\\DrawSigStateOneR"    + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(2), "\\DrawSigStateTwoR"    + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(3), "\\DrawSigStateThreeR"  + labAU);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(    0),  "\\DrawSigSymbolZero"  + labL);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(    1),  "\\DrawSigSymbolOne"   + labR);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(    2),  "\\DrawSigSymbolTwo"   + labL);
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(    3),  "\\DrawSigSymbolThree" + labR);
		dltx.set_signal_latex_cmd(tm2sm.ms_read_symbol_L,      "\\DrawSigGet"    + labAU);
		// Symbol-out 0 reuses the symbol-zero command, but with the above label instead of the
		// left one.
		dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0),  "\\DrawSigSymbolZero"    + labAU);
	}
}
