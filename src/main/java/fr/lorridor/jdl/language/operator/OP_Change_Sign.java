/*
 * Unary minus: it evaluates its operand, converts the ground value to a number, and returns that
 * number negated with this chunk's origin; it prints as "- operand".
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Number;

public class OP_Change_Sign extends OP {
	
	private final Chunk operand;

	public OP_Change_Sign(I_Chunk_Origin origin, Chunk operand) {
		super(origin);
		// The non-null check only runs when assertions are enabled.
		assert(operand != null);
		this.operand = operand;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// Conversion to a number is left to get_number on the ground value, so any type error
		// comes from there.
		Value_Number vn = operand.eval(e_c).get_ground_value().get_number();
		return vn.negate(origin);
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_CHANGE_SIGN;
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		// The operand is wrapped by the priority rule, e.g. "- x" for an atomic operand but "- ( a
		// + b )" when the operand binds more loosely.
		return "- " + to_code_opt_parenthesis(tcc, operand);
	}

	@Override
	public String to_string(Context_To_String_Code tsc) {
		return "- " + to_string_opt_parenthesis(tsc, operand);
	}
}
