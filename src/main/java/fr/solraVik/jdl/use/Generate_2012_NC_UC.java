/*
 * Produces the figures for one conference as LaTeX diagrams of signal-machine runs, plus optional
 * PDF check diagrams. `main` creates the output directory and then calls each generator in a fixed
 * order. Most generators read a type-2 Turing machine from the conference data directory and
 * convert it into a signal machine with one of the accumulation converters. They then install or
 * hand-build a configuration, run a fixed number of collision steps, and map meta-signals to LaTeX
 * drawing commands through `label_tm`, `label_inner` and `label_outer` before writing. All
 * generators share only the static path constants, which are derived from CONFERENCE_ID, and the
 * `generate_check` flag.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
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

public class Generate_2012_NC_UC extends Generate
{
/**
 * Computed once at class initialization. It must stay declared above the fields that concatenate
 * it, because static initializers run in textual order.
 */
private static final String CONFERENCE_ID = get_conference_id();

/**
 * Input file names are built from the conference id. For an id C, the wait machine is read from
 * ./Data/Use/C/C_wait.tmt2.
 */
private static final String FILES_TM_CPLX_SPACE = CONFERENCE_ID+"_space_cplx.tmt2";
private static final String FILES_TM_T2_WAIT = CONFERENCE_ID+"_wait.tmt2";
/**
 * Has no extension and is read by Driver_Load_Save as a saved signal machine, not by the Turing
 * machine reader.
 */
private static final String FSS_FILE_NAME = "FSS";

/**
 * When true, each generator that tests it also writes a PDF diagram named with a _CHECK suffix
 * under PREFIX_NOT_TO_COMPILE. generate_FSS writes its PDF whatever this value is.
 */
private static boolean generate_check = false;

/**
 * Paths relative to the working directory; the base must contain Use/ followed by a directory
 * named after CONFERENCE_ID holding the input files.
 */
private static final String LOCATION_BASE = "./Data/"; // input base directory, containing directory Use
private static final String DIR_DATA_USE_CONFERENCE = LOCATION_BASE+"Use/"+CONFERENCE_ID+"/";
/**
 * main creates this directory, with any missing parents, before any writer runs.
 */
private static final String OUT_DIR = "./Output/Use/"+CONFERENCE_ID+"/"; // output directory of the figures

/**
 * "fig___" files are PDF checks and the raw Turing machine run; "fig_K_" files are the LaTeX
 * diagrams. For example, generate_ce_date(1) writes ./Output/Use/C/fig_K_C_outer_date_1.
 */
private static final String PREFIX_NOT_TO_COMPILE = OUT_DIR+"fig___"+CONFERENCE_ID+"_";
private static final String PREFIX_TO_COMPILE = OUT_DIR+"fig_K_"+CONFERENCE_ID+"_";


/**
 * Builds a date-accumulation run on the interval 0 to 4 and drops one installed signal. It then
 * inserts nbr symbol-0 output signals and one wait signal before running.
 */
