/*
 * Adds two numbers for the binary "+" node. eval_binary receives both operands already as
 * Value_Number and delegates to Value_Number.add, passing this node's origin so that any failure
 * can report where it came from. It shares the ADDITION level with subtraction.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Number;

/**
 * Binary "+" operator (addition).
 */
public class OP_Addition extends OP_Binary_Number {

	public OP_Addition(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin, operand_left, operand_right);
	}

	@Override
	Value eval_binary(Value_Number v_l, Value_Number v_r) throws Exception_Impossible_Operation {
		// A pair that add refuses surfaces as Exception_Impossible_Operation.
		return v_l.add(origin, v_r);
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_ADDITION;
	}

	@Override
	public String get_symbol() {
		return "+";
	}

}
