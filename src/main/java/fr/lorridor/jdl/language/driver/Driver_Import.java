/*
 * Turns source text into a Chunk by running the ANTLR-generated lexer and parser and taking the
 * program rule's chunk. Text can come from a CharStream, an InputStream, a file name or a string,
 * and all of these paths end in read(CharStream, String). Both error listeners throw Lexical_Error
 * on the first error, which aborts the parse with a "line L:C msg" text.
 */
package fr.lorridor.jdl.language.driver;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.exception.Lexical_Error;
import fr.lorridor.jdl.language.parser.SM_Language_Lexer;
import fr.lorridor.jdl.language.parser.SM_Language_Parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class Driver_Import {

	public static final String LANGUAGE_EXTENSION = ".agc";


	/**
	 * Static and shared by every parser built here. Lexer errors are thrown rather than printed
	 * and skipped.
	 */
	static ANTLRErrorListener error_listener_lexical = new BaseErrorListener() {
		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
				int charPositionInLine, String msg, RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + charPositionInLine + " " + msg, e);
		}
	};

	/**
	 * Parser errors are also raised as Lexical_Error, with the same message format as lexer
	 * errors.
	 */
	static ANTLRErrorListener error_listener_syntaxic = new BaseErrorListener() {
		@Override
		public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
				int charPositionInLine, String msg, RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + charPositionInLine + " " + msg, e);
		}
	};




	public static SM_Language_Parser get_parser(CharStream cs, String id) {

		SM_Language_Lexer lexer = new SM_Language_Lexer(cs);
		lexer.addErrorListener(error_listener_lexical);
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		SM_Language_Parser parser = new SM_Language_Parser(tokens);
		// The id is stored on the parser as its input description.
		parser.input_descritpion = id;
		parser.addErrorListener(error_listener_syntaxic);
		return parser;
	}

	public static Chunk read(CharStream cs, String id) {
		// Parsing runs here. Any error escapes as Lexical_Error instead of returning a partial
		// chunk.
		return get_parser(cs, id).program().chunk;
	}

	/**
	 * CharStreams.fromStream reads the whole stream before parsing begins.
	 */
	public static Chunk read(InputStream is, String id) throws IOException {
		return read(CharStreams.fromStream(is), id);
	}


	public static Chunk read_file(String file_name) throws IOException {
		// Strips a trailing extension and then appends it, so both "rules" and "rules.agc" open
		// "rules.agc".
		file_name = file_name.replaceFirst(LANGUAGE_EXTENSION + "$", ""); 
		file_name += LANGUAGE_EXTENSION;
		return read(new FileInputStream(file_name), file_name);		
	}

	public static Chunk read_string(String st) {
		// The source text doubles as its own description, so error origins quote the whole string.
		return read(CharStreams.fromString(st), st);
	}

	final Eval_Context e_v = new Eval_Context();


}
