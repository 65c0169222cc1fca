/*
 * Checked language error for values that cannot be concatenated, with the caller's detail appended
 * to a fixed prefix.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Value_Unconcatanable extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Value_Unconcatanable(I_Chunk_Origin origin,String message) {
		super(origin,"impossible concatenation " + message);
	}

}
