package fr.lorridor.jdl.base;

import java.math.BigInteger;

/**
 * Rational arithmetic on BigIntegers.
 * <p>
 * Includes three special values {@link #MINUS_INFINITY}, {@link #PLUS_INFINITY}, {@link #UNDEFINED}.
 * </p>
 * <p>
 * <p>
 * Using
 * </p>
 * 
 * <pre>
 * Rational r = new Rational(BigInteger.TEN, BigInteger.ONE)
 * </pre>
 */
public final class Rational implements Comparable<Rational> {

	private static final String IN_DIVISION = "in division";
	/** BigInteger -1. */
	private static final BigInteger _BI_MINUS_ONE = BigInteger.valueOf(-1);
	/**
	 * The shared constants below are built through the trusted constructor. Without it, a zero
	 * denominator would throw.
	 */
	private static final BigInteger _BI_ONE = BigInteger.ONE;
	private static final BigInteger _BI_ZERO = BigInteger.ZERO;

	/** The plus infinity, special values are compared by identity. */
	public static final Rational PLUS_INFINITY = new Rational(_BI_ONE, _BI_ZERO, true);
	/** The minus infinity, special values are compared by identity. */
	public static final Rational MINUS_INFINITY = new Rational(_BI_MINUS_ONE, _BI_ZERO, true);
	/** The undefined value, special values are compared by identity. */
	public static final Rational UNDEFINED = new Rational(_BI_ZERO, _BI_ZERO, true);

	/**
	 * <p>
	 * Regular expression for rational producing {@link Rational}.
	 * </p>
	 *
	 * <p>
	 * A number always contains an integer part, can be signed with '-' at begining and also includes a
	 * division symbol followed by another integer for a fractional part. Posible outcome are 1234567 ...
	 * -456 ... 1234/5678 ... -1234/-5678 ... 1/2 ... -1/2 ... 1 / 2
	 * </p>
	 */
	public static final String RATIONAL_REG_EXP = "(?:|-)(?:0|[1-9][0-9]*)(?:| */ *(?:|-)[1-9][0-9]*)";

	/** The rational 0. */
	public static final Rational ZERO = new Rational(_BI_ZERO, _BI_ONE, true);
	/** The rational 2. */
	public static final Rational TWO = new Rational(2L);
	/** The rational -1. */
	public static final Rational MINUS_ONE = new Rational(_BI_MINUS_ONE, _BI_ONE, true);
	/** The rational 1. */
	public static final Rational ONE = new Rational(_BI_ONE, _BI_ONE, true);

	/**
	 * Return the greater of two rational numbers.
	 * 
	 * @param r1 the first number
	 * @param r2 the second
	 * @return the greatest
	 */
	public static Rational max(Rational r1, Rational r2) {
		// On a tie r1 is returned, while min returns r2.
		return r1.compareTo(r2) < 0 ? r2 : r1;
	}

	/**
	 * Return the lesser of two rational numbers.
	 * 
	 * @param r1 the first number
	 * @param r2 the second
	 * @return the smallest
	 */
	public static Rational min(Rational r1, Rational r2) {
		return r1.compareTo(r2) < 0 ? r1 : r2;
	}

	/**
	 * Standard process to transformed a {@link String} into a rational
	 * 
	 * @param str the string which has to be a legal value
	 * @return the equivalent rational
	 */
	public static Rational value_of(String str) {
		// The special names match toString output exactly, case included, so every value
		// round-trips.
		if (str.equals("UNDEFINED"))
			return UNDEFINED;
		if (str.equals("PLUS_INFINITY"))
			return PLUS_INFINITY;
		if (str.equals("MINUS_INFINITY"))
			return MINUS_INFINITY;
		// Both sides go through the reducing constructor, e.g. "2 / -4" gives -1/2. "1/0" throws
		// Exception_Rational_Null_Division, and non-digits make BigInteger throw
		// NumberFormatException.
		int pos_bar = str.indexOf('/');
		if (-1 != pos_bar)
			return new Rational( //
					new BigInteger(str.substring(0, pos_bar).trim())//
					, new BigInteger(str.substring(pos_bar + 1).trim())//
			);
		int pos_point = str.indexOf('.');
		if (-1 == pos_point)
			return new Rational(new BigInteger(str.trim()), _BI_ONE);
		// Decimal digits are joined and scaled by a power of ten, e.g. "-0.5" gives -05/10,
		// reduced to -1/2. "3." gives 3/1.
		final var decimal_part = str.substring(pos_point + 1).trim();
		return new Rational( //
				new BigInteger(str.substring(0, pos_point).trim() + decimal_part) //
				, BigInteger.TEN.pow(decimal_part.length()) //
		);
	}

