package fr.lorridor.jdl.agc;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A set of {@link I_Meta_Signal meta-signals} of a {@link I_Rule rule}.
 *
 */
public interface I_Rule_Out extends Iterable<I_Meta_Signal> {
	/**
	 * Checks if this definition for the {@link I_Rule rule} contains the
	 * specified <var>ms</var> element.
	 *
	 * @param ms the {@link I_Meta_Signal} whose presence in this definition
	 *           is to be tested
	 * @return {@code true} if this definition contains the specified
	 *         <var>ms</var> element
	 */
	public default boolean contains(final I_Meta_Signal ms) {
		// Matching uses equals on the meta-signal itself, not on its identifier.
		return this.stream().anyMatch(ms::equals);
	}

	/**
	 * Checks if this definition for the {@link I_Rule rule} contains a
	 * meta-signal with the specified <var>id</var>.
	 *
	 * @param id the {@link I_Meta_Signal#id()} of an I_Meta_Signal whose presence
	 *           in this definition is to be tested
	 * @return {@code true} if this definition contains a meta-signal with the
	 *         specified <var>id</var>
	 */
	public default boolean contains(final String id) {
		// A null id throws NullPointerException once there is at least one element. An element
		// whose id() is null never matches.
		return this.stream().anyMatch(x -> id.equals(x.id()));
	}

	/**
	 * Retrieves the size of this definition for the {@link I_Rule rule},
	 * representing the number of meta-signals it contains.
	 *
	 * @return the size of this definition
	 */
	public abstract int size();

	/**
	 * Retrieves a Stream on this definition for this {@link I_Rule rule}.
	 * 
	 * @return a Stream on this definition.
	 */
	public abstract Stream<I_Meta_Signal> stream();

	/**
	 * Returns a list containing all of the elements of this definition for the
	 * {@link I_Rule rule}, in the order of {@link #stream()}.
	 *
	 * @return a list containing all of the elements of this definition.
	 */
	public default Collection<I_Meta_Signal> toArray() {
		// Despite its name, this returns a List, not an array.
		return this.stream().collect(Collectors.toList());
	}
}
