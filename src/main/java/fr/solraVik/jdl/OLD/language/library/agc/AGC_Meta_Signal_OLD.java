/*
 * Exposes a meta signal of a signal machine to scripts as a context value. A meta signal is either
 * created through the machine from an id and a speed, or wrapped as it exists, and each wrapper
 * registers with its machine wrapper. Script names resolve to fixed members built by a static
 * factory table: to_string, speed, id and get. Labels and strings used as keys become property
 * labels whose reads and writes go straight to the meta signal's property store. The rendering
 * methods turn the meta signal back into add_meta_signal code.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Label_Abstract;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Rational;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AGC_Meta_Signal_OLD extends Value_Context {

    /**
     * Script function returning the meta signal's code text. It accepts no argument and renders
     * with a fresh Context_To_String_Code, so the text starts at that context's default prefix.
     */
    static class To_String extends Value_Function {
        final AGC_Meta_Signal_OLD context_sm;

        To_String(AGC_Meta_Signal_OLD context_sm) {
            super(context_sm.origin);
            this.context_sm = context_sm;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c,
                List<Value> args_val)
                throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error("There must be no argument");
            }
            return new Value_String(
                    origin,
                    to_string_meta_signal(
                            new Context_To_String_Code(),
                            context_sm.meta_signal));
        }

    }

    /**
     * Label bound to one property key of the enclosing meta signal. get_ground_value reads the
     * meta signal's property store, and set_value writes to it as text.
     */
    protected class Value_Label_MS extends Value_Label_Abstract {
        final String id;

        public Value_Label_MS(I_Chunk_Origin origin, String id) {
            super(origin);
            this.id = id;
            // Each new label records itself under its key, so get_label_association finds it the
            // next time. A second label with the same key would replace the first.
            associations.put(id, this);
        }

        @Override
        public void set_value(Value val_v)
                throws Exception_Constant_Assignment, Exception_Type_Error,
                Exception_Impossible_Operation {
            // The superclass update runs first, so if it throws, the property is left unchanged.
            super.set_value(val_v);
            String val_loc = null;
            // Converts the value to the text that is stored. A label whose ground value is
            // undefined stores its own name, so color => red with red unbound stores "red". A
            // bound label stores its value's text, a string stores its raw content, and anything
            // else stores toString().
            if (val_v instanceof Value_Label vl) {
                Value v = val_v.get_ground_value();
                val_loc = (v instanceof Value_Special.Value_Undefined)
                        ? vl.id
                        : v.toString();
            } else if (val_v instanceof Value_String vs) {
                val_loc = vs.str;
            } else {
                val_loc = val_v.toString();
            }
            meta_signal.set_property(id, val_loc);
        }

        @Override
        public Value get_ground_value() {
            // Read fresh on every call, so changes made directly on the meta signal are seen. An
            // absent key gives an undefined value, and any stored object is returned as its string
            // form.
            final Object prop = meta_signal.get_property(id);
            if (prop == null) {
                return new Value_Special.Value_Undefined(origin);
            }
            return new Value_String(
                    origin,
                    prop.toString());
        }

        @Override
        public String to_string(Context_To_String_Code ctsc) {
            Value val = get_ground_value();
            return Value_String.protect(id)
                    + "\t=> " + (val == null ? "undef" : val);
        }

        @Override
        public String to_string_just_label() {
            return id;
        }
    }

    public static final String KW_SPEED = "speed";
    public static final String KW_ID = "id";
    public static final String KW_GET = "get";

    /**
     * Factories for the fixed member names. Each lookup builds a new value from the current meta
     * signal, so speed and id reflect the meta signal at lookup time.
     */
    private static Map<String, Function<AGC_Meta_Signal_OLD, Value>> value_predefined = Map.ofEntries(
            Map.entry(
                    "to_string",
                    (ms) -> (new To_String(ms))),
            Map.entry(
                    KW_SPEED,
                    ms -> new Value_Rational(
                            Library_Main.ORIGIN,
                            ms.meta_signal.speed())),
            Map.entry(
                    KW_ID,
                    (ms) -> new Value_String(
                            Library_Main.ORIGIN,
                            ms.meta_signal.get_id())),
            Map.entry(
                    KW_GET,
                    (ms) -> new Get(ms)));

    /**
     * Script function get(key) that returns a property value as a string; exactly one argument is
     * accepted.
     */
    static class Get extends Value_Function {
        final AGC_Meta_Signal_OLD ms;

        Get(AGC_Meta_Signal_OLD ms) {
            super(Library_Main.ORIGIN);
            this.ms = ms;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c,
                List<Value> args_val)
                throws Language_Throwable {
            if (1 == args_val.size()) {
                return ms.get(args_val.remove(0));
            }
            throw_type_error(
                    "argument should be ( <number of steps> : integral )");
            return null;
        }
    }

    // Returns the code version of a meta signal (add_meta_signal )
    public static String to_string_meta_signal(Context_To_String_Code ctsc,
            I_Meta_Signal_OLD ms) {
        // Reads the prefix one level deeper, then restores ctsc so the caller's indentation is
        // unchanged.
        String pref_base = ctsc.get_prefix();
        ctsc.increase_prefix();
        String pref = ctsc.get_prefix();
        ctsc.pop_prefix();
        Stream<Map.Entry<String, Object>> stream = ms.get_property_stream();
        // A null stream gives empty braces. Otherwise each property becomes its own line, key =>
        // value ;, and the closing brace goes on the caller's prefix. Even an empty stream
        // therefore yields a newline and the base prefix inside the braces.
        String property_string = (stream == null)
                ? ""
                : "\n" + stream.map(
                        entry -> pref + Value_String.protect (entry.getKey())
                                + "\t=> "
                                + Value_String.protect ( entry.getValue().toString() )
                                + " ;\n")
                        .collect(Collectors.joining(""))
                        + pref_base;

        // The speed is printed through toString with ":" as its argument.
        return "add_meta_signal ( "
                + Value_String.protect (ms.get_id())
                + " , "
                + ms.speed().toString(":")
                + " ) " + "{" + property_string + "}";
    }

    /**
     * Property labels created so far, keyed by property name; filled only by the Value_Label_MS
     * constructor.
     */
    private final HashMap<String, Value_Label_MS> associations = new HashMap<>();

    final AGC_Signal_Machine_OLD context_machine;

    final I_Meta_Signal_OLD meta_signal;

    AGC_Meta_Signal_OLD(
            I_Chunk_Origin origin, AGC_Signal_Machine_OLD context_machine, Value_String id, Value_Number v_speed)
            throws Language_Throwable {
        super(origin);
        this.context_machine = context_machine;
        // A rational speed is used as it is. Any other number is cast to Value_Integer, and its
        // big integer is turned into a Rational.
        Rational speed = (v_speed instanceof Value_Rational vr)
                ? vr.get_rational_value()
                : new Rational(((Value_Integer) v_speed).bi);
        // Any exception raised by the machine while adding the meta signal is rethrown as an
        // Exception_Library at this value's origin.
        try {
            meta_signal = context_machine
                    .get_signal_machine()
                    .add_meta_signal(id.str, speed);
        } catch (Exception e) {
            throw new Exception_Library(origin, e);
        }
        // Registration happens only after the meta signal exists, so a failed add leaves nothing
        // registered.
        context_machine.register(this);
    }

    public AGC_Meta_Signal_OLD(
            I_Chunk_Origin origin, I_Meta_Signal_OLD ms, AGC_Signal_Machine_OLD context_machine) {
        // Wraps a meta signal that already exists on the machine, without adding it again.
        super(origin);
        this.context_machine = context_machine;
        meta_signal = ms;

        context_machine.register(this);
    }

    public String get_id() {
        return meta_signal.get_id();
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers of the same underlying meta signal are equal and, with hashCode below, hash
        // alike, so they act as one key in hash-based collections. Other objects fall back to the
        // superclass comparison.
        if (obj instanceof AGC_Meta_Signal_OLD mso) {
            return meta_signal.equals(mso.meta_signal);
        }
        return super.equals ( obj );
    }

    @Override
    public int hashCode() {
        return meta_signal.hashCode();
    }


    public Value_String get(Value val_key) {
        // The key is the text of the argument's ground value. A missing property yields the string
        // undef rather than an undefined value.
        String key = val_key.get_ground_value().toString();
        final Object val = meta_signal.get_property(key);
        if ( val != null)
            return new Value_String(origin,
                                                meta_signal.get_property(key)
                                                        .toString());
        else
            return new Value_String ( origin, "undef" );
    }

    @Override
    public Value_Label_Abstract get_label_association(Value v) {
        // Labels and strings are both taken by their text and mapped to property labels, reusing
        // one already in associations. Other values go to the superclass.
        String lab = null;
        if (v instanceof Value_Label vl) {
            lab = vl.id;
        } else if (v instanceof Value_String vs) {
            lab = vs.str;
        } else {
            return super.get_label_association(v);
        }
        Value_Label_MS vle = associations.get(lab);
        if (vle == null) {
            // Creating the label also stores it in associations, through its constructor.
            vle = new Value_Label_MS(origin, lab);
        }
        return vle;
    }

    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        final Function<AGC_Meta_Signal_OLD, Value> gen = value_predefined
                .get(id);
        if (gen != null) {
            return new Value_Constant_Predefined(origin, gen.apply(this));
        }
        return null;
    }

    @Override
    public String to_string(Context_To_String_Code ctsc) {
        // Labels are rendered one level deeper and the closing brace at the current prefix. When
        // there are no labels, nothing follows the id.
        ctsc.increase_prefix();
        String labels = to_string_labels(ctsc);
        ctsc.pop_prefix();
        return "add_meta_signal ( " + Value_String.protect (meta_signal.get_id()) + " )"
                + (labels.isEmpty() ? "" : " {\n" + labels + ctsc.get_prefix() + "}");
    }

    @Override
    protected String to_string_addition(Context_To_String_Code tsc) {
        // One line per property label, in HashMap order, which is unspecified. Each line is the
        // label's code form followed by ;.
        if (associations.isEmpty())
            return "";

        String pref = tsc.get_prefix();
        return associations
                .entrySet()
                .stream()
                .map(entry -> pref
                        + entry.getValue().to_code(tsc)
                        + " ;\n")
                .collect(Collectors.joining(""));
    }

    @Override
    protected String to_string_closing() {
        return "}";
    }

    // Returns the code version of the meta signal (add_meta_signal )
    public String to_string_meta_signal(Context_To_String_Code ctsc) {
        return to_string_meta_signal(ctsc, meta_signal);
    }

}
