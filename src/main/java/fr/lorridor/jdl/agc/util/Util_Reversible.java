package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.util.Set;
import java.util.TreeSet;

/**
 * Class of utility function to deal with reversibility of a signal machine
 */
public final class Util_Reversible {

    /**
     * Checks if a signal machine is reversible:
     * every rule output has at least two meta-signals
     * and no two rules share the same output.
     *
     * @param sm the signal machine
     * @return <code>true</code> iff the signal machine is reversible
     */
    public static boolean is_reversible(I_Signal_Machine sm) {
        // A TreeSet finds duplicate outputs through compareTo, so I_Rule_Out must be comparable.
        // An empty rule set makes the machine reversible.
        Set<I_Rule_Out> ts = new TreeSet<>();
        for (I_Rule rule : sm.get_rule_iterable()) {
            I_Rule_Out out = rule.out();
            // Fails on the first rule with fewer than two output signals, or on an output already
            // seen.
            if (out.size() < 2 || !ts.add(out))
                return false;
        }
        return true;
    }

    /**
     * Private constructor : only static functions included
     */
    private Util_Reversible() {
    }

}
