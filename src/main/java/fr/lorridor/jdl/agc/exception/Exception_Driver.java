/*
 * Unchecked exception that a driver throws, with a message, when it cannot do a request.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * A driver cannot do what it is asked.
 */
public class Exception_Driver extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Driver(final String message) {
		super(message);
	}
}