	/** The numerator (is negative if the result of the rational is negative) */
	private final BigInteger p;
	/** The denominator (positive, except for the special values where it is 0) */
	private final BigInteger q;

	/**
	 * Construct a rational equal to e/1.
	 *
	 * @param e the integer value
	 */
	public Rational(BigInteger e) {
		// e/1 is already reduced with a positive denominator, so the trusted path is correct.
		this(e, BigInteger.ONE, true);
	}

	/**
	 * Construct a rational equal to e1/e2 and reduce it to have coprime numerator and denominator. if
	 * denominator is negative, it is negated as well as the numerator (including sign).
	 *
	 * @param e1 the numerator of the built rational
	 * @param e2 the denominator of the built rational
	 */
	public Rational(BigInteger e1, BigInteger e2) {
		this(e1, e2, false);
	}

	/**
	 * Construct a rational equal to e1/e2 and reduce it to have coprime numerator and denominator. if
	 * denominator is negative, it is negated as well as the numerator (including sign).
	 * <p>
	 * If is_already_simplified is true trust the call, otherwise check and simplify
	 * </p>
	 * 
	 * @param e1                   the numerator of the built rational
	 * @param e2                   the denominator of the built rational
	 * @param is_already_simplified is the rational already simplified. If not true try to simplified it.
	 */
	private Rational(BigInteger e1, BigInteger e2, boolean is_already_simplified) {
		// In the untrusted path a zero denominator throws first. The sign then moves to the
		// numerator and both parts are divided by their gcd, e.g. (6,-4) becomes (-6,4) and then
		// -3/2. Since gcd is non-negative, the denominator stays positive.
		var p_ = e1;
		var q_ = e2;
		if (!is_already_simplified) {
			if (BigInteger.ZERO.equals(e2))
				throw new Exception_Rational_Null_Division("In rational construction!");
			if (e2.signum() == -1) {
				p_ = e1.negate();
				q_ = e2.negate();
			}
			if (!is_special()) {
				if (q_.signum() == 0)
					throw new IllegalArgumentException(" Denominator is zero");
				// Zero is stored only as 0/1, so equals, hashCode and is_integral agree for every
				// zero.
				if (p_.signum() == 0) {
					q_ = _BI_ONE;
				} else {
					final var gcd = p_.gcd(q_);
					p_ = p_.divide(gcd);
					q_ = q_.divide(gcd);
				}
			}
		}
		p = p_;
		q = q_;
	}

	/**
	 * Construct a rational equal to e/1.
	 *
	 * @param e the integral value
	 */
	public Rational(long e) {
		this(BigInteger.valueOf(e));
	}

	/**
	 * Construct a rational equal to e1/e2 and reduce it if possible.
	 *
	 * @param e1 the numerator of the build rational
	 * @param e2 the denominator of the build rational
	 */
	public Rational(long e1, long e2) {
		// The sign is moved before boxing, and the delegated constructor still reduces and throws
		// when e2 is 0.
		this(BigInteger.valueOf(e2 < 0 ? -e1 : e1), BigInteger.valueOf(e2 < 0 ? -e2 : e2));
	}

	/**
	 * Return a rational equal to absolute value of this rational.
	 *
	 * @return the absolute value of this rational
	 */
	public Rational abs() {
		if (this == UNDEFINED || this == PLUS_INFINITY)
			return this;
		if (this == MINUS_INFINITY)
			return PLUS_INFINITY;
		// Taking the absolute value keeps the fraction reduced and q positive, so no further
		// simplification is needed.
		return new Rational(p.abs(), q, true);

	}

