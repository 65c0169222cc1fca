package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

public class Util_Signal_Machine {
    /**
     * The counts must match, then every meta-signal and rule of sm_1 must have a counterpart in
     * sm_2 matched by id. Checking one direction is enough because the counts are equal.
     */
    public static boolean are_similar(I_Signal_Machine sm_1, I_Signal_Machine sm_2) {
        if (sm_1 == sm_2)
            return true; // same instance -> similar
        else if (sm_1.get_meta_signal_stream().count() != sm_2.get_meta_signal_stream().count()
                || sm_1.get_rule_stream().count() != sm_2.get_rule_stream().count()
        )
            return false; /* different sizes */
        else {
            for (I_Meta_Signal ms_1 : sm_1.get_meta_signal_iterable()) {
                I_Meta_Signal ms_2 = sm_2.get_meta_signal(ms_1.id());
                if (!Util_Meta_Signal.are_similar(ms_1, ms_2))
                    return false;  /* meta-signals don't correspond */
            }

            for (I_Rule r_1 : sm_1.get_rule_iterable()) {
                // Rules are looked up by the ids of their inputs, since the two machines hold
                // distinct meta-signal objects.
                I_Rule r_2 = sm_2.rule_id(r_1.in().stream().map(I_Meta_Signal::id));
                if (!r_2.is_defined())
                    return false; /* rules don't correspond */
                else {
                    I_Rule_Out o_1 = r_1.out();
                    I_Rule_Out o_2 = r_2.out();

                    if (o_1.size() != o_2.size())
                        return false;   /* different out sizes */
                    for (I_Meta_Signal ms : o_1) {
                        // Each output id is mapped to sm_2's own meta-signal before the
                        // containment test.
                        if (!o_2.contains(sm_2.get_meta_signal(ms.id())))
                            return false; /* rule out (in 1 but not in 2) */
                    }
                }
            }
            return true; /* nothing wrong found */
        }
    }

    /**
     * Creates an affine version of the signal machine
     * by creating a new signal machine and adding versions of all the signals with transformed speeds.
     * The rules are also added to the new signal machine.
     * <p>
     * The speed of all the signals are multiplied by <code>factor</code> and increased by <code>offset</code>.
     *
     * @param mach_source the source signal machine
     * @param factor      the factor to multiply the speeds of the signals
     * @param offset      the offset added to the speeds of the signals
     * @return the new signal machine
     */
    public static I_Signal_Machine create_affine_version(I_Signal_Machine mach_source, Rational factor, Rational offset) {
        // The assert only runs when assertions are enabled. A zero factor would give every signal
        // the speed offset.
        assert !Rational.ZERO.equals(factor);
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        for (I_Meta_Signal ms : mach_source.get_meta_signal_iterable()) {
            // Ids and colours are kept. For example, speed 1/2 with factor 2 and offset -1 becomes
            // 0.
            sm.add_meta_signal(ms.id(), ms.speed().multiply(factor).add(offset)).set_color(ms.get_color());
        }
        for (I_Rule rule : mach_source.get_rule_iterable()) {
            // Rules are rebuilt from id strings because the new machine's meta-signals are
            // different objects with the same ids.
            sm.rule_id(rule.in().stream().map(I_Meta_Signal::id)).to_id(rule.out().stream().map(I_Meta_Signal::id));
        }
        return sm;
    }

    /**
     * Clones a signal machine identically: creates a new signal machine
     * and adds new meta-signals to it with the same characteristics as the meta-signals of the signal machine.
     * The rules are also added in the same manner to the new signal machine.
     *
     * @param mach_source the source signal machine
     * @return the cloned signal machine
     */
    public static I_Signal_Machine clone(I_Signal_Machine mach_source) {
        // The copy has the same ids, speeds and colours, but fresh meta-signal objects.
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        for (I_Meta_Signal ms : mach_source.get_meta_signal_iterable()) {
            sm.add_meta_signal(ms.id(), ms.speed()).set_color(ms.get_color());
        }
        for (I_Rule rule : mach_source.get_rule_iterable()) {
            sm.rule_id(rule.in().stream().map(I_Meta_Signal::id)).to_id(rule.out().stream().map(I_Meta_Signal::id));
        }
        return sm;
    }

    /**
     * Finds a new, unused (at the time), meta-signal name.
     * If the prefix is not used, it is returned as is.
     * Otherwise a number is added at the end of it, incremented
     * until a signal name that does not exist is found.
     *
     * @param m      the signal machine to find all the used signal names
     * @param prefix a prefix to build names after
     * @return String the resulting name that does not correspond to an existing meta-signal
     */
    public static String find_new_id(I_Signal_Machine m, String prefix) {
        // If "s" is taken, the method tries "s0", "s1", and so on. The name is only free at call
        // time; nothing is reserved.
        if (!m.is_id_present(prefix)) {
            return prefix;
        }
        int n = 0;
        while (m.is_id_present(prefix + n)) {
            n++;
        }
        return prefix + n;
    }
}
