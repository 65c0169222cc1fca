/*
 * Renders the run's diagram once per iterator() call and yields steps_nb + 1 frames. Each frame is
 * a copy of that image with a top band cleared to COLOR_TRANSPARENCY, and the band shrinks from
 * full height to nothing, so the diagram appears from the bottom up. set_scale must be called
 * before iterator(), since the image is generated there.
 */
package fr.lorridor.jdl.agc.driver.concrete;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.I_Animation_Sequence;
import fr.lorridor.jdl.base.Rational;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Iterator;

public class Animation_Sequence_Reveal implements I_Animation_Sequence {

	private class Revealer implements Iterator<BufferedImage> {
		private int step = 0;

		Revealer() {
		}

		@Override
		public boolean hasNext() {
			if ( step <= steps_nb ) {
				return true;
			}
			return false;
		}

		@Override
		public BufferedImage next() {
			ColorModel cm = buff_img.getColorModel();
			boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
			// copyData(null) gives each frame its own raster, so clearing it leaves buff_img
			// intact for the following frames.
			WritableRaster raster = buff_img.copyData( null );
			BufferedImage bi = new BufferedImage( cm, raster, isAlphaPremultiplied, null );
			Graphics2D graph_2d = ( Graphics2D ) bi.getGraphics();
			graph_2d.setBackground( Driver_Buffered_Image.COLOR_TRANSPARENCY );
			// The cleared height is (steps_nb - step) * height / steps_nb, multiplied before the
			// integer division. With height 200 and 40 steps, step 10 clears 150 rows, step 0
			// clears every row and step 40 clears none.
			graph_2d.clearRect( 0, 0, buff_img.getWidth(), ( steps_nb - step ) * buff_img.getHeight() / steps_nb );
			step++;
			return bi;
		}
	}

	public static final int STEPS_NB_DEFAULT = 40;

	private BufferedImage buff_img;
	private final Driver_Buffered_Image.Local_Writer dei;
	private int steps_nb = STEPS_NB_DEFAULT;

	public Animation_Sequence_Reveal( I_Run run ) {
		dei = ( Driver_Buffered_Image.Local_Writer ) AGC_Center.
				create_driver_sm_writer( "BUFFERED_IMAGE", run.get_signal_machine() ).
				generate_diagam_writer( run );
	}

	@Override
	public Iterator<BufferedImage> iterator() {
		try {
			// Revealer reads this shared field on each next(), so calling iterator() again also
			// changes the image that earlier iterators copy.
			buff_img = dei.generate_buffered_image();
		} catch ( IOException e ) {
			throw new RuntimeException( e );
		}
		return new Revealer();
	}

	/**
	 * Define the scale of the generated image.
	 */
	public void set_scale( Rational scale ) {
		dei.set_scale( scale );
	}

	/**
	 * Define the number of steps used to reveal the whole diagram.
	 */
	public void set_steps( int steps ) {
		this.steps_nb = steps;
	}
}
