/*
 * Tokens of the .sm language (see SM_LanguageParser.g4), split from the parser so that the
 * generated listener and visitor do not take the names of the committed SM_Language* files.
 */
lexer grammar SM_LanguageLexer;

DEFINE   : 'define' ;
FOREACH  : 'foreach' ;
IN       : 'in' ;
CONTEXT  : 'context' ;
REMOVE   : 'remove' ;
RESET    : 'reset' ;
EXPORT   : 'export' ;
RUN      : 'run' ;
TO       : 'to' ;
NEXT     : 'next' ;
PRINT    : 'print' ;
SAVEMACH : 'savemach' ;
SAVEINIT : 'saveinit' ;
SAVECONF : 'saveconf' ;
SAVEALL  : 'saveall' ;
LOAD     : 'load' ;

LT      : '<' ;
GT      : '>' ;
ARROW   : '->' ;
AT      : '@' ;
COMMA   : ',' ;
SEMI    : ';' ;
EQUAL   : '=' ;
LBRACE  : '{' ;
RBRACE  : '}' ;
MINUS   : '-' ;
SLASH   : '/' ;
DOLLAR  : '$' ;

HEX     : '0' [xX] [0-9a-fA-F]+ ;
INT     : [0-9]+ ;
ID      : [a-zA-Z_] [a-zA-Z_0-9]* ;
STRING  : '"' ~["\r\n]* '"' ;

LINE_COMMENT : '//' ~[\r\n]* -> skip ;
WS      : [ \t\r\n]+ -> skip ;
