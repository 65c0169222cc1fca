/*
 * Runs a program file named by the first command-line argument. It builds an AGC_Signal_Machine
 * and pushes a value context bound to it onto a fresh Eval_Context. It then lexes and parses the
 * file with the SM_Language grammar and evaluates the resulting Chunk in that context. Both error
 * listeners turn the first lexical or syntax error into a thrown Lexical_Error.
 */
package fr.solraVik.besson.modularization.generic;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Lexical_Error;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.parser.SM_Language_Lexer;
import fr.lorridor.jdl.language.parser.SM_Language_Parser;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.TokenStream;

public class Full_Test {
	public static final String MSG_USE = "Run the AGC program stored in indicated .agc file";

	/**
	 * Throwing from syntaxError stops lexing at the first bad character instead of letting ANTLR
	 * recover. The default console listener is still attached, so each message also reaches stderr
	 * before this throws.
	 */
	static ANTLRErrorListener error_listener_lexical = new BaseErrorListener() {
		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg,
				RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + charPositionInLine + " " + msg, e);
		}
	};

	static ANTLRErrorListener error_listener_syntaxic = new BaseErrorListener() {
		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg,
				RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + charPositionInLine + " " + msg, e);
		}
	};

	/**
	 * args[0] must name the file to run; it is read before any parsing starts.
	 */
	public static void main(String[] args) {
		AGC_Signal_Machine mach = new AGC_Signal_Machine(Library_Main.CHUNK_ORIGIN_OBJECT);
		Eval_Context e_v = new Eval_Context();
		// The holder has no parent and wraps the current block and the machine. It is pushed
		// before eval, so the program's code resolves against this scope.
		Value_Context_Holder_Abstract vch = new Value_Context_Holder_Basic(null, e_v.get_current_block(), mach);
		e_v.push_block(vch);
		Chunk ch = null;
		try {
			Reader reader = new FileReader(args[0]);
			CharStream cs = CharStreams.fromReader(reader);
			SM_Language_Lexer lexer = new SM_Language_Lexer(cs);
			lexer.addErrorListener(error_listener_lexical);
			TokenStream tokens = new CommonTokenStream(lexer);
			SM_Language_Parser sm = new SM_Language_Parser(tokens);
			sm.addErrorListener(error_listener_syntaxic);
			// program() consumes the whole token stream, and its chunk attribute is built during
			// parsing, so evaluation only starts once the entire file parsed without error.
			ch = sm.program().chunk;
			ch.eval(e_v);
		} catch (Language_Throwable lt) {
			lt.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
