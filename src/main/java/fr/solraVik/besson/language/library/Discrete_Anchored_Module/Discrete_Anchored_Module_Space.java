/*
 * Gives scripts a space function on an anchored module. Given one number, it builds a context
 * whose constructor stores that value, as a Rational, as the anchored module's space anchor.
 * Unlike duration and width, it leaves the meta-module symbol table untouched.
 */
package fr.solraVik.besson.language.library.Discrete_Anchored_Module;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;

import java.util.List;

public class Discrete_Anchored_Module_Space extends Value_Context {

    public static final String ID = "space";

    static class Creator extends Value_Function {

        /**
         * The wrapper whose anchored module receives the anchor on each call.
         */
        final Discrete_Anchored_Module_Module context_mod;

        Creator(Discrete_Anchored_Module_Module context_mod) {
            super(context_mod.origin);
            this.context_mod = context_mod;
        }

        @Override
        public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
            if(1 != args_val.size()) {
                // Any argument count other than one raises a type error before the number is read.
                throw_type_error("The space anchor has exactly one arguement, its rational value.");
            }
            // The number is read through get_int_value and then wrapped in a Rational.
            return new Discrete_Anchored_Module_Space(origin, new Rational(args_val.get(0).get_number().get_int_value()), context_mod);
        }
    }

    protected Discrete_Anchored_Module_Space(I_Chunk_Origin origin, Rational space, Discrete_Anchored_Module_Module context_mod) {
        super(origin);
        context_mod.getDam().setSpace_Anchor(space);
    }

}
