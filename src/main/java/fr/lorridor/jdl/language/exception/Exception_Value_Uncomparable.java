/*
 * Checked language error for two values that cannot be compared, reported with a fixed message and
 * the origin.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Exception_Value_Uncomparable extends Language_Throwable {
	private static final long serialVersionUID = 1L;

	public Exception_Value_Uncomparable(I_Chunk_Origin origin,String msg) {
		super(origin,"impossible comparison");
	}

}
