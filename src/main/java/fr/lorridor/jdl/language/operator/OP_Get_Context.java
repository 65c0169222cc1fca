/*
 * Produces a context holder chosen by an OP_Reopen type. Without an inner expression, the type
 * supplies the holder directly from the evaluation context. With one, the expression's value is
 * turned into a holder first. An undefined label gets a fresh ghost context bound to it, an
 * existing holder is used as is, and a bare context is wrapped with no parent. The type then turns
 * that holder into the final one. OP_Extra uses this node to pick the context for its operator.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Ghost;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Label_Ghost;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Get_Context extends OP {
	
	final Chunk context_chunk;
	final OP_Reopen.OP_Reopen_Type op;
	
	public OP_Get_Context(I_Chunk_Origin origin, OP_Reopen.OP_Reopen_Type type, Chunk context) {
		super(origin);
		this.op = type;
		this.context_chunk = context;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value_Context_Holder_Abstract open;
		
		if(context_chunk==null) {
			open=op.provide_context_holder(origin, e_c);
		}else {
			// Both the raw and the ground value are kept, because spotting an undefined label
			// needs the raw Value_Label, while the type checks need its ground value.
			final Value val_ct_ch=context_chunk.eval(e_c);
			final Value val_ct=val_ct_ch.get_ground_value();
			
			// undefined label: bind it to a new ghost context
			if(val_ct instanceof Value_Special.Value_Undefined&&val_ct_ch instanceof Value_Label) {
				// The ghost label takes the label's name and is placed in the current search
				// context. The new holder's parent is the current search holder.
				final Value_Label_Ghost vlg=new Value_Label_Ghost(origin, ((Value_Label)val_ct_ch).id, e_c.get_current_search().get_context());
								
				open=new Value_Context_Holder_Basic(origin, e_c.get_current_search(), new Value_Context_Ghost(origin, vlg));
				// The ghost label is bound to the holder it belongs to, so later lookups of the
				// name find this same context.
				vlg.set_value(open);
			}else if(val_ct instanceof Value_Context_Holder_Abstract)
				open=(Value_Context_Holder_Abstract)val_ct;
			else if (val_ct instanceof Value_Context)
				open=new Value_Context_Holder_Basic(origin, null, (Value_Context)val_ct);
			else {
				throw_type_error("Does not label a context: "+context_chunk+" -> "+val_ct+val_ct.getClass() );
				// The null assignment gives open a definite value for the compiler after the error
				// call.
				open=null;
			}
	
			// The type's adjustment is applied on every path through the non-null branch,
			// including the ghost and wrapped cases.
			open=op.provide_context_holder(origin, open);
		}
		
		return open;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_LABEL;
	}

	@Override
	public String to_code(Context_To_String_Code ctsc) {
			
		// Prints the optional context expression, parenthesized if needed and followed by a space,
		// then the operator text and a trailing space.
		return				
					(context_chunk==null?"" : to_code_opt_parenthesis(ctsc,context_chunk)+" ")+
					op.op_string+
					" ";
 	}
	
	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return (context_chunk==null?"" : to_string_opt_parenthesis(ctsc,context_chunk)+" ")+
				op.op_string+
				" ";
	}

}
