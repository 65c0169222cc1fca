/*
 * Wraps one configuration of a signal machine as a script-level context value. A configuration is
 * either built fresh from the machine's own factory or wrapped as it already exists, and it gets
 * its number by registering with its machine wrapper. Names looked up in the script come from a
 * static table of factories, each bound to this instance on lookup: adding a signal with "@",
 * starting a run, printing or listing the present signals, and reaching the machine. A cache from
 * underlying signals to their script wrappers lets repeated listings return the same wrapper for
 * each signal. The to_string methods render the configuration back as script code.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_List;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class AGC_Configuration_OLD extends Value_Context {
    public static final String KW_ACCESS_MACHINE = "machine";
    public static final String KW_GET_SIGNAL_LIST = "get_signal_list";
    public static final String KW_PRINT_SIGNAL_LIST = "print_signal_list";
    public static final String KW_RUN = "run";

    /**
     * Script function bound to one configuration that places a signal. It takes exactly two
     * arguments, a meta signal designator and a position, and builds a new signal wrapper inside
     * that configuration.
     */
    static class Add_Signal extends Value_Function {
        public static final String SYMBOL = "@";

        final AGC_Configuration_OLD context_conf;

        Add_Signal(AGC_Configuration_OLD context_conf) {
            super(Library_Main.ORIGIN);
            this.context_conf = context_conf;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c,
                List<Value> args_val)
                throws Language_Throwable {
            // Any other argument count raises a Java IllegalArgumentException, not the
            // throw_type_error used by the other functions in this file.
            if (2 != args_val.size()) {
                throw new IllegalArgumentException(
                        "Should have a length of 2 : " + args_val);
            }
            // Arguments are taken from the front of the passed list, so the list is emptied. The
            // first argument is resolved to a meta signal through the machine wrapper, so any form
            // that to_AGC_meta_signal accepts may be given.
            AGC_Meta_Signal_OLD ms = context_conf.context_machine
                    .to_AGC_meta_signal(args_val.remove(0));
            // The second argument must give a number through get_number. For example, (m, 3)
            // places a signal of meta signal m at position 3.
            Value_Number pos = args_val.remove(0).get_number();
            return new AGC_Signal_OLD(origin, context_conf, ms, pos);
        }
    }

    /**
     * Script function "run" bound to one configuration. With no argument it starts a run on the
     * underlying configuration and wraps it with the machine. With one integer n it looks up the
     * machine's configuration at index n - 1.
     */
    static class Creator_Run extends Value_Function {
        public static final String KW_CREATE = "run";

        final AGC_Configuration_OLD context_conf;

        public Creator_Run(AGC_Configuration_OLD context_conf) {
            super(Library_Main.ORIGIN);
            this.context_conf = context_conf;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c,
                List<Value> args_val)
                throws Language_Throwable {
            if (1 == args_val.size()) {
                Value v1 = args_val.remove(0);
                if (v1 instanceof Value_Number vn
                        && vn.is_integer()) {
                    // The user's index is shifted down by one, so run(1) asks for
                    // get_configuration(0).
                    return context_conf.context_machine
                            .get_configuration(vn.get_int_value() - 1L);
                }
            } else if (args_val.isEmpty()) {
                // Each call with no arguments calls conf.run() again and builds a new wrapper
                // around the result.
                I_Run_OLD run = context_conf.conf.run();
                return new AGC_Run_OLD(origin, context_conf.context_machine, run);
            }
            // Reached for a single argument that is not an integral number, or for two or more
            // arguments.
            throw_type_error("argument should be () or ( delay: number )");
            return null;
        }
    }

    /**
     * Script function bound to a machine wrapper. Called with no argument, it creates a new
     * configuration. Called with one integer n, it fetches the existing configuration at index n -
     * 1, so create_configuration(2) yields get_configuration(1).
     */
    static class Creator_Configuration extends Value_Function {
        public static final String KW_CREATE = "create_configuration";

        final AGC_Signal_Machine_OLD context_sm;

        Creator_Configuration(AGC_Signal_Machine_OLD context_sm) {
            super(context_sm.origin);
            this.context_sm = context_sm;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c,
                List<Value> args_val)
                throws Language_Throwable {
            if (1 == args_val.size()) {
                Value v1 = args_val.remove(0);
                if (v1 instanceof Value_Number vn
                        && vn.is_integer()) {
                    return context_sm.get_configuration(vn.get_int_value() - 1L);
                }
            } else if (args_val.isEmpty()) {
                // The new configuration registers itself with context_sm in its constructor, and
                // that registration supplies its number.
                return new AGC_Configuration_OLD(origin, context_sm);
            }
            throw_type_error(
                    "No argument for new conf, otherwis nbr of existing one");
            return null;
        }

    }

    /**
     * Factories for the names this context predefines. get_predefined applies one to the current
     * configuration on every lookup. Each lookup of "@", "run", "print_signal_list" or
     * "get_signal_list" therefore builds a new function object, while "machine" returns the
     * configuration's existing machine wrapper.
     */
    private static Map<String, Function<AGC_Configuration_OLD, Value>> value_predefined = Map
            .ofEntries(
                    Map.entry(
                            (Add_Signal.SYMBOL),
                            (agc_conf) -> (new Add_Signal(agc_conf))),
                    Map.entry(
                            Creator_Run.KW_CREATE,
                            (agc_conf) -> new Creator_Run(agc_conf)),
                    Map.entry(
                            KW_PRINT_SIGNAL_LIST,
                            (agc_conf) -> new Value_Function(Library_Main.ORIGIN) {
                                @Override
                                public Value call(
                                        I_Chunk_Origin orig,
                                        Eval_Context e_c,
                                        List<Value> args_val) {
                                    // Printing goes through Util_Print_OLD on the underlying
                                    // configuration, and the script value returned is void.
                                    Util_Print_OLD.print_present_signals(agc_conf.conf);
                                    return new Value_Special.Value_Void(origin);
                                }
                            }),
                    Map.entry(
                            KW_GET_SIGNAL_LIST,
                            (agc_conf) -> new Value_Function(Library_Main.ORIGIN) {
                                @Override
                                public Value call(
                                        I_Chunk_Origin orig,
                                        Eval_Context e_c,
                                        List<Value> args_val) {
                                    // Builds the list in the order conf.get_signals() yields. Each
                                    // underlying signal reuses its cached wrapper, or gets one
                                    // created and cached, so listing twice gives the same wrapper
                                    // objects for signals still present.
                                    Value_List res = new Value_List(Library_Main.ORIGIN);
                                    for (I_Signal_OLD sig : agc_conf.conf
                                            .get_signals()) {
                                        AGC_Signal_OLD s = agc_conf.signal_map.get(sig);
                                        if (null == s) {
                                            s = new AGC_Signal_OLD(Library_Main.ORIGIN, agc_conf, sig);
                                            agc_conf.register_signal(s);
                                        }
                                        res.add(s);
                                    }
                                    return res;
                                }
                            }),
                    Map.entry(
                            KW_ACCESS_MACHINE,
                            (agc_conf) -> (agc_conf.context_machine)));

    /**
     * Underlying configuration wrapped by this value, fixed at construction and read by run,
     * printing, listing and rendering.
     */
    final I_Configuration_OLD conf;

    final AGC_Signal_Machine_OLD context_machine;
    /**
     * Number returned by the machine wrapper when this configuration registered; shown in
     * to_string.
     */
    final int number;

    /**
     * Cache from underlying signals to their script wrappers, filled by register_signal. As a
     * HashMap, it is keyed by the signal's equals and hashCode.
     */
    private Map<I_Signal_OLD, AGC_Signal_OLD> signal_map;

    /**
     * Asks the machine behind context_machine for a new underlying configuration and wraps it.
     */
    AGC_Configuration_OLD(I_Chunk_Origin origin, AGC_Signal_Machine_OLD context_machine) {
        this(origin, context_machine, context_machine.mach.create_configuration());
    }

    AGC_Configuration_OLD(I_Chunk_Origin origin, AGC_Signal_Machine_OLD context_machine, I_Configuration_OLD conf) {
        super(origin);
        // All fields are set before register is called, so the machine is handed a fully built
        // wrapper; register also returns the number.
        this.context_machine = context_machine;
        signal_map = new HashMap<>();
        this.conf = conf;
        number = context_machine.register(this);
    }

    public I_Configuration_OLD get_configuration() {
        return conf;
    }

    /**
     * Keyword used when rendering a configuration as code; it is the same name the creator
     * function is bound to.
     */
    String get_KW() {
        return Creator_Configuration.KW_CREATE;
    }

    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        // Names not in value_predefined give null here.
        final Function<AGC_Configuration_OLD, Value> gen = value_predefined
                .get(id);
        if (gen != null) {
            return new Value_Constant_Predefined(
                    Library_Main.ORIGIN,
                    gen.apply(this));
        }
        return null;
    }

    public void register_signal(AGC_Signal_OLD agc_signal) {
        // Caches a signal wrapper under its underlying signal; a later wrapper for the same signal
        // replaces the earlier one.
        signal_map.put(agc_signal.signal, agc_signal);
    }

    @Override
    public String to_string(Context_To_String_Code ctsc) {
        // Labels are rendered one prefix level deeper and the closing brace at the current level.
        // With no labels the result is just, for number 3, create_configuration ( 3 ).
        ctsc.increase_prefix();
        String labels = to_string_labels(ctsc);
        ctsc.pop_prefix();
        return get_KW()
                + " ( " + number + " )"
                + (labels.isEmpty()
                        ? ""
                        : " {\n" + labels + ctsc.get_prefix() + "}");
    }

    @Override
    protected String to_string_closing() {
        return "}";
    }

    String to_string_conf(Context_To_String_Code ctsc) {
        // Renders the configuration's contents as script code, one line per signal indented one
        // level, of the form id @ position. Each position is taken at the configuration's own
        // date, and the closing brace sits at the caller's indentation. The prefix is raised only
        // to read the inner indentation and is popped back at once, so ctsc is left as it was.
        Rational date = conf.get_date();
        String pref_base = ctsc.get_prefix();
        ctsc.increase_prefix();
        String pref = ctsc.get_prefix();
        ctsc.pop_prefix();
        return get_KW()
                + " () {\n"
                + StreamSupport
                        .stream(
                                conf.get_signals().spliterator(),
                                false)
                        .map(s -> pref
                                + Value_String.protect (s.get_meta_signal().get_id())
                                + " " + Add_Signal.SYMBOL
                                + " "
                                + s.get_position_at(date)
                                + ";\n")
                        .collect(Collectors.joining())
                + pref_base + "}";
    }

    @Override
    protected String to_string_opening(Context_To_String_Code tsc) {
        return get_KW() + " () {";
    }

}
