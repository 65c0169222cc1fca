/**
 * Tokens of the .bss files, the form BSS_Program.print writes. '#' starts a comment that runs to
 * the end of the line.
 */
lexer grammar BSS_Lexer;

@members {
	/** A character that starts no token stops the reading (after the line is reported); the parser does not catch it. */
	@Override
	public void recover(LexerNoViableAltException e) {
		throw new org.antlr.v4.runtime.misc.ParseCancellationException(e);
	}
}

IF : 'if' ;
THEN : 'then' ;
ELSE : 'else' ;
SHIFT : 'shift' ;
OPEN : '[' ;
CLOSE : ']' ;
SEMI : ';' ;
ASSIGN : ':=' ;
ADD : '+=' ;
MUL : '*=' ;
COLON : ':' ;
AT : '@' ;
LESS : '<' ;
MINUS : '-' ;
SLASH : '/' ;
INT : [0-9]+ ;
ID : [a-zA-Z_] [a-zA-Z_0-9]* ;

COMMENT : '#' ~[\r\n]* -> skip ;
WS : [ \t\r\n]+ -> skip ;
