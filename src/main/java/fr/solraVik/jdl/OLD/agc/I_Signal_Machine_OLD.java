package fr.solraVik.jdl.OLD.agc;

import fr.solraVik.jdl.OLD.agc.exception.Exception_At_Least_Two_MS_For_Rule_OLD;
import fr.lorridor.jdl.agc.exception.Exception_At_Least_Two_MS_For_Rule;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The general interface of a signal machine.
 *
 * <p/>
 * The creation of collision rules is facilitated by the {@link #in(String...)}, {@link #in(I_Meta_Signal_OLD...)}, {@link #out_id(String...)} and {@link #out(I_Meta_Signal_OLD...)} functions
 * and the two {@link #add_collision_rule_by_id(In, Out)} functions and {@link #add_collision_rule(In, Out)}
 *
 */
public interface I_Signal_Machine_OLD {

    /**
     * Wrapper for the input side of a rule. Build it only through in(...), which enforces at least
     * two inputs.
     */
    static class In<T> {

        /**
         * Holds the caller's array as given, with no copy, so later changes to that array show
         * through getIn.
         */
        private final T[] in_a;

        /**
         * Package-private so that code elsewhere goes through the checked in(...) factories.
         */
        In(T[] in) {
            in_a = in;
        }

        public T[] getIn() {
            return in_a;
        }

    }

    /**
     * Wrapper for the output side of a rule. Unlike In, no size is enforced.
     */
    static class Out<T> {

        private final T[] out_a;

        Out(T[] out) {
            out_a = out;
        }

        public T[] getOut() {
            return out_a;
        }
    }

    /**
     * A collision needs at least two incoming meta-signals. A call with zero or one argument
     * throws before any rule is built.
     */
    static In<I_Meta_Signal_OLD> in(I_Meta_Signal_OLD... ms_in) {
        if (ms_in.length < 2) {
            // The offending array is passed along so the exception can report it.
            throw new Exception_At_Least_Two_MS_For_Rule_OLD(ms_in, null);
        }
        return new In<>(ms_in);
    }

    /**
     * The id version throws Exception_At_Least_Two_MS_For_Rule, not the _OLD exception type thrown
     * by the meta-signal version. A handler covering both overloads must catch both types.
     */
    static In<String> in(String... id_in) {
        if (id_in.length < 2) {
            throw new Exception_At_Least_Two_MS_For_Rule(id_in);
        }
        return new In<>(id_in);
    }

    /**
     * Any length is accepted, including zero outputs.
     */
    static Out<I_Meta_Signal_OLD> out(I_Meta_Signal_OLD... ms_out) {
        return new Out<>(ms_out);
    }

    /**
     * Same as out but with meta-signal ids, and likewise no length check.
     */
    static Out<String> out_id(String... id_out) {
        return new Out<>(id_out);
    }

    /**
     * Adds the collision rule using 2 collections of meta-signals. In this case, the meta-signals are taken as they are and cannot be replaced and the sum of speed is unique anyway.
     */
    public I_Meta_Signal_OLD[] add_collision_rule(Collection<I_Meta_Signal_OLD> signal_in, Collection<I_Meta_Signal_OLD> signal_out);

    /**
     * Returns a copy of the signal machine, i.e. a signal machine with the same collision rules and copies of the same meta signals.
     */
    public I_Signal_Machine_OLD create_copy();

    /**
     * Adds the collision rule using two arrays of meta-signals. In this case, the meta-signals are taken as they are and cannot be replaced..
     */
    public I_Meta_Signal_OLD[] add_collision_rule(I_Meta_Signal_OLD[] ms_in, I_Meta_Signal_OLD[] ms_out);

    /**
     * Adds the collision rule using 2 In/Out defining the meta signal. In this case, the meta-signals are taken as they are and cannot be replaced and the sum of speed is unique anyway.
     * 
     */
    public I_Meta_Signal_OLD[] add_collision_rule(In<I_Meta_Signal_OLD> signal_in, Out<I_Meta_Signal_OLD> signal_out);

    /**
     * Ids are resolved against this machine's meta-signals. The In side has already been checked
     * for at least two entries by in(String...).
     */
    public I_Meta_Signal_OLD[] add_collision_rule_by_id(In<String> id_in, Out<String> id_out);

    /**
     * Adds the collision rule using 2 collections of meta signal id's.
     */
    public I_Meta_Signal_OLD[] add_collision_rule_by_id(Collection<String> id_in, Collection<String> id_out);

    /**
     * Adds the collision rule using 2 arrays of meta signal id's.
     */
    public I_Meta_Signal_OLD[] add_collision_rule_by_id(String[] id_in, String[] id_out);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param denominator denominator of speed
     * @param numerator numerator of speed
     * @param color color of the signal.
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, int numerator, int denominator, Color color);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param denominator denominator of speed
     * @param numerator numerator of speed
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, int numerator, int denominator);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param speed speed of the signal.
     * @param color color of the signal.
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, Rational speed, Color color);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param speed speed of the signal.
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, Rational speed);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param speed speed of the signal.
     * @param color color of the signal.
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, int speed, Color color);

    /**
     * Adds a meta-signal whose id is <b>id</b> and speed is <b>speed</b>. This creates signal of this speed in later configurations. If a signal with the same id already exists, an exception is sent.
     *
     * @param id The id of the meta-signal
     * @param speed speed of the signal.
     * @see I_Meta_Signal_OLD
     */
    public I_Meta_Signal_OLD add_meta_signal(String id, int speed);

    /**
     * Creates an empty configuration. An empty configuration signification the set of signals is empty. In this case, the date in the empty configuration is 0.
     */
    public I_Configuration_OLD create_configuration();

    /**
     * Creates a new configuration of date <b>d</b>.
     */
    public I_Configuration_OLD create_configuration(Rational d);

    /**
     * Output for an actual collision. A rule set through set_undefined_rule overrides the defined
     * rules for every collision.
     */
    public I_Meta_Signal_OLD[] get_collision_rule_output(I_Collision_OLD collision);

    /**
     * Returns an array of metasignals list resulting from a collision between the signals provided as a parameter.
     */
    public I_Meta_Signal_OLD[] get_collision_rule_output(I_Meta_Signal_OLD[] ms_in);

    /**
     * Returns the collision rule collision rule defined with the signals provided as a parameter, or <code>null</code> it is not defined
     *
     * @param signals_in non-empty array of signals
     */
    public I_Meta_Signal_OLD[] get_collision_rule_output(I_Signal_OLD[] signals_in);

    /**
     * Returns a deep copy of the collision rules
     */
    public Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> get_collision_rules_copy();

    /**
     * Returns the meta signal whose is <b>id</b> is non and exist in this signal machine.
     */
    public I_Meta_Signal_OLD get_meta_signal(String id);

    /**
     * Returns a stream on all the meta-signals of this signal machine.
     */
    public Stream<I_Meta_Signal_OLD> get_meta_signal_stream();

    /**
     * Returns a copy of all the meta signals
     */
    public I_Meta_Signal_OLD[] get_meta_signals_copy();

    /**
     * Returned as an array of Rational; by its name it covers the smallest and largest absolute
     * speed among the meta-signals.
     */
    public Rational[] get_min_max_abs_speed();

    /**
     * Returns the number of collision rules defined on this signal machine.
     */
    public int get_nbr_collision_rules();

    /**
     * Returns the number of meta-signals on this signal machine.
     */
    public int get_nbr_meta_signals();

    /**
     * Returns a stream of collisions from the rules
     */
    public Stream<Map.Entry<List<I_Meta_Signal_OLD>, List<I_Meta_Signal_OLD>>> get_rule_stream();

    /**
     * Returns the current undefined collision rule or null if not specified. This rule, once defined overwrites all other already defined behaviors (including Signal.nop_nop).
     * In another word, it behaves exactly as it is defined for all collisions. And whenever it is removed, the previous rule is restored (nop_nop or user defined) is restored.
     */
    public I_Undefined_Collision_Rule_OLD get_undefined_rule();

    /**
     * Tests if a given meta-signal already exists and is part of this signal machine
     */
    public boolean is_id_present(String id);

    /**
     * Removes the given meta-signal id of the machine. This involes removing all rules that made with this meta-signal.
     */
    public void remove_meta_signal(I_Meta_Signal_OLD ms);

    /**
     * Removes the collision rule, and return a deep copy of the output or <b>null</b> if not in the collision rules.
     * This function allows to return in the condition before being defined.
     */
    public I_Meta_Signal_OLD[] remove_rule(I_Meta_Signal_OLD[] ms_in);

    /**
     * Once set, this rule governs all collisions. get_undefined_rule returns null when none is
     * set.
     */
    public void set_undefined_rule(I_Undefined_Collision_Rule_OLD rule);

}
