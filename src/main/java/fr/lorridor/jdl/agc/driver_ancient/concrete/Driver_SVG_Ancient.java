/*
 * Writes a run's space-time diagram, or a single rule, as an SVG document. Output is built in four
 * string buffers (header, style sheet, body and footer) and then written to the stream in that
 * order. The superclass fills the body by calling back draw_meta_signal and draw_collision. Later
 * dates appear higher: each y is height minus the date, because SVG's y axis points down.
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Driver_SVG_Ancient extends Driver_Run_Writer_Ancient {

// CONSTRUCTORS

	public Driver_SVG_Ancient(I_Run run) {
		super(run);
		reset();
	}

// METHODS

// PRIVATE METHODS

	private void create_footer() {
		part_footer = new StringWriter();
		part_footer.write("</svg>\n");
	}

	private void create_head() {
		create_head(width, height);
	}

	private void create_head(double width, double height) {
		part_header = new StringWriter();
		part_header.write("<svg width=\"" + df.format(width) + "\" height=\"" + df.format(height) + "\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\">\n");
	}

	private void create_middle() throws IOException {
		part_middle = new StringWriter();
		super.draw_diagram();
	}

	private void create_rule_head(double radius) {
            create_head(radius, radius);
        }

	private void create_style() {
		// Built once per instance and kept across reset and later writes. Each meta-signal of the
		// machine gets a class "s0", "s1", and so on, in stream order; draw_meta_signal looks that
		// class up in style.
		if (part_newStyle == null) {
			part_newStyle = new StringWriter();
			AtomicInteger i = new AtomicInteger();
			style = new TreeMap<>();
			part_newStyle.write("<style type=\"text/css\"><![CDATA[");
			get_run().
				get_signal_machine().
				get_meta_signal_stream().
				forEach(ms -> {
					Color c = ms.get_color();
					String className = COM_STR + (i.getAndIncrement());
					style.put(ms, className);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					// %02x pads each channel to two hex digits, so red 10, green 255 and blue 0
					// give "0aff00".
					pw.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
					part_newStyle.write("  ." + className + " { fill:none; stroke:#" + sw.toString() + "; stroke-width:1 } \n");
				});
			part_newStyle.write("]]></style>");
		}
	}

// PUBLIC METHODS

	public void draw_collision(Rational pos, Rational date) {
		// getRGB packs alpha into the top byte; for an opaque color toHexString gives eight digits
		// and substring(2) drops the alpha pair. The radius is written as the raw double, not
		// through df.
		part_middle.write("<circle cx=\"" + df.format(translate_rational_to_SVG(pos)) + "\" cy=\"" + df.format(height - translate_rational_to_SVG(date)) + "\" r=\"" + get_collision_radius().approx() + "\" stroke=\"" + "none" + "\" fill=\"" + "#" + Integer.toHexString(get_collision_color().getRGB()).substring(2) + "\"/>\n");
	}

	public void draw_meta_signal(
		I_Meta_Signal ms, Rational pos_from, Rational date_from, Rational pos_to, Rational date_to) {
		// While is_clip_rule is set, each path refers to the clip-rule circle defined in
		// write_rule, so it is cut at the circle's edge.
		part_middle.write(
			"<path d=\" M " + df.format(translate_rational_to_SVG(pos_from)) + " " + df.format(height -translate_rational_to_SVG(date_from)) + " L " + df.format(translate_rational_to_SVG(pos_to)) + " " + df.format(height - translate_rational_to_SVG(date_to))  + "\" class=\"" + style.get(ms) + "\"" + (is_clip_rule ? " clip-path=\"url(#clip-rule)\"" : "") + "/>\n");
	}

	@Override public void reset() {
		super.reset();
		is_clip_rule = false;
	}

	private boolean is_clip_rule = false;

	protected float translate_rational_to_SVG(Rational loc) {
		return (float) loc.approx();
	}

	public void write_diagram(OutputStream out_stream) throws IOException {
		// The clip window must exist before width, height and the translations made while drawing
		// are computed.
		compute_size();
		width = translate_rational_to_SVG(get_width().multiply(get_scale_pos()));
		height = translate_rational_to_SVG(get_height().multiply(get_scale_date()));
		create_head();
		create_style();
		create_middle();
		create_footer();
		// Closing the writer also closes out_stream; the text is encoded in the platform default
		// charset.
		try (OutputStreamWriter fw = new OutputStreamWriter(out_stream)) {
			fw.write(part_header.toString());
			fw.write(part_newStyle.toString());
			fw.write(part_middle.toString());
			fw.write(part_footer.toString());
		}
	}

	public void write_rule(OutputStream os, I_Rule rule, Rational radius_rule) throws IOException {
		reset();
		is_clip_rule = true;
		set_scale_date(get_scale_pos());
		float rad_d = translate_rational_to_SVG(radius_rule);
		create_rule_head(2 * rad_d);
		// Set here because draw_meta_signal and draw_collision flip y against height; a radius of
		// 50 gives a 100 by 100 picture.
		width = height = 2 * rad_d;
		create_style();
		part_middle = new StringWriter();
		String circle_begin = 
			"<circle cx=\"" + rad_d + "\" cy=\"" + rad_d + "\" r=\"" + rad_d + "\" fill=\"none\" stroke=";
		// The clip path is a circle without stroke, centered in the picture and touching its
		// edges, defined before any segment that refers to it.
		part_middle.write("\n<defs><clipPath id=\"clip-rule\">\n" + circle_begin + "\"none\"/>\n</clipPath></defs>\n");
		draw_rule(rule, radius_rule);
		// Cleared before the dashed outline so that the outline, and anything drawn later, is not
		// clipped.
		is_clip_rule = false;
		part_middle.write(circle_begin + "\"" + "#" + Integer.toHexString(RULE_CIRCLE_COLOR_DEFAULT.getRGB()).substring(2) + "\" stroke-width=\"1\" stroke-dasharray=\"5,5\"/>\n");
		create_footer();
		try (OutputStreamWriter fw = new OutputStreamWriter(os)) {
			fw.write(part_header.toString());
			fw.write(part_newStyle.toString());
			fw.write(part_middle.toString());
			fw.write(part_footer.toString());
		}
	}

	public String get_file_extension() {
		return EXTENTION_SVG;
	}

// ATTRIBUTS

	private double height, width;

	private StringWriter part_footer, part_header, part_middle, part_newStyle;

	private Map<I_Meta_Signal, String> style;

// CONSTANTS

	public static final String COM_STR = "s", EXTENTION_SVG = ".svg";
}
