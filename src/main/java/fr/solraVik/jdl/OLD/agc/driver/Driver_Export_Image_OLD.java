/*
 * Renders a run into an in-memory BufferedImage and saves it through ImageIO in a chosen format.
 * Each Specialisation binds an ImageIO format name to a file extension and delegates to the outer
 * write_diagram(fos, format). Every write calls draw(), which recomputes the scale from the
 * current pixel width and builds a fresh image. It paints a white background and draws finished
 * signals, then current ones, clipped at the last date that fits. set_width and set_height only
 * take effect at the next write. The format-less writes use the JPEG 2000 specialisation.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Driver_Export_Image_OLD extends Driver_Export_Run_Writer_OLD {
	/**
	 * Pixel width used until set_width is called.
	 */
	static final int WIDTH_DEFAULT = 600;
	
	/**
	 * Non-static inner class, so its write_diagram reaches the enclosing driver's state through
	 * Driver_Export_Image_OLD.this.
	 */
	public class Specialisation {
		public final String extension;
		public final String format;
		
		public Specialisation (String format, String extension) {
			this.format = format;
			this.extension = extension;
		}
		
		public void write_diagram(FileOutputStream fos) throws IOException {
			Driver_Export_Image_OLD.this.write_diagram(fos, format);
		}
		
		/**
		 * The file name is passed through File_Util.ensureSuffix with this specialisation's
		 * extension, then the stream is closed after the image is written.
		 */
		public void write_diagram(String fileName) throws IOException {
			FileOutputStream fos = new FileOutputStream(
				   new File(File_Util.ensureSuffix(fileName, extension))
			);
			write_diagram(fos);
			fos.close();
		}
	}
	
	/**
	 * These instance fields are initialised before the constructor body runs, so each driver owns
	 * its own specialisations.
	 */
	public Specialisation BMP = new Specialisation("BMP", ".bmp");
	private BufferedImage buff_image;
	public Specialisation GIF = new Specialisation("GIF", ".gif");
	private Graphics2D graph_image;
	/**
	 * The value -1 marks that no height was given; draw() then takes the diagram's height.
	 */
	private int HEIGHT_UNDEFINED = -1;
	private int height = HEIGHT_UNDEFINED;
	private Rational height_Rat;
	
	public Specialisation JP2 = new Specialisation("JPEG 2000", ".jp2");

	public Specialisation PNM = new Specialisation("PNM", ".pnm");

	public Specialisation TIFF = new Specialisation("TIFF", ".tiff");
	
	private int width = WIDTH_DEFAULT;
	
	public Driver_Export_Image_OLD(I_Run_OLD run) {
		super(run);
		// The size is computed once here; draw() later reads it through get_width() and
		// get_height().
		compute_maximal_size();
	}

	/**
	 * Draw method: sequential driver.
	 */
	private void draw() {
		// The diagram width maps onto width - 1 pixels, so its right end lands on the last column.
		// For example, 600 pixels and diagram width 5 give scale 599/5. get_width() is already
		// scaled, so the current scale is multiplied back out and every write draws the same.
		set_scale(new Rational(width - 1L).multiply(get_scale_pos()).divide(get_width()));
		// The height derived from the diagram is stored in the field, so later draws keep it even
		// if the width changes.
		if (HEIGHT_UNDEFINED == height)
			height = (int)get_height().approx();
		height_Rat = new Rational(height);
		// The last date that fits in the image height; signals are cut there.
		end_time = height_Rat.divide(get_scale_date());
		// A new image without alpha is created on every draw, so the previous one is dropped.
		buff_image = new BufferedImage(width,  height, BufferedImage.TYPE_3BYTE_BGR);
		graph_image = buff_image.createGraphics();
		graph_image.setColor(Color.WHITE);
		graph_image.fillRect(0, 0, width, height);
		// Finished signals that start before end_time are drawn up to their end or end_time,
		// whichever is earlier.
		for (I_Signal_OLD s : run.get_finished_signals())
			if (s.get_date_start().compareTo(end_time) < 0)
				draw_signal(s, Rational.min(s.get_date_end(), end_time));
		for (I_Signal_OLD s : run.get_signals()) {
			if (s.get_date_start().compareTo(end_time) <0) {
				// Active signals have no end yet and are drawn up to end_time.
				Rational dt = s.is_active() ? 
						end_time : Rational.min(s.get_date_end(), end_time);
				draw_signal(s, dt);
			}
		}
	}
	
	@Override
	protected void draw_collision(I_Collision_OLD collision, Rational x,	Rational y) {} // Nothing

	@Override
	protected void draw_signal(I_Meta_Signal_OLD ms, Rational from_pos,
			Rational from_date, Rational to_pos, Rational to_date) {
		int x1 = (int)from_pos.approx();
		int y1 = (int)reverse_position_y(from_date).approx();
		int x2 = (int)to_pos.approx();
		int y2 = (int)reverse_position_y(to_date).approx();
		graph_image.setColor(ms.get_color());
		graph_image.drawLine(x1, y1, x2, y2);
	}

	private Rational reverse_position_y(Rational y) {
		// Flips y so date zero sits at the bottom row of the image.
		return height_Rat.subtract(y);
	}
	
	public void set_height(int height) {
		// The assert only runs with assertions enabled; otherwise any value, including zero or
		// negative, is stored.
		assert (height > 0);
		this.height = height;
	}
	
	public void set_width(int width) {
		this.width = width;
	}
	
	public void write_diagram(FileOutputStream fos, String format) throws IOException {
		draw();
		// ImageIO.write returns false when no writer exists for the format, which is turned into
		// an unchecked exception.
		if (!ImageIO.write(buff_image, format, fos))
			throw new RuntimeException("Could not save in " + format);
	}
	
	public void write_diagram (FileOutputStream fos) throws IOException {
		JP2.write_diagram(fos);
	}

	@Override
	public void write_diagram (String fileName) throws IOException {
		JP2.write_diagram(fileName);
	}
	
	/**
	 * Same as a Specialisation write, but with any ImageIO format name and extension chosen by the
	 * caller.
	 */
	public void write_diagram(String fileName, String format, String file_extension) throws IOException {
		FileOutputStream fos = new FileOutputStream(
			   new File(File_Util.ensureSuffix(fileName, file_extension))
		);
		write_diagram(fos, format);
		fos.close();
	}
}
