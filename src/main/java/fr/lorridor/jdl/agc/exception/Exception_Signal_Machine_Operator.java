/*
 * Unchecked exception for operator parameters that cannot build an operator; the caller gives the
 * message.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * An operator on signal machines cannot be built with these parameters.
 */
public class Exception_Signal_Machine_Operator extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Signal_Machine_Operator(final String message) {
		super(message);
	}
}
