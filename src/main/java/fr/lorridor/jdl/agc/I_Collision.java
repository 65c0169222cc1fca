package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Rational;

import java.util.stream.Stream;

/**
 * Describes a AGC collision between the {@link I_Meta_Signal signals} that will
 * occur at a specific ({@link I_Collision#get_date()}) and
 * {@link I_Collision#get_position()} coordinates.
 * <p>
 * Only usable if this is related to the run part of AGC, that is, if the
 * collision is happening within an {@link I_Run}.
 *
 */
public interface I_Collision {
	/**
	 * Retrieves the date when the collision will occur.
	 *
	 * @return the date when the collision will occur.
	 */
	public abstract Rational get_date();

	/**
	 * Retrieves the position where the collision will occur.
	 *
	 * @return the position where the collision will occur.
	 */
	public abstract Rational get_position();

	/**
	 * Retrieves a Stream containing all the {@link I_Signal signals} involved
	 * in the collision <u>before</u> it actually happens.
	 * <p>
	 * It can be very interesting to compare this list with the list from
	 * {@link #get_signals_out()} in conservative rules.
	 * If these two lists contain the same set of signals (whatever their order is),
	 * it implies that some signals are indefinitely blocked and trapped inside the
	 * collision.
	 *
	 * @return A {@link Stream} containing all the {@link I_Signal signals} involved
	 *         in the collision <u>before</u> it actually happens.
	 */
	public abstract Stream<I_Signal> get_signals_in();

	/**
	 * Retrieves a Stream containing all the {@link I_Signal signals} involved
	 * in the collision <u>after</u> it actually happens.
	 * <p>
	 * It can be very interesting to compare this list with the list from
	 * {@link #get_signals_in()} in conservative rules.
	 * If these two lists contain the same set of signals (whatever their order is),
	 * it implies that some signals are indefinitely blocked and trapped inside the
	 * collision.
	 *
	 * @return A {@link Stream} containing all the {@link I_Signal signals} involved
	 *         in the collision <u>after</u> it actually happens.
	 */
	public abstract Stream<I_Signal> get_signals_out();

	/**
	 * Retrieves a Stream containing all the {@link I_Meta_Signal meta signals}
	 * involved in the collision <u>before</u> it actually happens.
	 *
	 * @return A {@link Stream} containing all the {@link I_Meta_Signal meta
	 *         signals} involved in the collision <u>before</u> it actually happens.
	 */
	public abstract Stream<I_Meta_Signal> get_meta_signals_in();
}
