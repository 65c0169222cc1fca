/*
 * Common base of the geometrical computation exceptions. Because it extends
 * IllegalArgumentException, all of them are unchecked and can be caught together.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * Base of the exceptions of abstract geometrical computation. Unchecked, like the project's other
 * exceptions.
 */
public abstract class Exception_Abstract_Geometrical_Computation extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public Exception_Abstract_Geometrical_Computation() {
		super();
	}

	public Exception_Abstract_Geometrical_Computation(final String message) {
		super(message);
	}
}
