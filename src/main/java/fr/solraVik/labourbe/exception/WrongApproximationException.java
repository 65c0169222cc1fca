/*
 * Checked approximation error built from a container and an expected position, both written into
 * the message by string concatenation.
 */
package fr.solraVik.labourbe.exception;

import fr.solraVik.labourbe.Signals_Container;

public class WrongApproximationException extends ApproximationException {

	private static final long serialVersionUID = 3583463604580914471L;

	public WrongApproximationException(Signals_Container sc, int pos) {
		super("Every signals in "+sc+"\n should have "+pos+"for position.");
	}

}
