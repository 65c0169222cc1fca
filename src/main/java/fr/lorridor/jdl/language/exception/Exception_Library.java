/*
 * Wraps a library failure as a checked language error, keeping the cause and printing its stack
 * trace on construction.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Library extends Language_Throwable {
	private static final long serialVersionUID = 1L;
	final Throwable e;

	public Exception_Library(I_Chunk_Origin origin, Throwable e) {
		super(origin, "Library error" );
		this.e = e;
		e.printStackTrace();
	}
}
