/*
 * Represents a collision rule of a signal machine as a script value. Constructing one converts its
 * input and output sets of meta signal wrappers to sorted arrays, adds the rule to the machine,
 * and then registers the rule with the machine wrapper. The script sees the original in and out
 * sets through two predefined names. The rule's text form is rebuilt from the machine's stored
 * output for the input key.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.value.I_Value_Iterable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AGC_Rule_OLD extends Value_Context {
    public static final String KW_IN = "in";
    public static final String KW_OUT = "out";

    private static Map<String, Function<AGC_Rule_OLD, Value>> value_predefined = Map.ofEntries(
            Map.entry(KW_IN, rule -> (Value) rule.in),
            Map.entry(KW_OUT, rule -> (Value) rule.out));

    static I_Meta_Signal_OLD[] to_I_MS(I_Value_Iterable set) {
        // Every element must be an AGC_Meta_Signal_OLD wrapper, or the cast fails. The array is
        // sized from set.size(), so iteration must yield exactly that many elements. The result is
        // sorted in place by Util_Meta_Signal_OLD.sort.
        int size = set.size();
        I_Meta_Signal_OLD[] ms_t = new I_Meta_Signal_OLD[size];
        int i = 0;
        for (Value m : set) {
            ms_t[i] = ((AGC_Meta_Signal_OLD) m).meta_signal;
            i++;
        }
        Util_Meta_Signal_OLD.sort(ms_t);
        return ms_t;
    }

    private static String to_string_meta_signal_set(
            List<I_Meta_Signal_OLD> set) {
        // Empty sets render as []. Otherwise the ids are protected and joined with " , " inside
        // padded brackets, e.g. [ a , b ].
        return "[" +
                (set.isEmpty() ? "" :
                        " " +
                                set.stream().map((ms) -> Value_String.protect(ms.get_id()))
                                .collect(Collectors.joining(" , ")) +
                                " ")
                +
                "]";
    }

    // Returns the code version of the rule(i.e. [ _ , _ ] --> [ _ , _ ] )
    public static String to_string_rule(List<I_Meta_Signal_OLD> key, List<I_Meta_Signal_OLD> value) {
        return to_string_meta_signal_set(key) + "\t--> " + to_string_meta_signal_set(value);
    }

    final AGC_Signal_Machine_OLD context_machine;
    final I_Value_Iterable in;

    final I_Meta_Signal_OLD[] key_in;

    final I_Value_Iterable out;

    public AGC_Rule_OLD(I_Chunk_Origin origin, AGC_Signal_Machine_OLD context_machine, I_Value_Iterable set_in,
            I_Value_Iterable set_out) {
        super(origin);
        in = set_in;
        out = set_out;
        this.context_machine = context_machine;

        // key_in is kept so that text rendering can later ask the machine for this rule's output
        // by the same sorted key.
        key_in = to_I_MS(set_in);
        context_machine.mach
                .add_collision_rule(
                        key_in,
                        to_I_MS(set_out));
        context_machine.register(this);
    }

    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        final Function<AGC_Rule_OLD, Value> gen = value_predefined.get(id);
        if (gen != null) {
            return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
        }
        return null;
    }

    @Override
    public String to_string(Context_To_String_Code ctsc) {
        return to_string_id();
    }

    // Returns a string of a list of meta signals
    private String to_string(I_Meta_Signal_OLD[] l_ms) {
        if (l_ms.length == 0)
            return "[]";
        return "[ " +
                Arrays.asList(l_ms).stream().map(I_Meta_Signal_OLD::get_id).collect(Collectors.joining(" , "))
                + " ]";
    }

    /*
     * Returns a string allowing to distinguish between rules.
     */
    public String to_string_id() {
        // The output side comes from the machine, not from out, so it shows whatever output the
        // machine now holds for key_in, e.g. [ a , b ]\t--> [ c ]. Unlike to_string_rule, the ids
        // here are not passed through Value_String.protect.
        return to_string(key_in) + "\t--> "
                + to_string(context_machine.mach.get_collision_rule_output(key_in));
    }
}
