package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Rational;

/**
 * A signal of a {@link I_Run run}.
 * <p>
 * Each {@link I_Signal signal} here is associated to a {@link I_Meta_Signal
 * meta-signal} it originates from and to the associated {@link I_Run run}.
 * These two items are accessible through
 * {@link I_Signal#get_meta_signal() get_meta_signal()} and
 * {@link I_Signal#get_run() get_run()}.
 * <p>
 * A {@link I_Signal signal} starts at a {@link #get_date_start() date start}
 * and {@link #get_position_start() position start}, and is ended by
 * {@link #end(I_Collision)}.
 *
 */
public interface I_Signal {
	/**
	 * Ends this signal at the date and position of <var>col_end</var>, the
	 * representation of the ending {@link I_Collision collision}.
	 *
	 * @param col_end the {@link I_Collision Collision} used to obtain the date /
	 *                position of the end of this {@link I_Signal signal}.
	 */
	public abstract void end(final I_Collision col_end);

	/**
	 * Retrieves the {@link I_Collision Collision} that ends this {@link I_Signal
	 * signal}.
	 *
	 * @return the collision that ends this {@link I_Signal signal}.
	 */
	public abstract I_Collision get_collision_end();

	/**
	 * Retrieves the {@link I_Collision Collision} that generated this {@link I_Signal
	 * signal}.
	 *
	 * @return the collision that generated this {@link I_Signal signal}.
	 */
	public abstract I_Collision get_collision_start();

	/**
	 * The instant date when this {@link I_Signal Signal} ends.
	 *
	 * @return the date when this {@link I_Signal signal} ends.
	 */
	public abstract Rational get_date_end();

	/**
	 * The instant date when this {@link I_Signal Signal} begins.
	 *
	 * @return the date when this {@link I_Signal signal} begins.
	 */
	public abstract Rational get_date_start();

	/**
	 * Retrieve the duration of this signal.
	 *
	 * @return the duration of this {@link I_Signal Signal}.
	 */
	public abstract Rational get_duration();

	/**
	 * The meta signal from which this signal originated.
	 *
	 * @return the meta signal of this signal.
	 */
	public abstract I_Meta_Signal get_meta_signal();

	/**
	 * Retrieves the {@link Rational position} of this {@link I_Signal signal} at
	 * the given date.
	 *
	 * @param date the date to get the position for this signal.
	 * @return the position of this signal at this date.
	 */
	public abstract Rational get_position_at(final Rational date);

	/**
	 * The final position of this {@link I_Signal signal}.
	 *
	 * @return the X position of the final location of this signal.
	 */
	public abstract Rational get_position_end();

	/**
	 * The initial position of this {@link I_Signal signal} on the X-axis.
	 * 
	 * @return the initial X position of this {@link I_Signal signal}.
	 */
	public abstract Rational get_position_start();

	/**
	 * The {@link I_Run run} from which this signal came from.
	 *
	 * @return the run from where this signal came.
	 */
	public abstract I_Run get_run();

	/**
	 * Checks if this signal is currently active or not.
	 *
	 * @return {@code true} if this signal is active.
	 */
	public abstract boolean is_active();
}
