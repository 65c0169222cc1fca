/*
 * Wraps a single char as a language value that can be ordered against other characters and joined
 * into strings. Comparing with any non-character raises Exception_Value_Uncomparable.
 * Concatenation uses the other value's glyph when it is an I_Value_Glyph and its toString
 * otherwise, and each call returns a new Value_String.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;
import fr.lorridor.jdl.language.exception.Exception_Value_Unconcatanable;

public class Value_Character extends Value_Atomic implements I_Value_Comparable, I_Value_Glyph {
	
	private final char ch;
	
	public Value_Character(I_Chunk_Origin origin, char ch) {
	    super(origin);
		this.ch = ch;
	}
	
	@Override
	public int compare_to(I_Value_Comparable r) throws Exception_Value_Uncomparable {
		// throw_uncomparable always throws, so the cast below runs only when r is a character.
		if (! (r instanceof Value_Character)) throw_uncomparable (this, r);
		Value_Character r_ch = (Value_Character)r;
		// Compares UTF-16 code units: 'a' (97) against 'b' (98) gives -1, and 'b' against 'a'
		// gives 1.
		return (ch < r_ch.ch) ? -1 : (ch == r_ch.ch) ? 0 : 1;
	}
	
    @Override
    public boolean equals(Object obj) {
	    // Equality depends on the char alone; the origin is ignored.
	    if (! (obj instanceof Value_Character r_ch)) return false;
        if (ch == r_ch.ch) return true;

        return false;
    }

    public char get_char() {
        return ch;
    }

	@Override
	public String get_glyph() {
		// Prefixing the empty string turns the char into a one-character String.
		return "" + ch;
	}

	
	
    @Override
    public String to_string(Context_To_String_Code ctsc) {
        return "'"+ch+"'";
    }

	@Override
	public Value concatenate(I_Chunk_Origin origin, Value on_right) throws Exception_Value_Unconcatanable {
		if (on_right instanceof I_Value_Glyph vg) {
			return new Value_String(origin, "" + ch + vg.get_glyph());
		}
		else	return new Value_String(origin, "" + ch + on_right.toString());
	}

	@Override
	public Value concatenate_left(I_Chunk_Origin origin, Value on_left) throws Exception_Value_Unconcatanable {
		if (on_left instanceof I_Value_Glyph vg) {
			return new Value_String(origin, vg.get_glyph()+ch);
		}
		else	return new Value_String(origin, on_left.toString()+ch);
	}
}
