/*
 * Writes a run, or a single rule, as a one-page PDF with PDFBox. Diagram units become points
 * through translate_rational_to_PDF at 72/2.54 points per unit. write_diagram sizes the page from
 * the scaled width and height, opens a content stream and lets draw_diagram call draw_meta_signal
 * and draw_collision, which paint into that stream; content_stream is set only while it is open.
 * Signals become stroked lines whose colour and dash pattern come from the meta-signal, and
 * collisions become filled discs.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Driver_Pdf_Ancient extends Driver_Run_Writer_Ancient {

	public static final String EXTENTION_PDF = ".pdf";
	/**
	 * Each array lists on and off lengths in points, e.g. {2, 8} draws 2 points then skips 8; the
	 * empty PDF_SOLID array gives an unbroken line.
	 */
	private static final float[] PDF_DASH = new float[] { 20f, 20f };
	private static final float[] PDF_DASH_DENSE = new float[] { 35f, 25f };
	private static final float[] PDF_DASH_LOOSELY = new float[] { 20f, 5f };
	private static final float[] PDF_DOT = new float[] { 2f, 8f };
	private static final float[] PDF_DOT_DENSE = new float[] { 2f, 4f };
	private static final float[] PDF_DOT_LOOSELY = new float[] { 2f, 12f };
	private static final float[] PDF_SOLID = new float[] {};
	// Points (pt) per centimeter (cm): 1 cm ~ 28.35 pt.
	public final static Rational SCALE_POINT_CM = new Rational(7200L, 254L);
	/**
	 * Non-null only inside the inner try block of write_diagram or write_rule; the draw methods
	 * rely on being called only then.
	 */
	private PDPageContentStream content_stream;	
    
    public Driver_Pdf_Ancient(I_Run signal_machine_run) {
		super(signal_machine_run);
	}
	
	/**
	 * Builds a closed circle path from four Bézier quarter arcs, starting at the west point,
	 * without painting it; callers fill, stroke or clip it. With r = 10 the control points sit
	 * about 5.52 from each axis point.
	 */
	private void draw_circle(float x,float y,float r) throws IOException {
		final float k = 0.5522847498f;// kappa is a magic number defined as 4 * (sqrt(2) - 1) / 3
		content_stream.moveTo(x - r, y); // West point
		content_stream.curveTo(x - r, y + k * r, x - k * r, y + r, x, y + r); // North loop
		content_stream.curveTo(x + k * r, y + r, x + r, y + k * r, x + r, y); // East loop
		content_stream.curveTo(x + r, y - k * r, x + k * r, y - r, x, y - r); // South loop
		content_stream.curveTo(x - k * r, y - r, x - r, y - k * r, x - r, y); // West loop
	}
	
	@Override
	public void draw_collision(Rational pos, Rational date) {
		// Default shape is a filled circle.
		try {
			// Saving and restoring around the fill keeps any state change made for the collision
			// out of later drawing.
			this.content_stream.saveGraphicsState(); // Save the current graphics state
			// The centre is converted to points; the radius is half of collision_radius_approx,
			// used as it is.
			draw_circle(translate_rational_to_PDF(pos),translate_rational_to_PDF(date),(float) this.collision_radius_approx/2);
			this.content_stream.fill();
			this.content_stream.restoreGraphicsState(); 
		} catch (IOException e) {
			// The IOException is wrapped because the overridden method declares no checked
			// exception.
			throw new RuntimeException(e);
		} 
	}

	@Override
	public void draw_meta_signal(final I_Meta_Signal meta_signal, final Rational from_pos,final Rational from_date, 
			  final Rational to_pos,final  Rational to_date) {
		try {
			this.content_stream.setStrokingColor(meta_signal.get_color());
			final Object line_style = meta_signal.get_property("line_style");
			// Stays solid when the property is missing, is not a String, or names none of the six
			// styles below.
			float [] dash_array = PDF_SOLID;
			if (line_style instanceof String) {
				   String sty = (String) line_style;
				   if (sty.equals("dashed")) {
					   dash_array = PDF_DASH;
				   } else if (sty.equals("densely dashed")) {
					   dash_array = PDF_DASH_DENSE;  
				   } else if (sty.equals("loosely dashed")) {
					   dash_array = PDF_DASH_LOOSELY;
				   } else if (sty.equals("dotted")) {
					   dash_array = PDF_DOT;
				   } else if (sty.equals("densely dotted")) {
					   dash_array = PDF_DOT_DENSE;
				   } else if (sty.equals("loosely dotted")) {
					   dash_array = PDF_DOT_LOOSELY;
				   }
				}
			float from_x = translate_rational_to_PDF(from_pos);
			float from_y = translate_rational_to_PDF(from_date);
			float to_x = translate_rational_to_PDF(to_pos);
			float to_y = translate_rational_to_PDF(to_date);
			// A segment whose two ends share a date is not drawn; the phase formula below would
			// divide by zero.
			if (from_y==to_y) return;
			// x where the line through the segment crosses y = 0
			float x_0 = from_x + from_y * (from_x - to_x) / (from_y - to_y);
			// Phase: distance from that crossing point, so that dashes align as if the line started at y = 0
			float phase =  (float) Math.sqrt((x_0 - from_x)*(x_0 - from_x) + from_y * from_y);
			// For a vertical segment x_0 equals from_x and the phase is from_y, e.g. a segment
			// starting at 40 pt begins 40 pt into its dash pattern.
			this.content_stream.setLineDashPattern( dash_array, phase);
			this.content_stream.moveTo(from_x, from_y);
			this.content_stream.lineTo(to_x, to_y);
			this.content_stream.stroke();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} 
	}

	

	@Override
	public String get_file_extension() {
		return EXTENTION_PDF;
	}
	
	final float translate_rational_to_PDF(Rational coor) {
		return (float) (coor.multiply(SCALE_POINT_CM).approx());
	}

	@Override
	public void write_diagram(OutputStream os) throws IOException {
	    this.compute_size();
	    try (final PDDocument doc = new PDDocument()) {
	    	final Rational p_min = Rational.ZERO;
	        // The page runs from 0 to width and height times their scales, in points, e.g. width 3
	        // at scale 2 gives about 170 pt.
	        final Rational p_max = get_width().multiply(get_scale_pos());
	        final Rational d_first = Rational.ZERO;
	        final Rational d_last = get_height().multiply(get_scale_date());
	        final PDPage page = new PDPage(new PDRectangle(translate_rational_to_PDF(p_max.subtract(p_min)), translate_rational_to_PDF(d_last.subtract(d_first))));
	        doc.addPage(page);
	        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
	            this.content_stream = cs;
	            this.draw_diagram();
	            // Cleared before the try-with-resources closes the stream, so the field never
	            // holds a closed stream.
	            this.content_stream = null;
	        }
	        // Saved only after the content stream is closed, so the page content is complete in
	        // the output.
	        doc.save(os);
		}
	}

	@Override
	public void write_rule(OutputStream os,I_Rule rule,Rational radius) throws IOException {
		this.reset();
		float radius_approx = translate_rational_to_PDF(radius);
		try (final PDDocument doc = new PDDocument()) {
			// Square page of side 2r with the circle centred on it.
			final PDPage page = new PDPage(new PDRectangle(2*radius_approx, 2*radius_approx));
	        doc.addPage(page);
	        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
	            this.content_stream = cs;
	            // clip to the circle
	            this.draw_circle(radius_approx,radius_approx,radius_approx);
	            // The circle path becomes the clip, so the rule shows only inside it; the same
	            // path is built again below for the outline.
	            cs.clip();
	            this.draw_rule(rule, radius);
	            draw_circle(radius_approx,radius_approx,radius_approx);
	            cs.setStrokingColor(RULE_CIRCLE_COLOR_DEFAULT);
	            // Dashed outline of r/10 on and r/20 off, so a 100 pt radius gives 10 pt dashes
	            // with 5 pt gaps.
	            cs.setLineDashPattern( new float[] {radius_approx/10,radius_approx/20}, 1);
	            cs.stroke();
	            this.content_stream = null;
	        }
	        doc.save(os);
		}		
	}

	
	
}
