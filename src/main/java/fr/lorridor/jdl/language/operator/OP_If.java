/*
 * Evaluates a conditional with an optional else branch. The condition's ground value must be a
 * Value_Boolean. The chosen branch's value becomes the result, and a false condition with no else
 * gives void. Printing puts each branch on its own line, indented one level deeper than "else".
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_If extends OP {
	final Chunk cnd;
	/**
	 * Null when the two-argument constructor is used; eval and the printers check for this.
	 */
	final Chunk fl;
	final Chunk tr;
	
	public OP_If(I_Chunk_Origin origin, Chunk cnd, Chunk tr) {
		super(origin);
		this.cnd=cnd;
		this.tr=tr;
		this.fl=null;
	}
	
	public OP_If(I_Chunk_Origin origin, Chunk cnd, Chunk tr, Chunk fl) {
		super(origin);
		this.cnd=cnd;
		this.tr=tr;
		this.fl=fl;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value cnd_val=cnd.eval(e_c).get_ground_value();
		
		if(!(cnd_val instanceof Value_Boolean))
			throw_type_error("Error boolean expected for condition not "+cnd_val);
		
		// Only one branch is evaluated, so side effects in the other never happen.
		if(((Value_Boolean)cnd_val).get_value_bool())
			return tr.eval(e_c);
			
		if(fl==null)
			return new Value_Special.Value_Void(origin);
		
		return fl.eval(e_c);
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// The current prefix is saved before increasing so "else" prints at the outer level while
		// both branches print one level deeper. pop_prefix then restores the level for what
		// follows.
		String prefix=tcc.get_prefix();
	
		tcc.increase_prefix();
		String res="if ( "+cnd.to_code(tcc)+" ) \n"+
				tcc.get_prefix()+
					tr.to_code(tcc)+
					(fl==null?"": "\n"+prefix+"else\n"+tcc.get_prefix()+fl.to_code(tcc));
		
		
		
		tcc.pop_prefix();
		return res;
	}

	@Override
	public String to_string(Context_To_String_Code tcc) {
		final String prefix=tcc.get_prefix();
	
		tcc.increase_prefix();
		String res="if ( "+cnd.to_string(tcc)+" ) \n"+
				tcc.get_prefix()+
					tr.to_string(tcc)+
					(fl==null?"": "\n"+prefix+"else\n"+tcc.get_prefix()+fl.to_string(tcc));
		
		
		
		tcc.pop_prefix();
		return res;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_IF;
	}
}
