/*
 * Base of callable values: subclasses supply call, which takes the call-site origin, the
 * evaluation context and the evaluated arguments in order. Printing defaults to the concrete class
 * name.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;

import java.util.List;

public abstract class Value_Function_Abstract extends Value
{

	protected Value_Function_Abstract(I_Chunk_Origin origin)
	{
		super(origin);
	}
	
	/* implemented as concrete function */
	public abstract Value call(
		I_Chunk_Origin origin,
		Eval_Context e_c,
		List<Value> args_val)
		throws Language_Throwable;

	/**
	 * getCanonicalName yields null for local or anonymous subclasses, so those should override
	 * this.
	 */
	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		return this.getClass().getCanonicalName();
	}

}
