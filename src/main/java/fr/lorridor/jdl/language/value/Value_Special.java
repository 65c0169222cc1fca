/*
 * Fixed atomic values error, undef and void, each a nested final subclass that passes its label to
 * the private constructor; the label is the only state and serves as code text, display text and
 * equality key.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Special extends Value_Atomic {


	// ==========
	// == Sub-classes
	// ==================
	// ==========

	public static final class Value_Error extends Value_Special {
		public Value_Error(final I_Chunk_Origin origin) {
			super(origin, "error");
		}
	}


	public static final class Value_Undefined extends Value_Special {
		public Value_Undefined(final I_Chunk_Origin origin) {
			super(origin, "undef");
		}
	}


	public static final class Value_Void extends Value_Special {
		public Value_Void(final I_Chunk_Origin origin) {
			super(origin, "void");
		}
	}


	private final String string;


	/**
	 * Private, so only the nested subclasses can create instances.
	 */
	private Value_Special(final I_Chunk_Origin origin, final String string) {
		super(origin);
		this.string = string;
	}


	@Override
	public String to_code(final Context_To_String_Code tcc) {
		return string;
	}


	@Override
	public String to_string(final Context_To_String_Code tqc) {
		return string;
	}


	@Override
	public String toString() {
		return string;
	}


	@Override
	public boolean equals(final Object obj) {
		// Equality compares labels only, so two Value_Void with different origins are equal.
		return ((obj instanceof Value_Special vs) && vs.string.equals(string));
	}

}
