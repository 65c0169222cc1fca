package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;

import java.awt.Rectangle;

/**
 * This classes allows to build movies of runs related to a signal machine.
 */
public abstract class A_Driver_Movie_SignalMachine_OLD {

	/**
	 * The minimal value (included).
	 */
	protected final int start;

	/**
	 * The increment between two values.
	 */
	protected final int step;

	/**
	 * The current value (included).
	 */
	protected int step_current;

	/**
	 * The maximal value (excluded).
	 */
	protected final int end;

	public final int delay_mili_second;

	/**
	 * Constructor
	 * 
	 * @param start
	 *            the minimal value (included).
	 * @param end
	 *            the maximal value (excluded).
	 * @param step
	 *            the increment between two values.
	 * @param delay_mili_second
	 *            the frame delay.
	 */
	protected A_Driver_Movie_SignalMachine_OLD(final int start, final int end, final int step,
			final int delay_mili_second) {
		super();

		// start == end is accepted and yields no value. step must be positive for has_next to
		// become false when start < end.
		if (end < start) {
			throw new IllegalArgumentException("Please ensure start < end");
		}
		this.start = start;
		this.end = end;
		this.step = step;
		this.delay_mili_second = delay_mili_second;
		// start() is public and overridable, and an override runs here before subclass fields are
		// set.
		this.start();
	}
	
	public abstract I_Run_OLD generate_run();


	/**
	 * Positions the cursor to the starting value.
	 */
	public void start() {
		this.step_current = this.start;
	}

	/**
	 * Is there other values ?
	 * 
	 * @return true if the current value is lower than the maximal value.
	 */
	public boolean has_next() {
		// For example, start 0, end 10 and step 3 yield 0, 3, 6 and 9.
		if (this.step_current < this.end) {
			return true;
		}
		return false;
	}

	/**
	 * Hop from the current value to its following.
	 */
	public void next() {
		this.step_current += this.step;
	}

	public void make_clipping_rescale(Driver_Export_Signal_Machine_OLD d_e) {}

	public void locate_window(Rectangle rec) {}
}
