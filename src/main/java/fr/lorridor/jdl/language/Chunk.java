/*
 * Abstract base for every piece of parsed language. It keeps the origin that error messages quote.
 * Subclasses must supply eval and to_string. get_priority and to_code throw unless they are
 * overridden.
 */
package fr.lorridor.jdl.language;

import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Exception_Undefined_Priority;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;

public abstract class Chunk
{

	public static final long serialVersionUID = 5576237285275845364L;
	public final I_Chunk_Origin origin;

	protected Chunk(I_Chunk_Origin origin) {
		this.origin = origin;
	}

	public abstract Value eval(Eval_Context e_c) throws Language_Throwable;
	public Constant_Operator.Priority get_priority() {
		throw new Exception_Undefined_Priority(origin, this);
	}

	protected void throw_operation_impossible(String msg) throws Exception_Impossible_Operation {
		throw new Exception_Impossible_Operation(origin, msg);
	}

	/**
	 * The message is prefixed with "ERROR at " and the given origin. The one-argument overload
	 * uses this chunk's own origin.
	 */
	protected void throw_type_error(I_Chunk_Origin origin, String msg) throws Exception_Type_Error {
		throw new Exception_Type_Error(origin, "ERROR at " + origin + "\n" + msg);
	}

	protected void throw_type_error(String msg) throws Exception_Type_Error {
		throw_type_error(origin, msg);
	}

	/**
	 * Throws IllegalAccessError, so any chunk that is printed as code must override this.
	 */
	public String to_code(Context_To_String_Code ctsc) {
		throw new IllegalAccessError("Unimplemented to_code in " + getClass().toString());
	}

	public abstract String to_string(Context_To_String_Code tcc);


	@Override
	public String toString() {
		// Uses a fresh context each time, so rendering starts with an empty prefix and unforced
		// parentheses.
		return to_string(new Context_To_String_Code());
	}

}
