/*
 * Implements the ":=" return statement: it evaluates its expression and throws a Return_Throw
 * carrying the value, so control leaves through the exception instead of a normal result.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Return_Throw;
import fr.lorridor.jdl.language.value.Value;

public class OP_Return extends OP {
	
	private final Chunk exp;
	
	public OP_Return(I_Chunk_Origin origin, Chunk exp ) {
		super(origin);
		this.exp = exp;
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		// The expression is rendered directly, with no priority-based parentheses.
		return ":= " + exp.to_code(tcc);
	}
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return ":= " + exp.to_string(tcc);
	}
	
	@Override
	public Value eval( Eval_Context e_c ) throws Language_Throwable {
		// The expression is evaluated before the throw, so its errors propagate as they are;
		// whatever catches Return_Throw supplies the value to its caller.
		throw new Return_Throw(origin, exp.eval(e_c));
	}
	
}
