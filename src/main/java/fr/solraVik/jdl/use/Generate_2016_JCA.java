/*
 * Builds the figures for one conference from small signal machines and from a Turing machine
 * simulated by signal machines. It writes LaTeX diagrams under the fig_K_ prefix, and PDF drawings
 * or Turing machine listings under the fig___ prefix. main first creates the output directory,
 * then calls each generator in a fixed order. Each generator builds its own machine and run,
 * advances it a set number of collision steps and hands the run to one or more export drivers.
 * Both Turing machine simulations re-read the same .tm file on each call, and every path is
 * derived from CONFERENCE_ID.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_3_Speed;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_4_Speed;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import org.xml.sax.SAXException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2016_JCA extends Generate
{
	private static final String	LTX_INPUT_VOCABULARY	= "../Vocabulary.tex";

	/**
	 * Evaluated once at class initialization, and static fields initialize in textual order. It
	 * must therefore stay above every directory and prefix constant that concatenates it, or those
	 * would see null.
	 */
	private static final String	CONFERENCE_ID			= get_conference_id();

	/** Directory containing the .tm machine to execute. */
	private static final String	IN_DIR_DATA_LOCATION	= "./Data/Use/" + CONFERENCE_ID + "/";

	/** Name of the file from which the Turing machine is read. */
	private static final String	FILES_TM				= "2015_JCA.tm";

	/**
	 * The location of the directory in which we will place the figures.
	 */
	private static final String			OUT_DIR					= "./Output/Use/" + CONFERENCE_ID + "/";

	/**
	 * Prefix for the outputs main writes directly, the PDF drawings and Turing machine listings,
	 * as opposed to the LaTeX diagrams under PREFIX_TO_COMPILE.
	 */
	private static final String			PREFIX_NOT_TO_COMPILE	= OUT_DIR + "fig___" + CONFERENCE_ID + "_";

	private static final String			PREFIX_TO_COMPILE		= OUT_DIR + "fig_K_" + CONFERENCE_ID + "_";

	/**
	 * Fig “Fractal: golden ratio”.
	 */
	private static void generate_frac_golden(int nb_col, final boolean is_labelled) throws IOException
	{
		// cell and border are stationary (speed 0), while left and right move at speeds -2 and 2
		// and carry the subdivision.
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		final I_Meta_Signal sm_cell = sm.add_meta_signal("cell", 0, Color.BLACK);
		final I_Meta_Signal sm_border = sm.add_meta_signal("border", 0, Color.BLACK);
		final I_Meta_Signal sm_vertical = sm.add_meta_signal("vert", 0, Color.BLUE);
		final I_Meta_Signal sm_left = sm.add_meta_signal("left", -2, Color.GREEN);
		final I_Meta_Signal sm_right = sm.add_meta_signal("right", 2, Color.RED);

		// A right signal reaching the border comes back as left, and a left signal reaching a cell
		// goes back as right, so signals bounce inside the region.
		sm.rule(sm_border, sm_right).to(sm_border, sm_left);
		sm.rule(sm_cell, sm_left).to(sm_cell, sm_right);

		// Both the vertical signal and a right-left meeting emit a new cell between an outgoing
		// left and right, so each such collision adds a cell.
		sm.rule(sm_vertical, sm_right).to(sm_left, sm_cell, sm_right);
		sm.rule(sm_right, sm_left).to(sm_left, sm_cell, sm_right);

		// The initial signals are placed on a fresh run, then nb_col collision steps are computed
		// before anything is exported.
		final I_Run run = sm.create_configuration().run();
		run.add_signal(sm_cell, 0L);
		run.add_signal(sm_right, 1L, 3L);
		run.add_signal(sm_vertical, 1L);
		run.add_signal(sm_border, 26180L, 10000L);
		run.make_collision_step(nb_col);

		final Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
		make_latex_basic(d_l);
		d_l.set_signal_latex_cmd(sm_vertical, "\\DrawSigGRFVerticalLBelowU");
		d_l.set_signal_latex_cmd(sm_left, "\\DrawSigGRFLeftLAboveU");
		d_l.set_signal_latex_cmd(sm_right, "\\DrawSigGRFRightLAboveU");
		d_l.set_signal_latex_cmd(sm_cell, "\\DrawSigGRFCellLAboveU");
		d_l.set_signal_latex_cmd(sm_border, "\\DrawSigGRFBorderBelowU");
		// Labels are kept only near the bottom of the figure. A segment keeps its labelled command
		// cmd only when labelling is on and at least one endpoint has y at most 4. For example,
		// y1=3 and y2=6 keeps cmd, but y1=5 and y2=6 gets the plain command.
		d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) ->
		{
			if (is_labelled == false || 4 < y1 && 4 < y2)
			{
				if (meta_signal == sm_vertical)
				{
					return "\\DrawSigGRFVertical";
				}
				if (meta_signal == sm_left)
				{
					return "\\DrawSigGRFLeft";
				}
				if (meta_signal == sm_right)
				{
					return "\\DrawSigGRFRight";
				}
				if (meta_signal == sm_border)
				{
					return "\\DrawSigGRFBorder";
				}

				// Reached by sm_cell, and also by any signal not matched above.
				return "\\DrawSigGRFCell";
			}
			return cmd;
		});
		// The unit is widened for the labelled version, which makes room for the labels.
		d_l.set_unit(is_labelled ? "8em" : "4.5em");
		d_l.write_diagram(PREFIX_TO_COMPILE + "fractal_golden" + (is_labelled ? "_labelled" : ""));

		// The PDF export reuses the same computed run. Its IOException is caught and printed, so a
		// PDF failure does not stop main after the LaTeX file is written.
		final I_Driver_Run_Writer_Ancient de_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		try
		{
			de_pdf.set_scale(2);
			de_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + "fractal_golden" + (is_labelled ? "_labelled" : ""));
		} catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Draw zig zag.
	 */
	private static void generate_zig_zag(int drift, final boolean is_labelled) throws IOException
	{
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// drift is added to both zig speeds. With drift 1, zig becomes 5 and zag -3.
		final I_Meta_Signal zig = sm.add_meta_signal("zig", 4 + drift, Color.RED);
		final I_Meta_Signal zag = sm.add_meta_signal("zag", -4 + drift, Color.BLUE);
		// left and right take a speed given as two numbers. Here these are 1+2·drift with 2, and
		// -1+2·drift with 2, so with drift 0 they are 1 with 2, and -1 with 2.
		final I_Meta_Signal left = sm.add_meta_signal("left", 1 + drift * 2, 2, Color.BLACK);
		final I_Meta_Signal right = sm.add_meta_signal("right", -1 + drift * 2, 2, Color.ORANGE);
		// zig turns into zag on hitting right, and zag turns into zig on hitting left. This makes
		// the signal bounce back and forth between the two moving signals.
		sm.rule(zig, right).to(zag, right);
		sm.rule(zag, left).to(zig, left);

		final I_Run run = sm.create_configuration().run();
		// left starts at 0, right at 10 and zig just inside at 1. The run then computes 25
		// collision steps.
		run.add_signal(left, 0L);
		run.add_signal(zig, 1L);
		run.add_signal(right, 10L);
		run.make_collision_step(25L);

		final Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
		make_latex_basic(d_l);
		d_l.set_signal_latex_cmd(zig, "\\DrawSigISZigLAboveU");
		d_l.set_signal_latex_cmd(zag, "\\DrawSigISZagLAboveU");
		d_l.set_signal_latex_cmd(left, "\\DrawSigISLeftLLeft");
		d_l.set_signal_latex_cmd(right, "\\DrawSigISRightLRight");
		// The same rule as in the fractal: labels appear only on segments with an endpoint at y ≤
		// 4, and any signal other than zig, zag or left falls to the right command.
		d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) ->
		{
			if (is_labelled == false || 4 < y1 && 4 < y2)
			{
				if (meta_signal == zig)
				{
					return "\\DrawSigISZig";
				}

				if (meta_signal == zag)
				{
					return "\\DrawSigISZag";
				}

				if (meta_signal == left)
				{
					return "\\DrawSigISLeft";
				}

				return "\\DrawSigISRight";
			}
			return cmd;
		});

		d_l.set_unit("1em");
		// The arrows TikZ library is added on top of the common packages from make_latex_basic.
		d_l.add_header("\\usetikzlibrary{arrows}");
		d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_zig_zag_" + drift + (is_labelled ? "_labelled" : ""));
	}

	/**
	 * Runs the zig zag machine without writing any output.
	 */
	private static void animate_zig_zag(int drift, final boolean is_labelled)
	{
		// Builds the same machine as generate_zig_zag but starts zig at 4 and right at 5 and runs
		// 20 steps. The run is discarded, and nothing is written.
		final I_Signal_Machine sm = AGC_Center.create_signal_machine();
		final I_Meta_Signal zig = sm.add_meta_signal("zig", 4 + drift, Color.RED);
		final I_Meta_Signal zag = sm.add_meta_signal("zag", -4 + drift, Color.BLUE);
		final I_Meta_Signal left = sm.add_meta_signal("left", 1 + drift * 2, 2, Color.BLACK);
		final I_Meta_Signal right = sm.add_meta_signal("right", -1 + drift * 2, 2, Color.ORANGE);
		sm.rule(zig, right).to(zag, right);
		sm.rule(zag, left).to(zig, left);

		final I_Run run = sm.create_configuration().run();
		run.add_signal(left, 0L);
		run.add_signal(zig, 4L);
		run.add_signal(right, 5L);
		run.make_collision_step(20L);
	}

	public static void main(final String[] args) throws RecognitionException, IOException, SAXException
	{
		// The directory must exist before any writer runs, since every output path lies under
		// OUT_DIR.
		Files.createDirectories(Paths.get(OUT_DIR));
		System.out.println("## START Generation for " + CONFERENCE_ID);

		animate_zig_zag(0, true);
		make_TM_simulation("tur_mach_1", true, 16);
		make_TM_simulation("tur_mach_2", false, 27);
		generate_frac_golden(28, false);
		generate_zig_zag(0, true);
		generate_zig_zag(0, false);
		generate_zig_zag(1, false);
		make_TM_simulation_4_speed("tur_mach_1_4-speed", true, 16, 0);
		make_TM_simulation_4_speed("tur_mach_1_no-border", true, 13, 2);
		make_rational_cases("rat_1", "V V R L L V", 43);
		make_rational_cases("rat_2", "V V R L L V", 43);

		System.out.println("## END Generation for " + CONFERENCE_ID);
	}

	/**
	 * Lays out conf as stationary and moving signals, runs the collisions and writes a clipped PDF
	 * drawing.
	 */
	private static void make_rational_cases(final String out_file, final String conf, final int nb_col_step)
	{
		I_Signal_Machine sm = AGC_Center.create_signal_machine();
		// le has the two-number speed 1 with 2, ve is stationary and ri has speed -1.
		final I_Meta_Signal le = sm.add_meta_signal("le", 1, 2, Color.BLUE);
		final I_Meta_Signal ve = sm.add_meta_signal("ve", 0, Color.BLACK);
		final I_Meta_Signal ri = sm.add_meta_signal("ri", -1, Color.RED);
		// Every rule, whether two or three signals meet, emits all three of le, ve and ri, so each
		// meeting restarts the pattern.
		sm.rule(le, ve, ri).to(le, ve, ri);
		sm.rule(ve, ri).to(le, ve, ri);
		sm.rule(le, ri).to(le, ve, ri);
		sm.rule(le, ve).to(le, ve, ri);

		I_Run run = sm.create_configuration().run();
		Rational pos = Rational.ZERO;
		// conf is read from its last character to its first, placing signals leftward from 0. Each
		// character, spaces included, moves pos down by one. For "V V R L L V" the last V is at 0,
		// the Ls are at -2 and -4, R is at -6 and the Vs are at -8 and -10, and pos ends at -11.
		for (int i = conf.length() - 1; i >= 0; i--)
		{
			I_Meta_Signal ms;
			switch (conf.charAt(i))
			{
			case 'L':
				ms = le;
				break;
			case 'R':
				ms = ri;
				break;
			case 'V':
				ms = ve;
				break;
			// Any character other than L, R or V, such as a space, places no signal but still
			// takes one unit of room.
			default:
				ms = null;
				break;
			}
			if (ms != null)
			{
				run.add_signal(ms, pos);
			}
			pos = pos.subtract(Rational.ONE);
		}

		run.make_collision_step(nb_col_step);

		final I_Driver_Run_Writer_Ancient de_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		// The clip spans from five units left of the last slot up to 6. With the config above that
		// is -16 to 6.
		de_pdf.set_clip_min(pos.add(-5L));
		de_pdf.set_clip_max(new Rational(6L));
		de_pdf.set_scale(new Rational(1L, 2L));
		try
		{
			de_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + out_file);
		} catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shared LaTeX setup for the fractal and zig zag figures: the two style packages and the
	 * vocabulary file. The Turing machine figures set up their own headers instead.
	 */
	private static void make_latex_basic(final Driver_Export_LaTeX dltx)
	{
		dltx.add_package("h_couleur");
		dltx.add_package("h_agc");
		dltx.add_input(LTX_INPUT_VOCABULARY);
	}

	/**
	 * Simulates the Turing machine with the four-speed construction. It writes the machine
	 * listing, then the space-time diagram after nbr_iterations collision steps.
	 */
	private static void make_TM_simulation_4_speed(String out_file, boolean put_label, int nbr_iterations, int extra_empty)
	{
		try
		{

			final Turing_Machine tm = Turing_Machine_Reader.read(IN_DIR_DATA_LOCATION + FILES_TM);
			final Turing_Machine_To_Signal_Machine_4_Speed sm = new Turing_Machine_To_Signal_Machine_4_Speed(tm);
			final I_Run run = sm.create_configuration().run();
			// The initial signals must be placed before the optional padding below, which reads
			// and edits them.
			sm.put_initial_signals(run);
			final Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
			tm_l.set_state_latex(0, "\\SigStateZero");
			tm_l.set_state_latex(1, "\\SigStateOne");
			tm_l.set_symbol_latex(0, "\\SigSymbolZero");
			tm_l.set_symbol_latex(1, "\\SigSymbolOne");
			tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
			tm_l.set_symbol_latex(3, "\\SigSymbolThree");
			tm_l.write_run(PREFIX_NOT_TO_COMPILE + out_file, 11);

			// Optional padding of blank cells. dist is how far the rightmost position drops when
			// signal -1 is removed. extra_empty symbol-0 signals are then laid down from the old
			// rightmost position, dist apart. For example, rightmost 5 becoming 4 gives dist 1,
			// and with extra_empty 2 it places symbol 0 at 5 and 6.
			if (extra_empty > 0)
			{
				Rational r_left = run.get_rightmost_position();
				run.remove_signal(-1);
				Rational dist = r_left.subtract(run.get_rightmost_position());
				for (int i = 0; i < extra_empty; i++)
				{
					run.add_signal(sm.get_ms_symbol(0), r_left);
					r_left = r_left.add(dist);
				}
			}
			run.make_collision_step(nbr_iterations);

			final Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
			d_ltx.add_package("h_agc");
			d_ltx.add_header("\\usetikzlibrary{arrows}");
			d_ltx.add_input(LTX_INPUT_VOCABULARY);
			d_ltx.set_unit("2em");

			// With put_label false, each suffix is empty and the unlabelled command variant is
			// used.
			final String laba = put_label ? "LAbove" : "";
			final String labb = put_label ? "LBelow" : "";
			final String labB = put_label ? "LBelowU" : "";
			final String labl = put_label ? "LLeft" : "";
			final String labr = put_label ? "LRight" : "";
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
			// compute_size must run before get_clip_end so the clip end reflects the drawn run. It
			// is then stretched by 101/100, for example 200 becomes 202.
			d_ltx.compute_size();

			d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101L, 100L));
			d_ltx.set_scale_pos(2);
			d_ltx.write_diagram(PREFIX_TO_COMPILE + out_file);
		} catch (final IOException ioe)
		{
			System.err.println("FAIL \n" + ioe);
		}
	}

	/**
	 * Same flow as the four-speed version but with the three-speed construction. It adds no
	 * padding step, passes 9 to write_run and uses a 7mm unit.
	 */
	private static void make_TM_simulation(String out_file, boolean put_label, int nbr_iterations)
	{
		try
		{

			final Turing_Machine tm = Turing_Machine_Reader.read(IN_DIR_DATA_LOCATION + FILES_TM);
			final Turing_Machine_To_Signal_Machine_3_Speed sm = new Turing_Machine_To_Signal_Machine_3_Speed(tm);
			final I_Run run = sm.create_configuration().run();
			sm.put_initial_signals(run);
			final Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
			tm_l.set_state_latex(0, "\\SigStateZero");
			tm_l.set_state_latex(1, "\\SigStateOne");
			tm_l.set_symbol_latex(0, "\\SigSymbolZero");
			tm_l.set_symbol_latex(1, "\\SigSymbolOne");
			tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
			tm_l.set_symbol_latex(3, "\\SigSymbolThree");
			tm_l.write_run(PREFIX_NOT_TO_COMPILE + out_file, 9);
			run.make_collision_step(nbr_iterations);

			final Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
			d_ltx.add_package("h_agc");
			d_ltx.add_input(LTX_INPUT_VOCABULARY);
			d_ltx.set_unit("7mm");

			final String laba = put_label ? "LAbove" : "";
			final String labA = put_label ? "LAboveU" : "";
			final String labb = put_label ? "LBelow" : "";
			final String labB = put_label ? "LBelowU" : "";
			final String labl = put_label ? "LLeft" : "";
			final String labr = put_label ? "LRight" : "";
			// Label positions differ per signal here. State-one left signals are labelled below,
			// plain state signals to the right, and the border and enlarge signals use the U
			// variants.
			d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(0), "\\DrawSigStateZeroL" + laba);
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
			d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101L, 100L));
			d_ltx.set_scale_pos(2);
			d_ltx.write_diagram(PREFIX_TO_COMPILE + out_file);
		} catch (final IOException ioe)
		{
			System.err.println("FAIL \n" + ioe);
		}
	}
}
