/*
 * Exposes a script-level signal constructor for a cellular automaton. Creator checks for five
 * positional arguments (a name, three color components and a rational speed). The constructor
 * builds the kernel signal from them, using the automaton's quiescent state and a scale of 0, and
 * then registers it with that automaton. Each call therefore adds one more signal to the automaton
 * as a side effect.
 */
package fr.solraVik.besson.language.library.CA;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Rational;

import java.awt.Color;
import java.util.List;

public class CA_Signal extends Value_Context {
	public static final String ID = "signal";
	public fr.solraVik.besson.ca.ca_signal.CA_Signal signal;
	public Rational speed;

	/**
	 * Bound to one automaton wrapper, so every signal it creates joins that automaton.
	 */
	static class Creator extends Value_Function {
		final CA_Cellular_Automaton ca;

		Creator(CA_Cellular_Automaton ca)
		{
			super(ca.origin);
			this.ca = ca;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable
		{
			// The fifth argument must evaluate to a Value_Rational, because the cast below
			// requires it. For example, the arguments name, 255, 0, 0 and 1/2 give a red signal
			// with speed 1/2.
			if (args_val.size() != 5)
				throw_type_error("The signal instruction needs 5 parameters : its name, its color (in RGB) and its speed");
			return new CA_Signal(origin, args_val.get(0).toString(),
					(int)args_val.get(1).get_number().get_int_value(),
					(int)args_val.get(2).get_number().get_int_value(),
					(int)args_val.get(3).get_number().get_int_value(),
					((Value_Rational)args_val.get(4).get_number()).get_rational_value(),
					ca,0);
		}
	}

	protected CA_Signal(I_Chunk_Origin origin, String name, int red,int green, int blue, Rational speed, CA_Cellular_Automaton ca, int scale)
	{
		super(origin);
		// After the (int) casts, java.awt.Color throws IllegalArgumentException if any component
		// lies outside 0 to 255.
		signal = new fr.solraVik.besson.ca.ca_signal.CA_Signal(name, new Color(red, green, blue),speed,ca.getCa().quiescent,scale);
		signal.add_to_CA(ca.getCa());
	}

}
