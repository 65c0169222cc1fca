/*
 * Wraps a Discrete_Anchored_Module, built from a floating module, so scripts can configure and run
 * it. The static creator turns a floating-module value into this wrapper. Member lookups on the
 * wrapper go through get_predefined, which builds a new function bound to this instance for the
 * names duration, width, time, space, debug_print and update. All six act on the one anchored
 * module held in dam.
 */
package fr.solraVik.besson.language.library.Discrete_Anchored_Module;

import fr.solraVik.besson.language.library.Discrete_Floating_Module.Discrete_Floating_Module_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Anchored_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Floating_Module;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Discrete_Anchored_Module_Module extends Value_Context {

    public static final String ID = "discrete_anchored_module";

    /**
     * Created once in the constructor from the floating module; the setter functions, debug_print
     * and update all act on this same object.
     */
    private Discrete_Anchored_Module dam;

    protected Discrete_Anchored_Module_Module(I_Chunk_Origin origin, Discrete_Floating_Module dfm){
        super(origin);
        dam = new Discrete_Anchored_Module(dfm);
    }

    public Discrete_Anchored_Module getDam() {
        return dam;
    }

    /**
     * Script-level constructor, exposed by Library_Main under the name discrete_anchored_module.
     */
    public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN){
        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if(args_val.size() != 1) {
                // Any argument count other than one is rejected before the casts below are
                // attempted.
                throw_type_error("An anchored module takes one argument : a floating module");
            }
            // The argument must hold a context that is a Discrete_Floating_Module_Module. Any
            // other value fails one of the casts with a ClassCastException rather than a type
            // error.
            Value_Context_Holder_Abstract vc = ((Value_Context_Holder_Abstract) args_val.get(0));
            return new Discrete_Anchored_Module_Module(origin,((Discrete_Floating_Module_Module)vc.get_context()).getDm());
        }
    };

    public static final String DEBUG_PIRNT = "debug_print";

    static class DebugPrint extends Value_Function_Abstract {

        final Discrete_Anchored_Module_Module context_mod;

        DebugPrint(Discrete_Anchored_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            // Prints the module's string form and then runs its meta-module check. Returning null
            // means the call yields no value.
            System.out.println(context_mod.getDam());
            context_mod.getDam().check_meta_module();
            return null;
        }
    }

    public static final String UPDATE = "update";

    static class Update extends Value_Function_Abstract {

        final Discrete_Anchored_Module_Module context_mod;

        Update(Discrete_Anchored_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            // Arguments are ignored; the work is done by the anchored module, using whatever the
            // setter functions have stored in it so far.
            context_mod.getDam().create_configurations();
            return null;
        }
    }

    /**
     * Maps each member name to a constructor that takes the owning wrapper, so one static table
     * serves every instance. Map.ofEntries makes the table immutable and throws at class
     * initialisation if a name were listed twice.
     */
    private static Map<String, Function<Discrete_Anchored_Module_Module, Value>>
            value_predefined
            = Map.ofEntries(
                    Map.entry(Discrete_Anchored_Module_Duration.ID, Discrete_Anchored_Module_Duration.Creator::new),
                    Map.entry(Discrete_Anchored_Module_Width.ID, Discrete_Anchored_Module_Width.Creator::new),
                    Map.entry(Discrete_Anchored_Module_Time.ID, Discrete_Anchored_Module_Time.Creator::new),
                    Map.entry(Discrete_Anchored_Module_Space.ID, Discrete_Anchored_Module_Space.Creator::new),
                    Map.entry(DEBUG_PIRNT, DebugPrint::new),
                    Map.entry(UPDATE, Update::new)
                    );

    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        // A new function object is created on every lookup and bound to this wrapper; unknown
        // names return null.
        Function<Discrete_Anchored_Module_Module, Value> gen = value_predefined.get(id);
        if(gen != null) {
            return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
        }
        return null;
    }

}
