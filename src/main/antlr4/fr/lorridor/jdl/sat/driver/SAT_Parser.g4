/*
 * Boolean formulas: variables xN, negation (- or !) above conjunction (.) above disjunction (+),
 * left-associative, parentheses. A quantified formula starts with E xN / F xN prefixes.
 * A syntax error throws a RecognitionException instead of being repaired.
 */
parser grammar SAT_Parser;

options { tokenVocab = SAT_Lexer; }

@header {
import fr.lorridor.jdl.sat.*;
}

@members {
	{
		setErrorHandler(new DefaultErrorStrategy() {
			@Override
			public void recover(Parser recognizer, RecognitionException e) {
				throw e;
			}

			// The lexer has already reported its own errors.
			@Override
			public void reportError(Parser recognizer, RecognitionException e) {
				if (!(e instanceof LexerNoViableAltException))
					super.reportError(recognizer, e);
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

	private static int index(Token var) {
		return Integer.parseInt(var.getText().substring(1));
	}
}

formula returns [SAT_Formula value]
	: d=disj EOF { $value = $d.value; }
	;

quantified_formula returns [QSAT_Formula value]
	@init { $value = new QSAT_Formula(); }
	: ( EXISTS VAR | FORALL v=VAR { $value.add_universally_quantified_variable(index($v)); } )*
	  d=disj EOF { $value.set_sf($d.value); }
	;

disj returns [SAT_Formula value]
	: l=conj { $value = $l.value; } ( OR r=conj { $value = new SAT_Disjunction($value, $r.value); } )*
	;

conj returns [SAT_Formula value]
	: l=unary { $value = $l.value; } ( AND r=unary { $value = new SAT_Conjunction($value, $r.value); } )*
	;

unary returns [SAT_Formula value]
	: NEG u=unary { $value = new SAT_Negation($u.value); }
	| v=VAR { $value = new SAT_Variable(index($v)); }
	| LPAR d=disj RPAR { $value = $d.value; }
	;
