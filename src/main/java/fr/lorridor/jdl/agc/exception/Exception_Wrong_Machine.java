/*
 * Unchecked exception for a meta-signal or signal from another machine; the caller gives the
 * message.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * A meta-signal or signal does not belong to this machine.
 */
public class Exception_Wrong_Machine extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Wrong_Machine(final String message) {
		super(message);
	}
}
