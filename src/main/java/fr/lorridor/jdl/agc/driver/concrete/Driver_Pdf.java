/*
 * Renders signal-machine diagrams and single rules to PDF with PDFBox. The inner writer creates a
 * one-page document and points its contentStream field at that page's content stream while drawing
 * runs. It then saves the document to the caller's stream. Signals become stroked segments dashed
 * according to the meta-signal's line_style property, collisions become filled circles, and every
 * logical coordinate is scaled to points through SCALE_POINT_CM.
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

import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Driver_Pdf extends A_Driver_Writer {

	/**
	 * One writer per export; it holds the open content stream that each drawing method writes to,
	 * so those methods need to run inside write_diagram or write_rule.
	 */
	private class Local_Writer extends A_Driver_Diagram_Export implements I_Diagram_Writer {

		private PDPageContentStream contentStream;

		public Local_Writer() {
			super();
		}

		public Local_Writer(I_Run run) {
			super(run);
		}

		/**
		 * Traces a closed circle path as four cubic Bezier quarter arcs, starting at the leftmost
		 * point; the caller must then fill, stroke or clip it. The factor is the usual
		 * control-point distance, as a fraction of r, that makes a cubic closely match a quarter
		 * circle.
		 */
		private void draw_circle(float x, float y, float r) throws IOException {
			final float bezierFactor = 0.5522848f; // To simulate a circle with Bezier splines

			contentStream.moveTo(x - r, y);
			contentStream.curveTo(x - r, y + bezierFactor * r, x - bezierFactor * r, y + r, x, y + r);
			contentStream.curveTo(x + bezierFactor * r, y + r, x + r, y + bezierFactor * r, x + r, y);
			contentStream.curveTo(x + r, y - bezierFactor * r, x + bezierFactor * r, y - r, x, y - r);
			contentStream.curveTo(x - bezierFactor * r, y - r, x - r, y - bezierFactor * r, x - r, y);
		}

		@Override
		public void draw_collision(Rational pos, Rational date) {
			try {
				contentStream.saveGraphicsState();
				// The radius passed is half of the driver's collision_radius_approx, and the
				// save/restore pair keeps the fill local to this dot.
				draw_circle(translate_rational_to_PDF(pos), translate_rational_to_PDF(date),
						((float) Driver_Pdf.this.collision_radius_approx) / 2.0f);
				contentStream.fill();
				contentStream.restoreGraphicsState();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void draw_meta_signal(I_Meta_Signal meta_signal, Rational from_pos, Rational from_date, Rational to_pos,
				Rational to_date) {
			try {
				contentStream.setStrokingColor(meta_signal.get_color());
				Object line_style = meta_signal.get_property("line_style");
				// An empty dash array means a solid line; a missing, non-string or unrecognised
				// line_style keeps that default.
				float[] dashArray = PDF_SOLID;
				if (line_style instanceof String s) {
					if (s.equals("dashed"))
						dashArray = PDF_DASH;
					else if (s.equals("densely dashed"))
						dashArray = PDF_DASH_DENSE;
					else if (s.equals("loosely dashed"))
						dashArray = PDF_DASH_LOOSELY;
					else if (s.equals("dotted"))
						dashArray = PDF_DOT;
					else if (s.equals("densely dotted"))
						dashArray = PDF_DOT_DENSE;
					else if (s.equals("loosely dotted"))
						dashArray = PDF_DOT_LOOSELY;
				}
				float from_x = translate_rational_to_PDF(from_pos);
				float from_y = translate_rational_to_PDF(from_date);
				float to_x = translate_rational_to_PDF(to_pos);
				float to_y = translate_rational_to_PDF(to_date);
				// Segments whose start and end heights are equal are skipped entirely, which also
				// keeps the division below away from zero.
				if (from_y != to_y) {
					// Phase measured from the point where the line crosses y = 0, so dashes line up
					// across the segments of the same signal
					float x_0 = from_x + from_y * (from_x - to_x) / (from_y - to_y);
					// Phase is the straight-line distance from the start point to (x_0, 0); for a
					// vertical segment x_0 equals from_x, so a segment starting at y = 30 gets
					// phase 30.
					float phase = (float) Math.sqrt((x_0 - from_x) * (x_0 - from_x) + from_y * from_y);
					contentStream.setLineDashPattern(dashArray, phase);
					contentStream.moveTo(from_x, from_y);
					contentStream.lineTo(to_x, to_y);
					contentStream.stroke();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public String get_file_extension() {
			return EXTENTION_PDF;
		}

		/**
		 * Translate logic coordinates to PDF coordinates. PDF coordinates are scaled
		 * to 72 units per inch.
		 *
		 */
		final float translate_rational_to_PDF(Rational coor) {
			// Example: a coordinate of 2 becomes 2 × 7200/254 ≈ 56.69 points.
			return (float) coor.multiply(SCALE_POINT_CM).approx();
		}

		@Override
		public void write_diagram(OutputStream os) throws IOException {
			// Sizes must be computed before width and height are read; with both minimums at zero,
			// the page is just the scaled width by the scaled height.
			compute_size();

			try (PDDocument doc = new PDDocument()) {
				Rational p_min = Rational.ZERO;
				Rational p_max = get_width().multiply(get_scale_pos());
				Rational d_first = Rational.ZERO;
				Rational d_last = get_height().multiply(get_scale_date());
				PDPage page = new PDPage(
						new PDRectangle(translate_rational_to_PDF(p_max.subtract(p_min)),
								translate_rational_to_PDF(d_last.subtract(d_first))));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {

					// The field is set only for the span of draw_diagram, and the inner try closes
					// the content stream before doc.save, as PDFBox requires.
					contentStream = cs;
					draw_diagram();
					contentStream = null;
				}
				doc.save(os);
			}
		}

		/**
		 * export a selected rule.
		 *
		 */
		public void write_rule(OutputStream os, I_Rule rule, Rational radius) throws IOException {
			reset();

			float radius_approx = translate_rational_to_PDF(radius);
			try (PDDocument doc = new PDDocument()) {
				// Square page whose side is twice the radius, with the rule centred at (radius,
				// radius).
				PDPage page = new PDPage(new PDRectangle(2 * radius_approx, 2 * radius_approx));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					contentStream = cs;

					draw_circle(radius_approx, radius_approx, radius_approx);

					// clip() intersects the clipping region with the circle path and consumes the
					// path, so draw_rule stays inside the disk; the clip also stays in force for
					// the border drawn afterwards.
					cs.clip();
					draw_rule(rule, radius);

					draw_circle(radius_approx, radius_approx, radius_approx);
					cs.setStrokingColor(RULE_CIRCLE_COLOR_DEFAULT);
					// Dashes are one tenth of the radius on and one twentieth off; for a radius of
					// 100 points that is 10 on, 5 off.
					cs.setLineDashPattern(new float[] { radius_approx / 10f, radius_approx / 20f }, 1);
					cs.stroke();

					contentStream = null;
				}
				doc.save(os);
			}
		}
	}

	/**
	 * Each array gives alternating on and off lengths in PDF points.
	 */
	private final static float[] PDF_DASH = { 20, 20 };
	private final static float[] PDF_DASH_DENSE = { 35, 25 };
	private final static float[] PDF_DASH_LOOSELY = { 20, 5 };
	private final static float[] PDF_DOT = { 2, 8 };
	private final static float[] PDF_DOT_DENSE = { 2, 4 };
	private final static float[] PDF_DOT_LOOSELY = { 2, 12 };
	private final static float[] PDF_SOLID = {};

	public static final String EXTENTION_PDF = ".pdf";

	/**
	 * Number of PDF points per centimetre (72 points per inch, 2.54 cm per inch).
	 */
	public final static Rational SCALE_POINT_CM = new Rational(7200, 254);

	public Driver_Pdf(I_Signal_Machine signal_machine) {
		super(signal_machine);
		reset();
	}

	@Override
	public I_Diagram_Writer generate_diagam_writer(I_Run run) {
		return new Local_Writer(run);
	}

	@Override
	public String get_file_extension() {
		return EXTENTION_PDF;
	}

	@Override
	public void write_rule(OutputStream out_stream, I_Rule rule, Rational radius) throws IOException {
		// Rule export needs no run, so it uses the run-less writer.
		new Local_Writer().write_rule(out_stream, rule, radius);
	}

}