	/**
	 * Add e to this rational.
	 *
	 * @param e the value
	 * @return this + e
	 */
	public Rational add(BigInteger e) {
		// Specials absorb any finite addend. The result is (p + e*q)/q, e.g. 1/2 + 3 = 7/2.
		if (is_special())
			return this;
		return new Rational(p.add(e.multiply(q)), q);
	}

	/**
	 * Add e to this rational.
	 *
	 * @param e the value
	 * @return this + e
	 */
	public Rational add(long e) {
		if (is_special())
			return this;
		return new Rational(p.add(q.multiply(BigInteger.valueOf(e))), q);
	}

	/**
	 * Add e1/e2 to this rational.
	 *
	 * @param e1 the numerator of the rational number
	 * @param e2 the denominator of the rational number
	 * @return this + e1/e2
	 */
	public Rational add(long e1, long e2) {
		// The zero check runs before the special check, so even an infinity throws here.
		if (0L == e2)
			throw new Exception_Rational_Null_Division("in added long/long");
		if (is_special())
			return this;
		final var ee2 = BigInteger.valueOf(e2);
		// For example, 1/2 + 1/3 gives (3 + 2)/6 = 5/6. A negative e2 is normalised by the
		// constructor.
		return new Rational(p.multiply(ee2).add(q.multiply(BigInteger.valueOf(e1))), q.multiply(ee2));
	}

	/**
	 * Add e to this rational.
	 *
	 * @param e the value
	 * @return this + e
	 */
	public Rational add(Rational e) {
		// Order matters. Equal infinities are kept, opposite infinities or any UNDEFINED give
		// UNDEFINED, and only then does a remaining infinity absorb a finite value.
		if (this == Rational.PLUS_INFINITY && e == Rational.PLUS_INFINITY)
			return PLUS_INFINITY;
		if (this == Rational.MINUS_INFINITY && e == Rational.MINUS_INFINITY)
			return MINUS_INFINITY;
		if (this == Rational.PLUS_INFINITY && e == Rational.MINUS_INFINITY
				|| this == Rational.MINUS_INFINITY && e == Rational.PLUS_INFINITY || this == Rational.UNDEFINED
				|| e == Rational.UNDEFINED)
			return UNDEFINED;
		if (is_special())
			return this;
		if (e.is_special())
			return e;
		return new Rational(p.multiply(e.q).add(q.multiply(e.p)), q.multiply(e.q));
	}

	/**
	 * Compute an approximate double precision value of the rational number.
	 *
	 * @return an approximate double precision value of the rational number
	 */
	public double approx() {
		if (this == MINUS_INFINITY)
			return Double.NEGATIVE_INFINITY;
		if (this == PLUS_INFINITY)
			return Double.POSITIVE_INFINITY;
		if (this == UNDEFINED)
			return Double.NaN;
		return p.doubleValue() / q.doubleValue();
	}

	/**
	 * Return the lesser integer greater or equals to this rational number.
	 *
	 * @return the lesser integer greater or equals to this rational number
	 */
	public BigInteger ceil() {
		if (is_special())
			return null;
		// divideAndRemainder truncates toward zero, so only positive non-integers need +1. For
		// example, 7/2 gives 3 rem 1, so 4, and -7/2 gives -3.
		final var res = p.divideAndRemainder(q);
		return (-1 != this.signum() && !BigInteger.ZERO.equals(res[1])) //
				? (res[0].add(_BI_ONE)) //
				: res[0];
	}

	/**
	 * Compare this with e.
	 *
	 * @param e the compared integer
	 * @return -1 if this<e, 1 if this>e, and 0 if this=e
	 */
	public int compareTo(BigInteger e) {
		// UNDEFINED ranks above every integer here, like PLUS_INFINITY. Cross-multiplying is valid
		// because q is positive.
		if (this == UNDEFINED || this == PLUS_INFINITY)
			return 1;
		if (this == MINUS_INFINITY)
			return -1;
		return p.compareTo(e.multiply(q));
	}

