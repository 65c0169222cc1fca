/*
 * Evaluates the contents of another source file in the caller's evaluation context:
 * Driver_Import.read_file reads the file and the result is evaluated with the same e_c. Language
 * errors and I/O errors are printed and turned into a returned error value instead of being
 * propagated. Other exceptions are handed to throw_operation_impossible. Two static ANTLR
 * listeners turn lexer and parser reports into Lexical_Error exceptions that carry the line and
 * column. Rendering produces a "use" statement with the file name.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Lexical_Error;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Special;

import java.io.IOException;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class OP_Load_Code extends OP {
	
	final String file_name;
	
	public OP_Load_Code(I_Chunk_Origin origin, String file_name) {
		super(origin);
		this.file_name = file_name;
	}
	
	/**
	 * Equality depends only on the file name; the origin is ignored, so two loads of the same file
	 * from different places compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OP_Load_Code  &&  file_name.equals(((OP_Load_Code) obj).file_name)) return true;
		return false;
	}
	
	//----------------------------------------------------------------------------------
	
	static ANTLRErrorListener error_listener_lexical = new BaseErrorListener() {
		@Override
		public void	syntaxError(
				Recognizer<?, ?> recognizer,
				Object offending_symbol,
				int line,
				int char_position,
				String msg,
				RecognitionException e
		) {
			throw new Lexical_Error("line " + line + ":" + char_position + " " + msg, e);
		}
	};
	
	//----------------------------------------------------------------------------------
	
	static ANTLRErrorListener error_listener_syntaxic = new BaseErrorListener() {
		// Same format and the same exception type as the lexical listener, so parser errors also
		// surface as Lexical_Error.
		@Override
		public void	syntaxError(
				Recognizer<?, ?> recognizer,
				Object offending_symbol,
				int line,
				int char_position,
				String msg,
				RecognitionException e
		) {
			throw new Lexical_Error("line " + line + ":" + char_position + " " + msg, e);
		}
	};
	
	//----------------------------------------------------------------------------------
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		try {
			// On success the loaded code's own result becomes this operator's value.
			return Driver_Import.read_file(file_name).eval(e_c);
		} catch (Language_Throwable lt) {
			// An error raised inside the loaded code is printed and swallowed, and evaluation
			// continues with the error value below.
			lt.printStackTrace();
		} catch (IOException ioe) {
			System.err.println("FAIL opening / reading +" + file_name + "+\n" + ioe);
		} catch (Exception e) {
			throw_operation_impossible("Impossible to load code " + file_name);
			e.printStackTrace();
		}
		// Reached after a catch that did not rethrow; callers then receive an error value rather
		// than an exception.
		return new Value_Special.Value_Error(origin);
	}
	
	@Override
	public String to_code(Context_To_String_Code ctsc) {
		// Starts with the prefix supplied by ctsc; to_string reuses this, so both renderings are
		// identical.
		return ctsc.get_prefix() + "use " + file_name;
	}
	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return to_code(ctsc);
	}
	
}