private static void generate_ce_date(int nbr) throws IOException, RecognitionException
{
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();
	
	// Remove some symbol to the right and add one to the left
	tm2sm.install_all(run, Rational.ZERO, new Rational(4));
	// Edits the configuration that install_all has just placed, so it must come after that call.
	run.remove_signal(5);
	I_Meta_Signal ms_delay = tm2sm.get_ms_symbol_out(0);
	// Positions step by 8/100 from 23/100. With nbr=2 they are 0.23 and 0.31, both left of the
	// wait signal added at 0.35.
	for( int i=0 ; i<nbr ; ++i )
			run.add_signal_relative_position(ms_delay, new Rational(23+8*i,100));
	run.add_signal_relative_position(tm2sm.get_ms_wait(4, 0), new Rational(35,100));
	// Each added signal lengthens the run by 15 steps: nbr=0 gives 117 steps and nbr=2 gives 147.
	run.make_collision_step(117L+nbr*15);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale(new Rational(7,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_date_"+nbr+"_CHECK");
		}
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	// The relative x scale and the unit set the drawn size. They differ per figure, here 0.8 and
	// 3em.
	dltx.set_relative_scale_x(0.8);
	dltx.set_unit("3em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer_date_"+nbr);	
}

/**
 * Spatial accumulation on the interval 0 to 50 with no edits, run for 285 steps.
 */
private static void generate_dce_spatial() throws IOException, RecognitionException
{
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();	
	tm2sm.install_all(run, Rational.ZERO, new Rational(50));	
	run.make_collision_step(285L);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		// Only the date axis is scaled here, unlike the other checks, which call set_scale.
		d_pdf.set_scale_date(new Rational(7,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_spatial_CHECK");
		}
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	dltx.set_relative_scale_x(0.12);
	dltx.set_unit("10em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer_spatial");	
}	

/**
 * Same pipeline as generate_dce_spatial, but it reads the space_cplx machine, installs on 0 to 10
 * and runs 650 steps.
 */
private static void generate_dce_spatial_cplx() throws IOException, RecognitionException
{
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_CPLX_SPACE);
	Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();	
	tm2sm.install_all(run, Rational.ZERO, new Rational(10));	
	run.make_collision_step(650L);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale(new Rational(6,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_spatial_cplx_CHECK");
		}
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	dltx.set_relative_scale_x(0.6);
	dltx.set_unit("1.5em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer_spatial_cplx");	
}	

// we remove some symbol at the left/right
private static void generate_dce_spatial_iteration(int nbr) throws IOException, RecognitionException
{
	// The sign of nbr picks the side. A negative value adds -nbr symbol-0 output signals, a
	// positive value adds nbr symbol-1 output signals, and zero adds none.
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();
	
	tm2sm.install_all(run, Rational.ZERO, new Rational(4));
	run.remove_signal(5);
	
	I_Meta_Signal ms_delay_left = tm2sm.get_ms_symbol_out(0);
	I_Meta_Signal ms_delay_right = tm2sm.get_ms_symbol_out(1);
	
	// For a given nbr at most one of these two loops runs. Both use the same positions, 0.23 +
	// 0.08·i.
	for( int i=0 ; i<-nbr ; ++i )
		run.add_signal_relative_position(ms_delay_left, new Rational(23+8*i,100));	
	for( int i=0 ; i<nbr ; ++i )
		run.add_signal_relative_position(ms_delay_right, new Rational(23+8*i,100));	
	run.add_signal_relative_position(tm2sm.get_ms_wait(4, 0), new Rational(35,100));
	
	// The step count grows with the distance from zero: nbr=-2 gives 112 + 70 = 182 steps. The
	// output name keeps the sign, as in outer_spatial_-2.
	run.make_collision_step(112L+35L*Math.abs(nbr));
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale(new Rational(5,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_spatial_"+nbr+"_CHECK");
		}
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	dltx.set_relative_scale_x(0.8);
	dltx.set_unit("2em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer_spatial_"+nbr);	
}

/**
 * Loads a saved signal machine, runs its first configuration for 14 steps and writes only a PDF at
 * scale 1/6. No Turing machine is parsed, so only IOException is declared.
 */
private static void generate_FSS() throws IOException
{
	Driver_Load_Save.AGC_Loaded_SM loaded_sm = Driver_Load_Save.load_SM(DIR_DATA_USE_CONFERENCE+FSS_FILE_NAME);
	I_Run run = loaded_sm.get_configuration_first().run();
	run.make_collision_step(14);	
	I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
	d_pdf.set_scale(new Rational(1,6));
	d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"FSS");
}

/**
 * Runs the d_ce converter on the unit interval with three signals removed. It exports the whole
 * run clipped to the range 0 to 7/6 at a large unit.
 */
private static void generate_inner() throws RecognitionException, IOException
{
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);

	Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation(tm);
	I_Signal_Machine sm = tm2sm.sm;
	I_Run run = sm.create_configuration().run();
	tm2sm.install_all(run,Rational.ZERO, Rational.ONE);

	// Removal is by the index argument given, applied one after another to the installed
	// configuration.
	run.remove_signal(-1);	run.remove_signal(1);	run.remove_signal(1);	// Remove some symbols
	run.make_collision_step(150L);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale_pos(new Rational(30,1));
		d_pdf.set_scale_date(new Rational(60,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"tur_mach_1_inner_CHECK");
		}
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	dltx.set_unit("60em");
	dltx.set_clip_max(new Rational(7,6));
	dltx.set_clip_min(new Rational(0,6));
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	
	// label_inner is called again after label_outer, so the inner commands are registered last.
	label_outer(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	
	dltx.set_scale(3);
	dltx.set_relative_scale_x(0.25); // lower factor to obtain a larger image
	dltx.write_diagram(PREFIX_TO_COMPILE+"whole_inner");
}

/**
 * Date accumulation on the interval 0 to 5 with no edits, run for 293 steps.
 */
private static void generate_outer() throws IOException, RecognitionException
{
Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	
	// Stack to date conversion
	Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();	
	tm2sm.install_all(run, Rational.ZERO, new Rational(5));	
	run.make_collision_step(293L);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale(new Rational(10,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_CHECK");
		}
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	dltx.set_relative_scale_x(0.4);
	dltx.set_unit("3em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer");
}

/**
 * One parsed machine feeds three converters. Each call passes the figure name, the number of
 * steps, the output symbol used, the unit in em and the label length limit.
 */
private static void generate_skeletons() throws IOException, RecognitionException
{	
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	// "date" runs 11 steps with symbol 2 at 3.5em; the two space figures use symbols 0 and 2 with
	// limits 0.3 and 0.6.
	generate_skeletons(new Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(tm),"date",11,2,3.5,0.3);
	generate_skeletons(new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm),"space_l",17,0,4.2,0.3);
	generate_skeletons(new Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(tm),"space_r",20,2,4.2,0.6);
}

/**
 * Builds a minimal configuration by hand instead of calling install_all. Outer left border and
 * back signals sit at 0, the right border at 5, and two copies of the chosen output symbol at 5
 * and 9. The parameter uses the d_ce type, so both converter subclasses can be passed.
 */
private static void generate_skeletons(Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation tm2sm, String type,int nbr_iter, int symbol_out, double scale_em, double label_width_limit) throws IOException, RecognitionException
{	
	I_Run run = tm2sm.sm.create_configuration().run();
	run.add_signal(tm2sm.sci_outer_scaling.ms_border_left,0L);	
	run.add_signal(tm2sm.sci_outer_scaling.ms_back,0L);
	run.add_signal(tm2sm.get_ms_symbol_out(symbol_out),5L,2L);
	run.add_signal(tm2sm.get_ms_symbol_out(symbol_out), 9L,2L);
	run.add_signal(tm2sm.sci_outer_scaling.ms_border_right,5L);
	run.make_collision_step(nbr_iter);
	
	if( generate_check )
		{
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
		d_pdf.set_scale(new Rational(2,1));
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"outer_skeleton_"+type+"_CHECK");
		}
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	
	label_tm(dltx,tm2sm,false);
	label_inner(dltx,tm2sm);
	label_outer(dltx,tm2sm,false);
	dltx.set_relative_scale_x(0.7);
	// The unit string is built from the double, so 3.5 becomes "3.5em".
	dltx.set_unit(scale_em+"em");
	
	// Registers the outer commands a second time with label suffixes, after the unlabelled
	// registration above.
	label_outer(dltx,tm2sm,true);
	// Labels are stripped past date 9, or when the squared segment length is below the limit.
	// Example: (0,0) to (0.5,0.2) has squared length 0.29, so it loses its labels with limit 0.3
	// but also with 0.6. In the regex the U variants come first, so "LAboveU" is removed whole
	// instead of leaving a stray "U".
	dltx.set_command_customizer(
			(meta_signal,cmd,x1,y1,x2,y2) ->{
				// no label late in the run or on segments too short to hold one
				if( 9.0<y1 || (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2) < label_width_limit )
				{ return cmd.replaceAll("LAboveU|LBelowU|LAbove|LBelow",""); }
				return cmd;
			});	
	// Extends the drawing by 9/10 of a relative duration beyond the last step, for collisions
	// still forecast.
	dltx.set_added_relative_duration_forecasted_collision(new Rational(9,10));
	dltx.write_diagram(PREFIX_TO_COMPILE+"outer_skeleton_"+type);
}

/**
 * Maps the inner-scaling meta-signals and the two stop-border signals to inner drawing commands,
 * never with label suffixes. The swapped copy of the inner left border is drawn like the unswapped
 * one.
 */
private static void label_inner(Driver_Export_LaTeX dltx, Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation sm)
{
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_start,"\\DrawSigInnerStart");
	
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_border_right,"\\DrawSigInnerBorderRi");
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_border_left,"\\DrawSigInnerBorderLe");
	
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_scale_high,"\\DrawSigInnerScaleHi");
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_scale_low,"\\DrawSigInnerScaleLo");
	
	dltx.set_signal_latex_cmd(sm.sci_inner_scaling.ms_back,"\\DrawSigInnerBack");
	
	dltx.set_signal_latex_cmd(sm.ms_stop_border_left,"\\DrawSigInnerBorderLeStop");
	dltx.set_signal_latex_cmd(sm.ms_stop_border_right,"\\DrawSigInnerBorderRiStop");
	
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.smo_swap.swap(sm.sci_inner_scaling.ms_border_left), "\\DrawSigInnerBorderLe");
	// Only spatial accumulation has left and right copies of the inner borders. Each copy reuses
	// the plain border command.
	if( sm instanceof Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation )
	{
		Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation smd = (Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation)sm;
		dltx.set_signal_latex_cmd(smd.get_left(sm.sci_inner_scaling.ms_border_left),"\\DrawSigInnerBorderLe");
		dltx.set_signal_latex_cmd(smd.get_left(sm.sci_inner_scaling.ms_border_right),"\\DrawSigInnerBorderRi");
		dltx.set_signal_latex_cmd(smd.get_right(sm.sci_inner_scaling.ms_border_left),"\\DrawSigInnerBorderLe");
		dltx.set_signal_latex_cmd(smd.get_right(sm.sci_inner_scaling.ms_border_right),"\\DrawSigInnerBorderRi");
	}
}



