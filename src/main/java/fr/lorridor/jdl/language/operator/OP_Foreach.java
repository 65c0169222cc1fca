/*
 * Runs a body once for each element of an iterable value, binding each element in turn to a fresh
 * label. The list expression is evaluated once into its ground value. A new block with its own
 * context is pushed for the loop, with the current block as its parent, and it is popped when the
 * loop ends or throws. The construct itself always yields a void value.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.I_Value_Iterable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Foreach extends OP {
	final String id;
	final Chunk list;
	final Chunk expr;
	
	public OP_Foreach(I_Chunk_Origin origin, String id, Chunk list, Chunk expr) {
		super(origin);
		this.id=id;
		this.list=list;
		this.expr=expr;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// The list expression is evaluated once, before the block is pushed, so it sees the
		// enclosing scope rather than the loop variable.
		final Value vl=list.eval(e_c).get_ground_value();
		
		if(!(vl instanceof I_Value_Iterable))
			throw_type_error("Error list or set (or iterable) expected "+list+" -> "+vl);
		
		// The loop context is created once and shared by all iterations, so anything the body
		// registers there stays visible to later iterations.
		final Value_Context vc=new Value_Context(origin);
		e_c.push_block(new Value_Context_Holder_Basic(origin,
				e_c.get_current_block(),vc));
		
		// Only one label is created; each iteration overwrites its value instead of making a new
		// binding.
		final Value_Label va=new Value_Label(origin, id, vc);
		vc.register_label(va);

		// The finally block pops the pushed block even when the body or the iteration throws,
		// which keeps the eval context's block stack balanced.
		try {
			for(Value v:(I_Value_Iterable)vl) {
				va.set_value(v);
				expr.eval(e_c);
			}
		} finally {
			e_c.pop_block();
		}
		
		// Body results are discarded; an empty iterable gives zero iterations and still returns
		// void.
		return new Value_Special.Value_Void(origin);
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		return "foreach ( "+id+" : "+list.to_code(tcc)+" ) "+expr.to_code(tcc);
	}
	
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return "foreach ( "+id+" : "+list.to_string(tcc)+" ) "+expr.to_string(tcc);
	}
}
