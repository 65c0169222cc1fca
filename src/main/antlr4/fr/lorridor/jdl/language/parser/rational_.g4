/*
 * A rational number: optional minus sign, a natural, optionally ": natural" (spaces allowed).
 */
grammar rational_;

@header {
import fr.lorridor.jdl.base.Rational;
import java.math.BigInteger;
}

rational returns [Rational rat]
	: m='-'? n=NATURAL ( ':' d=NATURAL )?
	  {
		$rat = new Rational(new BigInteger($n.text), $d == null ? BigInteger.ONE : new BigInteger($d.text));
		if ($m != null) $rat = $rat.negate();
	  }
	;

NATURAL : [0-9]+ ;
WS      : [ \t\r\n]+ -> skip ;
