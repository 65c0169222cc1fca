/*
 * Signals a lookup of an empty transition-table cell; the signal machine builder catches it and
 * skips that pair's rule.
 */
package fr.lorridor.jdl.turing_machine;

public class E_Undefined_Turing_Transition_Exception extends RuntimeException {

	/** Uses for serialisation. */
	private static final long serialVersionUID = 1L;

	public E_Undefined_Turing_Transition_Exception(final int state, final int symbol) {
		super("Undefined transition " + state + " " + symbol);
	}
}
