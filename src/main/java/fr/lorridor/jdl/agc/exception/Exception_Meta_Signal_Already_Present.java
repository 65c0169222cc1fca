/*
 * Unchecked exception for a duplicate meta-signal identifier. The message quotes the id, for
 * example Meta-signal already present: "a".
 */
package fr.lorridor.jdl.agc.exception;

/**
 * A meta-signal with this identifier is already in the machine.
 */
public class Exception_Meta_Signal_Already_Present extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Meta_Signal_Already_Present(final String id) {
		super("Meta-signal already present: \"" + id + "\"");
	}
}
