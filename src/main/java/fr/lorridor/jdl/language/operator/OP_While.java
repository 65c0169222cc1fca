/*
 * Runs a pre-tested loop: before each pass the condition is evaluated and grounded, and the body
 * runs while it is true. The result is the value of the last body evaluation, or a void value when
 * the body never runs. Rendering gives "while ( cnd ) exp".
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_While extends OP {
	
	final Chunk cnd;
	final Chunk exp;
	
	public OP_While(I_Chunk_Origin origin, Chunk cnd, Chunk exp ) {
		super(origin);
		this.cnd = cnd;
		this.exp = exp;
	}
	
	@Override
	public Value eval( Eval_Context e_c ) throws Language_Throwable {
		// Kept when the condition is false at the first test, so while (false) x yields void.
		Value res = new Value_Special.Value_Void(origin);
		while (true) {
			final Value cnd_val = cnd.eval(e_c).get_ground_value();
			// Checked before every pass. The condition must ground to a Value_Boolean, so a
			// non-boolean stops the loop with a type error even after earlier successful passes.
			if (!(cnd_val instanceof Value_Boolean)) {
				throw_type_error("Error boolean expected for condition not " + cnd_val);
			}
			if (!((Value_Boolean) cnd_val).get_value_bool()) break;
			// The body result is not grounded, and each pass replaces the value from the pass
			// before.
			res = exp.eval(e_c);
		}
		return res;
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		return "while ( " + cnd.to_code(tcc) + " ) " + exp.to_code(tcc);
	}
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return "while ( " + cnd.to_string(tcc) + " ) " + exp.to_string(tcc);
	}
	
}
