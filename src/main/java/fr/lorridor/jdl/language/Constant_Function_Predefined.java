/*
 * Resolves the names of the predefined functions. get_predefined maps print and println to a new
 * constant that holds a Function_Print, and any other name to null. Function_Print joins the
 * ground values of its arguments with no separator, adds its end string, and returns a void value.
 */
package fr.lorridor.jdl.language;

import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Special;

import java.util.List;

/**
 * Functions seen from every context (the top holder ends every lookup): print and println write
 * their arguments, one after the other, to the evaluation's print stream.
 */
public final class Constant_Function_Predefined {

	public static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("predefined");

	private static class Function_Print extends Value_Function_Abstract {
		/**
		 * Appended after the arguments: empty for print, a newline for println.
		 */
		final String end;

		Function_Print(String end) {
			super(ORIGIN);
			this.end = end;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) {
			StringBuilder sb = new StringBuilder();
			for (Value v : args_val) sb.append(v.get_ground_value().toString());
			// The whole text goes out in one print call.
			e_c.get_print_out_stream().print(sb.append(end));
			return new Value_Special.Value_Void(origin);
		}
	}

	private Constant_Function_Predefined() {
	}

	public static Value_Holder_Abstract get_predefined(String id) {
		switch (id) {
			// A new holder and a new function on every call.
			case "print"   -> { return new Value_Constant_Predefined(ORIGIN, new Function_Print("")); }
			case "println" -> { return new Value_Constant_Predefined(ORIGIN, new Function_Print("\n")); }
			// Null means the name is not predefined.
			default        -> { return null; }
		}
	}
}
