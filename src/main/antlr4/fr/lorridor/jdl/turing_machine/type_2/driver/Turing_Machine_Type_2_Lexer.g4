/**
 * Tokens of the .tmt2 files read by Turing_Machine_Type_2_Reader. Keywords ignore case; '/' starts
 * a comment that runs to the end of the line, as in the .tm files.
 */
lexer grammar Turing_Machine_Type_2_Lexer;

options { caseInsensitive = true; }

@members {
	/** A character that starts no token stops the reading (after the line is reported); the parser does not catch it. */
	@Override
	public void recover(LexerNoViableAltException e) {
		throw new org.antlr.v4.runtime.misc.ParseCancellationException(e);
	}
}

STATES : 'states' ;
SYMBOLS : 'symbols' ;
INPUT : 'input' ;
STREAM : 'stream' ;
WAIT : 'wait' ;
RIGHT : '+' | '>' ;
LEFT : '-' | '<' ;
WRITE : '!' ;
READ : '?' ;
COLON : ':' ;
OPEN : '(' ;
CLOSE : ')' ;
INT : [0-9]+ ;

COMMENT : '/' ~[\r\n]* -> skip ;
WS : [ \t\r\n]+ -> skip ;
