/*
 * Supplies the output signals for a collision that has no rule of its own by combining the
 * existing rules of a signal machine. On the first call the machine's rules are copied and sorted
 * by decreasing input count. Every rule whose inputs all occur in the collision is applied: its
 * outputs are gathered, and any collision signal not consumed by one of these rules passes through
 * unchanged. Pairs of applied rules that partly overlap and have different outputs are reported on
 * standard error but are still applied.
 */
package fr.lorridor.jdl.use._2018_IUniv_Journal;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

public class Undefined_Collision_Rule_Function_Reduce_To_Existing_Rules implements I_Undefined_Rule_Function {
    private static final String STRING_UR = "  UR: ";
    private static final String STRING_OP_COLLINDE_INTO = " --> ";
    public static final boolean DEBUG_PRINT_UNDEFINED = false;
    public final boolean signals_cross_unaffected;
    private final I_Signal_Machine mach;

    /**
     * Input and output signal sets, each copied into a TreeSet so duplicates collapse and
     * iteration follows the signals' natural order.
     */
    class Rule {
        private Set<I_Meta_Signal> in;
        private Set<I_Meta_Signal> out;

        public void setIn(I_Meta_Signal[] in) {
            this.in = new TreeSet<>(Arrays.asList(in));
        }

        public void setOut(I_Meta_Signal[] out) {
            this.out = new TreeSet<>(Arrays.asList(out));
        }

        public void setIn(Collection<I_Meta_Signal> in) {
            this.in = new TreeSet<>(in);
        }

        public void setOut(Collection<I_Meta_Signal> out) {
            this.out = new TreeSet<>(out);
        }

        public Rule() {
        }

        public Rule(I_Meta_Signal[] in, I_Meta_Signal[] out) {
            setIn(in);
            setOut(out);
        }

        public Rule(Collection<I_Meta_Signal> in, Collection<I_Meta_Signal> out) {
            setIn(in);
            setOut(out);
        }

        public Set<I_Meta_Signal> getIn() {
            return in;
        }

        public Set<I_Meta_Signal> getOut() {
            return out;
        }

        @Override
        public String toString() {
            return "<" + getIn() + STRING_OP_COLLINDE_INTO + getOut() + ">";
        }

    }

    /**
     * Filled once by initMachineRules, largest input set first; stays empty when no machine was
     * given.
     */
    private final List<I_Rule> rulesByLength = new ArrayList<>();

    public Undefined_Collision_Rule_Function_Reduce_To_Existing_Rules() {
        // With no machine, no rules are ever loaded, so every collision of three or more signals
        // returns its own distinct signals.
        this(true);
    }

    public Undefined_Collision_Rule_Function_Reduce_To_Existing_Rules(I_Signal_Machine mach) {
        this.mach = mach;
        this.signals_cross_unaffected = true;
        System.out.println(STRING_UR + mach);
    }

    private boolean isMachineInited = false;

    private void initMachineRules() {
        // Loads only once, and never without a machine.
        if (isMachineInited || mach == null) return;
        Stream<I_Rule> rules = mach.get_rule_stream();
        rules.forEach(e -> rulesByLength.add(e));
        // Negated difference gives a descending order: input sizes 1, 3, 2 become 3, 2, 1.
        Collections.sort(rulesByLength, (o1, o2) -> -(o1.in().size() - o2.in().size()));
        isMachineInited = true;
    }

    public Undefined_Collision_Rule_Function_Reduce_To_Existing_Rules(boolean signals_cross_unaffected) {
        this.signals_cross_unaffected = signals_cross_unaffected;
        this.mach = null;
    }

    /**
     * Two signals are returned unchanged; otherwise the outputs of the existing rules
     * whose inputs are contained in the collision are combined.
     *
     * @param ims_in collision rule input.
     * @return reduce to the collision of each signals by an existing rule.
     */
    @Override
    public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ims_in) {
        initMachineRules();
        // Two-signal collisions come back as the very same array, unreduced.
        if (ims_in.length == 2) return ims_in;
        // The TreeSet drops repeated signals, so an input of {a, a, b} is matched as {a, b}.
        Set<I_Meta_Signal> in = new TreeSet<I_Meta_Signal>();
        for (I_Meta_Signal ms : ims_in) {
            in.add(ms);
        }
        List<I_Rule> toBeAppliedRules = new ArrayList<>();
        System.out.println(STRING_UR + in + STRING_OP_COLLINDE_INTO + rulesByLength.size());
        for (I_Rule r : rulesByLength) {
            if (isSubset(r.in(), in)) {
                System.out.println(STRING_UR + r.in() + " <= " + r);
                toBeAppliedRules.add(r);
            }
        }

        for (I_Rule r : toBeAppliedRules) {
            for (I_Rule r2 : toBeAppliedRules) {
                // The check is made for each ordered pair, so a partial overlap such as {a,b}
                // against {b,c} is reported once from each side when outputs differ.
                if (!subsetOrSeparated(r.in(), r2.in()) && !r.out().equals(r2.out())) {
                    System.err.println("ERROR in collision: " + in + " r=" + r + ", " + r2);
                }
            }
        }
        TreeSet<I_Meta_Signal> result = new TreeSet<I_Meta_Signal>();
        TreeSet<I_Meta_Signal> rulesInputs = new TreeSet<I_Meta_Signal>();
        for (I_Rule tobr : toBeAppliedRules) {
            for (I_Meta_Signal ms : tobr.out()) {
                result.add(ms);
            }
            for (I_Meta_Signal ms : tobr.in()) {
                rulesInputs.add(ms);
            }
        }
        // Example: collision {a,b,c} with rules {a,b}->{x} only gives result {x,c}; c is carried
        // through.
        for (I_Meta_Signal i : in) {
            if (!rulesInputs.contains(i)) result.add(i);
        }
        System.out.println("Undefined rule: " + in + STRING_OP_COLLINDE_INTO + result);
        return result.toArray(new I_Meta_Signal[result.size()]);
    }

    /**
     * True when the signals of in are either all in in2 or all absent from it; false as soon as
     * both have failed, and true for an empty in.
     */
    private boolean subsetOrSeparated(I_Rule_In in, I_Rule_In in2) {
        boolean allIn = true;
        boolean allOut = true;
        for (I_Meta_Signal i : in) {
            boolean b = in2.contains(i);
            allIn &= b;
            allOut &= !b;
            if (allIn == false && allOut == false) return false;
        }
        return true;
    }

    /**
     * True when every input signal of the rule appears in in2; an empty rule input is always a
     * subset.
     */
    private boolean isSubset(I_Rule_In in, Set<I_Meta_Signal> in2) {
        for (I_Meta_Signal i : in) {
            if (!in2.contains(i)) return false;
        }
        return true;
    }
}
