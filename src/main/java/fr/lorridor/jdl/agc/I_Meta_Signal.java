package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A {@link I_Meta_Signal meta-signal} is a mere specification of a
 * {@link I_Signal signal}.
 * <p>
 * Every signal has a speed it runs with. A {@link I_Meta_Signal} contains the
 * parameters necessary so that the {@link I_Signal signals} of the
 * {@link I_Signal_Machine signal machine} can be described and created easily.
 *
 */
public interface I_Meta_Signal extends Comparable<I_Meta_Signal> {
	/**
	 * The default {@link Color}.
	 */
	static final Color COLOR_DEFAULT = Color.BLACK;

	/**
	 * The reserved meta-signal property for a {@link Color color} flagging a
	 * {@link I_Meta_Signal meta-signal}.
	 */
	static final String PROPERTY_COLOR = "color";

	/**
	 * Gets the {@link Color} associated to this {@link I_Meta_Signal}.
	 * <p>
	 * If this {@link I_Meta_Signal} does not have its
	 * {@link I_Meta_Signal#PROPERTY_COLOR} defined, the value returned is
	 * {@link I_Meta_Signal#COLOR_DEFAULT}.
	 *
	 * @return The Color associated to this meta signal.
	 */
	public default Color get_color() {
		// A missing property reads as null and falls back to the default color.
		final Object c = this.get_property(I_Meta_Signal.PROPERTY_COLOR);
		// A non-Color value stored under "color" makes this cast throw ClassCastException.
		return (c == null) ? I_Meta_Signal.COLOR_DEFAULT : (Color) c;
	}

	/**
	 * Get the identifier of this {@link I_Meta_Signal}.
	 *
	 * @return the ID of this meta signal.
	 */
	public abstract String id();

	/**
	 * Retrieves the property named by <var>property</var> identifying a field of
	 * this signal
	 *
	 * @param property the named property to be retrieved.
	 * @return the value of the property.
	 */
	public abstract Object get_property(final String property);

	/**
	 * Creates and retrieves a {@link Stream} of all the properties of this
	 * {@link I_Meta_Signal} together with their value.
	 *
	 * @return Stream over the properties and their values.
	 */
	public abstract Stream<Map.Entry<String, Object>> get_property_stream();

	/**
	 * Get the {@link I_Signal_Machine} associated to this {@link I_Meta_Signal}.
	 *
	 * @return The signal machine that has generated this meta signal.
	 */
	public abstract I_Signal_Machine get_signal_machine();

	/**
	 * Sets the editor-friendly color for this {@link I_Meta_Signal}.
	 *
	 * @param color Color to be set
	 * @return <var>this</var>
	 */
	public default I_Meta_Signal set_color(final Color color) { // NOSONAR
		// A null color is ignored, so the previous color stays in place rather than being cleared.
		if (color != null) {
			this.set_property(I_Meta_Signal.PROPERTY_COLOR, color);
		}
		return this;
	}

	/**
	 * Sets the editor-friendly color for this {@link I_Meta_Signal} to the color
	 * of another meta-signal.
	 *
	 * @param ims the meta-signal whose color is copied
	 * @return <var>this</var>
	 */
	public default I_Meta_Signal set_color(final I_Meta_Signal ims) {
		// A null source is ignored, and this meta-signal keeps its color.
		if (ims != null) {
			// This copies the effective color. A source without a color property therefore gives
			// this meta-signal an explicit BLACK.
			this.set_color(ims.get_color());
		}
		return this;
	}

	/**
	 * Sets the editor-friendly color for this {@link I_Meta_Signal}.
	 *
	 * @param r red component
	 * @param g green component
	 * @param b blue component
	 * @return <var>this</var>
	 */
	public default I_Meta_Signal set_color(
			final int r,
			final int g,
			final int b)
	{
		// java.awt.Color throws IllegalArgumentException if any component lies outside 0 to 255.
		this.set_color(new Color(r, g, b));
		return this;
	}

	/**
	 * Sets the editor-friendly color for this {@link I_Meta_Signal}.
	 *
	 * @param color name of the color to be set
	 * @return <var>this</var>
	 */
	public default I_Meta_Signal set_color(final String color) { // NOSONAR
		if (color != null) {
			final Color c = Color_Constant.get_color(color);
			// A name that the lookup does not recognise leaves the current color unchanged instead
			// of resetting it.
			if (c != null) {
				this.set_color(c);
			}
		}
		return this;
	}

	/**
	 * Sets the <var>value</var> of the <var>property</var> named property for this
	 * {@link I_Meta_Signal}.
	 * 
	 * @param property the name of the {@link I_Meta_Signal meta-signal}'s property
	 *                 to be assigned.
	 * @param value    the value to be assigned.
	 * @return <var>this</var>, to facilitate chaining multiple calls.
	 */
	public abstract I_Meta_Signal set_property(final String property, // NOSONAR
			final Object value);

	/**
	 * The speed of this {@link I_Meta_Signal}.
	 *
	 * @return the speed.
	 */
	public abstract Rational speed();
}
