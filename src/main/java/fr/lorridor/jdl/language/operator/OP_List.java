/*
 * Builds a list value from a list literal. The element expressions are kept in insertion order and
 * evaluated each time the node is evaluated, giving a new Value_List on every evaluation.
 * Iteration exposes the unevaluated element expressions.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_List;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class OP_List extends OP implements Iterable<Chunk> {
	
	/**
	 * Insertion order here is both the evaluation order and the printed order.
	 */
	private final List<Chunk> list_chunk=new LinkedList<>();
	
	public OP_List(I_Chunk_Origin origin) {
		super(origin);
	}
	
	public void add(Chunk val) {
		list_chunk.add(val);
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		final Value_List li=new Value_List(origin);
		
		// Each element is reduced to its ground value, so the list holds values rather than the
		// labels that produced them.
		for(Chunk c : list_chunk)
			li.add(c.eval(e_c).get_ground_value());
			
		return li;
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_VALUE_ATOMIC;
	}

	@Override
	public Iterator<Chunk> iterator() {
		// Returns the internal list's own iterator over the element expressions; no copy is made.
		return list_chunk.iterator();
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// An empty literal prints as "[]"; otherwise the elements are joined with " , " inside "[
		// " and " ]", for example "[ 1 , 2 ]".
		return list_chunk.isEmpty()?"[]":"[ "+list_chunk.stream().map(ch->ch.to_code(tcc)).collect(Collectors.joining(" , "))+" ]";
	}
	
	@Override
	public String to_string(Context_To_String_Code tsc) {
		return list_chunk.isEmpty()?"[]":"[ "+list_chunk.stream().map(ch->ch.to_string(tsc)).collect(Collectors.joining(" , "))+" ]";
	}

}
