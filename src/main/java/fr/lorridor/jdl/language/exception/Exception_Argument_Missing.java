/*
 * Checked language error for a call that supplies too few arguments; its message names the
 * function and an argument left without a value.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Argument_Missing extends Language_Throwable {
	private static final long serialVersionUID = 1L;
	


	public Exception_Argument_Missing(I_Chunk_Origin origin,String function_name, String argument_name) {
		super(origin,"There not enough argument for the call\n\tfunction:" + function_name
				+ "\n\tArgument unvalueable:" + argument_name);
	}
}
