/*
 * Unchecked exception for placing a signal where one already is; the caller gives the message.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * A signal is already present at this position.
 */
public class Exception_Signal_Already_Present extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Signal_Already_Present(final String message) {
		super(message);
	}
}