/**
 * put_label chooses the suffixes. Most signals get "LAboveU", while the vertical and "next"
 * signals get "LLeft". With false, both suffixes are empty strings.
 */
private static void label_outer(Driver_Export_LaTeX dltx, Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation sm, boolean put_label)
{
	String legendU = put_label?"LAboveU":"";
	String legend = put_label?"LLeft":"";
	
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_start,"\\DrawSigOuterStart"+legendU);
	
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_border_right,"\\DrawSigOuterBorderRi"+legendU);
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_border_left,"\\DrawSigOuterBorderLe"+legendU);
	
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_scale_high,"\\DrawSigOuterScaleHi"+legendU);
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_scale_low,"\\DrawSigOuterScaleLo"+legendU);
	
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.ms_back,"\\DrawSigOuterBack"+legendU);
	
	dltx.set_signal_latex_cmd(sm.get_ms_symbol_out(0),"\\DrawSigSymbolZeroL"+legendU);
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.smo_swap.swap(sm.get_ms_symbol_out(0)), "\\DrawSigOuterSymbolZero"+legendU);
	
	dltx.set_signal_latex_cmd(sm.get_ms_symbol_out(2),"\\DrawSigSymbolTwoL"+legendU);
	dltx.set_signal_latex_cmd(sm.sci_outer_scaling.smo_swap.swap(sm.get_ms_symbol_out(2)), "\\DrawSigOuterSymbolTwo"+legendU);
	
	// Each of the two branches runs only when sm is an instance of that converter class. Their
	// extra meta-signals are reached through the cast.
	if( sm instanceof Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation )
			{
		Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation smd = (Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation) sm;
		dltx.set_signal_latex_cmd(smd.ms_out_vertical, "\\DrawSigOuterSymbolTwo"+legend);
		dltx.set_signal_latex_cmd(smd.ms_loop_L, "\\DrawSigOuterLoopLe"+legendU);
		dltx.set_signal_latex_cmd(smd.ms_loop_R, "\\DrawSigOuterLoopRi"+legendU);
			}
	if( sm instanceof Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation )
	{
Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation smd_dce = (Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation)sm;

dltx.set_signal_latex_cmd(smd_dce.get_left(smd_dce.ms_left_next),"\\DrawSigOuterSymbolZeroLe"+legendU);
dltx.set_signal_latex_cmd(smd_dce.get_right(smd_dce.ms_right_next),"\\DrawSigOuterSymbolTwoRi"+legendU);

// Left 
dltx.set_signal_latex_cmd(smd_dce.ms_left_next, "\\DrawSigOuterSymbolZero"+legend);	
dltx.set_signal_latex_cmd(smd_dce.ms_left_back, "\\DrawSigOuterMoveLeftRi"+legendU);
dltx.set_signal_latex_cmd(smd_dce.ms_left_slow, "\\DrawSigOuterMoveLeftRiSlow"+legendU); 
dltx.set_signal_latex_cmd(smd_dce.ms_left_fast, "\\DrawSigOuterMoveLeftRiFast"+legendU); 

// right
dltx.set_signal_latex_cmd(smd_dce.ms_right_back, "\\DrawSigOuterMoveRightRi"+legendU);

dltx.set_signal_latex_cmd(smd_dce.ms_right_next, "\\DrawSigOuterSymbolTwo"+legend);
dltx.set_signal_latex_cmd(smd_dce.ms_right_back_L, "\\DrawSigOuterMoveRightLe"+legendU);
dltx.set_signal_latex_cmd(smd_dce.ms_right_slow, "\\DrawSigOuterMoveRightRiSlow"+legendU);
dltx.set_signal_latex_cmd(smd_dce.ms_right_fast, "\\DrawSigOuterMoveRightRiFast"+legendU);

// Prints each right-moving signal's speed divided by the outer back signal's speed. This runs on
// every call with a spatial converter, so skeleton figures print twice.
System.out.println("back "+smd_dce.ms_right_back.speed().divide(sm.sci_outer_scaling.ms_back.speed()));
System.out.println("back_l "+smd_dce.ms_right_back_L.speed().divide(sm.sci_outer_scaling.ms_back.speed()));
System.out.println("sl "+smd_dce.ms_right_slow.speed().divide(sm.sci_outer_scaling.ms_back.speed()));
System.out.println("fa "+smd_dce.ms_right_fast.speed().divide(sm.sci_outer_scaling.ms_back.speed()));
		
	}
}	

