/*
 * Makes rationals whose numerator and denominator are two separate int values drawn from a single
 * java.util.Random.
 */
package fr.solraVik.leton.util;

import fr.lorridor.jdl.base.Rational;

import java.util.Random;

public class RationalFromIntegerRandomEngine implements RandomEngine {
	private Random rand;
	
	public RationalFromIntegerRandomEngine(){
		this.rand = new Random();
	}
	@Override
	public Rational next() {
		return new Rational(rand.nextInt(), rand.nextInt());
	}

}
