/*
 * Evaluates one operand, grounds the result and returns the element count of that list as a new
 * integer value carrying this operator's origin. A grounded value that is not a list goes to
 * throw_type_error. Both renderings print the operand after a "# " prefix, with parentheses added
 * as operator priority requires.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_List;

public class OP_List_Size extends OP {
	
	final Chunk operand;
	
	public OP_List_Size(I_Chunk_Origin origin, Chunk operand) {
		super(origin);
		this.operand = operand;
	}
	
	@Override
	public Value eval( Eval_Context e_c ) throws Language_Throwable {
		// The type check applies to the grounded value, not the raw evaluation result.
		final Value v = operand.eval(e_c).get_ground_value();
		if (!(v instanceof Value_List)) {
			throw_type_error("expecting list");
		}
		// The integer takes this operator's origin, not the list's, so later errors point at the
		// "#" expression.
		return new Value_Integer(origin, ((Value_List) v).get_size());
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		return "# " + to_code_opt_parenthesis(tcc, operand);
	}
	@Override
	public String to_string(Context_To_String_Code tsc) {
		return "# " + to_string_opt_parenthesis(tsc, operand);
	}
	
	@Override
	public Constant_Operator.Priority get_priority() { return Constant_Operator.PRIORITY_LIST_SIZE; }
	
}
