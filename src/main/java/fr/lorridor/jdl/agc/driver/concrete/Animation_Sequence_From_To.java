package fr.lorridor.jdl.agc.driver.concrete;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.I_Animation_Sequence;
import fr.lorridor.jdl.base.Rational;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

/**
 * Yields steps_nb + 1 images whose clip range and scale move linearly from the 'from' geometry to
 * the 'to' geometry.
 */
public class Animation_Sequence_From_To implements I_Animation_Sequence {

	private class Shift_From_To implements Iterator<BufferedImage> {
		private int step = 0;

		/**
		 * Fills in whatever was not set, and writes it back to the outer fields, so later
		 * iterators reuse these values. set_from and set_to set all four bounds at once, so only
		 * the start field is tested.
		 */
		Shift_From_To() {
			// No 'from' range given: the animation starts on the full clip that compute_size finds
			// for the run.
			if ( from_start == null ) {
				dei.compute_size();
				from_start = dei.get_clip_start();
				from_end = dei.get_clip_end();
				from_min = dei.get_clip_min();
				from_max = dei.get_clip_max();
			}
			if ( to_start == null ) {
				dei.compute_size();
				to_start = dei.get_clip_start();
				to_end = dei.get_clip_end();
				to_min = dei.get_clip_min();
				to_max = dei.get_clip_max();
			}

			// With neither scale given, the start scale is 1 and the end scale is derived from it
			// below.
			if ( from_scale == null && to_scale == null ) {
				from_scale = Rational.ONE;
			}
			// Keeps the on-screen span of the space range constant. For example, range 0..100 at
			// scale 1 going to range 0..50 gives an end scale of 2. The target range must not be
			// empty (max equal to min).
			if ( from_scale != null && to_scale == null ) {
				to_scale =
						from_scale.multiply( from_max.subtract( from_min ) ).divide( to_max.subtract( to_min ) );
			} else if ( from_scale == null && to_scale != null ) {
				from_scale =
						to_scale.multiply( to_max.subtract( to_min ) ).divide( from_max.subtract( from_min ) );
			}
		}

		@Override
		public boolean hasNext() {
			// Inclusive bound: step 0 draws exactly 'from' and step steps_nb draws exactly 'to'.
			if ( step <= steps_nb ) {
				return true;
			}
			return false;
		}

		@Override
		public BufferedImage next() {
			try {
				Rational start = barycenter( from_start, to_start );
				Rational end = barycenter( from_end, to_end );
				Rational min = barycenter( from_min, to_min );
				Rational max = barycenter( from_max, to_max );
				Rational scale = barycenter( from_scale, to_scale );
				dei.set_clip( min, start, max, end );
				dei.set_scale( scale );
				// Incremented after the interpolation so the first image uses step 0. next() does
				// not check hasNext().
				step++;
				return dei.generate_buffered_image();
			} catch ( IOException e ) {
				// Iterator.next cannot throw checked exceptions.
				throw new RuntimeException( e );
			}
		}

		/**
		 * Weighted average. With steps_nb 40 and step 10 it gives (30*from + 10*to)/40. steps_nb
		 * must be non-zero.
		 */
		private Rational barycenter( Rational from, Rational to ) {
			return
					from.multiply( steps_nb - step ).add( to.multiply( step ) ).divide( steps_nb );
		}
	}

	public static final int STEPS_NB_DEFAULT = 40;

	private final Driver_Buffered_Image.Local_Writer dei;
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

	public Animation_Sequence_From_To( I_Run run ) {
		// Relies on the "BUFFERED_IMAGE" driver returning its own Local_Writer; any other writer
		// fails this cast.
		dei = ( Driver_Buffered_Image.Local_Writer ) AGC_Center.create_driver_sm_writer( "BUFFERED_IMAGE",
				run.get_signal_machine() ).generate_diagam_writer( run );
	}

	@Override
	public Iterator<BufferedImage> iterator() {
		return new Shift_From_To();
	}

	/**
	 * Define the space and time range displayed at the beginning of the
	 * animation.
	 */
	public void set_from( Rational from_min, Rational from_start, Rational from_max, Rational from_end ) {
		this.from_min = from_min;
		this.from_start = from_start;
		this.from_max = from_max;
		this.from_end = from_end;
	}

	/**
	 * Define the pixel per spatial unit and pixels per temporal unit ratio at
	 * the beginning of the animation.
	 */
	public void set_from_scale( Rational from_scale ) {
		this.from_scale = from_scale;
	}

	/**
	 * Define the number of steps to go from the 'from' geometry to the 'to'
	 * geometry.
	 */
	public void set_steps( int steps ) {
		this.steps_nb = steps;
	}

	/**
	 * Define the space and time range displayed at the end of the animation.
	 */
	public void set_to( Rational to_min, Rational to_start, Rational to_max, Rational to_end ) {
		this.to_min = to_min;
		this.to_start = to_start;
		this.to_max = to_max;
		this.to_end = to_end;
	}

	/**
	 * Define the pixel per spatial unit and pixels per temporal unit ratio at
	 * the end of the animation.
	 */
	public void set_to_scale( Rational to_scale ) {
		this.to_scale = to_scale;
	}
}
