package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.agc.util.Util_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Collection;
import java.util.stream.Stream;

/**
 * Describe a list of {@link I_Meta_Signal meta-signals} along with a logic
 * table explaining how theses meta-signals interact.
 * 
 * @see I_Meta_Signal
 * @see I_Run
 * @see I_Configuration
 * @see I_Signal_Machine
 * 
 *
 */
public interface I_Signal_Machine {
	/**
	 * An empty array of {@link I_Meta_Signal}.
	 */
	public final static I_Meta_Signal[] EMPTY_I_META_SIGNAL_ARRAY = //
			new I_Meta_Signal[0];

	/**
	 * Create a meta-signal and add it to this machine.
	 *
	 * @param id    the identifier of the meta signal to create.
	 * @param speed the speed of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public default I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final int speed)
	{
		// An integer speed is stored as the rational speed/1; for example, -2 becomes -2/1.
		return this.add_meta_signal(id, new Rational(speed));
	}

	/**
	 * Create a meta-signal and add it to this machine and set its color.
	 *
	 * @param id    the identifier of the meta signal to create.
	 * @param speed the speed of this signal.
	 * @param c     the color of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public default I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final int speed, final Color c)
	{
		final I_Meta_Signal ms = this.add_meta_signal(id, speed);
		// set_color ignores null, so passing a null color leaves the new meta-signal with the
		// default color.
		ms.set_color(c);
		return ms;
	}

	/**
	 * Create a meta-signal and add it to this machine.
	 *
	 * @param id           the identifier of the meta signal to create.
	 * @param numerator    the numerator of the speed of this signal.
	 * @param pdenominator the denominator of the speed of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public default I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final int numerator, final int pdenominator)
	{
		// The speed is numerator over pdenominator; for example, (1, 3) gives a speed of one
		// third.
		return this.add_meta_signal(id, new Rational(numerator, pdenominator));
	}

	/**
	 * Create a meta-signal and add it to this machine and set its color.
	 *
	 * @param id           the identifier of the meta signal to create.
	 * @param numerator    the numerator of the speed of this signal.
	 * @param pdenominator the denominator of the speed of this signal.
	 * @param c            the color of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public default I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final int numerator, final int pdenominator, final Color c)
	{
		final I_Meta_Signal ms = this.add_meta_signal(id, numerator, pdenominator);
		// The color is set after the meta-signal has been created and added, so it is already
		// registered on this machine when colored.
		ms.set_color(c);
		return ms;
	}

	/**
	 * Create a meta-signal and add it to this machine.
	 *
	 * @param id    the identifier of the meta signal to create.
	 * @param speed the speed of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public abstract I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final Rational speed);

	/**
	 * Create a meta-signal and add it to this machine and set its color.
	 *
	 * @param id    the identifier of the meta signal to create.
	 * @param speed the speed of this signal.
	 * @param c     the color of this signal.
	 * @return The meta-signal created with the given ID.
	 */
	public default I_Meta_Signal add_meta_signal(final String id, // NOSONAR
			final Rational speed, final Color c)
	{
		final I_Meta_Signal ms = this.add_meta_signal(id, speed);
		// As in the other colored overloads, a null color does nothing and the default BLACK
		// applies.
		ms.set_color(c);
		return ms;
	}

	/**
	 * Creates a {@link I_Configuration configuration} for this
	 * {@link I_Signal_Machine signal machine}.
	 *
	 * @return the new {@link I_Configuration configuration} attached to this
	 *         {@link I_Signal_Machine signal machine}.
	 */
	public abstract I_Configuration create_configuration();

	/**
	 * Creates a {@link I_Configuration configuration} for this
	 * {@link I_Signal_Machine signal machine}.
	 *
	 * @param position the rational parameter of the configuration to be created.
	 * @return the new {@link I_Configuration configuration} attached to this
	 *         {@link I_Signal_Machine signal machine}.
	 */
	public abstract I_Configuration create_configuration(final Rational position);

	/**
	 * Retrieves the {@link I_Meta_Signal meta-signal} with the given
	 * {@link I_Meta_Signal#id() identifier}.
	 *
	 * @param id the query identifier to search for.
	 * @return the value associated with the id.
	 */
	public abstract I_Meta_Signal get_meta_signal(final String id);

	/**
	 * Retrieves the {@link I_Meta_Signal meta-signal}s on this signal machine.
	 *
	 * @return Iterable over collection of this signal machine's meta-signal.
	 */
	public abstract Iterable<I_Meta_Signal> get_meta_signal_iterable();

	/**
	 * Retrieves a Stream of all the defined {@link I_Meta_Signal meta-signals} on
	 * this signal machine.
	 *
	 * @return Stream over collection of this signal machine's meta-signal.
	 */
	public abstract Stream<I_Meta_Signal> get_meta_signal_stream();

	/**
	 * Retrieves a couple of {@link Rational} values representing the minimum and
	 * maximum absolute speed of the {@link I_Meta_Signal meta-signals} of this
	 * machine.
	 *
	 * @return A couple of values representing the minimum and maximum speed of this
	 *         machine's meta-signals.
	 */
	public abstract Rational[] get_min_max_abs_speed();

	/**
	 * Retrieves the number of existing {@link I_Meta_Signal meta-signals} on this
	 * machine.
	 *
	 * @return Number of existing {@link I_Meta_Signal}s.
	 */
	public abstract int get_nbr_meta_signals();

