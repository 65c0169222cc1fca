/*
 * Checked approximation error whose message reports that the given maximum number of collisions
 * was exceeded.
 */
package fr.solraVik.labourbe.exception;

public class TooMuchCollisionsException extends ApproximationException {
	
	private static final long serialVersionUID = 7384632160836672357L;

	public TooMuchCollisionsException(int nbmaxCollision) {
		super("The maximum number of collision ("+nbmaxCollision+") has been exceeded.");
	}
	
}
