package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;

import java.math.BigInteger;

/**
 * abstract class handling the 4 standards operations
 */
public abstract class Value_Number
	extends Value_Atomic
	implements I_Value_Comparable
{

	/**
	 * handles the possibility to simplify an integral rational number
	 * to an integer
	 * @param nbr
	 * @return a Value_Integer if nbr is integral, a Value_Rational otherwise
	 */
	public static Value_Number simplify_integral
		(I_Chunk_Origin origin, Rational nbr)
	{
		// 4/2 becomes the integer 2; 1/3 stays a Value_Rational.
		if (nbr.is_integral())
			return new Value_Integer
				(origin, nbr.get_numerator());
		else
			return new Value_Rational(origin, nbr);
	}

	/**
	 * simplify a rational from two big integers
	 * @param num
	 * @param den
	 * @return
	 */
	public static Value_Number simplify_integral
		(I_Chunk_Origin origin,
		 BigInteger num,
		 BigInteger den)
	{
		// Builds the Rational first, then applies the same integral check.
		return simplify_integral
			(origin,
			 new Rational(num, den));
	}
	
	protected Value_Number
		(I_Chunk_Origin origin)
	{
		super(origin);
	}

	public abstract Value_Number add
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;

	public abstract Value_Number divide
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;

	/**
	 * computes the integral division (rounds the division to 0)
	 * (as defined in C), defined for all kinds of operands.
	 * @param num
	 * @return
	 */
	public abstract Value_Integer
		division_integral
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;

	public abstract long get_int_value();

	@Override
	public Value_Number get_number()
	{
		// A number is its own ground number.
		return this;
	}

	public abstract Rational get_rational_value();

	/**
	 * Takes no origin; Value_Integer gives the result its own origin.
	 */
	public abstract Value_Number inverse();

	/**
	 * check if the value is an integer
	 * @return
	 */
	public abstract boolean is_integer();

	/**check if the value is zero
	 */
	protected abstract boolean is_zero();
	
	public abstract Value_Number multiply
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;

	public abstract Value_Number negate
		(I_Chunk_Origin origin);
		
	/**
	 * computes the integral modulo (rounds the division to 0)
	 * (as defined in C), defined for all kinds of operands.
	 *
	 * @param num
	 * @return
	 */
	public abstract Value_Number
		remainder
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;

	/**
	 * Mixed integer-minus-rational in Value_Integer relies on the rational's subtract followed by
	 * negate.
	 */
	public abstract Value_Number subtract
		(I_Chunk_Origin origin,
		 Value_Number num)
	throws Exception_Impossible_Operation;
}