/**
 * Figures are produced in a fixed order. Any IOException or parse failure stops all later figures.
 */
public static void main(String[] args) throws RecognitionException, IOException
{
	// The writers need OUT_DIR to exist, so it is created first; parents are included.
	Files.createDirectories(Paths.get(OUT_DIR));
	System.out.println("## START Generation for "+CONFERENCE_ID);

	generate_skeletons();
	generate_TM_definition_run();
	
	generate_inner();
	generate_outer();

	generate_ce_date(0);
	generate_ce_date(1);
	generate_ce_date(2);

	generate_dce_spatial();
	generate_dce_spatial_iteration(-2);
	generate_dce_spatial_iteration(-1);
	generate_dce_spatial_iteration(0);
	generate_dce_spatial_iteration(1);
	generate_dce_spatial_cplx();

	generate_FSS();
	generate_zig_zag(0,false);	
	generate_zig_zag(0,true);	// zig_zag_isolated
	generate_zig_zag(1,true);	// zig_zag_isolated
	generate_zig_zag(2,true);	// zig_zag_isolated
	generate_zig_zag(4,true);	// zig_zag_isolated
	
	System.out.println("## END Generation for "+CONFERENCE_ID);
}
	
/**
 * Builds a small signal machine directly rather than from a Turing machine. With drift=1 the
 * speeds are zig 5, zag -3, left 3 and right 1.
 */
