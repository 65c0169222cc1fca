/*
 * Checks that the ANTLR rational grammar reads decimal integers and "p : q" fractions into
 * Rational values. Cases cover spaces around signs and the colon, numerators and denominators far
 * beyond the range of long, and unreduced fractions. A fraction must therefore equal the constant
 * it reduces to, as 2000 : 1000 must equal TWO.
 */
package fr.lorridor.jdl.test.language;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.parser.rational_Lexer;
import fr.lorridor.jdl.language.parser.rational_Parser;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.junit.Assert;
import org.junit.jupiter.api.Test;

public class JUnit_Lexer_Rational
{
	@Test
	public void test_lexer_rational()
	{
		test_representation_value(" -1 ", Rational.MINUS_ONE);
		test_representation_value(" - 1 ", Rational.MINUS_ONE);
		test_representation_value(" - 17774575522115577511 :  17774575522115577511", Rational.MINUS_ONE);
		test_representation_value(" 0 ", Rational.ZERO);
		test_representation_value(" 0 :  457 ", Rational.ZERO);
		test_representation_value(" 0 :  8674531268513878798979854622215376753457 ", Rational.ZERO);
		test_representation_value(" 1 ", Rational.ONE);
		test_representation_value(" 5946871357436735413716717171713755744665464752 : 5946871357436735413716717171713755744665464752", Rational.ONE);
		test_representation_value(" 2 ", Rational.TWO);
		test_representation_value(" 2000 : 1000 ", Rational.TWO);
		test_representation_value(" 23 ", new Rational(23L, 1L));
		test_representation_value(" 23 : 5 ", new Rational(23L, 5L));
	}

	/**
	 * Builds a new lexer, token stream and parser for each string and reads the rat attribute of
	 * the rational rule. The check then rests on Rational equality.
	 */
	private void test_representation_value(String representation, Rational value)
	{
		CharStream cs = CharStreams.fromString(representation);
		rational_Lexer lexer = new rational_Lexer(cs);
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		rational_Parser sm = new rational_Parser(tokens);
		Rational value_parsed = sm.rational().rat;
		Assert.assertEquals(value_parsed, value);
	}
}
