/*
 * Writes a run's diagram, or a single rule, as Encapsulated PostScript. The document is built in
 * separate string buffers: a header with the bounding box, one drawing procedure per meta-signal,
 * geometry settings, drawn content and a footer. These are concatenated in that order into the
 * output. Segments drawn through the draw callbacks call the meta-signal's procedure by name, so
 * the procedures must be defined before drawing. Coordinates are multiplied by a fixed factor when
 * converted.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Driver_Eps_Ancient extends Driver_Run_Writer_Ancient {

	public static final String COM_STR = "s";
	public static final String EXTENTION_EPS = ".eps";
	public static final Rational SCALE_POINT_CM = new Rational(28364L, 1000L);

	/**
	 * Maps each meta-signal to the PostScript procedure name that draws its segments. Keys are
	 * kept in natural order.
	 */
	private Map<I_Meta_Signal, String> commands;
	private StringWriter part_footer;
	private StringWriter part_geometry;
	private StringWriter part_header;
	private StringWriter part_middle;
	/**
	 * PostScript procedures, one per meta-signal.
	 */
	private StringWriter part_newcommands;

	public Driver_Eps_Ancient(I_Run run) {
		super(run);
		reset();
	}

	private void create_footer() {
		part_footer = new StringWriter();
		part_footer.write("showpage\n");
	}

	private void create_geometry() {
		part_geometry = new StringWriter();
		part_geometry.write("0 0 translate\n");
		part_geometry.write("1 setlinecap\n");
	}

	private void create_head() {
		part_header = new StringWriter();
		part_header.write("%!PS-Adobe-2.0\n");
		part_header.write("%%Orientation: Portrait\n");
		part_header.write("%%BoundingBox: 0 0 "
				+ df.format(translate_rational_to_EPS(get_width().multiply(get_scale_pos()))) + " "
				+ df.format(translate_rational_to_EPS(get_height().multiply(get_scale_date()))) + "\n");
	}

	private void create_middle() throws IOException {
		part_middle = new StringWriter();
		draw_diagram();
	}

	private void create_new_commands() {
		// Built once per driver and then reused, so meta-signals added to the machine later get no
		// procedure.
		if (part_newcommands == null) {
			part_newcommands = new StringWriter();
			final int number = get_run().get_signal_machine().get_nbr_meta_signals();
			// number of bits used to build a dash pattern for uncolored meta-signals
			final int length = 2 * (int) (Math.log(number) / Math.log(2.0));
			final AtomicInteger i = new AtomicInteger();
			commands = new TreeMap<>();
			get_run().get_signal_machine().get_meta_signal_stream().forEach(ms -> {
				final Color c = ms.get_color();
				final int ii = i.getAndIncrement();
				// Names are the prefix plus a running index, in stream order: s0, s1, and so on.
				final String psName = COM_STR + ii;
				commands.put(ms, psName);
				part_newcommands.write("/" + psName + " { gsave newpath ");
				if (c != null) {
					part_newcommands.write(df.format(c.getRed() / 255.0) + " " + df.format(c.getGreen() / 255.0) + " "
							+ df.format(c.getBlue() / 255.0) + " setrgbcolor");
				} else {
					part_newcommands.write(dashes_for(ii, length) + " setdash");
				}
				// Each procedure takes four numbers from the stack. moveto consumes the last pair
				// and lineto the first, then one segment is stroked inside gsave and grestore.
				part_newcommands.write(" moveto lineto stroke grestore } def\n");
			});
		}
	}

	private void create_rule_head(Rational radius) {
		final Rational radius_x2 = radius.multiply(2L);
		part_header = new StringWriter();
		part_header.write("%!PS-Adobe-2.0\n");
		part_header.write("%%Orientation: Portrait\n");
		part_header.write("%%BoundingBox: 0 0 " + translate_rational_to_EPS(radius_x2) + " "
				+ translate_rational_to_EPS(radius_x2) + "\n");
		part_header.write("1 setlinecap\n");
		create_rule_path_circle(radius, part_header);
		part_header.write(" clip\n");
	}

	private void create_rule_path_circle(Rational radius, StringWriter sw) {
		final float circle_x = translate_rational_to_EPS(radius);
		final float circle_y = translate_rational_to_EPS(radius);
		final float radius_approx = translate_rational_to_EPS(get_scale_pos().multiply(radius));
		sw.write("newpath " + circle_x + " " + circle_y + " " + radius_approx + " 0 360 arc");
	}

	/**
	 * Reads value's bits from the lowest upward, and each run of equal bits becomes one dash of 2
	 * per bit. Value 5 with length 4 reads bits 1,0,1,0 and gives "[ 0.0 2.0 2.0 2.0  ] 2.0". The
	 * leading 0.0 is an empty run of 0 bits, and the trailing number is the last run, used as the
	 * offset.
	 */
	private String dashes_for(int value, int length) {
		StringBuilder result = new StringBuilder("[ ");
		int last_bit = 0;
		double curlenght = 0;
		for (int i = 0; i < length; i++) {
			final int newbit = value % 2;
			if (newbit == last_bit) {
				curlenght += 2;
			} else {
				result.append(curlenght).append(" ");
				last_bit = newbit;
				curlenght = 2;
			}
			value /= 2;
		}
		return result + " ] " + curlenght;
	}

	@Override
	public void draw_collision(Rational pos, Rational date) {
		final Color collision_color = get_collision_color();
		part_middle.write("gsave\n" + "newpath ");
		part_middle.write(df.format(collision_color.getRed() / 255.0) + " "
				+ df.format(collision_color.getGreen() / 255.0) + " " + df.format(collision_color.getBlue() / 255.0)
				+ " setrgbcolor\n");
		// The disk radius is a fixed 4 PostScript units, independent of either scale.
		part_middle.write(df.format(translate_rational_to_EPS(pos)) + " " + df.format(translate_rational_to_EPS(date))
				+ " 4 0 360 arc fill\n");
		part_middle.write("grestore\n");
	}

	@Override
	public void draw_meta_signal(I_Meta_Signal ms, Rational from_pos, Rational from_date, Rational to_pos,
			Rational to_date) {
		// Pushes from then to coordinates and calls the meta-signal's procedure;
		// create_new_commands must have run, or the name is null.
		part_middle.write(df.format(translate_rational_to_EPS(from_pos)) + " "
				+ df.format(translate_rational_to_EPS(from_date)) + " " + df.format(translate_rational_to_EPS(to_pos))
				+ " " + df.format(translate_rational_to_EPS(to_date)) + " " + commands.get(ms) + "\n");
	}

	@Override
	public String get_file_extension() {
		return EXTENTION_EPS;
	}

	protected float translate_rational_to_EPS(Rational coor) {
		return (float) (coor.multiply(SCALE_POINT_CM).approx());
	}

	@Override
	public void write_diagram(OutputStream out_stream) throws IOException {
		// The size must be known before create_head writes the bounding box. The procedures must
		// exist before create_middle draws segments that look them up.
		compute_size();
		create_geometry();
		create_head();
		create_new_commands();
		create_middle();
		create_footer();
		// Closing this writer also closes out_stream.
		try (OutputStreamWriter fw = new OutputStreamWriter(out_stream);) {
			fw.write(part_header.toString());
			fw.write(part_newcommands.toString());
			fw.write(part_geometry.toString());
			fw.write(part_middle.toString());
			fw.write(part_footer.toString());
		}
	}

	@Override
	public void write_rule(OutputStream os, I_Rule rule, Rational radius) throws IOException {
		// Both axes share one scale, so the rule circle stays round; the date scale is restored after.
		final Rational scale_date = get_scale_date();
		set_scale_date(get_scale_pos());
		create_rule_head(radius);
		create_new_commands();
		// Only the rule's segments go into this buffer; the geometry part is not written for
		// rules.
		part_middle = new StringWriter();
		draw_rule(rule, radius);
		set_scale_date(scale_date);
		part_middle.write("gsave\n.5 setlinewidth ");
		part_middle.write(RULE_CIRCLE_COLOR_DEFAULT.getRed() / 255.0 + " "
				+ RULE_CIRCLE_COLOR_DEFAULT.getGreen() / 255.0 + " " + RULE_CIRCLE_COLOR_DEFAULT.getBlue() / 255.0
				+ " setrgbcolor\n");
		// The rule's boundary circle is stroked thin and dashed, and drawn after the rule so it
		// sits on top.
		part_middle.write("[ 20 20 ] 1 setdash\n");
		create_rule_path_circle(radius, part_middle);
		part_middle.write(" stroke\ngrestore\n");
		create_footer();
		try (OutputStreamWriter fw = new OutputStreamWriter(os);) {
			fw.write(part_header.toString());
			fw.write(part_newcommands.toString());
			fw.write(part_middle.toString());
			fw.write(part_footer.toString());
		}
	}
}
