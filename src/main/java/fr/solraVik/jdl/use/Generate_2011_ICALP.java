/*
 * Builds a quantified-formula signal machine run and exports it as a clipped PDF check image and a
 * LaTeX picture whose signal commands can gain a label suffix, then writes two .tex files of
 * nested TikZ zones. main first creates the output directory that every writer below targets. A
 * Producer carries clip, scale, unit and labelling settings; produce_latex reads them, stores
 * derived blurred clip bounds and a squared length threshold in fields, and only then registers
 * cmd_adap, whose select_command reads those fields during the LaTeX write. The two zone
 * generators recurse over a binary tree of positions, each writing one \Zone macro definition
 * followed by its calls.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.I_Driver_Latex_Command_Customizer;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.QSAT_Formula;
import fr.lorridor.jdl.sat.QSAT_Generic_Transformer;
import fr.lorridor.jdl.use.Generate;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.antlr.v4.runtime.RecognitionException;
import org.xml.sax.SAXException;

public class Generate_2011_ICALP extends Generate {
    static final String LOCATION_FIG_BASE = "./Output/Use/2011_ICALP/";
    static final String PREFIX_GENERATED = LOCATION_FIG_BASE + "fig_";
    static final String PREFIX_CONF = "2011_ICALP_";
    /**
     * Both prefixes place files in LOCATION_FIG_BASE; the to-compile ones get a "K_" marker and
     * the others a double underscore, e.g. fig_K_2011_ICALP_zoom.
     */
    static final String PREFIX_NOT_TO_COMPILE = PREFIX_GENERATED + "__" + PREFIX_CONF;
    static final String PREFIX_TO_COMPILE = PREFIX_GENERATED + "K_" + PREFIX_CONF;

    /**
     * Per-figure settings, set directly by main before produce_latex. Clip bounds left at 0 mean
     * no clipping, because both clip calls require clip_x_min < clip_x_max.
     */
    static class Producer {
	double clip_x_max = 0;
	double clip_x_min = 0;
	double clip_y_max = 0;
	double clip_y_min = 0;
	/**
	 * Fraction of the clip width kept as a margin inside each clip edge; with width 10 the margin
	 * is 0.01 before scaling.
	 */
	double border_blur  = .001;
	/**
	 * The four *_blur bounds and thresthold_scaled are recomputed by produce_latex before each
	 * LaTeX write and are read only by cmd_adap.
	 */
	double clip_x_max_blur;;
	double clip_x_min_blur;;
	double clip_y_max_blur;;
	double clip_y_min_blur;;
	double thresthold_scaled;

	I_Driver_Latex_Command_Customizer cmd_adap = new I_Driver_Latex_Command_Customizer() {
		@Override
		public String select_command(I_Meta_Signal _m, String cmd,
				double x1, double y1, double x2, double y2) {
		    // Commands already marked \DrawSigGENERATED pass through unchanged, before either
		    // labelling rule is tried.
		    if (cmd.contains("\\DrawSigGENERATED")) {
			return cmd;
		    }
		    
		    // only signals touching the (blurred) clipping border get a label
		    if (is_border_signal_labelled_only) {
			// The bounds run from blur*scale to (width - blur)*scale, so any endpoint at or
			// outside that band gets the label suffix.
			if (x1 <= clip_x_min_blur || clip_x_max_blur <= x1
				|| x2 <= clip_x_min_blur || clip_x_max_blur <= x2
				|| y1 <= clip_y_min_blur || clip_y_max_blur <= y1
				|| y2 <= clip_y_min_blur || clip_y_max_blur <= y2) {
			    return cmd + "LAboveU";
			}
			return cmd;
		    }
		    // thresthold_scaled is a squared length
		    if (is_long_labelled &&
			    thresthold_scaled < (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) {
			return cmd + "LAboveU";
		    }
		    return cmd;
		}
	    };

	/**
	 * main turns on is_long_labelled only for the zoom figure; is_empty only changes the console
	 * message.
	 */
	boolean is_border_signal_labelled_only = false;
	boolean is_empty = false;
	boolean is_long_labelled = false;

	/**
	 * Applied to both drivers and, through approx(), to the blurred bounds and the threshold.
	 */
	Rational scale = Rational.ONE;
	/**
	 * Fraction of the clip width a segment must exceed to be labelled in long-label mode.
	 */
	double thresthold = .25;
	String unit = "2em";

	/**
	 * Parses the formula, runs its transformer for 2000 collision steps, then writes a PDF check
	 * image and the LaTeX figure from the same run. A parse error prints the formula and stack
	 * trace and an I/O error only the trace, so main carries on either way; SAXException is not
	 * caught here.
	 */
	void produce_latex(String formula_string, String filename) throws SAXException {
	    try {
		QSAT_Formula formula = QSAT_Formula.generate_qsat_formula(formula_string);

		QSAT_Generic_Transformer qsat
		= new QSAT_Generic_Transformer(formula, Rational.ZERO, new Rational(30));
		I_Run run = qsat.conf.run();
		run.make_collision_step(2000);

		System.out.println("LaTeX [" + (is_empty? "vide" : "") + "]: "
			+ formula_string + " => "  + formula);

		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		d_pdf.set_scale(scale);
		// Clip coordinates are truncated to hundredths, e.g. 1.239 becomes 123/100.
		if (clip_x_min <  clip_x_max) {
		    d_pdf.set_clip(
			    new Rational((int)(100 * clip_x_min), 100),
			    new Rational((int)(100 * clip_y_min), 100),
			    new Rational((int)(100 * clip_x_max), 100),
			    new Rational((int)(100 * clip_y_max), 100));
		}
		// Written under the not-to-compile prefix with a _clip_test suffix, beside the LaTeX
		// output.
		d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + filename + "_clip_test");

		Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
		d_ltx.add_package("h_agc");
		d_ltx.add_package("../collab");
		d_ltx.add_input("./fig___" + PREFIX_CONF + "sig_def.tex");
		d_ltx.add_picture_before("\\scriptsize");
		// Each meta signal gets a command built from its id; these are the commands cmd_adap later
		// receives and may extend with LAboveU.
		for(I_Meta_Signal ms : qsat.sig_mach.get_meta_signal_iterable()){
		    d_ltx.set_signal_latex_cmd(ms, "\\DrawSig"+ms.id());
		}
		if (clip_x_min <  clip_x_max) {
		    d_ltx.set_clip(
			    new Rational((int)(100 * clip_x_min), 100),
			    new Rational((int)(1000 * clip_y_min), 1000),
			    new Rational((int)(1000 * clip_x_max), 1000),
			    new Rational((int)(1000 * clip_y_max), 1000));
		}
		// Must run before write_diagram, since cmd_adap reads these fields during it. Example:
		// clip x from 0 to 10, border_blur .001, scale 2 give blur .01, lower bound .02 and upper
		// bound 19.98.
		double blur = (clip_x_max - clip_x_min) * border_blur;
		clip_x_min_blur = blur * scale.approx();
		clip_x_max_blur = (clip_x_max - clip_x_min - blur) * scale.approx();
		clip_y_min_blur = blur * scale.approx();
		clip_y_max_blur = (clip_y_max - clip_y_min - blur) * scale.approx();
		thresthold_scaled = (clip_x_max - clip_x_min) * thresthold * scale.approx();
		// Squared so select_command can compare it directly with squared segment lengths.
		thresthold_scaled *= thresthold_scaled;
		d_ltx.set_unit(unit);
		d_ltx.set_scale(scale);
		d_ltx.set_command_customizer(cmd_adap);
		d_ltx.write_diagram(PREFIX_TO_COMPILE + filename);
	    } catch (RecognitionException e2) {
		System.err.println("" + formula_string);
		e2.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    };

    static final String FORMULA = "E x1 F x2 E x3 F x4  ( x1 . ! x2 ) + ( ! x3 . ( ! x1 + x4 ) )";
    static final String FORMULA_ZOOM = "E x1 F x2 F x3  ( x1 . - x2 ) + x3";

    /**
     * A fresh Producer per figure keeps the zoom's long-label setting from affecting the whole
     * diagram.
     */
    public static void main(String[] args) throws IOException, SAXException {
	Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
	new Producer().produce_latex(FORMULA, "diagram_whole");
	Producer pro = new Producer();
	pro.is_long_labelled = true;
	pro.produce_latex(FORMULA_ZOOM, "zoom");
	draw_zone();
	draw_zone_lense();
    }

    /**
     * Writes the corridors file: a four-point \Zone macro definition, then zones from a recursion
     * rooted at x 0, y 0.37, length 5, height 3, three levels deep.
     */
    private static void draw_zone() {
	Rational tan = new Rational(10,2);
	Rational first_collision_date = new Rational(37, 100);
	Rational sentence_size = new Rational(3);

	try (PrintStream out
		= new PrintStream(new FileOutputStream(
			File_Util.ensureSuffix(PREFIX_NOT_TO_COMPILE + ZONE_CORRIDOR_NAME, ".tex")))) {
	    out.print("\\def\\Zone(#1)(#2)(#3)(#4){\\draw[fill,fill=purple,thick,fill opacity=0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4);}%\n");
	    draw_zone(out, Rational.ZERO, first_collision_date, tan, sentence_size, 3);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Recurses first into children at pos_x plus and minus len, both len higher, with len halved
     * and one level less, so deeper zones print before their parent; a negative x drops the whole
     * subtree. Each call prints a parallelogram going right and, if pos_x - len is not negative,
     * its mirror going left. Example: root (0, 0.37), len 5, height 3 prints
     * (0,0.37)(0,3.37)(5,8.37)(5,5.37) only, since 0 - 5 < 0.
     */
    private static void draw_zone(PrintStream out, Rational pos_x, Rational pos_y, Rational len, Rational height, int depth_left) {
	double pos_x_d = pos_x.approx();
	if (0. <= pos_x_d) {
	    if (depth_left > 0) {
		draw_zone(out, pos_x.add(len), pos_y.add(len), len.divide(2), height, depth_left-1);
		draw_zone(out, pos_x.subtract(len), pos_y.add(len), len.divide(2), height, depth_left-1);
	    }
	    double pos_y_d = pos_y.approx();
	    double len_d = len.approx();
	    double height_d = height.approx();

	    out.print("\\Zone("
		    + pos_x_d
		    + "," + pos_y_d
		    + ")("
		    + pos_x_d
		    + "," + (pos_y_d+height_d)
		    + ")("
		    + (pos_x_d + len_d)
		    + "," + (pos_y_d + len_d + height_d)
		    + ")("
		    + (pos_x_d + len_d)
		    + "," + (pos_y_d + len_d)
		    + ")%\n");

	    if (0. <= pos_x_d-len_d) {
		out.print("\\Zone("
		    + pos_x_d
		    + "," + pos_y_d
		    + ")("
		    + pos_x_d
		    + "," + (pos_y_d+height_d)
		    + ")("
		    + (pos_x_d - len_d)
		    + "," + (pos_y_d + len_d + height_d)
		    + ")("
		    + (pos_x_d - len_d)
		    + "," + (pos_y_d + len_d)
		    + ")%\n");

	    }
	}
    }

    private static final String ZONE_CORRIDOR_NAME = "corridors";
    private static final String ZONE_CORRIDOR_LENSES_NAME = "corridors_lenses";
    /**
     * Same setup as draw_zone but writes corridors_lenses with a five-point \Zone macro.
     */
    private static void draw_zone_lense() {
	Rational tan = new Rational(10,2);
	Rational first_collision_date = new Rational(37, 100);
	Rational sentence_size = new Rational(3);

	try (PrintStream out
		    = new PrintStream(new FileOutputStream(
			    File_Util.ensureSuffix(PREFIX_NOT_TO_COMPILE + ZONE_CORRIDOR_LENSES_NAME, ".tex")))) {
	    out.print("\\def\\Zone(#1)(#2)(#3)(#4)(#5){\\draw[fill,fill=purple,thick,fill opacity=0.5,draw=green!50!black](#1)--(#2)--(#3)--(#4) -- (#5);}%\n");
	    draw_zone_lense(out, Rational.ZERO, first_collision_date, tan, sentence_size, 3);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Follows draw_zone's recursion but halves the height at each level and bends the far edge:
     * the third point is pulled back by 3/4 of the height and raised by 1/4, the fourth raised by
     * half. At (0, 0.37) with len 5 and height 3 the points are
     * (0,0.37)(0,3.37)(2.75,6.12)(5,6.87)(5,5.37).
     */
    private static void draw_zone_lense(PrintStream out, Rational pos_x, Rational pos_y, Rational len, Rational height, int depth_left) {
	double pos_x_d = pos_x.approx();
	if (0. <= pos_x_d) {
	    if (depth_left > 0) {
		Rational next_height = height.divide(2);
		draw_zone_lense(out, pos_x.add(len), pos_y.add(len), len.divide(2), next_height, depth_left-1);
		draw_zone_lense(out, pos_x.subtract(len), pos_y.add(len), len.divide(2), next_height, depth_left-1);
	    }
	    double pos_y_d = pos_y.approx();
	    double len_d = len.approx();
	    double height_d = height.approx();

	    out.print("\\Zone("
		    + pos_x_d
		    + "," + pos_y_d
		    + ")("
		    + pos_x_d
		    + "," + (pos_y_d+height_d)
		    + ")("
		    + (pos_x_d + len_d - 3. * height_d /4.)
		    + "," + (pos_y_d + len_d + height_d/4.)
		    + ")("
		    + (pos_x_d + len_d)
		    + "," + (pos_y_d + len_d + height_d/2.)
		    + ")("
		    + (pos_x_d + len_d)
		    + "," + (pos_y_d + len_d)
		    + ")%\n");

	    // Mirror of the zone above; its third point is moved back toward pos_x by 3/4 of the
	    // height.
	    if (0. <= pos_x_d-len_d) {
		out.print("\\Zone("
		    + pos_x_d
		    + "," + pos_y_d
		    + ")("
		    + pos_x_d
		    + "," + (pos_y_d+height_d)
		    + ")("
		    + (pos_x_d-len_d + 3. * height_d /4.)
		    + "," + (pos_y_d + len_d + height_d/4.)
		    + ")("
		    + (pos_x_d - len_d)
		    + "," + (pos_y_d + len_d + height_d/2.)
		    + ")("
		    + (pos_x_d - len_d)
		    + "," + (pos_y_d + len_d)
		    + ")%\n");

	    }
	}
    }

}
