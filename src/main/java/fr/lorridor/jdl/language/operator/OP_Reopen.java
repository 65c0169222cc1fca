/*
 * Evaluates an expression with a chosen context holder in place as the search scope. The holder
 * comes from the operator kind alone when no context expression is given. Otherwise the context
 * expression is evaluated: an undefined label becomes a fresh ghost context bound to that label,
 * an existing holder is used as is, and a bare context is wrapped. Blocks receive the holder
 * directly through OP_Block.eval. Other expressions run between push_search and pop_search on the
 * evaluation context.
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
import fr.lorridor.jdl.language.value.Value_Context_Holder_Here;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Label_Ghost;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Reopen extends OP {
	
	/**
	 * Each kind can pick a holder in two ways: from the evaluation context, which eval uses when
	 * no context expression exists, or from a given holder.
	 */
	public enum OP_Reopen_Type {
		/**
		 * "..": the father of the current search holder, one level up from where names are looked
		 * up now.
		 */
		ABOVE("..") {
			@Override
			public Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Eval_Context e_c) {
				return e_c.get_current_search().father;
			}
			@Override
			Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Value_Context_Holder_Abstract context_holder) {
				return context_holder.father;
			}
		},
		/**
		 * "?": the function call context reached from the current block, or from the given holder.
		 */
		CALLING("?") {
			@Override
			public Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Eval_Context e_c) {
				return e_c.get_current_block().get_function_context_call();
			}
			@Override
			Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Value_Context_Holder_Abstract context_holder) {
				return context_holder.get_function_context_call();
			}
		},
		/**
		 * ".": a new Value_Context_Holder_Here around the current search, or around the given
		 * holder, built on every call.
		 */
		HERE(".") {
			@Override
			public Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Eval_Context e_c) {
				return new Value_Context_Holder_Here(origin, e_c.get_current_search());
			}
			@Override
			Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Value_Context_Holder_Abstract context_holder) {
				return new Value_Context_Holder_Here(origin, context_holder);
			}
		},
		/**
		 * "::" keeps the default methods below: the top holder of the evaluation context, or the
		 * given holder unchanged.
		 */
		REOPEN("::");
		public final String op_string;
		OP_Reopen_Type(String op_string) { this.op_string = op_string; }
		public Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Eval_Context e_c) {
			return e_c.get_context_holder_Top();
		}
		Value_Context_Holder_Abstract provide_context_holder(I_Chunk_Origin origin, Value_Context_Holder_Abstract context_holder) {
			return context_holder;
		}
	};
	
	/**
	 * Null when no context precedes the operator symbol; eval and both renderings branch on this.
	 */
	Chunk context_chunk;
	Chunk expr;
	final OP_Reopen_Type op;
	
	public OP_Reopen(I_Chunk_Origin origin, OP_Reopen_Type op, Chunk context, Chunk expr) {
		super(origin);
		this.op = op;
		this.context_chunk = context;
		this.expr = expr;
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value_Context_Holder_Abstract open;
		if (context_chunk == null) {
			open = op.provide_context_holder(origin, e_c);
		} else {
			Value val_ct_ch = context_chunk.eval(e_c),
					  val_ct    = val_ct_ch.get_ground_value();
			// A label that grounds to undefined is created on the spot. A ghost label gets the
			// label's id and the current search's context, and a basic holder built with the
			// current search wraps a ghost context for that label.
			if (val_ct instanceof Value_Special.Value_Undefined  &&  val_ct_ch instanceof Value_Label) {
				final Value_Label_Ghost vlg = new Value_Label_Ghost(origin, ((Value_Label) val_ct_ch).id, e_c.get_current_search().get_context());
				open = new Value_Context_Holder_Basic(origin, e_c.get_current_search(), new Value_Context_Ghost(origin, vlg));
				// The label receives its value only after the holder exists, because the ghost
				// context given to the holder needed the label first.
				vlg.set_value(open);
			} else if (val_ct instanceof Value_Context_Holder_Abstract) {
				// A value that already is a holder is used directly, without wrapping.
				open = (Value_Context_Holder_Abstract) val_ct;
			} else if (val_ct instanceof Value_Context) {
				// A bare context is wrapped with null where the ghost case passes the current
				// search.
				open = new Value_Context_Holder_Basic(origin, null, (Value_Context) val_ct);
			} else {
				throw_type_error("Does not label a context: " + context_chunk + " -> " + val_ct + val_ct.getClass());
				open = null; // NON ATTEIGNABLE
			}
		}
		final Value res;
		// A block takes the holder as an argument and handles its own scope; any other expression
		// needs the search stack pushed around it.
		if (expr instanceof OP_Block) {
			res = ((OP_Block) expr).eval(e_c, open);
		} else {
			e_c.push_search(open);
			try {
				res = expr.eval(e_c);
			} finally {
				// Runs in finally so the search stack stays balanced even when expr throws,
				// including the Return_Throw raised by a ":=" inside.
				e_c.pop_search();
			}
		}
		return res;
	}
	
	@Override
	public Constant_Operator.Priority get_priority() { return Constant_Operator.PRIORITY_LABEL; }
	
	@Override
	public String to_code(Context_To_String_Code ctsc) {
		// For context a, kind ABOVE and expression b this renders "a .. b"; without a context it
		// renders ".. b".
		return (context_chunk == null ? "" : (to_code_opt_parenthesis(ctsc, context_chunk) + " ")) + op.op_string + " " + to_code_opt_parenthesis(ctsc, expr);
	}
	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return (context_chunk == null ? "" : (to_string_opt_parenthesis(ctsc, context_chunk) + " ")) + op.op_string + " " + to_string_opt_parenthesis(ctsc, expr);
	}
	
}
