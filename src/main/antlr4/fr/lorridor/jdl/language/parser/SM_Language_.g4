/*
 * The AGC scripting language (.agc scripts and .agc_sm signal-machine files). Each rule builds the
 * chunk of fr.lorridor.jdl.language that evaluates it; what the chunks print (to_code) reads back
 * through this grammar.
 */
grammar SM_Language_;

@header {
import fr.lorridor.jdl.language.*;
import fr.lorridor.jdl.language.operator.*;
import fr.lorridor.jdl.language.value.*;
import java.math.BigInteger;
}

@parser::members {
	/** name of the input, shown in the origin of every chunk (may be null) */
	public String input_descritpion;

	private I_Chunk_Origin origin(Token t) {
		return new Chunk_Origin_Input(input_descritpion, t.getLine());
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				if (c == 'n') c = '\n';
			}
			sb.append(c);
		}
		return sb.toString();
	}
}

// ---------------------------------------------------------------- statements

program returns [Chunk chunk]
	: { Program p = new Program(origin(_input.LT(1))); $chunk = p; }
	  sequence[p] EOF
	;

/** statements separated by ';' (empty statements allowed), added to the block */
sequence [OP_Block b]
	: ( s=statement { $b.add($s.chunk); } )? ( ';' ( s=statement { $b.add($s.chunk); } )? )*
	;

statement returns [Chunk chunk]
	: t=WHILE '(' c=expression_right ')' s=statement
	  { $chunk = new OP_While(origin($t), $c.chunk, $s.chunk); }
	| t=DO s=statement WHILE '(' c=expression_right ')'
	  { $chunk = new OP_While_Do(origin($t), $c.chunk, $s.chunk); }
	| t=FOREACH '(' id=ID ':' l=expression_right ( '...' h=expression_right )? ')' s=statement
	  { $chunk = ($h.ctx == null)
			? new OP_Foreach(origin($t), $id.text, $l.chunk, $s.chunk)
			: new OP_Foreach_Range(origin($t), $id.text, $l.chunk, $h.chunk, $s.chunk); }
	| t=':=' e=expression_right
	  { $chunk = new OP_Return(origin($t), $e.chunk); }
	| t=USE n=ID { String name = $n.text; } ( '.' m=ID { name += "." + $m.text; } )*
	  { $chunk = new OP_Use_Library(origin($t), name); }
	| t=USE f=STRING
	  { $chunk = new OP_Load_Code(origin($t), unescape($f.text)); }
	| e=expression_right { $chunk = $e.chunk; }
	  ( t='=>' v=expression_right { $chunk = new OP_Association(origin($t), $e.chunk, $v.chunk); } )?
	;

// ---------------------------------------------------------------- expressions, loosest first

expression_right returns [Chunk chunk]
	: l=expression_if { $chunk = $l.chunk; }
	  ( t=':=' r=expression_right { $chunk = new OP_Affectation(origin($t), $l.chunk, $r.chunk); }
	  | t='.=' r=expression_right { $chunk = new OP_Affectation_Constant(origin($t), $l.chunk, $r.chunk); }
	  )?
	;

expression_if returns [Chunk chunk]
	: t=IF '(' c=expression_right ')' s=statement
	  ( ELSE f=statement )?
	  { $chunk = ($f.ctx == null) ? new OP_If(origin($t), $c.chunk, $s.chunk) : new OP_If(origin($t), $c.chunk, $s.chunk, $f.chunk); }
	| e=expression_extra { $chunk = $e.chunk; }
	;

expression_extra returns [Chunk chunk]
	: l=expression_or { $chunk = $l.chunk; }
	  ( t=EXTRA r=expression_or { $chunk = new OP_Extra(origin($t), $t.text, $chunk, $r.chunk, null); } )*
	;

expression_or returns [Chunk chunk]
	: l=expression_and { $chunk = $l.chunk; }
	  ( t='||' r=expression_and { $chunk = new OP_Or(origin($t), $chunk, $r.chunk); } )*
	;

