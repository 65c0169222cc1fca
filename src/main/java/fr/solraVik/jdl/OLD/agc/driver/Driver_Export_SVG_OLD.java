/*
 * Writes a run's space-time diagram, or a single rule picture, as an SVG file built from four text
 * buffers. These are an svg header sized to the drawing, a CSS block with one class per
 * meta-signal, one path element per drawn signal segment, and the closing tag. write_diagram fills
 * the buffers in a fixed order and joins them into a file whose name gets the .svg suffix. The
 * style block must exist before any path is written, because each path looks up its class in the
 * style map. Collisions produce no output.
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

public class Driver_Export_SVG_OLD extends Driver_Export_Run_Writer_OLD {

    /**
     * Prefix of the generated CSS class names: s0, s1 and so on, following the order of the
     * meta-signals.
     */
    public static final String COM_STR = "s";
    public static final String EXTENTION_SVG = ".svg";
    /**
     * A TreeMap without a comparator orders its keys naturally, so meta-signals must be comparable
     * to each other.
     */
    private Map<I_Meta_Signal_OLD, String> style;
    private StringWriter part_footer;
    private StringWriter part_header;
    private StringWriter part_middle;
    private StringWriter part_newStyle;
    /**
     * SVG canvas size, also used to flip the date axis in draw_signal.
     */
    private double width, height;

    public Driver_Export_SVG_OLD(final I_Run_OLD run) {
	super(run);
	reset();
    }

    private void compute_x_min_max() {
	super.compute_maximal_size();
    }

    private void create_footer() {
	part_footer = new StringWriter();
	part_footer.write("</svg>\n");
    }

    private void create_head() {
	create_head(width, height);
    }

    private void create_head(final double width, final double height) {
	part_header = new StringWriter();
	part_header.write("<svg width=\"" + df.format(width) + "\" height=\"" + df.format(height)
		+ "\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\">\n");
    }

    private void create_middle() {
	part_middle = new StringWriter();
	super.draw_diagram();
    }

    private void create_rule_head(final double radius) {
	create_head(radius, radius);
    }

    private void create_style() {
	// Built only once; later calls reuse the same classes and colors.
	if (part_newStyle == null) {
	    part_newStyle = new StringWriter();
	    int class_index;
	    class_index = 0;
	    style = new TreeMap<I_Meta_Signal_OLD, String>();
	    part_newStyle.write("<style type=\"text/css\"><![CDATA[");
	    for (final I_Meta_Signal_OLD ms : run.get_signal_machine().get_meta_signals_copy()) {
		final Color color = ms.get_color();
		final String className = COM_STR + class_index;
		style.put(ms, className);
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		// Writes each color channel as two hex digits: red 255, green 0, blue 16 gives ff0010.
		pw.format("%02x%02x%02x", Integer.valueOf(color.getRed()), Integer.valueOf(color.getGreen()),
			Integer.valueOf(color.getBlue()));

		part_newStyle.write("  ." + className + " { fill:none; stroke:#" + sw.toString()
			+ "; stroke-width:1 } \n");

		class_index++;
	    }

	    part_newStyle.write("]]></style>");
	}
    }

    @Override
    protected void draw_collision(final I_Collision_OLD collision, final Rational position, final Rational date) {
    }

    @Override
    protected void draw_signal(final I_Meta_Signal_OLD ms, final Rational from_pos, final Rational from_date,
	    final Rational to_pos, final Rational to_date) {
	// Dates are subtracted from the height because the SVG y axis grows downward. With height 100,
	// date 10 maps to y 90, so later dates sit higher.
	part_middle.write("<path d=\" M " + df.format(translate_rational_to_SVG(from_pos)) + " "
		+ df.format(height - translate_rational_to_SVG(from_date)) + " L "
		+ df.format(translate_rational_to_SVG(to_pos)) + " "
		+ df.format(height - translate_rational_to_SVG(to_date)) + "\" class=\"" + style.get(ms) + "\"/>\n");
    }

    @Override
    public void reset() {
	super.reset();
	// The scale is set back to one after the parent reset.
	set_scale(Rational.ONE);
    }

    protected float translate_rational_to_SVG(final Rational loc) {
	// Converts through an approximation to float, so very large or finely divided rationals lose
	// precision.
	return (float) loc.approx();
    }

    @Override
    public void write_diagram(final String file_name) throws IOException {
	// Bounds come first, since width and height are taken from them.
	compute_x_min_max();
	width = translate_rational_to_SVG(get_width());
	height = translate_rational_to_SVG(get_height());
	create_head();
	create_style();
	// The middle is written after the style, so each path finds its class.
	create_middle();
	create_footer();
	try (final FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, EXTENTION_SVG))) {
	    fw.write(part_header.toString());
	    fw.write(part_newStyle.toString());
	    fw.write(part_middle.toString());
	    fw.write(part_footer.toString());
	}
    }

    public void write_rule(final String file_name, final I_Meta_Signal_OLD[] before) throws IOException {
	write_rule(file_name, before, RULE_RADIUS_DEFAULT);
    }

    @Override
    public void write_rule(final String file_name, final I_Meta_Signal_OLD[] before, final Rational radius)
	    throws IOException {
	// Uses the position scale for dates as well, so both axes share one scale.
	set_scale_date(get_scale_pos());
	final Rational radius_2 = radius.multiply(2L);
	// The rule is drawn in a square from 0 to twice the radius; radius 5 gives a 10 by 10 canvas.
	set_bounds(Rational.ZERO, Rational.ZERO, radius_2, radius_2);
	reset();
	final float rad_d = translate_rational_to_SVG(radius);
	create_rule_head(2 * rad_d);
	width = height = 2 * rad_d;
	create_style();
	// A fresh buffer keeps earlier diagram output out of the rule file.
	part_middle = new StringWriter();
	draw_rule(before, radius);
	create_footer();
	try (final FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, EXTENTION_SVG))) {
	    fw.write(part_header.toString());
	    fw.write(part_newStyle.toString());
	    fw.write(part_middle.toString());
	    fw.write(part_footer.toString());
	}
    }

}
