/*
 * Unchecked language error for a function definition that repeats an argument, reported with a
 * fixed message and the chunk origin.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Argument_Already_Present extends Language_Runtime_Exception {
	private static final long serialVersionUID = 1L;

	public Exception_Argument_Already_Present(I_Chunk_Origin origin,String arg) {
		super(origin, "repeated argument for function definition");
	}
}
