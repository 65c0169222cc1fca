/*
 * Renders a run's space-time diagram, or a single rule, into a Java2D image. The image is then
 * encoded with ImageIO under the given format name. generate_buffered_image sizes the image from
 * the diagram extent and the two scales. It keeps the height for flipping dates and stores the
 * graphics context that the draw callbacks paint on during draw_diagram. Those callbacks therefore
 * only work after one of the image-building methods has set graph_2d and bi_height_rat.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Driver_Buffered_Image_Ancient extends Driver_Run_Writer_Ancient {
	/**
	 * Image height, used to flip dates so that time goes upward.
	 */
	private Rational bi_height_rat;
	private final String extension;
	private final String format_name;
	private Graphics2D graph_2d;

	public Driver_Buffered_Image_Ancient(I_Run run, String format_name, String extension) {
		super(run);
		this.format_name = format_name;
		this.extension = extension;
	}

	@Override
	public void draw_collision(Rational pos, Rational date) {
		graph_2d.setColor(get_collision_color());
		// The disk's bounding box starts one radius left of pos and one radius above the flipped
		// date; each value is rounded to the nearest pixel.
		graph_2d.fillArc((int) (pos.approx() - collision_radius_approx + 0.5),
				reverse_Y_date(date) - (int) (collision_radius_approx + 0.5),
				(int) (2 * collision_radius_approx + 0.5), (int) (2 * collision_radius_approx + 0.5), 0, 360);
	}

	@Override
	public void draw_meta_signal(I_Meta_Signal ms, Rational from_pos, Rational from_date, Rational to_pos,
			Rational to_date) {
		int x1 = (int) (from_pos.approx() + 0.5);
		int y1 = reverse_Y_date(from_date);
		int x2 = (int) (to_pos.approx() + 0.5);
		int y2 = reverse_Y_date(to_date);
		graph_2d.setColor(ms.get_color());
		graph_2d.drawLine(x1, y1, x2, y2);
	}

	public BufferedImage generate_buffered_image() throws IOException {
		compute_size();
		// Diagram width times the position scale, truncated to whole pixels.
		final int bi_width = (int) get_width().multiply(get_scale_pos()).approx();
		// Stored before draw_diagram runs, because every date drawn is flipped against this
		// height.
		bi_height_rat = get_height().multiply(get_scale_date());
		final int bi_height = (int) bi_height_rat.approx();
		// The RGB type is used only for the opaque case; otherwise the ARGB type is used, and its
		// background is cleared to fully transparent.
		BufferedImage buff_image = new BufferedImage(bi_width, bi_height, is_opaque() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		graph_2d = buff_image.createGraphics();
		graph_2d.setBackground(is_opaque() ? Color.WHITE : new Color(0, true));
		graph_2d.clearRect(0, 0, bi_width, bi_height);
		draw_diagram();
		return buff_image;
	}

	@Override
	public String get_file_extension() {
		return extension;
	}

	/**
	 * JPEG has no alpha channel: its images are opaque, on a white background.
	 */
	private boolean is_opaque() {
		return ".jpg".equals(extension);
	}

	private int reverse_Y_date(Rational date) {
		// Flips the date axis and rounds: with height 100, date 30 maps to row 70.
		return (int) (bi_height_rat.subtract(date).approx() + 0.5);
	}

	@Override
	public void write_diagram(OutputStream out_stream) throws IOException {
		// ImageIO.write returns false when no writer exists for format_name; this becomes a
		// runtime error.
		if (!(ImageIO.write(generate_buffered_image(), format_name, out_stream))) {
			throw new RuntimeException("Could not save in " + format_name);
		}
	}

	@Override
	public void write_rule(OutputStream out_stream, I_Rule rule, Rational radius) throws IOException {
		// A rule image is a square of side 2 * radius + 1; radius 10 gives 21 pixels. Its center
		// is at (radius, radius).
		bi_height_rat = radius.multiply(2L).add(Rational.ONE);
		final int bi_height = (int) bi_height_rat.approx();
		BufferedImage buff_image = new BufferedImage(bi_height, bi_height, is_opaque() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		graph_2d = buff_image.createGraphics();
		graph_2d.setBackground(is_opaque() ? Color.WHITE : new Color(0, true));
		graph_2d.clearRect(0, 0, bi_height, bi_height);
		// The box is one pixel smaller than the image so the circle's outline stays inside it. The
		// circle also clips everything drawn afterwards.
		Shape circle = new Arc2D.Float(0, 0, bi_height - 1, bi_height - 1, 0, 360, Arc2D.CHORD);
		graph_2d.setClip(circle);
		draw_rule(rule, radius);
		// Marks the rule's center with the collision disk.
		draw_collision(radius, radius);
		graph_2d.setColor(RULE_CIRCLE_COLOR_DEFAULT);
		graph_2d.draw(circle);
		if (!(ImageIO.write(buff_image, format_name, out_stream))) {
			throw new RuntimeException("Could not save");
		}
	}
}
