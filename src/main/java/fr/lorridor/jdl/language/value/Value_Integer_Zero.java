/*
 * The integer value zero, fixed to BigInteger.ZERO, so callers need only supply an origin.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;

import java.math.BigInteger;

/**
 * the integer zero
 */
public class Value_Integer_Zero
	extends Value_Integer
{

	public Value_Integer_Zero
		(I_Chunk_Origin origin)
	{
		super(origin, BigInteger.ZERO);
	}
		
}