	@Override
	/** Compare this with rat.
	 *
	 * @return -1 if this<rat, 1 if this>rat, and 0 if this=rat
	 */
	public int compareTo(Rational rat) {
		// Among specials the resulting order is MINUS_INFINITY < finite < UNDEFINED <
		// PLUS_INFINITY.
		if (is_special()) {
			if (this == rat)
				return 0;
			// We have asserted that zero is not special
			if (this == MINUS_INFINITY)
				return -1;
			if (this == PLUS_INFINITY)
				return 1;
			return ((rat == PLUS_INFINITY) ? -1 : 1);
		}
		// Delegating to the special side and negating keeps compareTo antisymmetric.
		if (rat.is_special())
			return -rat.compareTo(this);

		// Cross-multiplication keeps the order because both denominators are positive.
		return p.multiply(rat.q).compareTo(rat.p.multiply(q));
	}

	/**
	 * Divides this rational by e and return the result (if possible).
	 *
	 * @param e the number used to divide
	 * @return this/e
	 */
	public Rational divide(BigInteger e) {
		// For specials a negative divisor flips an infinity, and a zero divisor gives UNDEFINED
		// instead of throwing. UNDEFINED always stays UNDEFINED.
		if (is_special()) {
			switch (e.signum()) {
			case -1:
				if (this == Rational.PLUS_INFINITY)
					return MINUS_INFINITY;
				if (this == Rational.MINUS_INFINITY)
					return PLUS_INFINITY;
				return UNDEFINED;
			case 1:
				return this;
			default:
				return UNDEFINED;
			}
		}
		if (e.signum() == 0)
			throw new Exception_Rational_Null_Division(IN_DIVISION);
		// A negative e is normalised by the constructor, e.g. (1/2)/(-3) gives -1/6.
		return new Rational(p, q.multiply(e));
	}

	/**
	 * Divides this rational by e (if possible) and return the result.
	 *
	 * @param e the number used to divide
	 * @return this/e
	 */
	public Rational divide(long e) {
		// UNDEFINED with a negative e falls through to return itself.
		if (is_special()) {
			if (e == 0L)
				return UNDEFINED;
			if (e < 0) {
				if (this == Rational.PLUS_INFINITY)
					return MINUS_INFINITY;
				if (this == Rational.MINUS_INFINITY)
					return PLUS_INFINITY;
			}
			return this;
		}
		if (e == 0L)
			throw new Exception_Rational_Null_Division(IN_DIVISION);
		return new Rational(p, q.multiply(BigInteger.valueOf(e)));
	}

	/**
	 * Divides this rational by e and return the result (if possible).
	 *
	 * @param e the number used to divide
	 * @return this/e
	 */
	public Rational divide(Rational e) {
		// The order is: two specials or any UNDEFINED give UNDEFINED, then finite/infinity gives
		// ZERO, then a zero divisor throws even for an infinite dividend.
		if (is_special() && e.is_special() || this == UNDEFINED || e == UNDEFINED)
			return UNDEFINED;
		if (e.is_special()) {
			return ZERO;
		}
		if (e.is_zero())
			throw new Exception_Rational_Null_Division(IN_DIVISION);
		if (is_special()) {
			if (e.signum() > 0)
				return this;
			else
				return this.negate();
		}
		// For example, (1/2)/(3/4) gives 4/6, reduced to 2/3. A negative e.p is normalised by the
		// constructor.
		return new Rational(p.multiply(e.q), (q.multiply(e.p)));
	}

	/**
	 * Return true iff this rational is equal to e.
	 *
	 * @param e another integer
	 * @return true if this is equal to e and false otherwise
	 */
	public boolean equals(BigInteger e) {
		if (is_special() || e == null)
			return false;
		return p.equals(q.multiply(e));
	}

	@Override
	/**
	 * Return true iff this rational is equal to another rational numer or a big integer.
	 *
	 * @return true if this is equal to r and false otherwise
	 */
	public boolean equals(Object r) {
		// A BigInteger is compared by value, e.g. 6/2 equals BigInteger 3.
		if (r instanceof BigInteger)
			return equals((BigInteger) r);
		return r instanceof Rational && equals((Rational) r);
	}

