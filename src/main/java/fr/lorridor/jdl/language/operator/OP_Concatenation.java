/*
 * Evaluates the "_" operator by letting whichever operand implements I_Value_Concatenable perform
 * the join. The left operand is evaluated first and then the right, in every case.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Unconcatanable;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.I_Value_Concatenable;
import fr.lorridor.jdl.language.value.Value;

public class OP_Concatenation extends OP_Binary {

	public OP_Concatenation(I_Chunk_Origin origin, Chunk operand_left, Chunk operand_right) {
		super(origin, operand_left, operand_right);
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value v_l = eval_left(e_c).get_ground_value();
		// A concatenable left value joins the right value with concatenate.
		if (v_l instanceof I_Value_Concatenable) {
			Value v_r = eval_right(e_c).get_ground_value();
			return ((I_Value_Concatenable)v_l).concatenate(origin, v_r);
		}
		else {
			Value v_r = eval_right(e_c).get_ground_value();
			if (v_r instanceof I_Value_Concatenable) {
				// Otherwise a concatenable right value joins the left value onto its front with
				// concatenate_left.
				return ((I_Value_Concatenable)v_r).concatenate_left(origin, v_l);
			}
			else throw new Exception_Value_Unconcatanable(origin, "Left value");
		}
	}

	@Override
	public Constant_Operator.Priority get_priority() { return Constant_Operator.PRIORITY_CONCATENATION; }

	@Override
	public String get_symbol() {
		return "_";
	}

}
