/*
 * Unchecked error whose fixed message says compute() must be called before the requested method.
 */
package fr.solraVik.labourbe.exception;

public class ComputeNotUsedException extends RuntimeException {
	private static final long serialVersionUID = 7217716338489301440L;

	public ComputeNotUsedException() {
		super("compute() method of Computer object must be used before calling this method.");
	}
}
