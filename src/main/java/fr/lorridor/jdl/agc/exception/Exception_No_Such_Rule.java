/*
 * Unchecked exception for in-coming meta-signals that match no rule; without a message, it says No
 * such rule.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * No rule for these in-coming meta-signals.
 */
public class Exception_No_Such_Rule extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_No_Such_Rule() {
		super("No such rule");
	}

	public Exception_No_Such_Rule(final String message) {
		super(message);
	}
}