	/**
	 * Return true iff this rational is equal to another rational number.
	 *
	 * @param r the number compared to
	 * @return true if this is equal to r and false otherwise
	 */
	public boolean equals(Rational r) {
		if (r == null)
			return false;
		// Specials are equal only to themselves, by identity.
		if (is_special())
			if (this == r)
				return true;
			else
				return false;
		return p.multiply(r.q).equals(r.p.multiply(q));
	}

	/**
	 * Return the greater integer smaller or equals to this rational number.
	 *
	 * @return the greater integer smaller or equals to this rational number
	 */
	public BigInteger floor() {
		if (is_special())
			return null;
		// Truncation toward zero means negative non-integers need -1. For example, -7/2 gives -3
		// rem -1, so -4.
		final var res = p.divideAndRemainder(q);
		return (-1 != this.signum() || BigInteger.ZERO.equals(res[1])) //
				? (res[0])
				: (res[0].add(_BI_MINUS_ONE));
	}

	/**
	 * Return the denominator of this rational number.
	 *
	 * @return the denominator of this rational number
	 */
	public BigInteger get_denominator() {
		// For specials the raw denominator 0 is returned.
		return q;
	}

	/**
	 * Return the numerator of this rational number.
	 *
	 * @return the numerator of this rational number
	 */
	public BigInteger get_numerator() {
		return p;
	}

	/**
	 * hash code of the rational (to be used, for example, as key in a hash table).
	 */
	@Override
	public int hashCode() {
		// This relies on the reduced form, so equal rationals always hash equally.
		return p.hashCode() * q.hashCode();
	}

	/**
	 * Return the reciprocal of this rational.
	 *
	 * @return the reciprocal of this rational
	 */
	public Rational inverse() {
		if (this == UNDEFINED)
			return UNDEFINED;
		if (this == PLUS_INFINITY || this == MINUS_INFINITY)
			return ZERO;
		// Zero inverts to PLUS_INFINITY, never MINUS_INFINITY.
		if (BigInteger.ZERO.equals(p))
			return PLUS_INFINITY;
		if (is_zero())
			throw new Exception_Rational_Null_Division("in inversion");
		// A negative numerator moves back to the top, e.g. -2/3 becomes 3/-2 and then -3/2.
		return new Rational(q, p);
	}

	/** Return true if this rational is an integral */
	public boolean is_integral() {
		// This holds because q is reduced, e.g. 4/2 is stored as 2/1. Specials have q 0, so they
		// are never integral.
		return BigInteger.ONE.equals(q);
	}

	/** Return true if this rational is negative */
	public boolean is_negative() {
		return (p.signum() == -1);
	}

	/**
	 * Return true iff this rational strictly positive.
	 * 
	 * @return true iff this rational strictly positive
	 */
	public boolean is_positive() {
		return (p.signum() == 1);
	}

	/**
	 * Return true if this rational is one of the special values {@link #UNDEFINED} or
	 * {@link #PLUS_INFINITY} or {@link #MINUS_INFINITY}
	 *
	 * @return true if this rational is one of the special values
	 */
	public boolean is_special() {
		return (this == Rational.PLUS_INFINITY || this == Rational.MINUS_INFINITY || this == Rational.UNDEFINED);
	}

	/**
	 * Return true iff this rational is zero.
	 *
	 * @return true iff this rational is zero
	 */
	public boolean is_zero() {
		return (p.signum() == 0);
	}

	/**
	 * Return true iff this rational is less than e.
	 *
	 * @param e the second rational
	 * @return true iff this rational is less than e
	 */
	public boolean lt(Rational e) {
		return (compareTo(e) < 0);
	}

	/**
	 * Return true iff this rational is less than or equal to e.
	 *
	 * @param e the second rational
	 * @return true iff this rational is less than or equal to e
	 */
	public boolean le(Rational e) {
		return (compareTo(e) <= 0);
	}

