/*
 * Holds the identifier, speed and property map of one meta-signal of a machine. The identifier and
 * speed can change only from inside the package, through set_id and set_speed. Properties are
 * stored under lower-cased keys, and a value for the color key is turned into a Color before it is
 * stored. Comparison uses a creation number taken from a shared counter.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Meta-signal of a {@link Signal_Machine}. Meta-signals are ordered by creation.
 */
public class Meta_Signal implements I_Meta_Signal {

	/**
	 * Shared counter. Each instance takes the next value, so numbers follow creation order.
	 */
	private static int next_number = 0;

	/**
	 * Not final, because set_id renames the meta-signal.
	 */
	private String id;
	private final int number;
	/**
	 * Keys are always lower-cased by set_property.
	 */
	private final HashMap<String, Object> properties = new HashMap<>();
	private final I_Signal_Machine sm;
	private Rational speed;

	Meta_Signal(final I_Signal_Machine sm, final String id, final Rational speed) {
		this.sm = sm;
		this.id = id;
		this.speed = speed;
		this.number = next_number++;
	}

	@Override
	public int compareTo(final I_Meta_Signal ms) {
		// Orders meta-signals by creation order, not by id or speed.
		return Integer.compare(this.number, ((Meta_Signal) ms).number);
	}

	@Override
	public String id() {
		return this.id;
	}

	@Override
	public Object get_property(final String key) {
		// Keys are lower-cased on both read and write, so lookup ignores case.
		return this.properties.get(key.toLowerCase());
	}

	@Override
	public Stream<Map.Entry<String, Object>> get_property_stream() {
		// Entries show the lower-cased keys, and the stream reads the live map.
		return this.properties.entrySet().stream();
	}

	@Override
	public I_Signal_Machine get_signal_machine() {
		return this.sm;
	}

	@Override
	public Rational speed() {
		return this.speed;
	}

	/**
	 * Only sets the field: the machine re-keys its map itself.
	 */
	void set_id(final String id) {
		this.id = id;
	}

	@Override
	public I_Meta_Signal set_property(String key, final Object value) {
		// Lower-casing here matches get_property, so "Color" and "color" are one key.
		key = key.toLowerCase();
		// A non-Color value for the color key is turned into a color. A meta-signal lends its own
		// color, and anything else is looked up by its string form.
		if (key.equals(PROPERTY_COLOR) && !(value instanceof java.awt.Color)) {
			if (value instanceof I_Meta_Signal) {
				set_color((I_Meta_Signal) value);
			} else {
				set_color(value.toString());
			}
		} else {
			this.properties.put(key, value);
		}
		// Returns this, so calls can be chained.
		return this;
	}

	void set_speed(final Rational speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		// The color comes from get_color.
		return "ms ( \"" + this.id + "\", " + this.speed + ", " + get_color() + " )";
	}
}
