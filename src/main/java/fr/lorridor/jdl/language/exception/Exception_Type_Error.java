/*
 * Checked language error for a type mismatch, passing the caller's message through unchanged.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Type_Error extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Type_Error(I_Chunk_Origin origin,String msg) {
		super(origin,msg);
	}

}
