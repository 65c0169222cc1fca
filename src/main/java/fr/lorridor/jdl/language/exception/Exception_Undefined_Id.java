/*
 * Checked language error for an identifier with no definition, with the identifier appended to the
 * message.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Undefined_Id extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Undefined_Id(I_Chunk_Origin origin,String id) {
		super(origin,"Undefinef id: " + id);
	}
	
}
