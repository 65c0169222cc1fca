/*
 * Writes diagrams and single rules as SVG text. Each writer fills four string buffers, header, CSS
 * style, drawing body and footer, then concatenates them into the output stream, which is closed
 * at the end. create_style gives each meta-signal a CSS class named s0, s1 and so on, in the order
 * the meta-signal stream yields them, and records it in the driver's style map; draw_meta_signal
 * reads that map, so the style must be built before the body is drawn. Coordinates are used
 * unscaled, and y is flipped against the stored height because SVG's y axis points down.
 */
package fr.lorridor.jdl.agc.driver.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.A_Driver_Diagram_Export;
import fr.lorridor.jdl.agc.driver.A_Driver_Writer;
import fr.lorridor.jdl.agc.driver.I_Diagram_Writer;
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

public class Driver_SVG_Writer extends A_Driver_Writer {

	public static final String COM_STR = "s";
	public static final String EXTENTION_SVG = ".svg";
	/**
	 * Maps each meta-signal to its CSS class name; create_style rebuilds it on this driver, where
	 * all its writers see it.
	 */
	private Map<I_Meta_Signal, String> style;

	private class Local_Writer extends A_Driver_Diagram_Export implements I_Diagram_Writer, I_Rule_Writer {

		/**
		 * Document height, used to flip every y coordinate; it must be set before anything is
		 * drawn.
		 */
		private double height;

		private boolean is_clip_rule = false;

		private StringWriter part_footer;

		private StringWriter part_header;

		private StringWriter part_middle;

		private StringWriter part_newStyle;

		private double width;

		public Local_Writer() {
			super();
		}

		public Local_Writer(I_Run run) {
			super(run);
		}

		private void create_footer() {
			part_footer = new StringWriter();
			part_footer.write("</svg>\n");
		}

		private void create_head() {
			create_head(width, height);
		}

		private void create_head(double width, double height) {

			part_header = new StringWriter();
			part_header.write("<svg width=\"" + df.format(width) + "\" height=\"" + df.format(height)
					+ "\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\">\n");
		}

		private void create_middle() throws IOException {
			part_middle = new StringWriter();

			super.draw_diagram();

		}

		private void create_rule_head(double radius) {
			create_head(radius, radius);
		}

		private void create_style() {
			// The style block is built at most once per writer; the counter increments per
			// meta-signal, so each one gets a distinct class.
			if (part_newStyle == null) {
				part_newStyle = new StringWriter();
				AtomicInteger class_index = new AtomicInteger();
				style = new TreeMap<>();
				part_newStyle.write("<style type=\"text/css\"><![CDATA[");
				Driver_SVG_Writer.this.get_signal_machine().get_meta_signal_stream().forEach(ms -> {
					Color c = ms.get_color();
					String className = COM_STR + class_index.getAndIncrement();
					style.put(ms, className);
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					// Colour as six lowercase hex digits; for example, (255, 128, 0) gives ff8000.
					pw.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());

					part_newStyle.write("  ." + className + " { fill:none; stroke:#" + sw.toString()
							+ "; stroke-width:1 } \n");
				});
				part_newStyle.write("]]></style>");
			}
		}

		@Override
		public void draw_collision(Rational pos, Rational date) {
			// SVG measures y down from the top, hence height minus the date. getRGB packs alpha
			// into the top byte, so opaque red is ffff0000 in hex and substring(2) leaves ff0000.
			part_middle
					.write("<circle cx=\"" + df.format(translate_rational_to_SVG(pos)) + "\" cy=\""
							+ df.format(height - translate_rational_to_SVG(date)) + "\" r=\""
							+ Driver_SVG_Writer.this.get_collision_radius().approx() + "\" stroke=\"none\" fill=\"#"
							+ Integer.toHexString(Driver_SVG_Writer.this.get_collision_color().getRGB()).substring(2)
							+ "\"/>\n");
		}

