/*
 * Checked language throwable that carries a value out to whoever catches it, under a fixed
 * message; the catcher reads the value with get_val.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.value.Value;

public class Return_Throw extends Language_Throwable {
	public static final String MESSAGE_RETURN = "Return value from function";
	private static final long serialVersionUID = 5576237285275845364L;
	private final Value val;

	public Return_Throw(I_Chunk_Origin origin,Value val) {
		super(origin,MESSAGE_RETURN);
		this.val = val;
	}
	
	public Value get_val() {
		return val;
	}

}
