/*
 * Wraps a Discrete_Floating_Module as a scripting-language context and provides the function that
 * builds one from a name, a meta-module file and a cellular-automaton context. Construction checks
 * the meta-module before attaching it, so the context exists only when that check passes. The
 * context then publishes the six frontier creators, a debug printer and the "<-" operator, which
 * binds values to the meta-module's symbols. All of them act on the one floating module held in
 * dm.
 */
package fr.solraVik.besson.language.library.Discrete_Floating_Module;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.language.library.CA.CA_Cellular_Automaton;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.Discrete_Meta_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Floating_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_String;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Discrete_Floating_Module_Module extends Value_Context {
    public static final String ID = "discrete_floating_module";
    /**
     * Floating module that every frontier and operator obtained from this context modifies.
     */
    private Discrete_Floating_Module dm;
    CA_Signal_Cellular_Automaton ca;
    Discrete_Meta_Module meta_module;



    protected Discrete_Floating_Module_Module (I_Chunk_Origin origin, String name, Discrete_Meta_Module meta_module, CA_Signal_Cellular_Automaton ca) {
        super(origin);
        this.meta_module = meta_module;
        this.ca = ca;
        this.dm = new Discrete_Floating_Module(ca,name);
        // The meta-module is attached only when check_Correctness() returns true; otherwise the
        // construction fails.
        if (meta_module.check_Correctness())
            getDm().setMeta_module(meta_module);
        else
            throw new IllegalArgumentException("The meta-module of floating module " + name + " is not correct");
    }


    /**
     * A single shared instance, handed out by Library_Main; each call to it creates an independent
     * module context.
     */
    public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN) {
        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (args_val.size() != 3) {
                throw_type_error("A floating module takes three arguments : its name, a meta-module and a cellular automaton");
        }

        // The casts expect argument one to be a string and argument three a context holder around
        // a CA_Cellular_Automaton; a value of another type fails with ClassCastException.
        Value_String name = (Value_String) args_val.get(0);
        // The second argument's string form is read as the file path of the meta-module.
        Discrete_Meta_Module mod = new Discrete_Meta_Module(new File(args_val.get(1).toString()));
        Value_Context_Holder_Abstract  vc = (Value_Context_Holder_Abstract) args_val.get(2);
        return new Discrete_Floating_Module_Module(origin, name.str, mod, ((CA_Cellular_Automaton)vc.get_context()).getCa());
    }
    };



    private static final String SYMBOL_OPERATOR_ASSOCIATE_OTHERS = "<-";
    private static final String DEBUG_PRINT = "debug_print";


    /**
     * Prints the floating module to standard output and then runs its meta-module check; any
     * arguments are ignored.
     */
    static class DebugPrint extends Value_Function_Abstract {
        final Discrete_Floating_Module_Module context_mod;

        DebugPrint(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            System.out.println(context_mod.getDm());
            context_mod.getDm().check_meta_module();
            return null;
        }
    }

/**
 * Immutable map from each identifier to a factory that binds a new function to this module
 * context; the eight keys are distinct, which Map.ofEntries requires at class load.
 */
private static Map<String, Function<Discrete_Floating_Module_Module, Value>> value_predefined = Map.ofEntries(
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_IN, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_In::new),
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_IN_L, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_InL::new),
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_IN_R, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_InR::new),
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_OUT, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_Out::new),
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_OUT_L, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_OutL::new),
        Map.entry(Discrete_Floating_Module_Frontier.FRONTIER_OUT_R, (Function<Discrete_Floating_Module_Module, Value>) Discrete_Floating_Module_Frontier.Creator_Frontier_OutR::new),
        Map.entry(DEBUG_PRINT, (Function<Discrete_Floating_Module_Module, Value>) DebugPrint::new),
        Map.entry(SYMBOL_OPERATOR_ASSOCIATE_OTHERS, (Function<Discrete_Floating_Module_Module, Value>) Associate_Others::new)
    );


    /**
     * Implements "<-": the first argument names a symbol of the meta-module, and the second gives
     * the value bound to it, read according to the symbol's kind.
     */
    static class Associate_Others extends Value_Function {

        Discrete_Floating_Module_Module context;

        public Associate_Others (Discrete_Floating_Module_Module context) {
            super(context.origin);
            this.context = context;
        }
        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            Discrete_Floating_Module dm = context.getDm();
            // The symbol's kind comes from looking up the first argument's name in the
            // meta-module's symbol table.
            switch (dm.getMeta_module().getSymbol_Table().get(args_val.get(0).toString()).getCode()) {
                case RATIONAL:
                    // A rational is stored both in the module's others and in the symbol-table
                    // entry; binding a symbol to 3/2, for example, writes 3/2 to both places.
                    dm.put_in_others(args_val.get(0).toString(), args_val.get(1).get_number().get_rational_value());
                    ((Argument_Rational) dm.getMeta_module().getSymbol_Table().get(args_val.get(0).toString())).value = args_val.get(1).get_number().get_rational_value();
                    break;
                case CASIGNAL:
                    // Each signal whose name matches is passed to put_in_others, because the loop
                    // does not stop at the first match.
                    for(CA_Signal s : dm.getCa().getSignals()) {
                        if (s.getName().equals(args_val.get(1).toString())) {
                            dm.put_in_others(args_val.get(0).toString(), s);
                        }
                    }
                    break;
                case STATE:
                    for(CA_State state : dm.getCa().getStates()) {
                        if (state.getName().equals(args_val.get(1).toString())) {
                            dm.put_in_others(args_val.get(0).toString(), state);
                            // For states, only the first matching name is stored before the method
                            // returns.
                            return null;
                        }
                    }
                    break;
                default:
                    // Symbol kinds other than rational, signal and state are rejected with a type
                    // error.
                    throw_type_error("This object cannot be in the others category");
            }
            return null;
        }
    }

    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        // Each lookup builds a new function instance bound to this module context; an unknown
        // identifier yields null.
        Function<Discrete_Floating_Module_Module, Value> gen = value_predefined.get(id);
        if (gen != null) {
            return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
        }
        return null;
    }


    public Discrete_Floating_Module getDm() {
        return dm;
    }
}