	/**
	 * MODulo operator (can be defined for integer operand with the canonical implementation when
	 * dividing is always possible).
	 * <p>
	 * For rational it is the mathematical definition....
	 * </p>
	 *
	 * <pre>
	 * mod(4, 3) = 1 ... mod(-1, 3) = 2 ... mod(-3,3) = 0 ... mod(n.3+1/7, 3) = 1/7 ... mod(n.3-5/11, 3) = 28/11
	 *
	 * since... -1 == 3*(-1) + 2 ... -5/11 == 3*(-1) + 28/11 ...1/7 == 3*0 + 1/7
	 * </pre>
	 *
	 * Note that 28/11 is the positive remainder modulo 3 even if -5/11 is negative.
	 * 
	 * @param divisor is an integer strictly greater than zero
	 * @return this Modulo an integer.
	 */
	public Rational mod(BigInteger divisor) {
		if (is_special())
			return UNDEFINED;
		if (divisor.signum() == 0)
			throw new Exception_Rational_Null_Division("in modulo");
		if (divisor.signum() < 0)
			throw new IllegalArgumentException("mod should have a positive left argument " + divisor);
		// BigInteger.mod is never negative, so the result lies in [0, divisor). For example, -5/11
		// mod 3 gives -5 mod 33 = 28, so 28/11.
		return new Rational(p.mod(q.multiply(divisor)), this.q);
	}

	/**
	 * MODulo operator (can be defined for integer operand with the canonical implementation when
	 * dividing is always possible).
	 * <p>
	 * For rational it is the mathematical definition....
	 * </p>
	 *
	 * <pre>
	 * mod(4, 3) = 1 ... mod(-1, 3) = 2 ... mod(-3,3) = 0 ... mod(n.3+1/7, 3) = 1/7 ... mod(n.3-5/11, 3) = 28/11
	 *
	 * since... -1 == 3*(-1) + 2 ... -5/11 == 3*(-1) + 28/11 ...1/7 == 3*0 + 1/7
	 * </pre>
	 *
	 * Note that 28/11 is the positive remainder modulo 3 even if -5/11 is negative.
	 * 
	 * @param divisor is a rational strictly greater than zero
	 * @return this Modulo a rational.
	 */
	public Rational mod(Rational divisor) {
		if (is_special() || divisor.is_special())
			return UNDEFINED;
		if (divisor.is_zero())
			throw new Exception_Rational_Null_Division("in modulo");
		// For example, 7/2 mod 3/4 gives 28 mod 6 = 4 over 8, so 1/2. A negative divisor makes
		// BigInteger.mod throw ArithmeticException.
		return new Rational(p.multiply(divisor.q).mod(q.multiply(divisor.p)), (q.multiply(divisor.q)));
	}

	/**
	 * Return the product of this rational and e.
	 *
	 * @param e a number
	 * @return e x this
	 */
	public Rational multiply(BigInteger e) {
		// For specials a zero factor gives UNDEFINED, a positive one keeps the value, and a
		// negative one flips an infinity.
		if (is_special()) {
			switch (e.signum()) {
			case -1:
				if (this == Rational.PLUS_INFINITY)
					return MINUS_INFINITY;
				if (this == Rational.MINUS_INFINITY)
					return PLUS_INFINITY;
				return UNDEFINED;
			case 1:
				return this;
			default:
				return UNDEFINED;
			}
		}
		return new Rational(p.multiply(e), q);
	}

	/**
	 * Return the product of this rational and e.
	 *
	 * @param e a number
	 * @return e x this
	 */
	public Rational multiply(long e) {
		if (is_special()) {
			if (e < 0) {
				if (this == MINUS_INFINITY)
					return PLUS_INFINITY;
				if (this == PLUS_INFINITY)
					return MINUS_INFINITY;
			} else if (e == 0)
				return UNDEFINED;
			return this;
		}
		return new Rational(p.multiply(BigInteger.valueOf(e)), q);
	}

	/**
	 * Return the product of this rational and e1/e2.
	 *
	 * @param e1 the numerator of a number
	 * @param e2 the denominator of a number
	 * @return this x e1/e2
	 */
	public Rational multiply(long e1, long e2) {
		// For infinities a zero e2 gives UNDEFINED, while for finite values it throws below.
		if (this == UNDEFINED)
			return UNDEFINED;
		if (this == PLUS_INFINITY || this == MINUS_INFINITY) {
			if (0L == e1 || 0L == e2)
				return UNDEFINED;
			// The infinity is kept when e1 and e2 have the same sign.
			return ((0 < e1) == (0 < e2)) ? (this)
					: ((this == PLUS_INFINITY) ? (MINUS_INFINITY) : (PLUS_INFINITY));
		}
		if (e2 == 0L)
			throw new Exception_Rational_Null_Division("in multiplication");
		return new Rational(this.p.multiply(BigInteger.valueOf(e1)), this.q.multiply(BigInteger.valueOf(e2)));
	}

