/*
 * Base for two-operand operators: it holds the left and right chunks, evaluates each to its ground
 * value for subclasses, and renders "left symbol right" with the symbol supplied by the subclass.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;

public abstract class OP_Binary extends OP {

	private final Chunk operand_left, operand_right;

	public OP_Binary(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin);
		this.operand_left = operand_left;
		this.operand_right = operand_right;
	}

	/**
	 * Both helpers reduce the operand to its ground value, so subclasses see plain values rather
	 * than variables or labels.
	 */
	protected Value eval_left(Eval_Context e_c) throws Language_Throwable { return operand_left.eval(e_c).get_ground_value(); }
	protected Value eval_right(Eval_Context e_c) throws Language_Throwable { return operand_right.eval(e_c).get_ground_value(); }

	public abstract String get_symbol();

	@Override
	protected void throw_operation_impossible(String msg) throws Exception_Impossible_Operation {
		// The caller's text follows the "non implemented" prefix directly; OP_Binary_Number passes
		// its symbol.
		throw new Exception_Impossible_Operation(origin, "non implemented" + msg);
	}

	@Override
	public String to_code(Context_To_String_Code ctsc) {
		// A right operand whose priority is the same object (==) as this operator's is always
		// parenthesised, even when parentheses are not forced. The left operand uses the ordinary
		// rule, so a left child of equal priority stays bare, e.g. "a - b - ( c - d )".
		return to_code_opt_parenthesis(ctsc, operand_left)  + " " + get_symbol() + " " + (get_priority() == operand_right.get_priority() ? "( " + operand_right.to_code(ctsc) + " )" : to_code_opt_parenthesis(ctsc, operand_right));
	}

	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return to_string_opt_parenthesis(ctsc, operand_left)  + " " + get_symbol() + " " + (get_priority() == operand_right.get_priority() ? "( " + operand_right.to_string(ctsc) + " )" : to_string_opt_parenthesis(ctsc, operand_right));
	}
}
