/*
 * Base for arithmetic binary operators, with a factory that maps each OP_Binary_Number_Type to its
 * concrete class. eval computes both operands, requires both to be Value_Number, and delegates to
 * the subclass's eval_binary; a null result is turned into an impossible-operation exception.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Number;

public abstract class OP_Binary_Number extends OP_Binary {
	
	public static enum OP_Binary_Number_Type { OP_ADDITION, OP_DIVISION, OP_DIVISION_INTEGRAL, OP_PRODUCT, OP_REMAINDER, OP_SUBTRACTION };

	/**
	 * Each listed type maps to exactly one subclass, e.g. OP_REMAINDER gives an OP_Remainder built
	 * with the same origin and operands.
	 */
	static public OP_Binary_Number create_operator_binary_number(I_Chunk_Origin origin, Chunk chunk_left, Chunk chunk_right, OP_Binary_Number_Type type) {
		switch (type) {
			case OP_ADDITION         -> { return new OP_Addition(origin, chunk_left, chunk_right); }
			case OP_DIVISION         -> { return new OP_Division(origin, chunk_left, chunk_right); }
			case OP_DIVISION_INTEGRAL-> { return new OP_Division_Integral(origin, chunk_left, chunk_right); }
			case OP_PRODUCT          -> { return new OP_Product(origin, chunk_left, chunk_right);  }
			case OP_REMAINDER        -> { return new OP_Remainder(origin, chunk_left, chunk_right);  }
			case OP_SUBTRACTION      -> { return new OP_Subtraction(origin, chunk_left, chunk_right);  }
			// The default branch yields null.
			default                  -> { return null; }
		}
	}

	public OP_Binary_Number(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin, operand_left, operand_right);
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// Both operands are evaluated before either type check, so the right side runs even when
		// the left side is not a number.
		Value    v_l   = eval_left(e_c);
		Value    v_r   = eval_right(e_c);
		// The error messages quote the offending value.
		if (! (v_l instanceof Value_Number)) { throw_type_error("expecting number as left operand: \"" + v_l + "\""); }
		if (! (v_r instanceof Value_Number)) { throw_type_error("expecting number as right operand: \"" + v_r + "\""); }
		Value res = eval_binary((Value_Number)v_l, (Value_Number)v_r);
		// A null from eval_binary means the operation is not supported for these numbers, and it
		// is reported through throw_operation_impossible with this operator's symbol.
		if (res == null) { throw_operation_impossible(this.get_symbol()); }
		return res;
	}
	
	/**
	 * Subclasses compute the result from two numbers; they may return null for an unsupported case
	 * or throw Exception_Impossible_Operation themselves.
	 */
	abstract Value eval_binary(Value_Number v_l, Value_Number v_r) throws Exception_Impossible_Operation;
}
