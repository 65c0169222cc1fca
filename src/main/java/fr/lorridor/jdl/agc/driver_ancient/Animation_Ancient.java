package fr.lorridor.jdl.agc.driver_ancient;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes a sequence of images of the ancient drivers as an animated GIF.
 */
public class Animation_Ancient {
	public final static int DELAY_DEFAULT = 100;
	public final static String EXTENSION = ".gif"; //$NON-NLS-1$

	private int delay = Animation_Ancient.DELAY_DEFAULT;

	private final Iterable<BufferedImage> images;

	public Animation_Ancient(final I_Animation_Sequence_Ancient images) {
		this.images = images;
	}

	public int get_delay() {
		return this.delay;
	}

	public void set_delay(final int delay) {
		this.delay = delay;
	}

	/**
	 * @throws IOException when the file cannot be created or written.
	 */
	public void write_animation(final String file_name) throws IOException {
		final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		// The .gif suffix is added when the name lacks it.
		final String name = File_Util.ensureSuffix(file_name, Animation_Ancient.EXTENSION);
		boolean written = encoder.start(name);
		encoder.setDelay(this.delay);
		// The frames' transparent background is painted white, since black is a signal color.
		encoder.setBackground(Color.WHITE);
		for (final BufferedImage image : this.images) {
			written &= encoder.addFrame(image);
		}
		// finish closes the file, so it runs even after a failed frame.
		if (!encoder.finish() || !written) {
			throw new IOException("Cannot write the animation " + name);
		}
	}
}
