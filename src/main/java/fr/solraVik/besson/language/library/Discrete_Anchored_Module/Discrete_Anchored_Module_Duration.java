/*
 * Gives scripts a duration function on an anchored module. The call checks for a single argument,
 * turns its number into a Rational and builds a context object whose constructor does all the
 * work. That constructor writes the value into every duration argument of the underlying
 * meta-module and then into the anchored module, so the returned value carries no state of its
 * own.
 */
package fr.solraVik.besson.language.library.Discrete_Anchored_Module;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;

import java.util.List;
import java.util.Map;

public class Discrete_Anchored_Module_Duration extends Value_Context {

    public static final String ID = "duration";

    static class Creator extends Value_Function {

        /**
         * The anchored-module wrapper this function was fetched from; every call changes that one
         * module.
         */
        final Discrete_Anchored_Module_Module context_mod;

        Creator(Discrete_Anchored_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if(1 != args_val.size()) {
                // Zero arguments, or two or more, raise a type error before any number is read.
                throw_type_error("A duration has exactly one arguement, its rational value.");
            }
            // The argument's number is read through get_int_value and then wrapped in a Rational.
            return new Discrete_Anchored_Module_Duration(origin, new Rational(args_val.get(0).get_number().get_int_value()), context_mod);
        }
    }

    protected Discrete_Anchored_Module_Duration(I_Chunk_Origin origin, Rational duration, Discrete_Anchored_Module_Module amm) {
        super(origin);
        // Each Argument_Duration entry in the floating module's symbol table gets the same value,
        // whatever its name; other argument kinds are left unchanged.
        for(Map.Entry<String, Abstract_Argument> e : amm.getDam().getFm().getMeta_module().getSymbol_Table().entrySet()) {
            if(e.getValue() instanceof Argument_Duration) {
                ((Argument_Duration) e.getValue()).value = duration;
            }
        }
        amm.getDam().setDuration(duration);
    }
}