private static void generate_zig_zag(int drift,boolean is_isolated) throws IOException
{	
	I_Signal_Machine sm = AGC_Center.create_signal_machine();
	I_Meta_Signal zig = sm.add_meta_signal("zig",4+drift);
	I_Meta_Signal zag = sm.add_meta_signal("zag",-4+drift);
	// The third argument, 2, is passed the same way to both border signals.
	I_Meta_Signal left = sm.add_meta_signal("left",1+2*drift,2);
	I_Meta_Signal right = sm.add_meta_signal("right",-1+2*drift,2);
	
	// In both variants zig meeting right becomes zag and right continues. The non-isolated variant
	// also emits a new left signal.
	if(is_isolated)
		sm.rule(zig, right).to(zag, right);
	else
		sm.rule(zig, right).to(zag, right,left);
	// zag meeting left turns back into zig, so zig bounces between the two borders while they
	// drift.
	sm.rule(zag, left).to(zig, left);
	
	I_Run run = sm.create_configuration().run();
	// Starts with left at 0, zig at 1 and right at 10, then runs 25 steps.
	run.add_signal(left,0L);
	run.add_signal(zig,1L);
	run.add_signal(right,10L);
	run.make_collision_step(25L);

	Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);	
	make_latex_basic(d_l);
	if( !is_isolated )
	{
	// Only the non-isolated variant removes three signals, each at index 1, after the export
	// driver is built and before the diagram is written.
	run.remove_signal(1); 	run.remove_signal(1);	run.remove_signal(1);	
	d_l.set_added_relative_duration_no_collision(new Rational(1,4));
	}
	
	d_l.set_signal_latex_cmd(zig, "\\DrawSigISZigLAboveU");
	d_l.set_signal_latex_cmd(zag, "\\DrawSigISZagLAboveU");
	d_l.set_signal_latex_cmd(left, "\\DrawSigISLeftLLeft");
	d_l.set_signal_latex_cmd(right, "\\DrawSigISRightLRight");
	d_l.set_command_customizer(
			(meta_signal,cmd,x1,y1,x2,y2) ->
		{
		if( y1 > 4.0 && y2 > 4.0 ) // no label on segments lying entirely above 4
		{
			// Meta-signals are compared by identity. Any segment that is not zig, zag or left
			// falls through to the right command.
			if( meta_signal == zig )
				return "\\DrawSigISZig";
			if( meta_signal == zag )
				return "\\DrawSigISZag";
			if( meta_signal == left)
				return "\\DrawSigISLeft";
			return "\\DrawSigISRight";						
		}
		return cmd;
		});
	d_l.set_unit("1em");

	// drift=2 isolated gives accumulation_zig_zag_2; drift=0 non-isolated gives
	// accumulation_zig_zag_0_non_isolated.
	d_l.write_diagram(PREFIX_TO_COMPILE+"accumulation_zig_zag_"+drift+(is_isolated?"":"_non_isolated"));	
}

