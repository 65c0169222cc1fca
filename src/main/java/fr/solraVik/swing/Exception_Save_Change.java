package fr.solraVik.swing;

import fr.lorridor.jdl.agc.exception.Exception_Abstract_Geometrical_Computation;

/**
 * An exception with user-understandable message during the modification of
 * signal and meta_signal
 * 
 * 
 */
public class Exception_Save_Change extends Exception_Abstract_Geometrical_Computation {

	/**
	 * the exception constructor
	 * 
	 * @param message
	 *            message to explain the error
	 */
	public Exception_Save_Change(final String message) {
		// The message is meant for the user and is shown as is in error dialogs.
		super(message);
	}

}
