/*
 * Evaluates "label .= expression": it does the same as the ":=" assignment, then marks the target
 * variable constant with turn_constant.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Variable_Abstract;

public class OP_Affectation_Constant extends OP {
	final Chunk   expression,
				  label_chunk;

	public OP_Affectation_Constant(I_Chunk_Origin origin, Chunk label, Chunk expression) {
		super(origin);
		this.label_chunk = label;
		this.expression  = expression;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// The right-hand side is evaluated first, then the label, which must yield a
		// Value_Variable_Abstract or a type error is thrown.
		Value v = expression.eval(e_c);
		Value vlab = label_chunk.eval(e_c);
		if (! (vlab instanceof Value_Variable_Abstract)) { throw_type_error("Should be a variable: " + label_chunk + " -> " + vlab); }
		Value_Variable_Abstract vl = (Value_Variable_Abstract)vlab;
		// The value is stored first and the variable is turned constant afterwards, in that order.
		vl.set_value(v);
		vl.turn_constant();
		// The result is the assigned value, like the plain assignment.
		return v;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_AFFECTATION;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// Rendering differs from the plain assignment only by the ".=" symbol.
		return to_code_opt_parenthesis(tcc, label_chunk) + " .= " + to_code_opt_parenthesis(tcc, expression);
	}

	@Override
	public String to_string(Context_To_String_Code tcc) {
		return to_string_opt_parenthesis(tcc, label_chunk) + " .= " + to_string_opt_parenthesis(tcc, expression);
	}
}
