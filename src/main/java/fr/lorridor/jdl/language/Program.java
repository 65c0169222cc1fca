/*
 * The top-level block of a parsed source. eval runs its statements inside the context's current
 * block and returns that block, unless a Return_Throw carries a value out. to_code writes one
 * statement per line.
 */
package fr.lorridor.jdl.language;

import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Return_Throw;
import fr.lorridor.jdl.language.operator.OP_Block;
import fr.lorridor.jdl.language.value.Value;

import java.util.stream.Collectors;

public class Program extends OP_Block{

	public Program(I_Chunk_Origin origin) {
		super(origin);
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		try {
			// A return at top level unwinds to here as Return_Throw, and its value replaces the
			// block as the result.
			super.eval(e_c, e_c.get_current_block());
			return e_c.get_current_block();
		}
		catch (Return_Throw rt) {
			return rt.get_val();
		}
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		if(sequence.isEmpty()) return "";
		String pref = tcc.get_prefix();
		// The prefix is read once, so every statement gets the same indentation followed by " ;"
		// and a newline.
		return sequence.stream().map(ch -> pref + ch.to_code(tcc) + " ;\n").collect(Collectors.joining(""));
	}

	@Override
	public String to_string(Context_To_String_Code tcc) {
		return to_code(tcc);
	}



}
