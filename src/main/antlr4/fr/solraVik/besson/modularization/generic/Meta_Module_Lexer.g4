/*
 * Tokens of the meta-module files (.modu / .mm), the text that rebuildInput writes.
 */
lexer grammar Meta_Module_Lexer;

SECTION_ARGUMENTS              : '**Arguments' ;
SUBSECTION_MAIN                : '***Main' ;
SUBSECTION_LOCAL_VARIABLES     : '***Local variables' ;
SECTION_CONDITIONS             : '**Conditions' ;
SUBSECTION_MACHINE             : '***Machine' ;
SUBSECTION_SYNTACTIC           : '***Syntactic' ;
SUBSUBSECTION_SIDES            : '****Sides' ;
SUBSECTION_SEMANTIC            : '***Semantic' ;
SUBSECTION_DURATION            : '***Duration' ;
SUBSECTION_WIDTH               : '***Width' ;
SUBSECTION_NORMALITY           : '***Normality' ;
SECTION_CONSEQUENCES           : '**Consequences' ;
SUBSECTION_OUTPUT              : '***Output' ;
SUBSECTION_PROPERTIES          : '***Properties' ;
SECTION_DISCRETIZATION         : '**Discretization informations' ;
SUBSECTION_CONTINUOUS_MODULES  : '***Continuous meta-modules' ;
SUBSECTION_NECESSARY_ARGUMENTS : '***Necessary arguments' ;
SUBSECTION_NECESSARY_RULES     : '***Necessary rules' ;

TYPE_SIGNAL_MACHINE    : 'SignalMachine' ;
TYPE_CFRONTIER         : 'CFrontier' ;
TYPE_META_SIGNAL       : 'MetaSignal' ;
TYPE_RATIONAL          : 'Rational' ;
TYPE_DURATION          : 'Duration' ;
TYPE_WIDTH             : 'Width' ;
TYPE_CELLULAR_AUTOMATA : 'CellularAutomata' ;
TYPE_DFRONTIER         : 'DFrontier' ;
TYPE_CASIGNAL          : 'CASignal' ;
TYPE_STATE             : 'State' ;

POSITION_FUNCTION : 'pos' ;
SPEED_FUNCTION    : 'S' ;
PERIOD_FUNCTION   : 'period' ;
PHASE_FUNCTION    : 'phase' ;
LCM_FUNCTION      : 'lcm' ;
GCD_FUNCTION      : 'gcd' ;

IN    : 'in' ;
ELSE  : 'else' ;
LABEL : 'scale' | 'static' | 'SCALE' | 'STATIC' ;
// What an empty continuous configuration prints.
EMPTY : 'Empty' ;

SYMBOL_PARENTHESIS_OPEN   : '(' ;
SYMBOL_PARENTHESIS_CLOSE  : ')' ;
SYMBOL_ROUND_UP_LEFT      : '|^' ;
SYMBOL_ROUND_UP_RIGHT     : '^|' ;
SYMBOL_ROUND_DOWN_LEFT    : '|_' ;
SYMBOL_ROUND_DOWN_RIGHT   : '_|' ;

ANNOTATION : '\\i' | '\\i>' | '\\i<' | '\\o' | '\\o>' | '\\o<' ;

CONFORM        : '~=' ;
ARROW          : '-->' ;
PLUS           : '+' ;
MINUS          : '-' ;
PRODUCT        : '*' ;
DIVIDE_INTEGRAL: '/%' ;
DIVIDE         : '/' ;
MODULO         : '%' ;
EQUALS         : '==' ;
LESS_OR_EQUAL  : '<=' ;
LESS           : '<' ;
DIFFERENT      : '!=' ;
EPSILON        : '#' ;
QUOTE          : '\'' ;
REPETITION     : '^' ;
COLON          : ':' ;
SEMICOLON      : ';' ;
COMMA          : ',' ;
DOT            : '.' ;
BRACE_OPEN     : '{' ;
BRACE_CLOSE    : '}' ;
BRACKET_OPEN   : '[' ;
BRACKET_CLOSE  : ']' ;

INT : [0-9]+ ;
// No trailing underscore, so that "|_x_|" ends with the closing floor.
ID  : [a-zA-Z] ([a-zA-Z0-9_]* [a-zA-Z0-9])? ;

LINE_COMMENT : '//' ~[\r\n]* -> skip ;
WS           : [ \t\r\n]+ -> skip ;
