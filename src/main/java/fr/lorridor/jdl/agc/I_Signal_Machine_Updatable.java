package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Rational;

/**
 * The {@link I_Signal_Machine_Updatable signal machine} extends its usual
 * functionalities.
 * <p>
 * Here, the signal machine is updatable, that is modifiable at any step of
 * time.
 * <p>
 * This signal machine always describes a list of {@link I_Meta_Signal
 * meta-signals} with a list of rules specifying how these meta-signals interact
 * with each other.
 *
 */
public interface I_Signal_Machine_Updatable extends I_Signal_Machine {
	/**
	 * Remove a given {@link I_Meta_Signal meta-signal} from this machine.
	 *
	 * @param ms meta-signal to remove.
	 */
	public abstract void remove_meta_signal(I_Meta_Signal ms);

	/**
	 * Remove the given rule from this signal machine.
	 *
	 * @param rule the rule to delete.
	 */
	public abstract void remove_rule(I_Rule rule);

	/**
	 * Modify the id of the given meta signal to new id <var>new_id</var>.
	 * 
	 * @param ms     the meta-signal the ID of which is to be changed.
	 * @param new_id the new ID to use.
	 */
	public abstract void update_meta_signal_id(final I_Meta_Signal ms, //
			final String new_id);

	/**
	 * Modify the speed of the existing {@link I_Meta_Signal meta-signal}
	 * <var>ms</var> to an integer value.
	 *
	 * @param ms        the meta signal on which the speed will be updated.
	 * @param numerator the new integer speed.
	 */
	public default void update_meta_signal_speed(final I_Meta_Signal ms,
			final int numerator)
	{
		// An integer speed becomes numerator/1 before it reaches the Rational overload.
		this.update_meta_signal_speed(ms, new Rational(numerator));
	}

	/**
	 * Modify the speed of the existing {@link I_Meta_Signal meta-signal}
	 * <var>ms</var>.
	 *
	 * @param ms          the meta signal on which the speed will be updated.
	 * @param numerator   numerator of the new speed.
	 * @param denominator denominator of the new speed.
	 */
	public default void update_meta_signal_speed(final I_Meta_Signal ms,
			final int numerator, final int denominator)
	{
		// The new speed is numerator over denominator; for example, (-1, 2) gives minus one half.
		// Both int overloads end in the abstract Rational one, which is the only method an
		// implementation must provide.
		this.update_meta_signal_speed(ms, new Rational(numerator, denominator));
	}

	/**
	 * Modify the speed of the existing {@link I_Meta_Signal meta-signal}
	 * <var>ms</var>.
	 *
	 * @param ms        the meta signal on which the speed will be updated.
	 * @param new_speed new speed to be set.
	 */
	public abstract void update_meta_signal_speed(I_Meta_Signal ms,
			Rational new_speed);
}
