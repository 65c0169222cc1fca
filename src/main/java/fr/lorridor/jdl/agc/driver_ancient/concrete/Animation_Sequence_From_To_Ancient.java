/*
 * Builds an animation that moves a run's diagram from one clip window and scale to another, frame
 * by frame. Each iterator asks the shared buffered-image driver for its current clip when a side
 * was not set, fills in a missing scale, then interpolates the four bounds and the scale on every
 * frame. Each frame reconfigures that driver and renders it. The iterator writes its defaults back
 * into the outer fields, so later iterators reuse them.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Animation_Sequence_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

public class Animation_Sequence_From_To_Ancient implements I_Animation_Sequence_Ancient {
	/**
	 * The frame counter is per iterator, but the bounds and scales it fills in belong to the
	 * enclosing sequence.
	 */
	private class Shift_From_To implements Iterator<BufferedImage> {
		private int step = 0;

		Shift_From_To() {

			// Only from_start is tested because set_from always sets the four bounds together. The
			// defaults are the clip the driver computes for the whole diagram.
			if (Animation_Sequence_From_To_Ancient.this.from_start == null) {
				dei.compute_size();
				Animation_Sequence_From_To_Ancient.this.from_start = dei.get_clip_start();
				Animation_Sequence_From_To_Ancient.this.from_end = dei.get_clip_end();
				Animation_Sequence_From_To_Ancient.this.from_min = dei.get_clip_min();
				Animation_Sequence_From_To_Ancient.this.from_max = dei.get_clip_max();
			}

			// Reads the same driver clip as the block above, so an unset side equals the full
			// diagram.
			if (Animation_Sequence_From_To_Ancient.this.to_start == null) {
				dei.compute_size();
				Animation_Sequence_From_To_Ancient.this.to_start = dei.get_clip_start();
				Animation_Sequence_From_To_Ancient.this.to_end = dei.get_clip_end();
				Animation_Sequence_From_To_Ancient.this.to_min = dei.get_clip_min();
				Animation_Sequence_From_To_Ancient.this.to_max = dei.get_clip_max();
			}

			// a missing scale is derived from the other one so that both clips keep the same width
			if (Animation_Sequence_From_To_Ancient.this.from_scale == null
					&& Animation_Sequence_From_To_Ancient.this.to_scale == null)
				Animation_Sequence_From_To_Ancient.this.from_scale = Rational.ONE;

			// Example: from_scale 1, from width 10, to width 20 gives to_scale = 1 * 10 / 20 =
			// 1/2.
			if (Animation_Sequence_From_To_Ancient.this.from_scale != null
					&& Animation_Sequence_From_To_Ancient.this.to_scale == null)
				Animation_Sequence_From_To_Ancient.this.to_scale = from_scale
						.multiply(from_max.subtract(from_min)).divide(to_max.subtract(to_min));
			else if (Animation_Sequence_From_To_Ancient.this.from_scale == null
					&& Animation_Sequence_From_To_Ancient.this.to_scale != null)
				Animation_Sequence_From_To_Ancient.this.from_scale = to_scale
						.multiply(to_max.subtract(to_min)).divide(from_max.subtract(from_min));
		}

		@Override
		public boolean hasNext() {
			// Frames run from step 0 to step steps_nb inclusive, so steps_nb + 1 images are
			// produced; the first is exactly the from state and the last exactly the to state.
			if (step <= steps_nb) {
				return true;
			}
			return false;
		}

		@Override
		public BufferedImage next() {

			try {
				// Each value is computed from the current step before the step is advanced, so
				// frame k uses step k.
				Rational start = barycenter(from_start, to_start);
				Rational end = barycenter(from_end, to_end);
				Rational min = barycenter(from_min, to_min);
				Rational max = barycenter(from_max, to_max);

				Rational scale = barycenter(from_scale, to_scale);

				// The same driver is reused for every frame, so its clip and scale keep the last
				// frame's values afterwards.
				dei.set_clip(min, start, max, end);
				dei.set_scale(scale);

				step++;

				return dei.generate_buffered_image();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Linear blend weighted by step: with steps_nb 40 and step 10, the result is (from * 30 +
		 * to * 10) / 40, a quarter of the way toward to.
		 */
		private Rational barycenter(Rational from, Rational to) {
			return from.multiply(steps_nb - step).add(to.multiply(step)).divide(steps_nb);
		}

	}

	public static final int STEPS_NB_DEFAULT = 40;
	private final Driver_Buffered_Image_Ancient dei;
	private Rational from_end;
	private Rational from_max;
	private Rational from_min;
	private Rational from_scale;

	private Rational from_start;
	
	private int steps_nb = STEPS_NB_DEFAULT;

	private Rational to_end;
	private Rational to_max;
	private Rational to_min;
	private Rational to_scale;
	private Rational to_start;

	public Animation_Sequence_From_To_Ancient(I_Run run) {
		dei = (Driver_Buffered_Image_Ancient) AGC_Center.create_driver_export_run_writer_ancient("BUFFERED_IMAGE", run);
	}

	@Override
	public Iterator<BufferedImage> iterator() {
		return new Shift_From_To();
	}

	public void set_from(Rational from_min, Rational from_start, Rational from_max, Rational from_end) {
		this.from_min = from_min;
		this.from_start = from_start;
		this.from_max = from_max;
		this.from_end = from_end;
	}

	public void set_from_scale(Rational from_scale) {
		this.from_scale = from_scale;
	}

	public void set_steps(int steps) {
		this.steps_nb = steps;
	}

	public void set_to(Rational to_min, Rational to_start, Rational to_max, Rational to_end) {
		this.to_min = to_min;
		this.to_start = to_start;
		this.to_max = to_max;
		this.to_end = to_end;
	}

	public void set_to_scale(Rational to_scale) {
		this.to_scale = to_scale;
	}

}
