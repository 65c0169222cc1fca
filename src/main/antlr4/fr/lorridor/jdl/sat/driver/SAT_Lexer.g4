/*
 * Tokens of boolean and quantified boolean formulas: "E x1 F x2  x1 . ( - x2 + x3 )".
 * An unknown character is an error, not skipped.
 */
lexer grammar SAT_Lexer;

@members {
	@Override
	public void recover(LexerNoViableAltException e) {
		throw e;
	}
}

EXISTS : 'E' ;
FORALL : 'F' ;
VAR : [xX] [0-9]+ ;
NEG : '-' | '!' ;
AND : '.' ;
OR : '+' ;
LPAR : '(' ;
RPAR : ')' ;
WS : [ \t\r\n]+ -> skip ;
