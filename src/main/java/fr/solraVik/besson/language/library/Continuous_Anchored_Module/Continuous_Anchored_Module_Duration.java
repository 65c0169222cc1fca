/*
 * Implements the duration member of an anchored module. Creator checks for one argument and takes
 * its rational value. The constructor writes that value into every Argument_Duration entry of the
 * floating module's meta-module symbol table, and also into the anchored module itself. The
 * returned value carries no data; its effect is the update of the shared module.
 */
package fr.solraVik.besson.language.library.Continuous_Anchored_Module;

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

public class Continuous_Anchored_Module_Duration  extends Value_Context {
	public static final String ID = "duration";

	/**
	 * Bound to one module wrapper, so every duration it creates updates that same anchored module.
	 */
	static class Creator extends Value_Function {
		final Continuous_Anchored_Module_Module context_mod;

		Creator(Continuous_Anchored_Module_Module context_mod)
		{
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable
		{
			// Exactly one argument is accepted, and its number is read as a rational.
			if (1 != args_val.size())
				throw_type_error("A duration has exactly one arguement, its rational value.");
			return new Continuous_Anchored_Module_Duration(origin, args_val.get(0).get_number().get_rational_value(), context_mod);
		}
	}

	protected Continuous_Anchored_Module_Duration(I_Chunk_Origin origin, Rational duration, Continuous_Anchored_Module_Module amm)
	{
		super(origin);
		// Walks the whole symbol table. With a duration of 3/2, each duration argument gets the
		// value 3/2 whatever its name, and entries of other argument kinds are left alone.
		for (Map.Entry<String, Abstract_Argument> e : amm.getAm().getFm().getMeta_module().getSymbol_Table().entrySet())
			if (e.getValue() instanceof Argument_Duration)
				((Argument_Duration) e.getValue()).value = duration;
		// The module's own duration is set after its arguments, to the same value.
		amm.getAm().setDuration(duration);
	}
}
