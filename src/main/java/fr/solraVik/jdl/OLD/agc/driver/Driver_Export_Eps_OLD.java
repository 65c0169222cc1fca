/*
 * Writes a run or a single collision rule as an EPS file, assembling it from separate string
 * buffers that are written out in a fixed order: header, signal command definitions, geometry for
 * full diagrams, drawing body, footer. Each meta signal gets a PostScript procedure named s plus
 * an index, with its colour or a dash pattern. The drawing callbacks from the parent classes emit
 * coordinates followed by that name. Lengths in centimetres become points through SCALE_POINT_CM.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

/**
 * This classes allows to export a signal machine to an Eps file.
 */
public class Driver_Export_Eps_OLD extends Driver_Export_Run_Writer_OLD {

	/**
	 * Number of points for 1cm.
	 */
	public static final Rational SCALE_POINT_CM = new Rational(28364, 1000);

	/**
	 * Prefix used to identify signals commands.
	 */
	public static final String COM_STR = "s";

	/**
	 * Suffix for eps file. Provided for convenience.
	 */
	public static final String EXTENTION_EPS = ".eps";

	/**
	 * All signals' commands.
	 */
	private Map<I_Meta_Signal_OLD, String> commands;

	/**
	 * Last lines.
	 */
	private StringWriter part_footer;

	/**
	 * Geometry definition.
	 */
	private StringWriter part_geometry;

	/**
	 * Head.
	 */
	private StringWriter part_header;

	/**
	 * The run.
	 */
	private StringWriter part_middle;

	/**
	 * StringWriter for commands.
	 */
	private StringWriter part_newcommands;

	/**
	 * Width.
	 */
	private double width;

	/**
	 * Height.
	 */
	private double height;

	/**
	 * Constructor
	 * 
	 * @param p_coming_run the run to be exported.
	 */
	public Driver_Export_Eps_OLD(final I_Run_OLD p_coming_run) {
		super(p_coming_run);

		// reset sets a scale of one and an empty geometry buffer; the command definitions are
		// built lazily on the first write.
		this.reset();
	}

	private void compute_x_min_max() {
		super.compute_maximal_size();
	}

	/**
	 * Writes the footer.
	 */
	private void create_footer() {
		this.part_footer = new StringWriter();
		this.part_footer.write("showpage\n");
	}

	/**
	 * Writes the geometry.
	 */
	private void create_geometry() {
		this.part_geometry = new StringWriter();
		this.part_geometry.write("0 0 translate\n");
		this.part_geometry.write("1 setlinecap\n");
	}

	private void create_head() {
		this.part_header = new StringWriter();
		this.part_header.write("%!PS-Adobe-2.0\n");
		this.part_header.write("%%Orientation: Portrait\n");
		this.part_header.write("%%BoundingBox: 0 0 " + df.format(this.width) + " "
				+ df.format(this.height) + '\n');
	}

	private void create_middle() {
		this.part_middle = new StringWriter();
		super.draw_diagram();
	}

	private void create_new_commands() {
		// Definitions are built only once per driver and reused by later calls to write_diagram or
		// write_rule.
		if (this.part_newcommands != null) {
			return;
		}

		// Initialisation
		this.part_newcommands = new StringWriter();
		final int number = this.run.get_signal_machine().get_nbr_meta_signals();
		// Dash pattern length is twice the floor of log base 2 of the signal count; for 5 signals,
		// log2 5 ≈ 2.32 gives 2, so 4 bits.
		final int length = 2 * (int) (Math.log(number) / Math.log(2));
		int i = 0;
		// A TreeMap without comparator finds keys by the meta signals' natural ordering;
		// draw_signal looks names up here.
		this.commands = new TreeMap<I_Meta_Signal_OLD, String>();

		// For each meta signal

		for (final I_Meta_Signal_OLD ms : this.run.get_signal_machine().get_meta_signals_copy()) {
			// Definition of the color
			final Color c = ms.get_color();
			final String psName = COM_STR + i;
			this.commands.put(ms, psName);
			this.part_newcommands.write("/" + psName + " {" + " gsave ");
			if (c != null) {
				// setrgbcolor takes components from 0 to 1, so each 0–255 channel is divided by
				// 255, e.g. 128 becomes 0.502.
				this.part_newcommands.write(df.format(c.getRed() / 255.0) + " "
						+ df.format(c.getGreen() / 255.0) + " "
						+ df.format(c.getBlue() / 255.0) + " setrgbcolor");
			} else {
				// Signals without colour are told apart by a dash pattern built from the bits of
				// their index.
				this.part_newcommands.write(this.dashes_for(i, length) + " setdash");
			}
			// With the four coordinates on the stack, moveto takes the end point and lineto the
			// start point; gsave and grestore keep the colour or dash from leaking into later
			// drawing.
			this.part_newcommands.write(" moveto lineto stroke" + " grestore" + " } def\n");
			i++;
		}
	}

