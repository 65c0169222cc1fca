/*
 * Checked base exception for approximation failures; its constructors are protected, so only
 * subclasses are thrown, and callers declaring ApproximationException receive any of them.
 */
package fr.solraVik.labourbe.exception;

public abstract class ApproximationException extends Exception {

	private static final long serialVersionUID = 9134850482215895851L;

	protected ApproximationException() {
	}

	protected ApproximationException(String msg, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(msg, cause, enableSuppression, writableStackTrace);
	}

	protected ApproximationException(String msg, Throwable cause) {
		super(msg, cause);
	}

	protected ApproximationException(String msg) {
		super(msg);
	}

	protected ApproximationException(Throwable cause) {
		super(cause);
	}

}