	/**
	 * Return the product of this rational and another rational.
	 *
	 * @param e another rational
	 * @return this x e
	 */
	public Rational multiply(Rational e) {
		if (this == UNDEFINED || e == UNDEFINED)
			return UNDEFINED;
		if (e.is_special() && is_special()) {
			return ((this == PLUS_INFINITY && e == PLUS_INFINITY)
					|| (this == MINUS_INFINITY && e == MINUS_INFINITY)) //
							? (PLUS_INFINITY) //
							: (MINUS_INFINITY);
		}
		// A zero factor gives UNDEFINED, a positive factor keeps the infinity, and a negative one
		// gives the opposite infinity.
		if (this.is_special()) {
			if (e.is_zero())
				return UNDEFINED;
			if (e.signum() > 0)
				return this;
			return (this == PLUS_INFINITY) ? (MINUS_INFINITY) : (PLUS_INFINITY);
		}
		if (e.is_special()) {
			if (this.is_zero())
				return UNDEFINED;
			if (this.signum() > 0)
				return e;
			return (e == PLUS_INFINITY) ? (MINUS_INFINITY) : (PLUS_INFINITY);
		}

		// For example, 2/3 * 9/4 gives 18/12, reduced to 3/2.
		return new Rational(p.multiply(e.p), (q.multiply(e.q)));
	}

	/**
	 * Return the opposite of the rational.
	 * 
	 * @return opposite of the rational
	 */
	public Rational negate() {
		// special values must stay the shared constants
		if (this == PLUS_INFINITY)
			return MINUS_INFINITY;
		if (this == MINUS_INFINITY)
			return PLUS_INFINITY;
		if (this == UNDEFINED)
			return UNDEFINED;
		// Negating keeps the fraction reduced and q positive, so the trusted path is correct.
		return new Rational(p.negate(), q, true);
	}

	/**
	 * Return a rational to the power n and reduce it if possible.
	 *
	 * @param n the expoent
	 * @return the rational to the power n
	 */
	public Rational pow(int n) {
		// For specials, n == 0 gives UNDEFINED, a negative n gives ZERO, and only an odd power
		// keeps MINUS_INFINITY negative.
		if (this.is_special()) {
			if ((this == UNDEFINED) || (n == 0))
				return UNDEFINED;
			if (n < 0)
				return ZERO;
			return (this == MINUS_INFINITY && (n % 2 != 0)) ? (MINUS_INFINITY) : (PLUS_INFINITY);
		}
		// Powers of coprime parts stay coprime. For n == 0 the result is 1, and a negative n makes
		// BigInteger.pow throw ArithmeticException.
		return new Rational(p.pow(n), q.pow(n));
	}

	/**
	 * REMAINDER operator complete this with canonical implementation with integer. Nevertheless, not
	 * sure it is truely useful for rational.
	 * <p>
	 * NEVERTHE, it is defined "C like". ≡ this - (this/e)*e
	 * </p>
	 * <ul>
	 * <li>
	 * it is a "C like remainder" : this =(this/e)*e + remainder(e)</li>
	 * <li>remainde doesn't depends on the sign of e: remainder(-n) = remainder(n)</li>
	 * <li>remainder(-5/7) = -5/7</li>
	 * </ul>
	 * 
	 * <pre>
	 * remainder(4, 3) = 1 ... remainder(-1, 3) = -1 ... remainder(-3,3) = 0 ... remainder(n.3+1/7, 3) = 1/7 ...
	 * remainder(n.3-5/11, 3) = -5/11
	 * </pre>
	 *
	 * @see #mod(BigInteger)
	 * @param e a non-zero integer.
	 * @return Remainder
	 */
	public Rational remainder(BigInteger e) {
		if (this.is_special())
			return UNDEFINED;
		if (e.signum() == 0)
			throw new Exception_Rational_Null_Division("in remainder");
		// BigInteger.remainder takes the dividend's sign. For example, -5/11 remainder 3 gives -5
		// rem 33, so -5/11.
		if (e.signum() > 0)
			return new Rational(p.remainder(q.multiply(e)), this.q);
		return new Rational(p.remainder(q.multiply(e).negate()), this.q);
	}

