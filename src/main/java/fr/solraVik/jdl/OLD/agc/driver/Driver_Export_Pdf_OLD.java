/*
 * Draws a run into a PDF page with iText, one diagram unit being one centimetre. write_diagram
 * sizes the page to the diagram, opens a document, and stores its direct content in pdf_content.
 * The base class's draw_diagram then calls back draw_signal and draw_collision, which draw into
 * it. write_rule draws a single rule inside a circle that clips the signals, then outlines that
 * circle in dashed grey. pdf_content is assigned only inside the write methods, so the drawing
 * callbacks depend on one of them running first.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Run Driver writing to PDF using the iText library.
 */
public class Driver_Export_Pdf_OLD extends Driver_Export_Run_Writer_OLD {
	public static final String EXTENTION_PDF = ".pdf";
	/**
	 * An empty dash array strokes a solid line.
	 */
	private static final float[] PDF_SOLID = new float[]{};
	/**
	 * Each array alternates on and off lengths in points; {20, 20} draws 20 points then skips 20.
	 */
	private static final float[] PDF_DASH_DENSE = new float[]{35f, 25f};
	private static final float[] PDF_DASH = new float[]{20f, 20f};
	private static final float[] PDF_DASH_LOOSELY = new float[]{20f, 5f};
	private static final float[] PDF_DOT_DENSE = new float[]{2f, 5f};
	private static final float[] PDF_DOT = new float[]{2f, 10f};
	private static final float[] PDF_DOT_LOOSELY = new float[]{2f, 20f};
	
	public static final BaseColor RULE_CIRCLE_COLOR = new BaseColor(Color.GRAY.getRGB());
	/**
	 * There are 72 points per inch and 2.54 cm per inch, so 7200/254 gives about 28.35 points per
	 * diagram unit.
	 */
	public static final Rational SCALE_POINT_CM = new Rational(72*100, 254);
	
	private PdfContentByte pdf_content;
	
	public Driver_Export_Pdf_OLD(I_Run_OLD signal_machine_run) {
		super(signal_machine_run);
	}

	/**
	 * Draw a filled circle of radius 1.5 centered on the collision point.
	 */
	@Override
	protected void draw_collision(I_Collision_OLD collision, Rational x,
			Rational y) {
		// The save and restore bracket the circle so the graphics state afterwards matches the
		// state before.
		pdf_content.saveState();
		pdf_content.circle(translate_rational_to_PDF(x), translate_rational_to_PDF(y), 1.5f);
		// Fills the circle and strokes its outline with the current colours.
		pdf_content.fillStroke();
		pdf_content.restoreState();
	}

	@Override
	protected void draw_signal(I_Meta_Signal_OLD meta_signal, Rational from_pos,
			Rational from_date, Rational to_pos, Rational to_date) {
		pdf_content.setColorStroke(new BaseColor(meta_signal.get_color().getRGB()));
		Object o = meta_signal.get_property("line_style");
		// A missing line_style, one that is not a String, or an unrecognised value keeps the line
		// solid.
		float[] dash_array = PDF_SOLID;
		if (o instanceof String) {
			String s = (String)o;
			if (s.equals("dashed"))
				dash_array = PDF_DASH;
			else if (s.equals("densely dashed"))
				dash_array = PDF_DASH_DENSE;
			else if (s.equals("loosely dashed"))
				dash_array = PDF_DASH_LOOSELY;
			else if (s.equals("dotted"))
				dash_array = PDF_DOT;
			else if (s.equals("densely dotted"))
				dash_array = PDF_DOT_DENSE;
			else if (s.equals("loosely dotted"))
				dash_array = PDF_DOT_LOOSELY;
		}
		float from_x = translate_rational_to_PDF(from_pos);
		float from_y = translate_rational_to_PDF(from_date);
		float to_x = translate_rational_to_PDF(to_pos);
		float to_y = translate_rational_to_PDF(to_date);
		//Compute coordinates of points for setLineDash 
		float x_0 = from_x + (from_x - to_x)/(from_y - to_y) * from_y;
		// The phase is the length from the start back to the y = 0 crossing, so dashes align as if
		// the line began there. For example, (1,3) to (2,5) gives about 3.354.
		float phase = (float)Math.sqrt((x_0 - from_x) * (x_0 - from_x) + from_y * from_y);
		pdf_content.setLineDash(dash_array, phase);
		pdf_content.moveTo(from_x, from_y);
		pdf_content.lineTo(to_x, to_y);
		pdf_content.stroke();
	}
	
	/**
	 * Translate a rational number into points from scale predefined in SCALE_POINT_CM
	 */
	protected float translate_rational_to_PDF(Rational loc) {
		// Converts to double, then narrows to float for iText.
		return (float)loc.multiply(SCALE_POINT_CM).approx();
	}
	
	@Override
	public void write_diagram(String file_name) throws IOException, DocumentException {		
		// The size must be known first because the page rectangle is built from it.
		compute_maximal_size();
		Document document = new Document(new Rectangle(
			translate_rational_to_PDF(get_width()),
			translate_rational_to_PDF(get_height())
		));
		PdfWriter writer = PdfWriter.getInstance(document,
			       new FileOutputStream(File_Util.ensureSuffix(file_name, EXTENTION_PDF)));
		document.open();
		// Set before draw_diagram because every callback draws into pdf_content.
		pdf_content = writer.getDirectContent();
		draw_diagram();
		document.close();
	}
	
	public void write_rule(String file_name, I_Meta_Signal_OLD[] before) throws IOException, DocumentException {
		write_rule(file_name, before, RULE_RADIUS_DEFAULT);
	}
	
	@Override
	public void write_rule(String file_name, I_Meta_Signal_OLD[] before, Rational radius) throws IOException, DocumentException {
		// Equal date and position scales keep the circle round.
		set_scale_date(get_scale_pos());
		Rational radius_2 = radius.multiply(2);
		// A square of side twice the radius with its origin at zero holds the circle centred at
		// (radius, radius); radius 3 gives a 6 by 6 square.
		set_bounds(Rational.ZERO, Rational.ZERO, radius_2, radius_2);
		// With position scale 1 and radius 3, the radius becomes about 85.04 points.
		float radius_approx = translate_rational_to_PDF(get_scale_pos().multiply(radius));

		Document document = new Document(new Rectangle(
				translate_rational_to_PDF(get_width()),
				translate_rational_to_PDF(get_height())
		));
			
		PdfWriter writer = PdfWriter.getInstance(document,
			       new FileOutputStream(File_Util.ensureSuffix(file_name, EXTENTION_PDF)));
		document.open();
		pdf_content = writer.getDirectContent();
		//--- Rule as a grey circle.
		float circle_x = radius_approx;
		float circle_y = radius_approx;
		pdf_content.circle(circle_x, circle_y, radius_approx);
		// The circle becomes the clip, and newPath discards it without painting, so the rule's
		// lines are cut at the circle.
		pdf_content.clip();
		pdf_content.newPath();
		draw_rule(before, radius);
		// The outline is stroked after the rule so it lies on top of the signals.
		pdf_content.setLineDash(4f, 1f);
		pdf_content.setColorStroke(RULE_CIRCLE_COLOR);
		pdf_content.circle(circle_x, circle_y, radius_approx);
		pdf_content.stroke();
		document.close();
	}
}
