/*
 * Unchecked exception for two meta-signals of equal speed on one side of a rule; the caller writes
 * the message.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * Two meta-signals with the same speed among the in-coming or out-going signals of a rule.
 */
public class Exception_Identical_Speed extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Identical_Speed(final String message) {
		super(message);
	}
}