expression_and returns [Chunk chunk]
	: l=expression_test { $chunk = $l.chunk; }
	  ( t='&&' r=expression_test { $chunk = new OP_And(origin($t), $chunk, $r.chunk); } )*
	;

expression_test returns [Chunk chunk]
	: l=expression_concatenation { $chunk = $l.chunk; OP_Test_Sequence ts = null; }
	  ( o=test_operator r=expression_concatenation
		{ if (ts == null) { ts = new OP_Test_Sequence(origin($o.start), $l.chunk); $chunk = ts; }
		  ts.add($o.type, $r.chunk); }
	  )*
	;

test_operator returns [OP_Test_Sequence.Test_Type type]
	: '=='               { $type = OP_Test_Sequence.Test_Type.EQUAL; }
	| ( '!=' | '\u2260' ) { $type = OP_Test_Sequence.Test_Type.DIFFERENT; }
	| '<'                { $type = OP_Test_Sequence.Test_Type.LESS_THAN; }
	| ( '<=' | '\u2264' ) { $type = OP_Test_Sequence.Test_Type.LESS_EQUAL; }
	;

expression_concatenation returns [Chunk chunk]
	: l=expression_addition { $chunk = $l.chunk; }
	  ( t='_' r=expression_addition { $chunk = new OP_Concatenation(origin($t), $chunk, $r.chunk); } )*
	;

expression_addition returns [Chunk chunk]
	: l=expression_multiplication { $chunk = $l.chunk; }
	  ( t=( '+' | '-' ) r=expression_multiplication
		{ $chunk = OP_Binary_Number.create_operator_binary_number(origin($t), $chunk, $r.chunk,
			$t.text.equals("+") ? OP_Binary_Number.OP_Binary_Number_Type.OP_ADDITION : OP_Binary_Number.OP_Binary_Number_Type.OP_SUBTRACTION); }
	  )*
	;

expression_multiplication returns [Chunk chunk]
	: l=expression_unary { $chunk = $l.chunk; }
	  ( t=( '*' | '/' | '/%' | '%' ) r=expression_unary
		{ OP_Binary_Number.OP_Binary_Number_Type type = switch ($t.text) {
			case "*"  -> OP_Binary_Number.OP_Binary_Number_Type.OP_PRODUCT;
			case "/"  -> OP_Binary_Number.OP_Binary_Number_Type.OP_DIVISION;
			case "/%" -> OP_Binary_Number.OP_Binary_Number_Type.OP_DIVISION_INTEGRAL;
			default   -> OP_Binary_Number.OP_Binary_Number_Type.OP_REMAINDER;
		  };
		  $chunk = OP_Binary_Number.create_operator_binary_number(origin($t), $chunk, $r.chunk, type); }
	  )*
	;

expression_unary returns [Chunk chunk]
	: t='!' e=expression_unary { $chunk = new OP_Not(origin($t), $e.chunk); }
	| t='-' e=expression_unary { $chunk = new OP_Change_Sign(origin($t), $e.chunk); }
	| t='#' e=expression_unary { $chunk = new OP_List_Size(origin($t), $e.chunk); }
	| p=expression_postfix     { $chunk = $p.chunk; }
	;

/** reopening (context op expression), calls (with an optional block run in the result) and list cells */
expression_postfix returns [Chunk chunk]
	: ( a=atom { $chunk = $a.chunk; }
	  | o=reopen_operator r=atom { $chunk = new OP_Reopen(origin($o.start), $o.type, null, $r.chunk); }
	  )
	  ( o=reopen_operator r=atom { $chunk = new OP_Reopen(origin($o.start), $o.type, $chunk, $r.chunk); }
	  | t='(' { OP_Function_Call fc = new OP_Function_Call(origin($t), $chunk); $chunk = fc; }
		( e=expression_right { fc.add_arg($e.chunk); } ( ',' e=expression_right { fc.add_arg($e.chunk); } )* )? ')'
		( '{' sequence[fc] '}' )?
	  | t='[' e=expression_right ']' { $chunk = new OP_List_Cell(origin($t), $chunk, $e.chunk); }
	  )*
	;

