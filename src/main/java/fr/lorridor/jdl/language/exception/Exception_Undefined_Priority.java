/*
 * Unchecked error raised when a chunk class has no priority, naming the chunk's runtime class in
 * the message.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Undefined_Priority extends Language_Runtime_Exception {
	private static final long serialVersionUID = 1L;

	public Exception_Undefined_Priority(I_Chunk_Origin origin,Chunk ch) {
		super(origin,"Unimplemented get_priority in " + ch.getClass());
	}
}
