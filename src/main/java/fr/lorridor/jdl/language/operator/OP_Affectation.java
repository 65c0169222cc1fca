/*
 * Evaluates an assignment written "label := expression": the right-hand side is computed, the
 * label chunk must evaluate to a Value_Variable_Abstract, and that variable receives the value.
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

public class OP_Affectation extends OP {
	final Chunk   expression,
				  label_chunk;

	public OP_Affectation(I_Chunk_Origin origin, Chunk label, Chunk expression) {
		super(origin);
		this.label_chunk   = label;
		this.expression = expression;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// The expression is evaluated before the label, so its side effects come first.
		Value v = expression.eval(e_c);
		Value vlab = label_chunk.eval(e_c);
		// Any label value other than a variable is rejected with a type error naming the label
		// chunk and what it evaluated to.
		if (! (vlab instanceof Value_Variable_Abstract)) { throw_type_error("Should be a variable: " + label_chunk + " -> " + vlab); }
		Value_Variable_Abstract vl = (Value_Variable_Abstract)vlab;
		vl.set_value(v);
		// The assigned value is returned, not the variable, so the assignment expression evaluates
		// to the right-hand side.
		return v;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_AFFECTATION;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// Both sides use the priority-based parenthesis rule, so a side is wrapped only when the
		// priorities or a forced context call for it.
		return to_code_opt_parenthesis(tcc, label_chunk) + " := " + to_code_opt_parenthesis(tcc, expression);
	}

	@Override
	public String to_string(Context_To_String_Code tcc) {
		return to_string_opt_parenthesis(tcc, label_chunk) + " := " + to_string_opt_parenthesis(tcc, expression);
	}
}
