package fr.solraVik.jdl.OLD.agc;

import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Meta-signal, used to create signals inside an AGC, independently of the time and the position.
 * A meta-signal has a given speed, a color and can store more properties (like positive motion).
 *
 */
public interface I_Meta_Signal_OLD extends Comparable<I_Meta_Signal_OLD> {

    /**
     * Returns the color of the meta-signal.
     */
    public Color get_color();

    /**
     * Takes the target machine so that the copy belongs to new_machine_OLD instead of this
     * meta-signal's machine.
     */
    public I_Meta_Signal_OLD clone(I_Signal_Machine_OLD new_machine_OLD);

    /**
     * Properties are free key/value pairs. Values come back as Object, so callers must cast.
     */
    public Stream<Map.Entry<String, Object>> get_property_stream();

    /**
     * Returns the unique id of the I_Meta_Signal_OLD in its associated signal machine
     */
    public String get_id();

    public Object get_property(String str);

    public I_Signal_Machine_OLD get_signal_machine();

    /**
     * Returns the speed of the meta-signal
     */
    public Rational speed();

    /**
     * Sets the color of the meta-signal
     */
    public void set_color(Color c);

    /**
     * Copies the color of another meta-signal.
     */
    public void set_color(I_Meta_Signal_OLD ms);

    public void set_color(int red, int green, int blue);

    public void set_color(String name_color);

    /**
     * Ids are documented as unique within the machine, so a new id should not clash with one
     * already present.
     */
    public void set_id(String new_id);

    public void set_property(String key, Object value);

    /**
     * Sets a new speed to the meta-signal. Affect the speed of signals created afterwards, not those already created.
     *
     * @param new_speed the new speed to set
     */
    public void set_speed(Rational new_speed);

}
