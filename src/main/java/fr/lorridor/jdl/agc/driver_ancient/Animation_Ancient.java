/*
 * Encodes a sequence of images into an animated GIF file. The constructor keeps the sequence, and
 * set_delay may change the time each frame is shown. write_animation then passes every image, in
 * iteration order, through one AnimatedGifEncoder.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Writes a sequence of images of the ancient drivers as an animated GIF.
 */
public class Animation_Ancient {
	/**
	 * Time each frame is shown, in milliseconds as AnimatedGifEncoder takes it; 100 gives ten
	 * frames per second.
	 */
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

	public void write_animation(final String file_name) {
		final AnimatedGifEncoder encoder = new AnimatedGifEncoder();
		// The .gif suffix is added when the name lacks it.
		encoder.start(File_Util.ensureSuffix(file_name, Animation_Ancient.EXTENSION));
		// Set before any frame is added, so every frame gets this delay.
		encoder.setDelay(this.delay);
		// The frames' transparent background is painted white, since black is a signal color.
		encoder.setBackground(Color.WHITE);
		for (final BufferedImage image : this.images) {
			encoder.addFrame(image);
		}
		// finish writes the GIF trailer and closes the file; without it the file is left
		// incomplete.
		encoder.finish();
	}
}
