/*
 * Wraps an arbitrary-precision BigInteger as a language number. Integer with integer arithmetic
 * stays in BigInteger. Operations with a Value_Rational either hand off to the rational operand or
 * go through Rational. Any other Value_Number type raises Exception_Impossible_Operation. In
 * divide, division_integral and remainder, a zero divisor is rejected before the type is checked,
 * and whole quotients are turned back into integers by simplify_integral.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Chunk_Origin_CONTANT;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;

import java.math.BigInteger;

/**
 * integers
 */
public class Value_Integer extends Value_Number
{

	/**
	 * integer constants
	 */
	public static final Value_Number
		ONE
			= new Value_Integer(Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL, 1);

	/**
	 * wrapped BigInteger number
	 */
	public final BigInteger bi;

	/**
	 * constructor from an integer
	 * @param init
	 */
	public Value_Integer
		(I_Chunk_Origin origin,
		 int init)
	{
		// BigInteger.valueOf covers the whole int range, so no precision is lost.
		this(origin, BigInteger.valueOf(init));
	}
	
	/**
	 * constructor from a big integer
	 * @param bi
	 */
	public Value_Integer
		(I_Chunk_Origin origin,
		BigInteger bi)
	{
		super(origin);
		// A null value would make every later arithmetic call fail, so it is refused at
		// construction.
		assert bi != null;
		this.bi = bi;
	}

	/**
	 * constructor from a string
	 * @param representation
	 */
	 public Value_Integer
	 	(I_Chunk_Origin origin,
	 	 String representation)
	{
		// BigInteger parses base-10 text and throws NumberFormatException on malformed input, for
		// example an empty or non-numeric string.
		this (origin, new BigInteger(representation));
	}

	@Override
	public Value_Number add
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		// A mixed integer and rational sum is delegated to the rational side, relying on addition
		// being commutative.
		if (num instanceof Value_Integer vi)
			return new Value_Integer
				(origin, bi.add(vi.bi));
		else if (num instanceof Value_Rational)
			return num.add(origin, this);
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for addition: " + num);
	}

	/**
	 * compares two constants
	 *
	 * @pre v_c is a Value_Integer or a Value_Rational
	 * 
	 * @returns a negative integer, zero, or a positive integer as this
	 * object is less than, equal to, or greater than the specified
	 * object.
	 */
	@Override
	public int compare_to(
		I_Value_Comparable v_c
	) throws Exception_Value_Uncomparable
	{
		if (v_c instanceof Value_Integer vi)
		{
			return bi.compareTo(vi.bi);
		}
		else if (v_c instanceof Value_Rational vr)
		{
			// The rational compares itself to bi, and the sign is flipped so the result is from
			// this integer's point of view: 1 against 3/2 gives the rational's positive answer
			// negated, so a negative result.
			return -vr.get_rational_value().compareTo(bi);
		}
		else
			throw_uncomparable(this, v_c);

		return 200;
	}

	@Override
	public Value_Number divide
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		if (num.is_zero())
			throw new Exception_Impossible_Operation
				(origin, "Division by zero");
		else if (num instanceof Value_Integer  vi)
		{
			// The exact quotient is reduced to an integer when whole: 6 by 3 gives the integer 2,
			// while 7 by 2 stays the rational 7/2.
			return
				simplify_integral(
					origin,
					new Rational(bi, vi.bi));
		}
		else if (num instanceof Value_Rational vr)
		{
			Rational r =
				new Rational(bi).divide(vr.get_rational_value());
			return
				new Value_Rational(origin, r);
		}
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for division: " + num);
	}

	@Override
	public Value_Integer division_integral
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		if (num.is_zero())
			throw new Exception_Impossible_Operation
				(origin, "Integral division by zero");
		else if (num instanceof Value_Integer vi)
		{
			BigInteger num_bi = vi.bi;
			// BigInteger.divide truncates toward zero, so -7 by 2 gives -3, not -4.
			BigInteger res = bi.divide(num_bi);
			return new Value_Integer(origin, res);
		}
		else if (num instanceof Value_Rational vr)
		{
			// bi / r is computed as a rational quotient, then truncated toward zero.
			return new Value_Integer
				(origin,
				 new Rational(bi)
				   .divide(vr.get_rational_value())
				   .round_to_zero_bi());
		}
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for integral division: " + num);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality with a Value_Rational is delegated to the rational's own equals, so an integer
		// and an equal-valued rational can compare equal.
		if (obj instanceof Value_Integer vi)
			if (bi.equals(vi.bi))
                return true;
		if (obj instanceof Value_Rational)
			if (obj.equals(this))
                return true;
		return false;
	}

	@Override
	public long get_int_value()
	{
		return bi.intValue();
	}

	@Override
	public Rational get_rational_value()
	{
		return new Rational(bi);
	}

	@Override
	public int hashCode()
	{
		return bi.hashCode();
	}

	@Override
	public Value_Number inverse()
	{
		// Computes 1/bi, so inverting 1 or -1 yields an integer again, while inverting 4 yields
		// the rational 1/4.
		return simplify_integral
			(origin,
			 new Rational(BigInteger.ONE, bi));
	}

	@Override
	public boolean is_integer()
	{
		return true;
	}

	@Override
	protected boolean is_zero()
	{
		if (bi.signum() == 0)
			return true;
		else
			return false;
	}

	@Override
	public Value_Number multiply
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		if (num instanceof  Value_Integer vi)
		{
			return new Value_Integer(origin, bi.multiply(vi.bi));
		}
		else if (num instanceof Value_Rational)
			return num.multiply(origin, this);
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for multiplication: " + num);
	}

	@Override
	public Value_Number negate
		(I_Chunk_Origin origin)
	{
		return new Value_Integer(origin, bi.negate());
	}

	@Override
	public Value_Number remainder
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		if (num.is_zero())
			throw new Exception_Impossible_Operation
				(origin, "Modulo by zero");

		else if (num instanceof Value_Integer vi)
		{
			BigInteger num_bi = vi.bi;
			// BigInteger.remainder takes the sign of the dividend, so -7 modulo 2 gives -1.
			return new Value_Integer(origin, bi.remainder(num_bi));
		}
		else if (num instanceof Value_Rational vr)
		{
			Rational rat = vr.get_rational_value();
			// With r = n/d, the integer is scaled to bi*d, reduced modulo n, and put back over d:
			// 5 modulo 3/2 gives 10 rem 3 = 1, so 1/2, since 5 = 3*(3/2) + 1/2.
			return new Value_Rational
				(origin,
				 new Rational(
					bi.multiply(rat.get_denominator())
					  .remainder(rat.get_numerator()),
					rat.get_denominator()));
		}
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for modulo: " + num);
	}

	@Override
	public Value_Number subtract
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation
	{
		if (num instanceof Value_Integer vi)
		{
			return new Value_Integer(origin, bi.subtract(vi.bi));
		}
		else if (num instanceof Value_Rational)
		{
			// The rational computes num - this, and negating it gives this - num: 1 - 1/2 is found
			// as -(1/2 - 1) = 1/2.
			return num.subtract(origin, this).negate(origin);
		}
		else
			throw new Exception_Impossible_Operation
				(origin, "Incompatible type for subtraction: " + num);
	}

	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		return bi.toString();
	}
}
