/*
 * Holds the indentation prefix and a parenthesis flag while code is rendered. increase_prefix
 * pushes a prefix two spaces longer and pop_prefix returns to the previous one, so the two calls
 * must be paired.
 */
package fr.lorridor.jdl.language;

import java.util.ArrayDeque;
import java.util.Deque;

public class Context_To_String_Code {
	private static final String PREFIX_EACH_DEPTH = "  ";
	private static final String PREFIX_INITIAL = "";
	private String prefix_current = PREFIX_INITIAL;
	private boolean do_force_parenthesis = false;
	public void force_parenthesis(boolean b) {
		this.do_force_parenthesis = b;
	}
	public boolean are_parenthesis_forced() {
		return do_force_parenthesis;
	}

	private final Deque<String> prefix_stack = new ArrayDeque<String>();
	
	public Context_To_String_Code() {
		this(PREFIX_INITIAL);
	}
	/**
	 * The initial prefix is the bottom entry, and pop_prefix returns to it.
	 */
	public Context_To_String_Code(String prefix_initial) {
		prefix_stack.addLast(prefix_initial);
		prefix_current = prefix_initial; 
	}
	
	/**
	 * The stack stores whole cumulative prefixes ("", "  ", "    "), so popping only drops the top
	 * and never trims strings.
	 */
	void add_to_prefix(String prefix_extention) {
		prefix_current = prefix_current + prefix_extention;
		prefix_stack.addLast(prefix_current);
	}
	public String get_prefix() {
		return prefix_current;
	}
	/**
	 * Popping the bottom entry leaves prefix_current null, and popping again throws
	 * NoSuchElementException.
	 */
	public void pop_prefix() {
		prefix_stack.removeLast();
		prefix_current = prefix_stack.peekLast();
	}

	public void increase_prefix() {
		add_to_prefix(PREFIX_EACH_DEPTH);		
	}
	
}
