/*
 * Base for boolean binary operators: it checks that the left operand is a Value_Boolean, then
 * hands it and a supplier of the right operand to the subclass's eval_binary_boolean.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;
import fr.lorridor.jdl.language.value.Value_Supplier;

public abstract class OP_Binary_Boolean extends OP_Binary {
	
	public OP_Binary_Boolean(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin, operand_left, operand_right);
	}

	private Value_Boolean eval_right_boolean(Eval_Context e_c) throws Language_Throwable {
		Value v_r = eval_right(e_c);
		// The right operand is type-checked at the moment it is evaluated, so in lazy mode a
		// non-boolean right side is only reported if the subclass asks for it.
		if (! (v_r instanceof Value_Boolean)) { throw_type_error("expecting boolean as right operand"); }
		return (Value_Boolean)v_r;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value    v_l = eval_left(e_c);
		// The left operand is always evaluated and checked before the right.
		if (! (v_l instanceof Value_Boolean)) { throw_type_error("expecting boolean as left operand"); }
		if (e_c.is_boolean_evaluation_lazy()) {
			// Lazy mode: the right operand is evaluated only if and when the subclass calls the
			// supplier.
			return eval_binary_boolean((Value_Boolean)v_l, () -> eval_right_boolean(e_c));
		}
		else {
			// Eager mode: the right operand is evaluated and checked before the subclass runs, and
			// the supplier only returns the precomputed value.
			Value_Boolean v_r   = eval_right_boolean(e_c);
			return eval_binary_boolean((Value_Boolean)v_l, () -> v_r);
		}
	}
	
	abstract protected Value eval_binary_boolean(Value_Boolean value_left, Value_Supplier right_supplier) throws Language_Throwable;
}
