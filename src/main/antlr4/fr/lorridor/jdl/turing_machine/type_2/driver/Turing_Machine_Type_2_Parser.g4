/**
 * A .tmt2 file: the .tm format with the transitions of Turing_Machine_Type_2 and its input stream.
 * <pre>
 * states 7 symbols 3
 * 0 0 1 1 +              / regular: state symbol next-state written-symbol move (+ or &gt; right, - or &lt; left)
 * 0 1 wait 2 1 -         / waits for the acknowledgement, then as regular
 * 1 0 2 ! 2              / writes 2 out and goes to state 2
 * 2 0 ? 0 : 3 ? 2 : 1    / reads from the stream: 0 leads to state 3, 2 to state 1
 * input 0 1 2            / the tape
 * stream 2 0 ( 1 2 )     / input stream: initial segment, then the periodic segment in parentheses
 * </pre>
 * What is written out goes to a ByteArrayOutputStream.
 */
parser grammar Turing_Machine_Type_2_Parser;

options { tokenVocab = Turing_Machine_Type_2_Lexer; }

@header {
import fr.lorridor.jdl.turing_machine.type_2.TM2_Input_Stream;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.io.ByteArrayOutputStream;
}

@members {
	// The first syntax error is reported with its line, then thrown: no partial machine is returned.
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

machine returns [Turing_Machine_Type_2 res]
locals [TM2_Input_Stream stream = new TM2_Input_Stream()]
	: STATES q=INT SYMBOLS s=INT
		{
			$res = new Turing_Machine_Type_2($q.int, $s.int);
			$res.set_stream_out(new ByteArrayOutputStream());
		}
	  transition[$res]*
	  ( INPUT ( a=INT { $res.add_to_tape($a.int); } )* )?
	  ( STREAM ( b=INT { $stream.add_to_initial_segment((byte) $b.int); } )*
	    OPEN ( b=INT { $stream.add_to_periodic_segment((byte) $b.int); } )* CLOSE )?
	  EOF
		{ $res.set_stream_in($stream); }
	;

transition[Turing_Machine_Type_2 tm]
	: q=INT a=INT
	  ( n=INT b=INT m=move { $tm.set_transition($q.int, $a.int, $n.int, $b.int, $m.right); }
	  | WAIT n=INT b=INT m=move { $tm.set_transition_wait($q.int, $a.int, $n.int, $b.int, $m.right); }
	  | n=INT WRITE b=INT { $tm.set_transition_write($q.int, $a.int, $n.int, $b.int); }
	  | ( READ r=INT COLON n=INT { $tm.set_transition_read($q.int, $a.int, $r.int, $n.int); } )+
	  )
	;

move returns [boolean right]
	: RIGHT { $right = true; }
	| LEFT { $right = false; }
	;
