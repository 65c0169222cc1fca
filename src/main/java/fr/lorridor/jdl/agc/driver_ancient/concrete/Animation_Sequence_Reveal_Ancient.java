/*
 * Produces a reveal animation of a run's diagram. The diagram is rendered once when the iteration
 * starts, and each frame is a copy of it with a white band over the top. The band shrinks frame by
 * frame until the full image shows.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Animation_Sequence_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Iterator;

public class Animation_Sequence_Reveal_Ancient implements I_Animation_Sequence_Ancient {
	/**
	 * Yields copies of the image with a shrinking white band hiding its top.
	 */
	private class Revealer implements Iterator<BufferedImage> {
		private int step = 0;

		Revealer() {
		}

		@Override
		public boolean hasNext() {
			if (step <= steps_nb) {
				return true;
			}
			return false;
		}

		@Override
		public BufferedImage next() {
			ColorModel cm = buff_img.getColorModel();
			boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
			// Copying the raster gives each frame its own pixels, so painting the band never
			// alters buff_img or earlier frames.
			WritableRaster raster = buff_img.copyData(null);
			BufferedImage bi = new BufferedImage(cm, raster, isAlphaPremultiplied, null);
			Graphics2D g2 = (Graphics2D) bi.getGraphics();
			g2.setColor(Color.WHITE);
			// Band height = (steps_nb - step) * height / steps_nb in integer arithmetic. With
			// height 200, steps_nb 40 and step 10, it is 150 rows. The first frame is fully white,
			// and the last (step == steps_nb) has no band.
			g2.fillRect(0, 0, buff_img.getWidth(), (steps_nb - step) * buff_img.getHeight() / steps_nb);
			step++;
			return bi;
		}

	}

	public static final int STEPS_NB_DEFAULT = 40;

	private BufferedImage buff_img;

	private final Driver_Buffered_Image_Ancient dei;

	private int steps_nb = STEPS_NB_DEFAULT;

	public Animation_Sequence_Reveal_Ancient(I_Run run) {
		dei = (Driver_Buffered_Image_Ancient) AGC_Center.create_driver_export_run_writer_ancient("BUFFERED_IMAGE", run);
	}

	@Override
	public Iterator<BufferedImage> iterator() {
		try {
			// Renders the diagram anew on each call to iterator, so scale changes made before
			// iterating take effect.
			buff_img = dei.generate_buffered_image();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new Revealer();
	}

	public void set_scale(Rational scale) {
		dei.set_scale(scale);
	}

	public void set_steps(int steps) {
		this.steps_nb = steps;
	}

}
