/*
 * Unchecked exception for asking a signal that has not ended for its end; the message comes from
 * the caller.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * The signal has not ended yet, so it has no end.
 */
public class Exception_Signal_Still_Active extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Signal_Still_Active(final String message) {
		super(message);
	}
}