	/**
	 * Retrieves the current number of {@link I_Rule rule} loaded in this signal
	 * machine.
	 *
	 * @return Number of loaded rules.
	 */
	public abstract int get_nbr_rules();

	/**
	 * Retrieves the {@link I_Rule rule} on this signal machine.
	 *
	 * @return Iterable over collection of this signal machine's rules.
	 */
	public abstract Iterable<I_Rule> get_rule_iterable();

	/**
	 * Retrieves a Stream of the defined {@link I_Rule rules} on this signal
	 * machine.
	 *
	 * @return Stream over collection of this signal machine's rules.
	 */
	public abstract Stream<I_Rule> get_rule_stream();

	/**
	 * Get the {@link I_Undefined_Rule_Function} function of this
	 * {@link I_Signal_Machine}.
	 *
	 * @return the undefined rule function
	 */
	public abstract I_Undefined_Rule_Function get_undefined_rule();

	/**
	 * Checks whether a {@link I_Meta_Signal meta-signal} with the given identifier
	 * <var>id</var> exists on this signal machine.
	 *
	 * @param id the id to ask for.
	 * @return {@code true} if a meta-signal of this machine has this id, otherwise
	 *         {@code false}.
	 */
	public default boolean is_id_present(final String id) {
		// This is a linear scan over all meta-signals. A null id throws NullPointerException as
		// soon as the machine has at least one meta-signal.
		return this.get_meta_signal_stream().anyMatch(ms -> id.equals(ms.id()));
	}

	/**
	 * Create a Rule from a set of input {@link I_Meta_Signal meta-signals}.
	 *
	 * @param ms_in set of input {@link I_Meta_Signal Meta Signals} received by this
	 *              Rule.
	 *
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule(final Collection<I_Meta_Signal> ms_in) { // NOSONAR
		// The shared zero-length array can be passed because toArray allocates a new array when
		// the collection is larger. With no slots, it can never be written to.
		return this.rule(ms_in.toArray(I_Signal_Machine.EMPTY_I_META_SIGNAL_ARRAY));
	}

	/**
	 * Create a Rule from the input {@link I_Meta_Signal meta-signals} of a
	 * collision.
	 *
	 * @param col the {@link I_Collision collision} whose input meta-signals are
	 *            used.
	 *
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule(final I_Collision col) {
		// Only the meta-signals entering the collision are used, so the resulting rule is the one
		// that governs this collision.
		return this.rule(col.get_meta_signals_in());
	}

	/**
	 * Create a Rule from a set of input {@link I_Meta_Signal meta-signals}.
	 *
	 * @param ms_in set of input {@link I_Meta_Signal Meta Signals} received by this
	 *              Rule.
	 * @return the created {@link I_Rule Rule}.
	 */
	public abstract I_Rule rule(final I_Meta_Signal... ms_in);

	/**
	 * Create a Rule from the {@link I_Meta_Signal meta-signals} of a set of input
	 * {@link I_Signal signals}.
	 *
	 * @param signal_in set of input {@link I_Signal signals}.
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule(final I_Signal... signal_in) {
		return this.rule(Util_Signal.signal_to_meta_signal(signal_in));
	}

	/**
	 * Create a Rule from a set of input {@link I_Meta_Signal meta-signals}.
	 *
	 * @param ms_in set of input {@link I_Meta_Signal Meta Signals} received by this
	 *              Rule.
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule(final Stream<I_Meta_Signal> ms_in) { // NOSONAR
		// This consumes the stream, so a caller cannot reuse it afterwards.
		return this.rule(ms_in.toArray(I_Meta_Signal[]::new));
	}

	/**
	 * Create a Rule from a collection of input {@link I_Meta_Signal meta-signals
	 * ID}.
	 *
	 * @param id_in set of input {@link I_Meta_Signal Meta Signals} identifiers
	 *              received by this Rule.
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule_id(final Collection<String> id_in) {
		// Identifiers are resolved in iteration order, and duplicates are kept, so giving the same
		// id twice yields that meta-signal twice in the rule's input.
		return this.rule(id_in.stream().map(this::get_meta_signal)
				.toArray(I_Meta_Signal[]::new));
	}

	/**
	 * Create a Rule from a stream of input {@link I_Meta_Signal meta-signals
	 * ID}.
	 *
	 * @param id_in set of input {@link I_Meta_Signal Meta Signals} identifiers
	 *              received by this Rule.
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule_id(final Stream<String> id_in) { // NOSONAR
		// This consumes the stream. Each id is resolved through get_meta_signal before the rule is
		// built.
		return this.rule(id_in.map(this::get_meta_signal).toArray(I_Meta_Signal[]::new));
	}

	/**
	 * Create a Rule from an array of input {@link I_Meta_Signal meta-signals
	 * ID}.
	 *
	 * @param s_in set of input {@link I_Meta_Signal Meta Signals} identifiers
	 *             received by this Rule.
	 * @return the created {@link I_Rule Rule}.
	 */
	public default I_Rule rule_id(final String... s_in) { // NOSONAR
		// The array order is preserved when ids are turned into meta-signals. An empty array
		// builds a rule with no inputs.
		return this.rule(Stream.of(s_in).map(this::get_meta_signal)
				.toArray(I_Meta_Signal[]::new));
	}

	/**
	 * Define the function giving the output of a collision for which no rule is
	 * defined on this signal machine.
	 *
	 * @param rule the function to take account of the undefined collision
	 */
	public abstract void set_undefined_rule(final I_Undefined_Rule_Function rule);
}