		@Override
		public void draw_meta_signal(I_Meta_Signal ms, Rational from_pos, Rational from_date, Rational to_pos,
				Rational to_date) {
			// The class comes from the style map, and a meta-signal absent from it yields the text
			// null. The clip-path attribute is added only while is_clip_rule is set.
			part_middle.write("<path d=\" M " + df.format(translate_rational_to_SVG(from_pos)) + " "
					+ df.format(height - translate_rational_to_SVG(from_date)) + " L "
					+ df.format(translate_rational_to_SVG(to_pos)) + " "
					+ df.format(height - translate_rational_to_SVG(to_date)) + "\" class=\"" + style.get(ms) + "\""
					+ (is_clip_rule ? " clip-path=\"url(#clip-rule)\"" : "") + "/>\n");

		}

		@Override
		public String get_file_extension() {
			return Driver_SVG_Writer.this.get_file_extension();
		}

		protected float translate_rational_to_SVG(Rational coor) {
			// No scaling: one logical unit is one SVG user unit, unlike the PDF driver's
			// centimetre scale.
			return (float) (coor.approx());
		}

		@Override
		public void reset() {
			super.reset();
			// The clip flag is cleared after the base reset, so a reused writer starts unclipped.
			is_clip_rule = false;
		}

		@Override
		public void write_diagram(OutputStream out_stream) throws IOException {
			// Order matters: sizes first, then width and height, then the style map, all before
			// create_middle draws with them.
			compute_size();
			width = translate_rational_to_SVG(get_width().multiply(get_scale_pos()));
			height = translate_rational_to_SVG(get_height().multiply(get_scale_date()));
			create_head();
			create_style();
			create_middle();
			create_footer();

			// Closing the writer also closes the caller's stream; the text is encoded in the
			// platform's default charset.
			try (OutputStreamWriter fw = new OutputStreamWriter(out_stream)) {
				fw.write(part_header.toString());
				fw.write(part_newStyle.toString());
				fw.write(part_middle.toString());
				fw.write(part_footer.toString());
			}
		}

		/**
		 * export a selected rule.
		 *
		 */
		public void write_rule(OutputStream os, I_Rule rule, Rational radius) throws IOException {
			float radius_approx = translate_rational_to_SVG(radius);
			// create_head takes a width and a height, so the diameter is passed as both; width and
			// height are then set to match, so y flipping uses the rule's square.
			create_rule_head(2 * radius_approx);
			width = height = 2 * radius_approx;
			create_style();
			part_middle = new StringWriter();
			String circle_begin = "<circle cx=\"" + (radius_approx) + "\" cy=\"" + (radius_approx) + "\" r=\""
					+ radius_approx + "\" fill=\"none\" stroke=";
			// The clip path reuses the same circle with no stroke; the visible dashed border is
			// appended after the rule using the same circle prefix.
			part_middle.write("\n" + "<defs><clipPath id=\"clip-rule\">\n" + circle_begin + "\"none\"/>\n"
					+ "</clipPath></defs>\n");
			draw_rule(rule, radius);
			part_middle.write(circle_begin + "\"#"
					+ Integer.toHexString(RULE_CIRCLE_COLOR_DEFAULT.getRGB()).substring(2)
					+ "\" stroke-width=\"1\" stroke-dasharray=\"5,5\"/>\n");
			create_footer();

			try (OutputStreamWriter fw = new OutputStreamWriter(os)) {
				fw.write(part_header.toString());
				fw.write(part_newStyle.toString());
				fw.write(part_middle.toString());
				fw.write(part_footer.toString());
			}
		}

	}

	public Driver_SVG_Writer(I_Signal_Machine signal_machine) {
		super(signal_machine);
		reset();
	}

	@Override
	public I_Diagram_Writer generate_diagam_writer(I_Run run) {
		return new Local_Writer(run);
	}

	@Override
	public String get_file_extension() {
		return EXTENTION_SVG;
	}

	@Override
	public void write_rule(OutputStream out_stream, I_Rule rule, Rational radius) throws IOException {
		new Local_Writer().write_rule(out_stream, rule, radius);
	}
}
