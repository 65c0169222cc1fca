package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Rational;

import java.util.stream.Stream;

/**
 * A run of a signal machine from a configuration.
 * <p>
 * Keeps track of all the signals and collisions that occurs during a specified
 * Run.
 *
 */
public interface I_Run extends I_Configuration {
	/**
	 * Retrieves the {@link I_Signal signals} that are finished.
	 *
	 * @return the Iterable of {@link I_Signal signals} that are finished
	 */
	public abstract Iterable<I_Signal> get_finished_signals();

	/**
	 * Retrieves a Stream of {@link I_Collision collision}s that are forecasted
	 * with the current Run configuration.
	 * 
	 * @return a Stream of {@link I_Collision collision}s that may occur with this
	 *         run.
	 */
	public abstract Stream<I_Collision> get_forecasted_collisions();

	/**
	 * Retrieves the {@link I_Configuration initial configuration} of this Run.
	 *
	 * @return the {@link I_Configuration initial configuration} of this Run.
	 */
	public abstract I_Configuration get_initial_configuration();

	/**
	 * Retrieves the {@link I_Collision collision} that will happen next.
	 * <p>
	 * If no collision may occur, the returned value will be {@code null}.
	 *
	 * @return the {@link I_Collision collision} that will happen or {@code null} if
	 *         no collision may occur.
	 */
	public abstract I_Collision get_next_collision();

	/**
	 * The instant date when the closest {@link I_Collision collision} occurs.
	 * 
	 * @return the date of the next {@link I_Collision collision}. Or {@code null}
	 *         if no collision occurs on this run.
	 */
	public default Rational get_next_collision_date() {
		final I_Collision col = this.get_next_collision();
		// With no pending collision there is no date, so this returns null instead of throwing.
		return (col == null) ? null : col.get_date();
	}

	/**
	 * Checks if this {@link I_Run} instance has at least one pending
	 * {@link I_Collision collision} to run.
	 * 
	 * @return {@code true} if this {@link I_Run} instance has at least one pending
	 *         {@link I_Collision collision} to run.
	 */
	public abstract boolean has_collision();

	/**
	 * Checks if the date <var>date_to_compare_to</var> lies strictly after the
	 * current date of this {@link I_Run run}.
	 *
	 * @param date_to_compare_to the date to compare this run to.
	 * @return {@code true} if the current date of this {@link I_Run run} is
	 *         strictly before <var>date_to_compare_to</var>, {@code false}
	 *         otherwise.
	 */
	public default boolean is_date_in_future(final Rational date_to_compare_to) {
		// The given date is after the current date of this run
		if (this.get_date().compareTo(date_to_compare_to) < 0) {
			// The comparison is strict, so a date equal to the current date falls through and is
			// not treated as being in the future.
			return true;
		}

		return false;
	}

	/**
	 * Attempts to run <var>steps</var> collision events on this {@link I_Run}.
	 *
	 * @param steps the number of steps to execute.
	 */
	public abstract void make_collision_step(long steps);

	/**
	 * Runs this {@link I_Run run} from its current state up to the date
	 * <var>date</var>.
	 * 
	 * @param date the date up to which this {@link I_Run run} must happen.
	 */
	public abstract void make_collision_until(Rational date);

	/**
	 * Runs this {@link I_Run run} from its current state up to the date
	 * <var>date</var> but limited to <var>steps</var> collisions.
	 * 
	 * @param date  the date up to which this {@link I_Run run} must happen.
	 * @param steps the maximum number of collisions to execute.
	 */
	public abstract void make_collision_until_limited(Rational date, long steps);

	/**
	 * Runs the {@link I_Collision collision} returned by
	 * {@link #get_next_collision()} if a {@link I_Collision collision} exists.
	 */
	public abstract void make_next_collision();

	/**
	 * Reset this {@link I_Run run} to its initial configuration.
	 */
	public abstract void reset_to_initial_configuration();
}
