/*
 * Describes a kind of signal: an identifier, a rational speed, the owning signal machine, and a
 * map of named properties created on first write. The colour is stored as the "color" property,
 * and non-Color values given for that key are converted first. A static counter numbers instances
 * in creation order, and that number alone drives compareTo. Renaming is delegated to the owning
 * machine, while set_id_straight changes the field directly.
 */
package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Meta_Signal_OLD implements I_Meta_Signal_OLD {

	public static final Color COLOR_DEFAULT = Color.BLACK;
	public static final String PROPERTY_COLOR = "color";

	/**
	 * Incremented on each construction, so numbers follow creation order in this class loader.
	 */
	private static int next_number = 0;

	private String id;
	private final int number;
	/**
	 * Stays null until the first set_property, so the property getters must handle a missing map.
	 */
	private HashMap<String, Object> properties = null;
	private final I_Signal_Machine_OLD sm;
	private Rational speed;

	/**
	 * The speed is given as numerator and denominator, for example 1 and 2 for speed 1/2.
	 */
	public Meta_Signal_OLD(final I_Signal_Machine_OLD sm, final String id,
			final int pnumerator, final int pdenominator) {
		this(sm, id, new Rational(pnumerator, pdenominator));
	}

	public Meta_Signal_OLD(final I_Signal_Machine_OLD sm, final String id,
			final int pnumerator, final int pdenominator, final Color c) {
		this(sm, id, pnumerator, pdenominator);
		set_color(c);
	}

	/**
	 * Every other constructor goes through this one, so each instance takes exactly one number.
	 */
	public Meta_Signal_OLD(final I_Signal_Machine_OLD sm, final String id, final Rational speed) {
		this.sm = sm;
		this.id = id;
		this.speed = speed;
		this.number = next_number++;
	}

	public Meta_Signal_OLD(final I_Signal_Machine_OLD sm, final String id, final Rational speed,
			final Color c) {
		this(sm, id, speed);
		set_color(c);
	}

	@Override
	public I_Meta_Signal_OLD clone(final I_Signal_Machine_OLD mach) {
		// The copy gets a fresh number and so sorts after this one. Passing the colour makes its
		// constructor call set_color, which creates the copy's property map before putAll runs.
		// putAll copies the property values by reference.
		final Meta_Signal_OLD ms = new Meta_Signal_OLD(mach, get_id(), this.speed(),
				get_color());
		if (this.properties != null) {
			ms.properties.putAll(this.properties);
		}
		return ms;
	}

	@Override
	public int compareTo(final I_Meta_Signal_OLD ms) {
		assert ms instanceof Meta_Signal_OLD;
		// Orders by creation number: numbers 3 and 5 give -2, so the earlier one comes first.
		return this.number - ((Meta_Signal_OLD) ms).number;
	}

	@Override
	public Color get_color() {
		final Object c = get_property(PROPERTY_COLOR);
		// Black is returned when no colour was ever set.
		return c == null ? COLOR_DEFAULT : (Color) c;
	}

	@Override
	public String get_id() {
		return this.id;
	}

	@Override
	public Object get_property(String key) {
		// Keys are lower-cased on both read and write, so "Color" and "color" name the same
		// property.
		key = key.toLowerCase();
		return this.properties == null ? null : this.properties.get(key);
	}

	@Override
	public Stream<Map.Entry<String, Object>> get_property_stream() {
		// Returns null, not an empty stream, before any property has been set.
		return this.properties == null ? null : this.properties.entrySet().stream();
	}

	@Override
	public I_Signal_Machine_OLD get_signal_machine() {
		return this.sm;
	}

	@Override
	public Rational speed() {
		return this.speed;
	}

	@Override
	public void set_color(final Color color) {
		assert color != null;
		set_property(PROPERTY_COLOR, color);
	}

	@Override
	public void set_color(final I_Meta_Signal_OLD st) {
		assert st != null;
		set_color(st.get_color());
	}

	@Override
	public void set_color(final int r, final int g, final int b) {
		// AWT rejects components outside 0 to 255 with an IllegalArgumentException.
		set_color(new Color(r, g, b));
	}

	@Override
	public void set_color(final String color) {
		assert color != null;
		final Color c = Color_Constant.get_color(color);
		// Names that Color_Constant does not resolve leave the colour unchanged.
		if (c != null) {
			set_color(c);
		}
	}

	@Override
	public void set_id(final String id) {
		((Signal_Machine_OLD) this.sm).change_signal_id(this, id);
	}

	void set_id_straight(final String id) {
		this.id = id;
	}

	@Override
	public void set_property(String key, final Object value) {
		// The map is created before the key check, so a colour conversion that fails to resolve
		// still leaves an empty map.
		if (this.properties == null) {
			this.properties = new HashMap<>();
		}
		key = key.toLowerCase();
		// Non-Color values for the colour key are converted: a meta-signal lends its colour, and
		// anything else goes through its toString as a colour name. For example,
		// set_property("COLOR", "red") becomes set_color("red").
		if (key.equals(PROPERTY_COLOR) && !(value instanceof Color)) {
			if (value instanceof I_Meta_Signal_OLD) {
				set_color((I_Meta_Signal_OLD) value);
			} else {
				set_color(value.toString());
			}
		} else {
			this.properties.put(key, value);
		}
	}

	@Override
	public void set_speed(final Rational speed) {
		assert speed != null;
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "ms ( \"" + this.id + "\", " + this.speed + ", " + get_color() + " )";
	}
}