/**
 * Draws a short labelled run of the machine on the unit interval with seven signals removed. It
 * then writes the Turing machine's own run as LaTeX with named states and symbols.
 */
private static void generate_TM_definition_run() throws RecognitionException, IOException
{	
	Turing_Machine_Type_2 tm = Turing_Machine_Type_2_Reader.read(DIR_DATA_USE_CONFERENCE+FILES_TM_T2_WAIT);
	// Declared with the base converter type, because label_tm only needs members of that type.
	Turing_Machine_Type_2_To_Signal_Machine tm2sm = new Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation(tm);
	I_Run run = tm2sm.sm.create_configuration().run();
	tm2sm.install_all(run, Rational.ZERO, Rational.ONE);

	// Three removals at index 1, then four at index -1, each applied to the configuration as it
	// stands.
	for( int i=0 ; i<3 ; ++i )
		run.remove_signal(1);
	for( int i=0 ; i<4 ; ++i )
		run.remove_signal(-1);

	run.make_collision_step(22);
	
	Driver_Export_LaTeX dltx = new Driver_Export_LaTeX(run);
	I_Driver_Latex_Command_Customizer adapt = 
			(meta_signal,cmd,x1,y1,x2,y2)->
			{
				// Any meta-signal whose id starts with "wait_" gets one fixed labelled command,
				// whatever command was registered.
				if( meta_signal.id().startsWith("wait_") )
					return "\\DrawSigTMwaitLAbove";
				// A squared length below 0.010 means a segment shorter than 0.1. Such segments
				// lose only their LAboveU/LBelowU labels.
				if( (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2) < 0.010 )						
					return cmd.replaceAll("LAboveU|LBelowU","");
				return cmd;
			};
	dltx.set_command_customizer(adapt);
	
	// The clipping window runs from 4/9 to 7/6 with start 1/9, all set before writing.
	dltx.set_clip_max(new Rational(7,6));
	label_tm(dltx,tm2sm,true);
	dltx.set_clip_min(new Rational(4,9));
	dltx.set_clip_start(new Rational(1,9));
	dltx.set_scale(2);
	dltx.set_unit("25em");
	dltx.write_diagram(PREFIX_TO_COMPILE+"tur_mach_2_blocking"); 

	// States 0 to 6 and symbols 0 to 3 each get their own LaTeX macro for the written run.
	Turing_Machine_Type_2_To_Latex tm_ltx = new Turing_Machine_Type_2_To_Latex(tm);
	tm_ltx.set_latex_state(0, "\\TMstateZero");
	tm_ltx.set_latex_state(1, "\\TMstateOne");
	tm_ltx.set_latex_state(2, "\\TMstateTwo");
	tm_ltx.set_latex_state(3, "\\TMstateThree");
	tm_ltx.set_latex_state(4, "\\TMstateFour");
	tm_ltx.set_latex_state(5, "\\TMstateFive");
	tm_ltx.set_latex_state(6, "\\TMstateSix");

	tm_ltx.set_latex_symbol(0, "\\TMsymbolZero");
	tm_ltx.set_latex_symbol(1, "\\TMsymbolOne");
	tm_ltx.set_latex_symbol(2, "\\TMsymbolTwo");
	tm_ltx.set_latex_symbol(3, "\\TMsymbolThree");
	tm_ltx.write_run(PREFIX_NOT_TO_COMPILE+"tm_t2_run", 6);
}


