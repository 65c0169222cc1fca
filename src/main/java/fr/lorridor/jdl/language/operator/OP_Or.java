/*
 * Evaluates boolean disjunction. The left operand is a ready Value_Boolean and the right one a
 * Value_Supplier, which leaves Value_Boolean.or to decide whether the right side is evaluated. OR
 * ranks looser than AND, so a && b inside a disjunction prints bare, while a disjunction under an
 * AND gets parentheses.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;
import fr.lorridor.jdl.language.value.Value_Supplier;

/**
 * Boolean "||"; the right operand is evaluated only when the left one does not decide.
 */
public class OP_Or extends OP_Binary_Boolean {

	public OP_Or(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin, operand_left, operand_right);
	}

	@Override
	protected Value eval_binary_boolean(Value_Boolean value_left, Value_Supplier right_supplier) throws Language_Throwable {
		return value_left.or(right_supplier);
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_OR;
	}

	@Override
	public String get_symbol() {
		return "||";
	}

}
