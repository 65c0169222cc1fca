/*
 * Implements the time member of an anchored module. Creator checks for exactly one argument and
 * reads it as a rational, and the constructor stores it as the module's time anchor. Unlike
 * duration and width, it touches no meta-module arguments, and the returned value carries no data.
 */
package fr.solraVik.besson.language.library.Continuous_Anchored_Module;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;

import java.util.List;

public class Continuous_Anchored_Module_Time  extends Value_Context {
	public static final String ID = "time";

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
			// A count other than one raises a type error before any value is read.
			if (1 != args_val.size())
				throw_type_error("The time anchor has exactly one arguement, its rational value.");
			return new Continuous_Anchored_Module_Time(origin, args_val.get(0).get_number().get_rational_value(), context_mod);
		}
	}

	protected Continuous_Anchored_Module_Time(I_Chunk_Origin origin, Rational time, Continuous_Anchored_Module_Module context_mod)
	{
		super(origin);
		// The anchor is written on the module shared by every member of the same wrapper.
		context_mod.getAm().setTime_Anchor(time);
	}
}
