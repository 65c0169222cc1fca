/*
 * Evaluates a call: it resolves the callee to a function value, evaluates the arguments in order
 * and invokes the function with them. When the call also carries a block of statements, inherited
 * as the sequence from OP_Block, the call's result must be a context holder. That block then runs
 * through OP_Block's eval with the holder as its scope. Printing reproduces the call and, when
 * present, the indented block.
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
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class OP_Function_Call extends OP_Block {
	/**
	 * Argument chunks in source order; add_arg appends, so the order of calls sets the order in
	 * which arguments are evaluated.
	 */
	final List<Chunk> args=new LinkedList<>();
	final Chunk function_chk;

	public OP_Function_Call(I_Chunk_Origin origin, Chunk function_chk) {
		super(origin);
		this.function_chk=function_chk;

	}
	
	public void add_arg(Chunk arg) {
		args.add(arg);
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// The callee is evaluated before any argument, and its ground value must be a
		// Value_Function_Abstract.
		final Value fct=function_chk.eval(e_c).get_ground_value();
		
		if(!(fct instanceof Value_Function_Abstract))
			throw_type_error("Does not define a function: "+function_chk+": "+fct);

		final Value_Function_Abstract f=(Value_Function_Abstract)fct;
		LinkedList<Value> args_val=new LinkedList<>();
		
		// Arguments are evaluated left to right and reduced to ground values, so the function
		// receives values rather than labels.
		for(Chunk ar:args)
			args_val.add(ar.eval(e_c).get_ground_value());
		
		Value res=f.call(origin, e_c, args_val);
		
		// a returned context is wrapped into a holder
		if(res instanceof Value_Context vc) {
			// The context's initial holder is preferred, so a context that already has a holder
			// keeps it. A new holder, whose parent is the current block, is built only when there
			// is none.
			Value_Context_Holder_Abstract vch=vc.get_initial_holder();
			
			if(vch==null)
				vch=new Value_Context_Holder_Basic(origin, e_c.get_current_block(), vc);
			
			res=vch;
		}
		
		// With an empty sequence the call is a plain expression and any result type is accepted.
		// With a block, the result must be a context holder or a type error is raised.
		if(!sequence.isEmpty()) {
			if(!(res instanceof Value_Context_Holder_Abstract)) {
				throw_type_error("Function did not return a context: "+function_chk);
			}
			
			// The block runs inside the returned holder, and the holder itself, not the block's
			// result, is what the call returns.
			super.eval(e_c,(Value_Context_Holder_Abstract)res);
		}
		return res;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_FUNCTION_CALL;
	}

	@Override
	public String to_code(Context_To_String_Code ctsc) {
		// The text is the callee, then "(", the arguments separated by " , " with padding spaces
		// when there are any, then ")". An empty argument list prints as "f ()".
		String res=function_chk.to_code(ctsc)+" (";
		
		if(!args.isEmpty())
			res+=" "+args.stream().map(ch->ch.to_code(ctsc)).collect(Collectors.joining(" , "))+" ";
		
		res+=")";
		
		if(!sequence.isEmpty()) {
			// The outer prefix is captured before increase_prefix so that the closing brace lines
			// up with the call. Each statement is indented one level and ends with " ;".
			final String pref_base=ctsc.get_prefix();
			ctsc.increase_prefix();
			final String pref=ctsc.get_prefix();
			res+=" {\n"+sequence.stream().map(ch->pref+ch.to_code(ctsc)+" ;\n").collect(Collectors.joining(""))+pref_base+"}";
			
			// Restores the caller's prefix level; without it later siblings would print
			// over-indented.
			ctsc.pop_prefix();
		}

		return res;
	}
	
	@Override
	public String to_string(Context_To_String_Code ctsc) {
		// Same layout as to_code, but each part is printed through to_string instead.
		String res=function_chk.to_string(ctsc)+" (";
		
		if(!args.isEmpty())
			res+=" "+args.stream().map(ch->ch.to_string(ctsc)).collect(Collectors.joining(" , "))+" ";
		
		res+=")";
		
		if(!sequence.isEmpty()) {
			final String pref_base=ctsc.get_prefix();
			ctsc.increase_prefix();
			final String pref=ctsc.get_prefix();
			res+=" {\n"+sequence.stream().map(ch->pref+ch.to_string(ctsc)+" ;\n").collect(Collectors.joining(""))+pref_base+"}";
			
			ctsc.pop_prefix();
		}

		return res;
	}

}
