/*
 * Exposes a script-level state constructor for a cellular automaton. Creator takes four arguments
 * (a name and three color components) and builds a kernel state. It adds that state to the bound
 * automaton and returns a wrapper that holds the same kernel state object.
 */
package fr.solraVik.besson.language.library.CA;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;

import java.awt.Color;
import java.util.List;

public class CA_State extends Value_Context {
	/**
	 * The kernel state, already registered with the automaton; the wrapper only keeps a reference
	 * to it.
	 */
	fr.solraVik.besson.ca.kernel.CA_State state;
	public static final String ID = "state";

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
			// Arguments are positional: index 0 is the name, and indexes 1 to 3 are the red, green
			// and blue components.
			if (args_val.size() != 4 )
				throw_type_error("The state instruction needs 4 parameters : the name of the state and the rgb code of its color");
			fr.solraVik.besson.ca.kernel.CA_State state = new fr.solraVik.besson.ca.kernel.CA_State (args_val.get(0).toString(),
					new Color(args_val.get(1).get_number().get_int_value(),
										args_val.get(2).get_number().get_int_value(),
										args_val.get(3).get_number().get_int_value()));
			// The state is registered before it is wrapped, so it stays in the automaton even if
			// the script discards the returned value.
			ca.getCa().addState(state);
			return new CA_State(origin,state);
		}
	}

	protected CA_State(I_Chunk_Origin origin , fr.solraVik.besson.ca.kernel.CA_State state)
	{
		super(origin);
		this.state = state;
	}
}
