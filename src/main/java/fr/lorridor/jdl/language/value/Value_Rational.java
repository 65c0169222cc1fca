/*
 * Holds an exact Rational as a numeric language value. Each binary operation accepts another
 * Value_Rational, using its Rational, or a Value_Integer, using its bi field, and rejects any
 * other type with Exception_Impossible_Operation; compare_to hands other types to
 * throw_uncomparable. Results of add, subtract, multiply, divide, remainder and inverse go through
 * simplify_integral, while negate and division_integral build their result type directly. Two
 * nested subclasses fix the value at the infinite Rational constants.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;

public class Value_Rational extends Value_Number {


	// ==========
	// == Sub-classes for infinite rational
	// ==================
	// ==========

	public static class Minus_Infinity extends Value_Rational {
		/**
		 * Fixed to Rational.MINUS_INFINITY; every operation is inherited, so arithmetic on it is
		 * whatever Rational does with that constant.
		 */
		public Minus_Infinity(I_Chunk_Origin origin) {
			super(origin, Rational.MINUS_INFINITY);
		}
	}

	public static class Plus_Infinity extends Value_Rational {
		public Plus_Infinity(I_Chunk_Origin origin) {
			super(origin, Rational.PLUS_INFINITY);
		}
	}


	// ==========
	// == Class Value_Rational
	// ==================
	// ==========

	private final Rational rat;


	public Value_Rational(final I_Chunk_Origin origin, final Rational rat) {
        super(origin);
		// Non-null is a precondition checked only by an assert; with assertions disabled the value
		// is stored as is.
		assert (rat != null);
		this.rat = rat;
	}


	public Value_Rational(final I_Chunk_Origin origin, final String s) {
        super(origin);
		assert (s != null);
		this.rat = Rational.value_of(s);
	}


	@Override
	public Value_Number add(final I_Chunk_Origin origin, final Value_Number add)
			throws Exception_Impossible_Operation {
		// The same dispatch recurs in most operations here: Rational against Rational, or Rational
		// against the integer's bi, with any other type rejected.
		if (add instanceof Value_Rational vr) {
			return simplify_integral(origin, rat.add(vr.rat));
		} else if (add instanceof Value_Integer vi) {
			return simplify_integral(origin, rat.add(vi.bi));
		}
		throw new Exception_Impossible_Operation(origin, "Incompatible type for addition: " + add);
	}


	@Override
	public int compare_to(final I_Value_Comparable v_c) throws Exception_Value_Uncomparable {
		if (v_c instanceof Value_Rational vr) {
			return rat.compareTo(vr.rat);
		} else if (v_c instanceof Value_Integer vi) {
			return rat.compareTo(vi.bi);
		} else {
			throw_uncomparable(this, v_c);
			return 200;
		}
	}


	@Override
	public Value_Number divide(final I_Chunk_Origin origin, final Value_Number divide)
			throws Exception_Impossible_Operation {
		// Zero is tested before the type dispatch, so a zero divisor of any type is reported as
		// division by zero.
		if (divide.is_zero())
			throw new Exception_Impossible_Operation(origin, "Division by zero");
		Rational res = null;
		if (divide instanceof Value_Rational vr) {
			res = rat.divide(vr.rat);
		} else if (divide instanceof Value_Integer vi) {
			res = rat.divide(vi.bi);
		} else {
            throw new Exception_Impossible_Operation(origin, "Incompatible type for integral division: " + divide);
        }
		// Both branches meet here, e.g. 3:4 divided by 3:8 gives 2 before simplify_integral sees
		// it.
		return simplify_integral(origin, res);
	}


	@Override
	public Value_Integer division_integral(final I_Chunk_Origin origin, final Value_Number divide)
			throws Exception_Impossible_Operation {
		if (divide.is_zero())
			throw new Exception_Impossible_Operation(origin, "Integral division by zero");
		if (divide instanceof Value_Rational vr) {
			// The exact quotient is reduced by round_to_zero_bi and always wrapped as a
			// Value_Integer, e.g. -7:2 divided by 1 gives -3.
			return (new Value_Integer(origin, rat.divide(vr.rat).round_to_zero_bi()));
		} else if (divide instanceof Value_Integer vi) {
			return (new Value_Integer(origin, rat.divide(vi.bi).round_to_zero_bi()));
		} else {
            throw new Exception_Impossible_Operation(origin, "Incompatible type for integral division: " + divide);
        }
	}


	@Override
	public boolean equals(final Object obj) {
		// A Value_Integer counts as equal when Rational.equals accepts its bi; any other object is
		// unequal.
		if (obj instanceof Value_Rational vr) {
			return rat.equals(vr.rat);
		} else if (obj instanceof Value_Integer vi) {
			return rat.equals(vi.bi);
		} else
			return false;
	}


	@Override
	public long get_int_value() {
		// The long comes from Rational.round, not from the round_to_zero_bi used by
		// division_integral.
		return rat.round();
	}


	@Override
	public Rational get_rational_value() {
		return rat;
	}


	@Override
	public int hashCode() {
		return rat.hashCode();
	}


	@Override
	public Value_Number inverse() {
		// Keeps this value's own origin, since none is passed in; no zero check is made here, so
		// inverting zero is left to Rational.inverse.
		return simplify_integral(origin, rat.inverse());
	}


	@Override
	public boolean is_integer() {
		return rat.is_integral();
	}


	@Override
	protected boolean is_zero() {
		if (rat.signum() == 0) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	public Value_Number multiply(final I_Chunk_Origin origin, final Value_Number multiply)
			throws Exception_Impossible_Operation {
		if (multiply instanceof Value_Rational vr) {
			return simplify_integral(origin, rat.multiply(vr.rat));
		} else if (multiply instanceof Value_Integer vi) {
			return simplify_integral(origin, rat.multiply(vi.bi));
		} else {
			throw new Exception_Impossible_Operation(origin, "Incompatible type for multiplication: " + multiply);
		}
	}


	@Override
	public Value_Number negate(final I_Chunk_Origin origin) {
		// The negated value is wrapped as a Value_Rational directly rather than passed through
		// simplify_integral.
		return new Value_Rational(origin, rat.negate());
	}


	@Override
	public Value_Number remainder(final I_Chunk_Origin origin, final Value_Number modulo)
			throws Exception_Impossible_Operation {
		if (modulo.is_zero())
			throw new Exception_Impossible_Operation(origin, "Modulo by zero");
		if (modulo instanceof Value_Rational vr) {
			return simplify_integral(origin, rat.remainder(vr.rat));
		} else if (modulo instanceof Value_Integer vi) {
			return simplify_integral(origin, rat.remainder(vi.bi));
		} else {
			throw new Exception_Impossible_Operation(origin, "Incompatible type for modulo: " + modulo);
		}
	}


	@Override
	public Value_Number subtract(final I_Chunk_Origin origin, final Value_Number subtract)
			throws Exception_Impossible_Operation {
		if (subtract instanceof Value_Rational vr) {
			return simplify_integral(origin, rat.subtract(vr.rat));
		} else if (subtract instanceof Value_Integer vi) {
			return simplify_integral(origin, rat.subtract(vi.bi));
		} else {
			throw new Exception_Impossible_Operation(origin, "Incompatible type for subtraction: " + subtract);
		}
	}


	@Override
	public String to_string(final Context_To_String_Code tqc) {
		// The ':' separator is handed to Rational.toString; the context argument is not used.
		return rat.toString(":");
	}

}
