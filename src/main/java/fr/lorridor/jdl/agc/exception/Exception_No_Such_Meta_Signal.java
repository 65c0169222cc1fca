/*
 * Unchecked exception for a meta-signal identifier the machine does not know; the caller supplies
 * the message.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * No meta-signal with this identifier in the machine.
 */
public class Exception_No_Such_Meta_Signal extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_No_Such_Meta_Signal(final String message) {
		super(message);
	}
}