	private void create_rule_head(final Rational radius) {
		this.part_header = new StringWriter();
		this.part_header.write("%!PS-Adobe-2.0\n");
		this.part_header.write("%%Orientation: Portrait\n");
		this.part_header.write("%%BoundingBox: 0 0 "
				+ this.translate_rational_to_EPS(this.get_width()) + " "
				+ this.translate_rational_to_EPS(this.get_height()) + '\n');
		this.part_header.write("1 setlinecap\n");

		// Clipping

		final float xpos = this.translate_rational_to_EPS(this.translate_pos(radius));
		final float ydate = this.translate_rational_to_EPS(this.translate_date(radius));
		final float r = this.translate_rational_to_EPS(this.get_scale_pos().multiply(radius));
		final String circle = xpos + " " + ydate + " " + r + " 0 360 arc";
		this.part_header.write("gsave\n" + ".5 setlinewidth .6 .6 .6\n" + "setrgbcolor\n"
				+ "[ 1.0 4.0 ] 1.0 setdash\n" + circle + " stroke\n" + "grestore\n"
				+ circle + " clip newpath\n");
	}

	/**
	 * Reads length bits of value from the least significant one; each run of equal bits adds 2 to
	 * the current segment, and a change of bit flushes it into the array. Since runs start at bit
	 * 0, a value whose low bit is 1 begins with 0.0; value 0 with length 4 gives an empty array
	 * and offset 8.0, a solid line.
	 */
	private String dashes_for(int value, final int length) {
		int lastnumber = 0;
		double curlenght = 0;
		int newbit;
		final StringBuilder result = new StringBuilder("[ ");
		for (int i = 0; i < length; i++) {
			newbit = value % 2;
			if (newbit == lastnumber) {
				curlenght += 2;
			} else {
				result.append(curlenght + " ");
				lastnumber = newbit;
				curlenght = 2;
			}
			value /= 2;
		}
		return result + " ] " + curlenght;
	}

	@Override
	protected void draw_collision(final I_Collision_OLD collision, final Rational x,
			final Rational y) {
		// Each collision is a filled disc of radius 1.5 points around the translated point.
		this.part_middle.write(df.format(this.translate_rational_to_EPS(x)) + ' '
				+ df.format(this.translate_rational_to_EPS(y)) + ' ' + 1.5 + ' ' + 0 + ' '
				+ 360 + ' ' + "arc fill" + '\n');
	}

	@Override
	protected void draw_signal(final I_Meta_Signal_OLD ms, final Rational from_pos,
			final Rational from_date, final Rational to_pos, final Rational to_date) {
		this.part_middle
				.write(df.format(this.translate_rational_to_EPS(from_pos)) + ' '
						+ df.format(this.translate_rational_to_EPS(from_date)) + ' '
						+ df.format(this.translate_rational_to_EPS(to_pos)) + ' '
						+ df.format(this.translate_rational_to_EPS(to_date)) + ' '
						+ this.commands.get(ms) + '\n');
	}

	@Override
	public void reset() {
		super.reset();
		this.part_geometry = new StringWriter();
		this.set_scale(Rational.ONE);
	}

	/**
	 * Transforms a real number expressed in cm to a real number expressed in
	 * points.
	 * 
	 * @param loc a real number expressed in cm.
	 * @return a real number expressed in points.
	 */
	protected float translate_rational_to_EPS(final Rational loc) {
		// One centimetre becomes 28.364 points; approx gives a double that is narrowed to float.
		return (float) loc.multiply(SCALE_POINT_CM).approx();
	}

	@Override
	public void write_diagram(final String file_name) throws IOException {
		// Sizes must be known before create_head writes the bounding box.
		compute_x_min_max();
		this.width = translate_rational_to_EPS(this.get_width());
		this.height = translate_rational_to_EPS(this.get_height());

		create_geometry();
		create_head();
		// Commands must exist before create_middle, since draw_signal writes the name looked up in
		// commands.
		create_new_commands();
		create_middle();
		create_footer();

		try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, EXTENTION_EPS));) {
			fw.write(this.part_header.toString());
			fw.write(this.part_newcommands.toString());
			fw.write(this.part_geometry.toString());
			fw.write(this.part_middle.toString());
			fw.write(this.part_footer.toString());
		}
	}

	public void write_rule(final String file_name, final I_Meta_Signal_OLD[] before)
			throws IOException {
		write_rule(file_name, before, RULE_RADIUS_DEFAULT);
	}

	@Override
	public void write_rule(final String file_name, final I_Meta_Signal_OLD[] before,
			final Rational r) throws IOException {

		// Giving both axes the same scale keeps the circle round.
		set_scale_date(this.get_scale_pos());

		final Rational d2 = r.multiply(2);
		// The rule sits in a square of side 2r; with the default radius 40 that is 80 by 80.
		this.set_bounds(Rational.ZERO, Rational.ZERO, d2, d2);
		// Write eps
		this.create_new_commands();
		this.part_middle = new StringWriter();
		this.draw_rule(before, r);
		// The header draws a dotted grey circle and then clips to it, and since the header
		// precedes the body in the file, body lines are cut at the circle edge.
		this.create_rule_head(r);
		this.create_footer();
		try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, EXTENTION_EPS));) {
			fw.write(this.part_header.toString());
			fw.write(this.part_newcommands.toString());
			fw.write(this.part_middle.toString());
			fw.write(this.part_footer.toString());
		}
	}
}
