/*
 * Exercises the Rational number type through JUnit tests covering arithmetic, ordering,
 * construction, parsing and signs, including its special values PLUS_INFINITY, MINUS_INFINITY and
 * UNDEFINED. Each test method is independent and compares results against the shared constants or
 * against freshly built instances. The ordering tests pin down a total order in which
 * MINUS_INFINITY is below every finite value and UNDEFINED sits above every finite value but below
 * PLUS_INFINITY. A separate regular expression, used only by the local helper, describes the
 * accepted textual shape of a rational.
 */
package fr.lorridor.jdl.test.util;

import fr.lorridor.jdl.base.Exception_Rational_Null_Division;
import fr.lorridor.jdl.base.Rational;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class JUnit_Rational {

	/**
	 * Accepts an optional minus sign, then an integer without leading zeros (a lone 0 is allowed),
	 * then optionally a slash with any spaces around it and a denominator that may be negative but
	 * must start with 1-9, so "12/ -34" matches while "12/0" and "012" do not; surrounding blanks
	 * are not allowed here because the helper trims first.
	 */
	private static final Pattern p_rat = Pattern.compile("(?:|-)(?:0|[1-9][0-9]*)(?:| */ *(?:|-)[1-9][0-9]*)");

	/**
	 * Trims the input so that leading and trailing spaces such as in " 0 " reach the pattern as
	 * "0"; the Java assert statement is only evaluated when the JVM runs with assertions enabled
	 * (-ea).
	 */
	private static void test_read_Rational(String p_chaine){
		Matcher m = p_rat.matcher(p_chaine.trim());
		assert m.matches();
	}

	@Test
	public void test_add(){
		// Adding any finite value to an infinity keeps that infinity in either operand order,
		// while opposite infinities give UNDEFINED in both orders.
		assertEquals(Rational.PLUS_INFINITY.add(Rational.PLUS_INFINITY),        Rational.PLUS_INFINITY);
		assertEquals(Rational.PLUS_INFINITY.add(Rational.ONE),                 Rational.PLUS_INFINITY);
		assertEquals(Rational.TWO.add(Rational.PLUS_INFINITY),                 Rational.PLUS_INFINITY);
		assertEquals(Rational.PLUS_INFINITY.add(Rational.MINUS_ONE),          Rational.PLUS_INFINITY);
		assertEquals(Rational.MINUS_ONE.add(Rational.PLUS_INFINITY),          Rational.PLUS_INFINITY );
		assertEquals(Rational.PLUS_INFINITY.add(Rational.MINUS_INFINITY), Rational.UNDEFINED);
		assertEquals(Rational.MINUS_INFINITY.add(Rational.PLUS_INFINITY), Rational.UNDEFINED);
	}

	@Test
	public void test_ceil_floor(){
		// Rounding an infinity yields null rather than a Rational, since no integer bounds it.
		assertEquals(Rational.PLUS_INFINITY.ceil(),  null);
		assertEquals(Rational.PLUS_INFINITY.floor(), null);	
	}

	@Test
	public void test_compare_lt(){
		// compareTo against a BigInteger is expected to return exactly -1, 0 or 1, not just any
		// value of the right sign, which is why assertEquals with literal values is used.
		assertEquals(Rational.MINUS_INFINITY.compareTo(BigInteger.ZERO), -1);
		assertEquals(Rational.MINUS_INFINITY.compareTo(BigInteger.ONE),  -1);
		assertEquals(Rational.MINUS_INFINITY.compareTo(BigInteger.TWO),  -1);
		assertEquals(Rational.MINUS_INFINITY.compareTo(BigInteger.TEN),  -1);

		assertEquals(Rational.MINUS_ONE.compareTo(BigInteger.ZERO), -1);
		assertEquals(Rational.MINUS_ONE.compareTo(BigInteger.ONE),  -1);
		assertEquals(Rational.MINUS_ONE.compareTo(BigInteger.TWO),  -1);
		assertEquals(Rational.MINUS_ONE.compareTo(BigInteger.TEN),  -1);

		assertEquals(Rational.ZERO.compareTo(BigInteger.ZERO),  0);
		assertEquals(Rational.ZERO.compareTo(BigInteger.ONE),  -1);
		assertEquals(Rational.ZERO.compareTo(BigInteger.TWO),  -1);
		assertEquals(Rational.ZERO.compareTo(BigInteger.TEN),  -1);

		assertEquals(Rational.ONE.compareTo(BigInteger.ZERO), 1);
		assertEquals(Rational.ONE.compareTo(BigInteger.ONE),  0);	
		assertEquals(Rational.ONE.compareTo(BigInteger.TWO),  -1);
		assertEquals(Rational.ONE.compareTo(BigInteger.TEN),  -1);

		assertEquals(Rational.TWO.compareTo(BigInteger.ZERO), 1);
		assertEquals(Rational.TWO.compareTo(BigInteger.ONE),  1);
		assertEquals(Rational.TWO.compareTo(BigInteger.TWO),  0);	
		assertEquals(Rational.TWO.compareTo(BigInteger.TEN),  -1);

		// UNDEFINED compares greater than every integer tested, matching its position just below
		// PLUS_INFINITY in the order checked further down.
		assertEquals(Rational.UNDEFINED.compareTo(BigInteger.ZERO), 1);
		assertEquals(Rational.UNDEFINED.compareTo(BigInteger.ONE),  1);
		assertEquals(Rational.UNDEFINED.compareTo(BigInteger.TWO),  1);	
		assertEquals(Rational.UNDEFINED.compareTo(BigInteger.TEN),  1);

		assertEquals(Rational.PLUS_INFINITY.compareTo(BigInteger.ZERO), 1);
		assertEquals(Rational.PLUS_INFINITY.compareTo(BigInteger.ONE),  1);
		assertEquals(Rational.PLUS_INFINITY.compareTo(BigInteger.TWO),  1);	
		assertEquals(Rational.PLUS_INFINITY.compareTo(BigInteger.TEN),  1);

		// lt is strict, so every value, UNDEFINED included, is not less than itself.
		assertFalse(Rational.MINUS_INFINITY.lt(Rational.MINUS_INFINITY));
		assertFalse(Rational.MINUS_ONE.lt(Rational.MINUS_ONE));	
		assertFalse(Rational.ZERO.lt(Rational.ZERO));
		assertFalse(Rational.ONE.lt(Rational.ONE));
		assertFalse(Rational.TWO.lt(Rational.TWO));
		assertFalse(Rational.UNDEFINED.lt(Rational.UNDEFINED));
		assertFalse(Rational.PLUS_INFINITY.lt(Rational.PLUS_INFINITY));

		// MINUS_INFINITY is strictly below each other constant, including UNDEFINED.
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.MINUS_ONE));	
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.ZERO));
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.ONE));
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.TWO));
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.UNDEFINED));	
		assertTrue(Rational.MINUS_INFINITY.lt(Rational.PLUS_INFINITY));	

		assertTrue(Rational.MINUS_ONE.lt(Rational.ZERO));	
		assertTrue(Rational.MINUS_ONE.lt(Rational.ONE));
		assertTrue(Rational.MINUS_ONE.lt(Rational.TWO));
		assertTrue(Rational.MINUS_ONE.lt(Rational.UNDEFINED));	
		assertTrue(Rational.MINUS_ONE.lt(Rational.PLUS_INFINITY));	

		assertTrue(Rational.ZERO.lt(Rational.ONE));	
		assertTrue(Rational.ZERO.lt(Rational.TWO));
		assertTrue(Rational.ZERO.lt(Rational.UNDEFINED));	
		assertTrue(Rational.ZERO.lt(Rational.PLUS_INFINITY));	

		assertTrue(Rational.ONE.lt(Rational.TWO));
		assertTrue(Rational.ONE.lt(Rational.UNDEFINED));	
		assertTrue(Rational.ONE.lt(Rational.PLUS_INFINITY));	

		// These two lines fix UNDEFINED between the finite values and PLUS_INFINITY.
		assertTrue(Rational.TWO.lt(Rational.UNDEFINED));	
		assertTrue(Rational.UNDEFINED.lt(Rational.PLUS_INFINITY));

		assertFalse(Rational.PLUS_INFINITY.lt(Rational.UNDEFINED));	
		assertFalse(Rational.PLUS_INFINITY.lt(Rational.TWO));
		assertFalse(Rational.PLUS_INFINITY.lt(Rational.ONE));

		assertFalse(Rational.PLUS_INFINITY.lt(Rational.ZERO));
		assertFalse(Rational.PLUS_INFINITY.lt(Rational.MINUS_ONE));
		assertFalse(Rational.PLUS_INFINITY.lt(Rational.MINUS_INFINITY));

		assertFalse(Rational.UNDEFINED.lt(Rational.TWO));
		assertFalse(Rational.UNDEFINED.lt(Rational.ONE));
		assertFalse(Rational.UNDEFINED.lt(Rational.ZERO));
		assertFalse(Rational.UNDEFINED.lt(Rational.MINUS_ONE));
		assertFalse(Rational.UNDEFINED.lt(Rational.MINUS_INFINITY));

		assertFalse(Rational.TWO.lt(Rational.ONE));	
		assertFalse(Rational.TWO.lt(Rational.ZERO));
		assertFalse(Rational.TWO.lt(Rational.MINUS_ONE));
		assertFalse(Rational.TWO.lt(Rational.MINUS_INFINITY));

		assertFalse(Rational.ONE.lt(Rational.ZERO));	
		assertFalse(Rational.ONE.lt(Rational.MINUS_ONE));
		assertFalse(Rational.ONE.lt(Rational.MINUS_INFINITY));

		assertFalse(Rational.ZERO.lt(Rational.MINUS_ONE));	
		assertFalse(Rational.ZERO.lt(Rational.MINUS_INFINITY));

		assertFalse(Rational.MINUS_ONE.lt(Rational.MINUS_INFINITY));

		// le is reflexive for every constant, including UNDEFINED, so UNDEFINED equals itself
		// under this order.
		assertTrue(Rational.MINUS_INFINITY.le(Rational.MINUS_INFINITY));
		assertTrue(Rational.MINUS_ONE.le(Rational.MINUS_ONE));	
		assertTrue(Rational.ZERO.le(Rational.ZERO));
		assertTrue(Rational.ONE.le(Rational.ONE));
		assertTrue(Rational.TWO.le(Rational.TWO));
		assertTrue(Rational.UNDEFINED.le(Rational.UNDEFINED));
		assertTrue(Rational.PLUS_INFINITY.le(Rational.PLUS_INFINITY));

		assertTrue(Rational.MINUS_INFINITY.le(Rational.MINUS_ONE));	
		assertTrue(Rational.MINUS_INFINITY.le(Rational.ZERO));
		assertTrue(Rational.MINUS_INFINITY.le(Rational.ONE));
		assertTrue(Rational.MINUS_INFINITY.le(Rational.TWO));
		assertTrue(Rational.MINUS_INFINITY.le(Rational.UNDEFINED));	
		assertTrue(Rational.MINUS_INFINITY.le(Rational.PLUS_INFINITY));	

		assertTrue(Rational.MINUS_ONE.le(Rational.ZERO));	
		assertTrue(Rational.MINUS_ONE.le(Rational.ONE));
		assertTrue(Rational.MINUS_ONE.le(Rational.TWO));
		assertTrue(Rational.MINUS_ONE.le(Rational.UNDEFINED));	
		assertTrue(Rational.MINUS_ONE.le(Rational.PLUS_INFINITY));	

		assertTrue(Rational.ZERO.le(Rational.ONE));	
		assertTrue(Rational.ZERO.le(Rational.TWO));
		assertTrue(Rational.ZERO.le(Rational.UNDEFINED));	
		assertTrue(Rational.ZERO.le(Rational.PLUS_INFINITY));	

		assertTrue(Rational.ONE.le(Rational.TWO));
		assertTrue(Rational.ONE.le(Rational.UNDEFINED));	
		assertTrue(Rational.ONE.le(Rational.PLUS_INFINITY));	

		assertTrue(Rational.TWO.le(Rational.UNDEFINED));	
		assertTrue(Rational.UNDEFINED.le(Rational.PLUS_INFINITY));

		// The mirror of the lt block: nothing above is le anything below it.
		assertFalse(Rational.PLUS_INFINITY.le(Rational.UNDEFINED));	
		assertFalse(Rational.PLUS_INFINITY.le(Rational.TWO));
		assertFalse(Rational.PLUS_INFINITY.le(Rational.ONE));

		assertFalse(Rational.PLUS_INFINITY.le(Rational.ZERO));
		assertFalse(Rational.PLUS_INFINITY.le(Rational.MINUS_ONE));
		assertFalse(Rational.PLUS_INFINITY.le(Rational.MINUS_INFINITY));

		assertFalse(Rational.UNDEFINED.le(Rational.TWO));
		assertFalse(Rational.UNDEFINED.le(Rational.ONE));
		assertFalse(Rational.UNDEFINED.le(Rational.ZERO));
		assertFalse(Rational.UNDEFINED.le(Rational.MINUS_ONE));
		assertFalse(Rational.UNDEFINED.le(Rational.MINUS_INFINITY));

		assertFalse(Rational.TWO.le(Rational.ONE));	
		assertFalse(Rational.TWO.le(Rational.ZERO));
		assertFalse(Rational.TWO.le(Rational.MINUS_ONE));
		assertFalse(Rational.TWO.le(Rational.MINUS_INFINITY));

		assertFalse(Rational.ONE.le(Rational.ZERO));	
		assertFalse(Rational.ONE.le(Rational.MINUS_ONE));
		assertFalse(Rational.ONE.le(Rational.MINUS_INFINITY));

		assertFalse(Rational.ZERO.le(Rational.MINUS_ONE));	
		assertFalse(Rational.ZERO.le(Rational.MINUS_INFINITY));

		assertFalse(Rational.MINUS_ONE.le(Rational.MINUS_INFINITY));

		// Values in increasing order: 8/7 ≈ 1.143, 10/8 = 5/4 = 1.25, 10/7 ≈ 1.429 and 77/3 ≈
		// 25.67; for example 8/7 < 5/4 because 8·4 = 32 < 7·5 = 35.
		Rational r1 = new Rational(8L, 7L);
		Rational r2 = new Rational(10L, 8L);
		Rational r3 = new Rational(10L, 7L);
		Rational r4 = new Rational(77L, 3L);

		assertTrue(r1.le(r2));
		assertTrue(r1.le(r3));
		assertTrue(r1.le(r4));
		assertTrue(r2.le(r3));
		assertTrue(r2.le(r4));
		assertTrue(r3.le(r4));

		assertTrue(r1.compareTo(r2) < 0);
		assertTrue(r1.compareTo(r3) < 0);
		assertTrue(r1.compareTo(r4) < 0);
		assertTrue(r2.compareTo(r3) < 0);
		assertTrue(r2.compareTo(r4) < 0);
		assertTrue(r3.compareTo(r4) < 0);

		// equals must be false for distinct values, so it agrees with compareTo being nonzero.
		assertFalse(r1.equals(r2));
		assertFalse(r1.equals(r3));
		assertFalse(r1.equals(r4));
		assertFalse(r2.equals(r3));
		assertFalse(r2.equals(r4));
		assertFalse(r3.equals(r4));
	}

	@Test
	public void test_constructor(){
		// 500/75 and 20/3 share the common factor 25, so the two must compare equal after
		// reduction.
		assertEquals(new Rational(500L, 75L), new Rational(20L, 3L) );
		// Zero over any denominator, even a negative one, must equal ZERO.
		assertEquals(new Rational(0L), Rational.ZERO);	
		assertEquals(new Rational(0L, 100L), Rational.ZERO);	
		assertEquals(new Rational(0L, -100L), Rational.ZERO);	
		assertEquals(Rational.value_of("0/10"), Rational.ZERO);
		assertEquals(Rational.value_of("0"), Rational.ZERO);
		// value_of accepts spaces around the slash, a "-0" numerator and a negative denominator,
		// so "-0 / -10" still gives ZERO.
		assertEquals(Rational.value_of("-0 / 10"), Rational.ZERO);
		assertEquals(Rational.value_of("-0 / -10"), Rational.ZERO);
		assertEquals(new Rational(1L), Rational.ONE);
		assertEquals(new Rational(1L, 1L), Rational.ONE);
		assertEquals(new Rational(100L, 100L), Rational.ONE);
		// A negative numerator and a negative denominator cancel, so -100/-100 equals ONE.
		assertEquals(new Rational(-1L, -1L), Rational.ONE);
		assertEquals(new Rational(-100L, -100L), Rational.ONE);
		assertEquals(Rational.value_of("10/10"), Rational.ONE);
		assertEquals(Rational.value_of("1"), Rational.ONE);
		assertEquals(Rational.value_of("-100 / -100"), Rational.ONE);
		assertEquals(new Rational(-1L), Rational.MINUS_ONE);
		assertEquals(new Rational(-1L, 1L), Rational.MINUS_ONE);
		assertEquals(new Rational(-100L, 100L), Rational.MINUS_ONE);
		// A minus sign carried only by the denominator moves to the value, so 100/-100 equals
		// MINUS_ONE.
		assertEquals(new Rational(1L, -1L), Rational.MINUS_ONE);
		assertEquals(new Rational(100L, -100L), Rational.MINUS_ONE);
		assertEquals(Rational.value_of("-10/10"), Rational.MINUS_ONE);
		assertEquals(Rational.value_of("-1"), Rational.MINUS_ONE);
		assertEquals(Rational.value_of("100 / -100"), Rational.MINUS_ONE);	
		assertEquals(new Rational(2L), Rational.TWO);
		assertEquals(new Rational(2L, 1L), Rational.TWO);
		assertEquals(new Rational(200L, 100L), Rational.TWO);
		assertEquals(new Rational(-2L, -1L), Rational.TWO);
		assertEquals(new Rational(-200L, -100L), Rational.TWO);
		assertEquals(Rational.value_of("20/10"), Rational.TWO);
		assertEquals(Rational.value_of("2"), Rational.TWO);
		assertEquals(Rational.value_of("200 / 100"), Rational.TWO);
		assertEquals(Rational.value_of("-200 / -100"), Rational.TWO);
		// Both signs negative cancel; 207 = 9·23 and 97 is prime, so 207/97 is already in lowest
		// terms.
		assertEquals(new Rational(-207L, -97L), Rational.value_of("207/97"));
	}

	@Test
	public void test_divide(){
		// Infinity divided by infinity has no value and gives UNDEFINED; zero divided by a nonzero
		// finite value such as 3/4 stays zero.
		assertEquals(Rational.PLUS_INFINITY.divide(Rational.PLUS_INFINITY), Rational.UNDEFINED);
		assertEquals(Rational.ZERO.divide(Rational.value_of("3/4")), Rational.ZERO);
	}

	@Test
	public void test_exception(){
		// A zero denominator in parsed text raises this exception instead of producing an
		// infinity.
		assertThrows(Exception_Rational_Null_Division.class, () -> Rational.value_of("10/0") );
	}

	@Test
	public void test_mod(){
		// mod on an infinity is UNDEFINED; for finite values 101 mod 2 is 1 since 101 = 50·2 + 1.
		assertEquals(Rational.PLUS_INFINITY.mod(Rational.ONE), Rational.UNDEFINED);
		assertEquals((new Rational(101L)).mod(Rational.TWO), Rational.ONE);
	}

	@Test
	public void test_multiply(){
		// Multiplying an infinity by a positive finite value keeps it infinite; 101·2 = 202.
		assertEquals(Rational.PLUS_INFINITY.multiply(Rational.ONE), Rational.PLUS_INFINITY);
		assertEquals((new Rational(101L)).multiply(Rational.TWO), new Rational(202L));
	}

	@Test
	public void test_negate(){
		// Negation swaps the two infinities, leaves UNDEFINED and ZERO unchanged and flips the
		// sign of finite values, so -25/66 becomes 25/66.
		assertEquals(Rational.PLUS_INFINITY.negate(), Rational.MINUS_INFINITY);
		assertEquals(Rational.MINUS_INFINITY.negate(), Rational.PLUS_INFINITY);
		assertEquals(Rational.UNDEFINED.negate(), Rational.UNDEFINED);
		assertEquals(Rational.ZERO.negate(), Rational.ZERO);
		assertEquals(Rational.ONE.negate(), Rational.MINUS_ONE);
		assertEquals(Rational.MINUS_ONE.negate(), Rational.ONE);
		assertEquals(Rational.TWO.negate(), new Rational(-2L));
		assertEquals((new Rational(-25L, 66L)).negate(), (new Rational(25L, 66L)));
	}

	@Test
	public void test_pow(){
		// pow raises numerator and denominator separately: (2/3)^4 = 16/81 and (2/3)^7 = 2^7/3^7 =
		// 128/2187.
		Rational r = new Rational(2L, 3L);
		assertEquals((new Rational(16L, 81L)), r.pow(4));
		assertEquals((new Rational(128L, 2187L)), r.pow(7));		
	}

	@Test
	public void test_reg_exp(){
		// Each call checks one textual form against the pattern; spaces at either end are removed
		// by the trim, while spaces around the slash are handled by the pattern itself.
		test_read_Rational(" 1234");
		test_read_Rational("1234 /321 ");
		test_read_Rational("12/ 34 ");
		test_read_Rational(" 0/ 34 ");

		test_read_Rational(" -1234");
		test_read_Rational("-1234 /321 ");
		test_read_Rational("12/ -34 ");
		// "-0" is accepted as a numerator, the same form value_of is expected to read as ZERO.
		test_read_Rational(" -0/ 34 ");

		test_read_Rational(" 0 ");
	}

	@Test
	public void test_signum(){
		// signum of UNDEFINED is 1, like PLUS_INFINITY, consistent with its place above all finite
		// values.
		assertEquals(Rational.MINUS_INFINITY.signum(), -1);
		assertEquals(Rational.MINUS_ONE.signum(), -1);
		assertEquals(Rational.ZERO.signum(), 0);
		assertEquals(Rational.ONE.signum(), 1);
		assertEquals(Rational.TWO.signum(), 1);
		assertEquals(Rational.UNDEFINED.signum(), 1);
		assertEquals(Rational.PLUS_INFINITY.signum(), 1);
		assertEquals(Rational.value_of("-2").signum(), -1);
		assertEquals(Rational.value_of("200").signum(), 1);
	}

	@Test
	public void test_substract(){
		// Subtracting a finite value leaves an infinity or UNDEFINED unchanged.
		assertEquals(Rational.PLUS_INFINITY.subtract(Rational.ONE), Rational.PLUS_INFINITY);
		assertEquals(Rational.MINUS_INFINITY.subtract(Rational.ONE), Rational.MINUS_INFINITY);
		assertEquals(Rational.UNDEFINED.subtract(Rational.ONE), Rational.UNDEFINED);

		// UNDEFINED on either side of a subtraction, or on both sides, always gives UNDEFINED.
		assertEquals(Rational.PLUS_INFINITY.subtract(Rational.UNDEFINED),  Rational.UNDEFINED);
		assertEquals(Rational.UNDEFINED.subtract(Rational.PLUS_INFINITY),  Rational.UNDEFINED);
		assertEquals(Rational.UNDEFINED.subtract(Rational.UNDEFINED), Rational.UNDEFINED );

		// Finite subtraction: 101 - 2 = 99 and -101 - 2 = -103.
		assertEquals((new Rational(101L)).subtract(Rational.TWO), new Rational(99L));
		assertEquals((new Rational(-101L)).subtract(Rational.TWO), new Rational(-103L));	
	}	
}
