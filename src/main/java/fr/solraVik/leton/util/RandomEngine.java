/*
 * Source of random Rational values, one for each call to next.
 */
package fr.solraVik.leton.util;

import fr.lorridor.jdl.base.Rational;

public interface RandomEngine {
	
	public Rational next();

}
