/*
 * Extends the kernel signal machine so meta-signals carry an integer energy property, and rejects
 * rules whose input and output energies differ by overriding the test_rule_valid hook.
 * Meta-signals added through the two-argument add_meta_signal start with energy 1. set_energy
 * changes the energy afterwards and accepts only positive values. get_energy reads it back and
 * accepts only signals whose machine is a Signal_Machine_Conservative.
 */
package fr.lorridor.jdl.agc.conservative;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.Set;
import java.util.TreeSet;

public class Signal_Machine_Conservative extends Signal_Machine {

    public static final String KW_ENERGY = "energy"; //$NON-NLS-1$

    @Override
    public I_Meta_Signal add_meta_signal(String id, Rational speed) {
        I_Meta_Signal ms = super.add_meta_signal(id, speed);
        // The default energy is 1, so a rule is conservative by default when it has as many
        // outputs as inputs.
        ms.set_property(KW_ENERGY, 1);
        return ms;
    }

    public static void set_energy(I_Meta_Signal ms, int energy) {
        if (energy <= 0) {
            throw new IllegalArgumentException("Energy must be positive " //$NON-NLS-1$ 
                    + energy + "\nfor" + ms); //$NON-NLS-1$
        }
        ms.set_property(KW_ENERGY, energy);
    }

    public static int get_energy(I_Meta_Signal ms) {
        if (!(ms.get_signal_machine() instanceof Signal_Machine_Conservative)) {
            throw new IllegalArgumentException(
                    "Not a signal from machine from " //$NON-NLS-1$
                            + Signal_Machine_Conservative.class.getName());
        }
        // The cast expects the Integer stored by add_meta_signal or set_energy. Without that
        // property, the unboxing fails.
        return (Integer) ms.get_property(KW_ENERGY);
    }

    /**
     * Check if the build rule is conservative.
     */

    @Override
    protected void test_rule_valid(I_Rule_In in, I_Meta_Signal[] rule_out) {
        // s ends as input energy minus output energy. For example, inputs of energy 1 and 2
        // against one output of energy 2 leave s = 1, which becomes the reported gap.
        int s = 0;
        for (I_Meta_Signal ms : in) {
            s += get_energy(ms);
        }
        for (I_Meta_Signal ms : rule_out) {
            s -= get_energy(ms);
        }
        if (s != 0) {
            throw new Exception_Non_Conservative_Rule(in, rule_out, s);
        }
    }

    /**
     * Easy low level investigation: the machine is clearly non reversible
     * if two rules share the same input.
     */
    public boolean is_clearly_non_reversible() {
        // A TreeSet finds duplicates with compareTo rather than equals, so rule inputs must be
        // mutually comparable.
        Set<I_Rule_In> ts = new TreeSet<I_Rule_In>();
        for (I_Rule rule : get_rule_iterable()) {
            if (!ts.add(rule.in())) {
                return true;
            }
        }
        return false;
    }
}
