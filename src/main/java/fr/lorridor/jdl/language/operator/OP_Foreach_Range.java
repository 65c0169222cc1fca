/*
 * Runs a body over an inclusive numeric range, stepping by one. Both bounds are evaluated once,
 * min before max, and must be numbers. A new block with its own context holds a single label for
 * the loop variable, and it is popped in a finally block whether the loop ends normally or throws.
 * Each pass sets the label, evaluates the body and adds Value_Integer.ONE. The result is always
 * void.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Foreach_Range extends OP {
	final String id;
	final Chunk exp_min;
	final Chunk exp_max;
	final Chunk expr;
	
	public OP_Foreach_Range(I_Chunk_Origin origin, String id, Chunk exp_min, Chunk exp_max, Chunk expr) {
		super(origin);
		this.id=id;
		this.exp_min=exp_min;
		this.exp_max=exp_max;
		this.expr=expr;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// Both bounds are evaluated before either is type checked, so side effects of exp_max
		// happen even when exp_min is not a number.
		final Value v_val=exp_min.eval(e_c).get_ground_value();
		final Value v_max=exp_max.eval(e_c).get_ground_value();
		
		if(!(v_val instanceof Value_Number))
			throw_type_error("The left bound of a range must be a number "+exp_min+" -> "+v_val);
		
		if(!(v_max instanceof Value_Number))
			throw_type_error("The right bound of a range must be a number "+exp_max+" -> "+v_max);
		
		final Value_Context vc=new Value_Context(origin);
		e_c.push_block(new Value_Context_Holder_Basic(origin,
				e_c.get_current_block(),vc));
		
		// A single label reused across iterations; the body sees the current counter through it.
		Value_Label v=new Value_Label(origin, id, vc);
		vc.register_label(v);

		Value_Number val=(Value_Number)v_val;
		Value_Number max=(Value_Number)v_max;

		try {
			// Inclusive test: bounds 1 and 3 run the body with 1, 2 and 3, then stop at 4. Bounds
			// 4 and 3 run it zero times.
			while(val.compare_to(max)<=0) {
				v.set_value(val);
				expr.eval(e_c);
			
				// The counter is rebound to the result of add, and max was fixed before the loop.
				// The body can change the label's value, but that does not change the counter or
				// how many iterations run.
				val=val.add(origin, Value_Integer.ONE);
			}
		} finally {
			// Popping in finally keeps the block stack balanced when the body throws.
			e_c.pop_block();
		}
		
		return new Value_Special.Value_Void(origin);
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		return "foreach ( "+id+" : "+exp_min.to_code(tcc)+" ... "+exp_max.to_code(tcc)+" ) "+expr.to_code(tcc);
	}
	
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return "foreach ( "+id+" : "+exp_min.to_string(tcc)+" ... "+exp_max.to_string(tcc)+" ) "+expr.to_string(tcc);
	}

	

}
