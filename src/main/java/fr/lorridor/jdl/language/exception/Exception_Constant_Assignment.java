/*
 * Checked language error for assigning to a constant identifier, with that identifier appended to
 * the message.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Constant_Assignment extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Constant_Assignment(I_Chunk_Origin origin,String id) {
		super(origin,"Affectation to constant id: " + id);
	}
}
