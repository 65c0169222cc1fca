/*
 * Checked language error for an operation that cannot be applied, with the operation text appended
 * to the message.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Impossible_Operation extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Impossible_Operation(I_Chunk_Origin origin,String op) {
		super(origin,"impossible operation " + op );
	}
}
