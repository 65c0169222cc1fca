/*
 * Wraps a Java string as an atomic language value that can be compared, concatenated and read as
 * raw glyph text. Printing as code or for display quotes and escapes the text through protect,
 * while toString and get_glyph give it raw. Concatenation joins raw text from both sides into a
 * new value that carries the given origin.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;
import fr.lorridor.jdl.language.exception.Exception_Value_Unconcatanable;

public class Value_String
		 extends Value_Atomic implements I_Value_Comparable, I_Value_Glyph, I_Value_Concatenable {

	public final String str;


	/**
	 * Wraps the text in double quotes after escaping backslashes, newlines and embedded quotes. to_code and
	 * to_string use this; toString and get_glyph return the raw text.
	 */
	public static String protect(final String str) {
		String result = str;
		// Backslashes are doubled first so the backslashes added afterwards for newlines and
		// quotes are not doubled again; a quote becomes \" rather than \\\".
		result = result.replace("\\", "\\\\");
		result = result.replace("\n", "\\n");
		result = result.replace("\"", "\\\"");
		return ("\"" + result + "\"");
	}


	public Value_String(final I_Chunk_Origin origin, final String str) {
		super(origin);
		this.str = str;
	}


	@Override
	public int compare_to(final I_Value_Comparable v_c) throws Exception_Value_Uncomparable {
		// Only another Value_String is handed to the comparison, which is the lexicographic
		// String.compareTo.
		if (!(v_c instanceof Value_String)) {
            throw_uncomparable(this, v_c);
        }
		return str.compareTo(((Value_String)v_c).str);
	}


	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Value_String vs) {
			return str.equals(vs.str);
		}
		// Non-string objects fall back to the inherited equality.
		return super.equals(obj);
	}


	@Override
	public String get_glyph() {
		return str;
	}


	@Override
	public int hashCode() {
		return str.hashCode();
	}


	@Override
	public String to_code(final Context_To_String_Code tcc) {
		return protect(str);
	}


	@Override
	public String to_string(final Context_To_String_Code tqc) {
		return protect(str);
	}


	@Override
	public String toString() {
		return str;
	}


	// =================================================
	// == Implements I_Value_Concatenable
	// =================================================
	// =================================================

	@Override
	public Value concatenate(final I_Chunk_Origin origin, final Value on_right)
			throws Exception_Value_Unconcatanable {
		// Glyph values, other strings included, contribute raw text rather than quoted code, so
		// "a" joined with "b" gives ab; other values use toString.
		if (on_right instanceof I_Value_Glyph vg) {
			return new Value_String(origin, str + vg.get_glyph());
		} else {
            return new Value_String(origin, str + on_right.toString());
        }
	}


	@Override
	public Value concatenate_left(final I_Chunk_Origin origin, final Value on_left)
			throws Exception_Value_Unconcatanable {
		if (on_left instanceof I_Value_Glyph vg) {
			return new Value_String(origin, vg.get_glyph() + str);
		} else {
            return new Value_String(origin, on_left.toString() + str);
        }
	}

}
