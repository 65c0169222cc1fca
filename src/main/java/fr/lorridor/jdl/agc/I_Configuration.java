package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Rational;

import java.util.stream.Stream;

/**
 * An instance of AGC can always be set in an initial condition or set of
 * conditions.
 * <p>
 * For this purpose, a part of AGC is dedicated to this configuration that
 * records a set of {@link I_Signal signals} at a given date.
 */
public interface I_Configuration {
	/**
	 * Add a {@link I_Signal signal} corresponding to the <var>ms</var>
	 * {@link I_Meta_Signal meta-signal} to be added here at the integer position
	 * <var>numerator</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param ms        the {@link I_Meta_Signal meta-signal} of this type that will
	 *                  be attached to the new {@link I_Signal signal} created here.
	 * @param numerator the position where the new {@link I_Signal} will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public default I_Signal add_signal(final I_Meta_Signal ms, // NOSONAR
			final long numerator)
	{
		// An integer position is the rational numerator/1; for example, 3 becomes 3/1.
		return this.add_signal(ms, numerator, 1);
	}

	/**
	 * Add a {@link I_Signal signal} corresponding to the <var>ms</var>
	 * {@link I_Meta_Signal meta-signal} to be added here with the {@link Rational}
	 * position represented by <var>numerator</var> and <var>denominator</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param ms          the {@link I_Meta_Signal meta-signal} of this type that
	 *                    will be attached to the new {@link I_Signal signal}
	 *                    created here.
	 * @param numerator   the position numerator where the new {@link I_Signal}
	 *                    will be added.
	 * @param denominator the position denominator where the new {@link I_Signal}
	 *                    will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public default I_Signal add_signal(final I_Meta_Signal ms,
			final long numerator, final long denominator)
	{
		// Every position overload ends in the abstract Rational overload, so an implementation
		// only has to provide that one. For example, (1, 2) places the signal at one half.
		return this.add_signal(ms, new Rational(numerator, denominator));
	}

	/**
	 * Add a {@link I_Signal signal} corresponding to the <var>ms</var>
	 * {@link I_Meta_Signal meta-signal} to be added here with the {@link Rational}
	 * position <var>p</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param ms the {@link I_Meta_Signal meta-signal} of this type that will be
	 *           attached to the new {@link I_Signal signal} created here.
	 * @param p  the position where the new {@link I_Signal} will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public abstract I_Signal add_signal(final I_Meta_Signal ms, // NOSONAR
			final Rational p);

	/**
	 * Add a {@link I_Signal signal} corresponding to one of the {@link I_Meta_Signal
	 * meta-signal} of this {@link I_Signal_Machine signal machine} using its
	 * identifier, <var>id</var>, at the integer position <var>numerator</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param id        the {@link I_Meta_Signal meta-signal} identifier of the
	 *                  {@link I_Meta_Signal} that will be used.
	 * @param numerator the position where the new {@link I_Signal} will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public default I_Signal add_signal(final String id, final long numerator)
	// NOSONAR
	{
		// This works the same way as the meta-signal form, but keyed by identifier: an integer
		// position n becomes n/1 before the lookup by id.
		return this.add_signal(id, numerator, 1);
	}

	/**
	 * Add a {@link I_Signal signal} corresponding to one of the {@link I_Meta_Signal
	 * meta-signal} of this {@link I_Signal_Machine signal machine} using its
	 * identifier, <var>id</var>, and using the {@link Rational} position represented
	 * by <var>numerator</var> and <var>denominator</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param id          the {@link I_Meta_Signal meta-signal} identifier of the
	 *                    {@link I_Meta_Signal} that will be used.
	 * @param numerator   the position numerator where the new {@link I_Signal}
	 *                    will be added.
	 * @param denominator the position denominator where the new {@link I_Signal}
	 *                    will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public default I_Signal add_signal(final String id, final long numerator,
			final long denominator)
	{
		// Every id-based overload ends in the abstract (String, Rational) method, which is where
		// the id is resolved to a meta-signal of this machine. For example, ("a", 3, 4) places a
		// signal of "a" at three quarters.
		return this.add_signal(id, new Rational(numerator, denominator));
	}

	/**
	 * Add a {@link I_Signal signal} corresponding to one of the {@link I_Meta_Signal
	 * meta-signal} of this {@link I_Signal_Machine signal machine} using its
	 * identifier, <var>id</var>, and using the {@link Rational} position
	 * <var>p</var>.
	 * <p>
	 * The new {@link I_Signal signal} receives its position in this configuration
	 * and can be travelled along its direction as any other existing
	 * {@link I_Signal signal}.
	 *
	 * @param id the {@link I_Meta_Signal meta-signal} identifier of the
	 *           {@link I_Meta_Signal} that will be used.
	 * @param p  the position where the new {@link I_Signal} will be added.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public abstract I_Signal add_signal(final String id, final Rational p); // NOSONAR

	/**
	 * Add a {@link I_Signal signal} corresponding to the <var>ims</var>
	 * {@link I_Meta_Signal meta-signal} at a position given relatively.
	 *
	 * @param ims          the {@link I_Meta_Signal meta-signal} of this type that
	 *                     will be attached to the new {@link I_Signal signal}
	 *                     created here.
	 * @param relative_pos the relative X-axis offset of the new {@link I_Signal}.
	 * @return the newly created {@link I_Signal signal}.
	 */
	public abstract I_Signal add_signal_relative_position(
			final I_Meta_Signal ims, final Rational relative_pos);

