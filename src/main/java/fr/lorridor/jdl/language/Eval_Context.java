/*
 * Holds the state shared by one evaluation: two stacks of context holders and the stream that
 * printed output goes to. New labels are made in the holder on the block stack, and names are
 * resolved in the holder on the search stack. push_block and pop_block move both stacks together,
 * while push_search and pop_search move only the search stack. Calls must therefore nest in
 * last-in, first-out order to keep the two stacks aligned.
 */
package fr.lorridor.jdl.language;

import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Top;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * State of an evaluation: the stack of blocks (where labels are created) and the stack of search
 * contexts (where labels are looked up), both starting at one top holder.
 */
public class Eval_Context {

	private final Value_Context_Holder_Top context_holder_top = new Value_Context_Holder_Top();
	private final Deque<Value_Context_Holder_Abstract> block_stack = new ArrayDeque<>();
	private final Deque<Value_Context_Holder_Abstract> search_stack = new ArrayDeque<>();
	/**
	 * Defaults to System.out; set_print_out_stream redirects everything printed afterwards.
	 */
	private PrintStream print_out_stream = System.out;
	/**
	 * It is final and set to true, so is_boolean_evaluation_lazy always returns true.
	 */
	private final boolean is_boolean_evaluation_lazy = true;

	/**
	 * The same top holder sits at the bottom of both stacks, so peek returns it until something
	 * else is pushed. If it is popped as well, peek gives null and a further pop throws
	 * NoSuchElementException.
	 */
	public Eval_Context() {
		block_stack.push(context_holder_top);
		search_stack.push(context_holder_top);
	}

	public Value_Context_Holder_Top get_context_holder_Top() {
		return context_holder_top;
	}

	public Value_Context_Holder_Abstract get_current_block() {
		return block_stack.peek();
	}

	public Value_Context_Holder_Abstract get_current_search() {
		return search_stack.peek();
	}

	/**
	 * A new block is also where names are searched, until it is popped.
	 */
	public void push_block(Value_Context_Holder_Abstract holder) {
		block_stack.push(holder);
		search_stack.push(holder);
	}

	/**
	 * A push_search made inside the block must be popped before this call. Otherwise this call
	 * removes that search entry and leaves the block's holder on the search stack.
	 */
	public void pop_block() {
		block_stack.pop();
		search_stack.pop();
	}

	public void push_search(Value_Context_Holder_Abstract holder) {
		search_stack.push(holder);
	}

	public void pop_search() {
		search_stack.pop();
	}

	public PrintStream get_print_out_stream() {
		return print_out_stream;
	}

	public void set_print_out_stream(PrintStream print_out_stream) {
		this.print_out_stream = print_out_stream;
	}

	public boolean is_boolean_evaluation_lazy() {
		return is_boolean_evaluation_lazy;
	}
}
