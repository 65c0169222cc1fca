/*
 * Checked error thrown by the throwing complicated case when its run passes the collision limit,
 * naming that limit in the message.
 */
package fr.solraVik.labourbe.exception;

public class TooMuchCollisionDuringApproximationException extends ApproximationException {

	private static final long serialVersionUID = 2491286076020295069L;
	
	public TooMuchCollisionDuringApproximationException(int nbmaxCollision) {
		super("The maximum number of collision ("+nbmaxCollision+") has been exceeded during position approximation.");
	}
}
