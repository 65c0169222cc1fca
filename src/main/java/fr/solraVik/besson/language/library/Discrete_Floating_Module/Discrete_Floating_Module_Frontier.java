/*
 * Exposes the six frontiers of a discrete floating module to the scripting language as context
 * values. A module context offers creator functions that take no arguments and return a frontier
 * context tagged with one of six codes. That frontier offers an "@" function, which looks up a
 * state of the module's automaton by name and adds it at a rational position to the frontier the
 * code selects. The frontier keeps a reference to its module context, so every addition lands in
 * the single Discrete_Floating_Module that the module context owns.
 */
package fr.solraVik.besson.language.library.Discrete_Floating_Module;

import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

public class Discrete_Floating_Module_Frontier extends Value_Context {
    /**
     * Identifiers under which the module context publishes the six creator functions; each
     * identifier maps to one FrontCode below.
     */
    public static final String FRONTIER_IN = "frontier_in";
    public static final String FRONTIER_IN_L = "frontier_inL";
    public static final String FRONTIER_IN_R = "frontier_inR";
    public static final String FRONTIER_OUT = "frontier_out";
    public static final String FRONTIER_OUT_L = "frontier_outL";
    public static final String FRONTIER_OUT_R = "frontier_outR";
    private static final String SYMBOL_OPERATOR_AT = "@";
    /**
     * Selects which of the module's six frontier getters Add_State writes to; it is fixed when the
     * frontier is built and never changed.
     */
    private enum FrontCode {FRONT_IN , FRONT_INL, FRONT_INR, FRONT_OUT,FRONT_OUTL, FRONT_OUTR};
    private FrontCode code;
    /**
     * Module context whose floating module receives every element added through this frontier.
     */
    private Discrete_Floating_Module_Module fmm;

    /**
     * Implements "@" on a frontier: the first argument's string form names a state and the second
     * argument gives its rational position.
     */
    static class Add_State extends Value_Function {
        final Discrete_Floating_Module_Frontier context_front;

        public Add_State(Discrete_Floating_Module_Frontier context_front) {
            super(context_front.origin);
            this.context_front = context_front;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            CA_State aux = null;
            // Scans all states of the module's automaton without stopping, so if several states
            // share the name, the last one found is kept.
            for(CA_State s : context_front.fmm.getDm().getCa().getStates()) {
                if (s.getName().equals(args_val.get(0).toString())) {
                    aux = s;
                }
            }
            // Dispatches on the frontier's code; for example, a frontier made by frontier_outL
            // that is called with a state name and the number 2 adds that state at position 2 to
            // getOutL().
            switch (context_front.code) {
                case FRONT_IN:
                    context_front.fmm.getDm().getIn().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
                case FRONT_INL:
                    context_front.fmm.getDm().getInL().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
                case FRONT_INR:
                    context_front.fmm.getDm().getInR().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
                case FRONT_OUT:
                    context_front.fmm.getDm().getOut().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
                case FRONT_OUTL:
                    context_front.fmm.getDm().getOutL().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
                case FRONT_OUTR:
                    context_front.fmm.getDm().getOutR().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), aux);
                    break;
            }
            return null;
        }
    }

    /**
     * The six creator classes differ only in the FrontCode they stamp on the new frontier; each
     * call builds a fresh frontier bound to the same module context.
     */
    static class Creator_Frontier_In extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_In(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            // Any argument is rejected, so the identifier used to reach the creator is what
            // chooses the frontier.
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            // The new frontier takes the origin of this call, not the module's origin.
            return new Discrete_Floating_Module_Frontier(origin, context_mod,FrontCode.FRONT_IN);
        }
    }

    static class Creator_Frontier_InL extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_InL(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            return new Discrete_Floating_Module_Frontier(origin, context_mod, FrontCode.FRONT_INL);
        }
    }

    static class Creator_Frontier_InR extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_InR(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            return new Discrete_Floating_Module_Frontier(origin, context_mod, FrontCode.FRONT_INR);
        }
    }

    static class Creator_Frontier_Out extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_Out(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            return new Discrete_Floating_Module_Frontier(origin, context_mod,FrontCode.FRONT_OUT);
        }
    }

    static class Creator_Frontier_OutL extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_OutL(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            return new Discrete_Floating_Module_Frontier(origin, context_mod, FrontCode.FRONT_OUTL);
        }
    }

    static class Creator_Frontier_OutR extends Value_Function {
        final Discrete_Floating_Module_Module context_mod;

        Creator_Frontier_OutR(Discrete_Floating_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if (!args_val.isEmpty()) {
                throw_type_error(Discrete_Floating_Module_Frontier.ERROR_MESSAGE);
            }
            return new Discrete_Floating_Module_Frontier(origin, context_mod, FrontCode.FRONT_OUTR);
        }
    }


    /**
     * Protected, so frontiers are obtained through the creator functions, which fix both the
     * owning module and the code.
     */
    protected Discrete_Floating_Module_Frontier(I_Chunk_Origin origin, Discrete_Floating_Module_Module fmm, FrontCode code) {
        super(origin);
        this.fmm = fmm;
        this.code = code;
    }


    private static final String ERROR_MESSAGE = "No argument for the frontiers.";

    /**
     * Only "@" is predefined on a frontier; the static block fills this map once, when the class
     * loads.
     */
    private static HashMap<String, Function<Discrete_Floating_Module_Frontier, Value>> value_predefined = new HashMap<>();
    static {
        value_predefined.put(SYMBOL_OPERATOR_AT, (Function<Discrete_Floating_Module_Frontier, Value>) Add_State::new);
    }
    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        Function<Discrete_Floating_Module_Frontier, Value> gen = value_predefined.get(id);
        if (gen != null) {
            return new Value_Constant_Predefined(Library_Main.ORIGIN,gen.apply(this));
        }
        return null;
    }
}
