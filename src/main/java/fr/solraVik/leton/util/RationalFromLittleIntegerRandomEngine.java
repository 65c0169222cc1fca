/*
 * Makes rationals whose numerator and denominator are each drawn from an integer range the caller
 * gives.
 */
package fr.solraVik.leton.util;

import fr.lorridor.jdl.base.Rational;

import java.util.Random;

public class RationalFromLittleIntegerRandomEngine implements RandomEngine {
	private int minNum, maxNum, minDen, maxDen;
	public RationalFromLittleIntegerRandomEngine(int minNum, int maxNum, int minDen, int maxDen){
		this.minNum = minNum;
		this.maxNum = maxNum;
		this.minDen = minDen;
		this.maxDen = maxDen;
	}
	@Override
	public Rational next() {
		// Bounds are half-open, [minNum, maxNum), and the same holds for the denominator. For
		// example, 1 and 4 yield 1, 2 or 3. Each maximum must exceed its minimum, or
		// Random.nextInt throws IllegalArgumentException.
		int num = rand.nextInt(maxNum-minNum) + minNum;
		int den = rand.nextInt(maxDen-minDen) + minDen;
		return new Rational(num, den);
	}

	private Random rand = new Random();
}