reopen_operator returns [OP_Reopen.OP_Reopen_Type type]
	: '::' { $type = OP_Reopen.OP_Reopen_Type.REOPEN; }
	| '..' { $type = OP_Reopen.OP_Reopen_Type.ABOVE; }
	| '.'  { $type = OP_Reopen.OP_Reopen_Type.HERE; }
	| '?'  { $type = OP_Reopen.OP_Reopen_Type.CALLING; }
	;

block returns [OP_Block chunk]
	: t='{' { $chunk = new OP_Block(origin($t)); } sequence[$chunk] '}'
	| t='{{' { $chunk = new OP_Block_Assocaitive(origin($t)); } sequence[$chunk] '}}'
	;

atom returns [Chunk chunk]
	: t='(' { Value_Function f = new Value_Function(origin($t)); }
	  ( i=ID { f.add_arg($i.text); } ( ',' i=ID { f.add_arg($i.text); } )* )? ')' '->' s=statement
	  { f.set_expression($s.chunk); $chunk = f; }
	| '(' e=expression_right ')' { $chunk = $e.chunk; }
	| p=DECIMAL ':' q=DECIMAL
	  { $chunk = Value_Number.simplify_integral(origin($p), new BigInteger($p.text), new BigInteger($q.text)); }
	| t=DECIMAL     { $chunk = new Value_Integer(origin($t), $t.text); }
	| t=BINARY      { $chunk = new Value_Integer(origin($t), new BigInteger($t.text.substring(2), 2)); }
	| t=OCTAL       { $chunk = new Value_Integer(origin($t), new BigInteger($t.text.substring(2), 8)); }
	| t=HEXADECIMAL { $chunk = new Value_Integer(origin($t), new BigInteger($t.text.substring(2), 16)); }
	| t=STRING      { $chunk = new Value_String(origin($t), unescape($t.text)); }
	| t=CHAR        { $chunk = new Value_Character(origin($t), unescape($t.text).charAt(0)); }
	| TRUE          { $chunk = Value_Boolean.TRUE; }
	| FALSE         { $chunk = Value_Boolean.FALSE; }
	| t=ERROR       { $chunk = new Value_Special.Value_Error(origin($t)); }
	| t=UNDEF       { $chunk = new Value_Special.Value_Undefined(origin($t)); }
	| t=VOID        { $chunk = new Value_Special.Value_Void(origin($t)); }
	| t=ID          { $chunk = new OP_Label(origin($t), $t.text); }
	| t='[' { OP_List l = new OP_List(origin($t)); $chunk = l; }
	  ( e=expression_right { l.add($e.chunk); } ( ',' e=expression_right { l.add($e.chunk); } )* )? ']'
	| t='<' e=expression_right '>' { $chunk = new OP_Association_Get(origin($t), $e.chunk); }
	| b=block { $chunk = $b.chunk; }
	;

// ---------------------------------------------------------------- tokens

TRUE    : 'true' ;
FALSE   : 'false' ;
ERROR   : 'error' ;
UNDEF   : 'undef' ;
VOID    : 'void' ;
IF      : 'if' ;
ELSE    : 'else' ;
WHILE   : 'while' ;
DO      : 'do' ;
FOREACH : 'foreach' ;
USE     : 'use' ;

/** operators that the libraries define (rules, placing signals, ...) */
EXTRA : '-->' | '<-' | '@' ;

BINARY      : '0' [bB] [01]+ ;
OCTAL       : '0' [oO] [0-7]+ ;
HEXADECIMAL : '0' [xX] [0-9a-fA-F]+ ;
DECIMAL     : [0-9]+ ;

ID     : [a-zA-Z] [a-zA-Z0-9_]* ;
STRING : '"' ( '\\' . | ~["\\] )* '"' ;
CHAR   : '\'' ( '\\' . | ~['\\] ) '\'' ;

LINE_COMMENT  : '//' ~[\r\n]* -> skip ;
BLOCK_COMMENT : '/*' .*? '*/' -> skip ;
WS            : [ \t\r\n]+ -> skip ;
