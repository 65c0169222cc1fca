/*
 * Unchecked error for the lexer, carrying a message and an underlying cause.
 */
package fr.lorridor.jdl.language.exception;

public class Lexical_Error extends RuntimeException {

	private static final long serialVersionUID = -7218007649590753010L;

	public Lexical_Error(String message, Throwable cause) {
		super(message, cause);
	}

}
