/**
 * A BSS program as BSS_Program.print writes it:
 * <pre>
 * [ 3/2 ; -5/2 ]          # initial values of registers 1, 2, ...
 * start :                 # labels, before an instruction
 *   @2 := 1/3             # := += *= with a constant or a register
 *   @1 += @2
 *   shift -1
 *   if 0 &lt; @1 then start else end
 * </pre>
 */
parser grammar BSS_Parser;

options { tokenVocab = BSS_Lexer; }

@header {
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.bss_model.BSS_Program;

import java.util.ArrayList;
}

@members {
	// The first syntax error is reported with its line, then thrown: no partial program is returned.
	{
		setErrorHandler(new DefaultErrorStrategy() {
			@Override
			public void recover(Parser recognizer, RecognitionException e) {
				throw e;
			}

			@Override
			public Token recoverInline(Parser recognizer) {
				throw new InputMismatchException(recognizer);
			}

			@Override
			public void sync(Parser recognizer) {
			}
		});
	}
}

program returns [BSS_Program value]
@init { $value = new BSS_Program(); }
	: OPEN ( r=rational { $value.add_next_register_initial_values($r.r); }
	         ( SEMI r=rational { $value.add_next_register_initial_values($r.r); } )* )? CLOSE
	  labelled_instruction[$value]*
	  EOF
		{ $value.check(); }
	;

labelled_instruction[BSS_Program p]
locals [ArrayList<String> labels = new ArrayList<String>()]
	: ( l=ID COLON { $labels.add($l.text); } )* i=instruction[$p]
		{
			for (String label : $labels)
				$p.add_label(label, $i.i);
		}
	;

instruction[BSS_Program p] returns [BSS_Program.BSS_Instruction i]
	: t=register
	  ( ASSIGN ( c=rational { $i = $p.new BSS_Instruction_Set_To_Constant($t.n, $c.r); }
	           | f=register { $i = $p.new BSS_Instruction_Set_To_Register($t.n, $f.n); } )
	  | ADD ( c=rational { $i = $p.new BSS_Instruction_Add_Constant($t.n, $c.r); }
	        | f=register { $i = $p.new BSS_Instruction_Add_Register($t.n, $f.n); } )
	  | MUL ( c=rational { $i = $p.new BSS_Instruction_Mul_Constant($t.n, $c.r); }
	        | f=register { $i = $p.new BSS_Instruction_Mul_Register($t.n, $f.n); } )
	  )
	| IF z=INT { $z.text.equals("0") }? <fail={"if 0 < @r expected"}> LESS t=register THEN lt=ID ( ELSE lf=ID )?
		{ $i = $p.new BSS_Instruction_Test_Branch($t.n, $lt.text, $lf.text); }
	| SHIFT s=integer { $i = $p.new BSS_Instruction_Shift($s.n); }
	;

register returns [int n]
	: AT k=INT { $n = $k.int; }
	;

integer returns [int n]
	: MINUS? INT { $n = Integer.parseInt($text); }
	;

rational returns [Rational r]
	: MINUS? INT ( SLASH MINUS? INT )? { $r = Rational.value_of($text); }
	;
