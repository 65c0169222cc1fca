/*
 * Save failure meaning the user cancelled; the rule editor's OK handler ignores it.
 */
package fr.solraVik.swing;

public class Exception_Save_Cancel extends Exception_Save_Change {

	static final String MESSAGE = "Save canceled";

	public Exception_Save_Cancel() {
		super(MESSAGE);
	}

}
