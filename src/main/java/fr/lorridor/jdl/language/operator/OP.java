/*
 * Base for operator chunks, supplying helpers that render a child chunk as code or as string and
 * wrap it in "( … )" when needed; toString simply renders this operator as code with a fresh
 * Context_To_String_Code.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

public abstract class OP extends Chunk {
	
	protected OP(I_Chunk_Origin origin) {
		super(origin);
	}

	protected String to_code_opt_parenthesis(Context_To_String_Code ctsc, Chunk ch) {
		String res = ch.to_code(ctsc);
		// The child stays bare only when the context does not force parentheses and this
		// operator's priority compares less than or equal to the child's; otherwise it is wrapped
		// as "( child )".
		return (! ctsc.are_parenthesis_forced() && get_priority().compareTo(ch.get_priority()) <= 0) ? res : "( " + res + " )";
	}

	protected String to_string_opt_parenthesis(Context_To_String_Code ctsc, Chunk ch) {
		String res = ch.to_string(ctsc);
		return (! ctsc.are_parenthesis_forced() && get_priority().compareTo(ch.get_priority()) <= 0) ? res : "( " + res + " )";
	}

	@Override
	public String toString() {
		return to_code(new Context_To_String_Code());
	}
}
