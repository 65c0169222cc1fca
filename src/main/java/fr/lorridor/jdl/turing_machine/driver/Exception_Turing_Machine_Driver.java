/*
 * Unchecked error the reader raises when a machine file lacks its leading states or symbols
 * keyword, after printing a format hint.
 */
package fr.lorridor.jdl.turing_machine.driver;

public class Exception_Turing_Machine_Driver extends RuntimeException {

	/** Uses for serialisation. */
	private static final long serialVersionUID = 8766650844525915705L;
	
	/** Constructor */
	public Exception_Turing_Machine_Driver(String message) {
		super(message);
	}

}
