/*
 * Evaluates a binary operator whose meaning is not fixed here but supplied by a context holder.
 * The holder is either the current search context or the result of a separate OP_Get_Context node.
 * The operator text, the two evaluated operands and the evaluation context are passed to that
 * holder's eval_extra. The stored operator string is also the printed symbol.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;

public class OP_Extra extends OP_Binary {
	final String op;
	/**
	 * Optional; when null, eval uses the evaluation context's current search holder instead.
	 */
	final OP_Get_Context get_context;
	
	public OP_Extra(I_Chunk_Origin origin, String op, Chunk exp_left, Chunk exp_right, OP_Get_Context get_context) {
		super(origin, exp_left,exp_right);
		this.op=op;
		this.get_context=get_context;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		try {
			final Value_Context_Holder_Abstract context;
			if(get_context==null)
				context=e_c.get_current_search();
			else
				context=(Value_Context_Holder_Abstract) get_context.eval(e_c);
			
			// Java evaluates arguments left to right, so the context is resolved first, then the
			// left operand, then the right, before eval_extra runs.
			return context.eval_extra(e_c,  op, eval_left(e_c), eval_right(e_c));
		}catch(Language_Throwable lt) {
			if(lt.get_origin() instanceof Chunk_Origin_Libray)
				;
			throw lt;
		}
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_EXTRA;
	}

	@Override
	public String get_symbol() {
		return op;
	}

}