	/**
	 * REMAINDER operator complete this with canonical implementation with integer. Nevertheless, not
	 * sure it is truely useful for rational.
	 * <p>
	 * NEVERTHE, it is defined "C like". ≡ this - (this/e)*e
	 * </p>
	 * 
	 * @see #mod(BigInteger)
	 * @param e a number to apply the remainder.
	 * @return Remainder
	 */
	public Rational remainder(Rational e) {
		if (is_special() || e.is_special())
			return UNDEFINED;
		if (e.is_zero())
			throw new Exception_Rational_Null_Division("in remainder");
		// For example, 7/2 remainder 3/4 gives 28 rem 6 = 4 over 8, so 1/2. The sign follows this.
		return new Rational(p.multiply(e.q).remainder(q.multiply(e.p)), q.multiply(e.q));
	}

	/**
	 *
	 * @return the closest long to the rational number
	 */
	public long round() {
		if (is_special())
			throw new IllegalCallerException("Special rational have no round");
		// The rounding goes through double, so halves round up, e.g. 5/2 gives 3 and -5/2 gives
		// -2.
		return Math.round(approx());
	}

	/**
	 * Return the bigInteger obtained by rounding this rational number toward zero.
	 *
	 * @return this rational number rounded toward zero
	 */
	public BigInteger round_to_zero_bi() {
		if (is_special())
			throw new IllegalCallerException("Special rational have no round");
		// BigInteger.divide truncates, e.g. -7/2 gives -3.
		return p.divide(q);
	}

	/**
	 * sign of the rational
	 * <p>
	 * Undefined is given as positive
	 * </p>
	 */
	public int signum() {
		// UNDEFINED is stored as 0/0 but reports 1. The infinities report the sign of p, which is
		// ±1.
		if (this == UNDEFINED)
			return 1;
		return p.signum();
	}

	/**
	 * Return difference of this - e.
	 *
	 * @param e a number
	 * @return this - e
	 */
	public Rational subtract(BigInteger e) {
		if (is_special())
			return this;
		return new Rational(p.subtract(e.multiply(q)), q);
	}

	/**
	 * Return difference of this - e.
	 *
	 * @param e another rational
	 * @return this - e
	 */
	public Rational subtract(Rational e) {
		if (this == UNDEFINED || e == UNDEFINED)
			return UNDEFINED;
		if (this == PLUS_INFINITY && e == MINUS_INFINITY)
			return PLUS_INFINITY;
		if (this == MINUS_INFINITY && e == PLUS_INFINITY)
			return MINUS_INFINITY;
		if (this == PLUS_INFINITY && e == PLUS_INFINITY || this == MINUS_INFINITY && e == MINUS_INFINITY)
			return UNDEFINED;
		if (this.is_special())
			return this;
		// A finite value minus an infinity gives the opposite infinity.
		if (e.is_special())
			return e.negate();
		return new Rational(p.multiply(e.q).subtract(q.multiply(e.p)), q.multiply(e.q));
	}

	/**
	 * String containing the normal mathematical notation with '/' as separator.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return toString("/");
	}

	/**
	 * String containing the normal mathematical notation with the given separator.
	 * <p>
	 * Of course, for integer (if denominator is 1) only the numerator is given.
	 * </p>
	 * 
	 * @param separator used between numerator and denominator
	 * @return the string
	 */
	public String toString(String separator) {
		if (Rational.UNDEFINED == this)
			return "UNDEFINED";
		if (Rational.MINUS_INFINITY == this)
			return "MINUS_INFINITY";
		if (Rational.PLUS_INFINITY == this)
			return "PLUS_INFINITY";
		// With "/" as separator the output parses back through value_of.
		return (q.equals(BigInteger.ONE)) ? (p.toString()) : (p + separator + q);
	}

}