/**
 * Adds the two LaTeX packages and the vocabulary file, given as a path relative to the generated
 * file. label_tm calls this, and the zig-zag figures call it directly.
 */
private static void make_latex_basic(Driver_Export_LaTeX dltx)
{
	dltx.add_package("h_couleur");
	dltx.add_package("h_agc");
	dltx.add_input("../Vocabulary.tex");
}

/**
 * Registers the Turing machine layer's commands: right-end signals, left- and right-moving states
 * 0 to 3, symbols 0 to 3, the read signal and output symbols 0 to 2. With put_label true, symbols
 * 0 and 1 are labelled on the left, symbols 2 and 3 on the right, and states, reads and writes
 * above.
 */
private static void label_tm(Driver_Export_LaTeX dltx, Turing_Machine_Type_2_To_Signal_Machine tm2sm,boolean put_label )
{
	make_latex_basic(dltx);
	String labL = put_label?"LLeft":"";
	String labR = put_label?"LRight":"";
	String labAU = put_label?"LAboveU":"";
	
	// right end
	dltx.set_signal_latex_cmd(tm2sm.ms_right_end, "\\DrawSigRightEnd"+labR);
	dltx.set_signal_latex_cmd(tm2sm.ms_right_end_LL, "\\DrawSigRightEndLL");
	dltx.set_signal_latex_cmd(tm2sm.ms_right_end_R, "\\DrawSigRightEndR");
	dltx.set_signal_latex_cmd(tm2sm.ms_right_end_RR, "\\DrawSigRightEndRR");

	//states
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(0), "\\DrawSigStateZeroL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(1), "\\DrawSigStateOneL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(2), "\\DrawSigStateTwoL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_left(3), "\\DrawSigStateThreeL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(0), "\\DrawSigStateZeroR"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(1), "\\DrawSigStateOneR"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(2), "\\DrawSigStateTwoR"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_state_right(3), "\\DrawSigStateThreeR"+labAU);
	//symbols
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(0), "\\DrawSigSymbolZero"+labL);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(1), "\\DrawSigSymbolOne"+labL);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(2), "\\DrawSigSymbolTwo"+labR);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol(3), "\\DrawSigSymbolThree"+labR);

	//reads
	dltx.set_signal_latex_cmd(tm2sm.ms_read_symbol_L , "\\DrawSigGet"+labAU);
	//writes
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(0) , "\\DrawSigSymbolZeroL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(1) , "\\DrawSigSymbolOneL"+labAU);
	dltx.set_signal_latex_cmd(tm2sm.get_ms_symbol_out(2) , "\\DrawSigSymbolTwoL"+labAU);
}
}