	/**
	 * Clears all the {@link I_Signal signals} that exists in this configuration.
	 */
	public abstract void clear_all();

	/**
	 * Retrieves the date corresponding to this configuration.
	 *
	 * @return the date of this configuration.
	 */
	public abstract Rational get_date();

	/**
	 * Retrieves the X coordinate that corresponds to the leftmost signal in this
	 * {@link I_Configuration}.
	 *
	 * @return the X coordinate that corresponds to the leftmost signal in this
	 *         {@link I_Configuration}.
	 */
	public abstract Rational get_leftmost_position();

	/**
	 * Retrieves the leftmost {@link I_Signal signal} in this {@link I_Configuration
	 * configuration}.
	 *
	 * @return the leftmost {@link I_Signal signal} in this
	 *         {@link I_Configuration configuration}.
	 */
	public abstract I_Signal get_leftmost_signal();

	/**
	 * Retrieves the X coordinate that corresponds to the rightmost signal in this
	 * {@link I_Configuration}.
	 *
	 * @return the X coordinate that corresponds to the rightmost signal in this
	 *         {@link I_Configuration}.
	 */
	public abstract Rational get_rightmost_position();

	/**
	 * Retrieves the rightmost {@link I_Signal signal} in this
	 * {@link I_Configuration configuration}.
	 *
	 * @return the rightmost {@link I_Signal signal} in this
	 *         {@link I_Configuration configuration}.
	 */
	public abstract I_Signal get_rightmost_signal();

	/**
	 * Retrieves the {@link I_Signal_Machine signal machine} attached to this
	 * {@link I_Configuration configuration}.
	 *
	 * @return the {@link I_Signal_Machine signal machine} attached to this
	 *         {@link I_Configuration configuration}.
	 */
	public abstract I_Signal_Machine get_signal_machine();

	/**
	 * Retrieves the {@link I_Signal signals} in this {@link I_Configuration
	 * configuration}.
	 *
	 * @return the {@link I_Signal signals} in this {@link I_Configuration
	 *         configuration}.
	 */
	public abstract Iterable<I_Signal> get_signals();

	/**
	 * Retrieves a Stream describing the {@link I_Signal signals} present right at
	 * the <var>position</var> {@link Rational position}.
	 * 
	 * @param position the position to inspect.
	 * @return a Stream describing the {@link I_Signal signals} present at
	 *         the given <var>position</var>.
	 */
	public abstract Stream<I_Signal> get_signals_at(final Rational position);

	/**
	 * Checks if this {@link I_Configuration configuration} has at least one
	 * {@link I_Signal signal} inside.
	 * 
	 * @return {@code true} if this {@link I_Configuration configuration} has at
	 *         least one {@link I_Signal signal} inside.
	 */
	public abstract boolean has_signals();

	/**
	 * Removes the <var>signal</var> {@link I_Signal signal} from this
	 * {@link I_Configuration configuration}.
	 *
	 * @param signal the {@link I_Signal signal} to be removed.
	 */
	public abstract void remove_signal(final I_Signal signal);

	/**
	 * Removes the {@link I_Signal signal} at <var>index</var> from this
	 * {@link I_Configuration configuration}.
	 *
	 * @param index the index of the {@link I_Signal signal} to be removed.
	 * @return the {@link I_Signal} that was removed.
	 */
	public abstract I_Signal remove_signal(final int index);

	/**
	 * Creates and retrieves the {@link I_Run} instance associated to this
	 * {@link I_Configuration}.
	 *
	 * @return the {@link I_Run} instance.
	 */
	public abstract I_Run run();

	/**
	 * Retrieves the number of {@link I_Signal signals} in this configuration.
	 * 
	 * @return the size of this configuration.
	 */
	public abstract int size();
}
