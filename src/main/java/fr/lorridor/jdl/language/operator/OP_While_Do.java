/*
 * Runs a post-tested loop: the body is evaluated first and the condition after it, so the body
 * always runs at least once. The result is the value of the final body evaluation. Rendering gives
 * "do exp while ( cnd )".
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;

public class OP_While_Do extends OP {
	
	final Chunk cnd;
	final Chunk exp;
	
	public OP_While_Do(I_Chunk_Origin origin, Chunk cnd, Chunk exp ) {
		super(origin);
		this.cnd = cnd;
		this.exp = exp;
	}
	
	@Override
	public Value eval( Eval_Context e_c ) throws Language_Throwable {
		Value res;
		do {
			// Each pass overwrites res, so only the last body value survives, and it is not
			// grounded.
			res = exp.eval(e_c);
			// Evaluated after each body run, so the condition sees the body's effects. It must
			// ground to a Value_Boolean.
			final Value cnd_val = cnd.eval(e_c).get_ground_value();
			if (!(cnd_val instanceof Value_Boolean)) {
				throw_type_error("Error boolean expected for condition not " + cnd_val);
			}
			// A false condition ends the loop after the body has already run; a condition that is
			// false from the start still gives one body run and its value.
			if (!((Value_Boolean) cnd_val).get_value_bool()) break;
		} while (true);
		return res;
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		return "do " + exp.to_code(tcc) + " while ( " + cnd.to_code(tcc) + " )";
	}
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return "do " + exp.to_string(tcc) + " while ( " + cnd.to_string(tcc) + " )";
	}
	
}
