/*
 * Evaluates a sequence of chunks in order inside a new context that is pushed onto the evaluation
 * context for the duration, and renders the sequence as an indented "{ … }" block. Subclasses
 * change the kind of context created and the delimiters through the protected hooks.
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

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class OP_Block extends OP {
	/**
	 * Chunks are kept in insertion order, which is also evaluation and rendering order.
	 */
	protected final List<Chunk> 					sequence;
	
	public OP_Block(I_Chunk_Origin origin) {
		super(origin);
		this.sequence = new LinkedList<>();
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_VALUE_ATOMIC;
	}

	public void add(Chunk ch) {
		sequence.add(ch);
	}

	/**
	 * Each chunk is evaluated in order and its result discarded; the result is the context holder
	 * itself, or null when no holder is given. The holder is popped in finally, so the block stack
	 * stays balanced even when a chunk throws.
	 */
	public Value eval(Eval_Context e_c, Value_Context_Holder_Abstract block_context_holder) throws Language_Throwable {
		if (block_context_holder != null) { e_c.push_block(block_context_holder); }
		try {
			for (Chunk c : sequence) { c.eval(e_c); }
			return block_context_holder;
		} finally {
			if (block_context_holder != null) e_c.pop_block();
		}
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		// Each evaluation creates a fresh context, so values bound inside one run of the block do
		// not carry over to the next.
		return eval(e_c, create_new_context(e_c));
	}
	
	protected Value_Context_Holder_Abstract create_new_context(Eval_Context e_c) {
		// The new context's parent is the block that is current at evaluation time, not the block
		// where this chunk was written.
		return new Value_Context_Holder_Basic(origin, e_c.get_current_block(), new Value_Context(origin));
	}

	@Override
	public String to_code(Context_To_String_Code tsc) {
		// The prefix is raised before it is read, so child lines get one more level of indentation
		// than the braces.
		tsc.increase_prefix();
		String res = to_code_opening();
		String string_addition = to_code_addition();
		// The block counts as empty only when it has no chunks and the addition text is empty, in
		// which case it prints as "{}" on one line.
		boolean is_not_empty   = sequence.isEmpty() ? ! ("".equals(string_addition)) : true;
		String pref = tsc.get_prefix();
		if (is_not_empty) {
			// Each child is printed on its own line as prefix, code and " ;". For example, a
			// top-level block holding x and y prints "{\n" then indented "x ;" and "y ;" lines,
			// then "}".
			res += "\n" + sequence.stream().map(ch -> pref + ch.to_code(tsc) + " ;\n").collect(Collectors.joining(""))
					    + string_addition;
		}
		tsc.pop_prefix();
		if (is_not_empty) {
			// After the prefix is popped, the outer prefix comes before the closing delimiter, so
			// it lines up with the enclosing level.
			res += tsc.get_prefix();
		}
		return res + to_code_closing();
	}

	protected String to_code_addition() { return ""; }
	protected String to_code_closing() { return "}"; }
	protected String to_code_opening() { return "{"; }

	@Override
	public String to_string(Context_To_String_Code tsc) {
		String res = to_string_opening();
		tsc.increase_prefix();
		String string_addition = to_string_addition();
		boolean is_not_empty   = sequence.isEmpty() ? ! ("".equals(string_addition)) : true;
		if (is_not_empty) {
			String pref = tsc.get_prefix();
			// Children are rendered with to_code here too.
			res += "\n" + sequence.stream().map(ch -> pref + ch.to_code(tsc) + " ;\n").collect(Collectors.joining(""))
					    + string_addition;
		}
		tsc.pop_prefix();
		if (is_not_empty) {
			res += tsc.get_prefix();
		}
		return res + to_string_closing();
	}

	protected String to_string_addition() { return ""; }
	protected String to_string_closing() { return "}"; }
	protected String to_string_opening() { return "{"; }
}
