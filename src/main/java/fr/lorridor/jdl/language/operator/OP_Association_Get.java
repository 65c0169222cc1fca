/*
 * Reads the value bound to a key in the current search's associations, written "<expression>",
 * choosing the key the same way OP_Association does.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Association_Get extends OP {
	final Chunk   expression;

	public OP_Association_Get(I_Chunk_Origin origin, Chunk expression) {
		super(origin);
		this.expression = expression;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value key = expression.eval(e_c), key_g = key.get_ground_value();
		// As in OP_Association, the key is the ground value, or the label itself when undefined.
		Value val = e_c.get_current_search().get_label_association(key_g instanceof Value_Special.Value_Undefined ? key : key_g).get_ground_value();
		// A null ground value from the association becomes a new undefined value carrying this
		// chunk's origin, so callers get an undefined value instead of null.
		return (val == null) ? new Value_Special.Value_Undefined(origin) : val;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// The angle brackets delimit the expression, which fits the atomic priority returned
		// below.
		return "<" + expression.to_code(tcc) + ">";
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_VALUE_ATOMIC;
	}
	
	@Override
	public String to_string(Context_To_String_Code tcc) {
		// The string form also renders the inner expression with to_code, so both forms print the
		// same text.
		return "<" + expression.to_code(tcc) + ">";
	}

}
