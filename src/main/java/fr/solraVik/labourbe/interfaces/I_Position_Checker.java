package fr.solraVik.labourbe.interfaces;

import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;

/**
 * An interface used to check the respect of an invariant at a specified
 * position inside a I_Signal
 *
 */
@FunctionalInterface
public interface I_Position_Checker {
	/**
	 * 
	 * @param sig the signal in which test position
	 * @param pos the position where the method should test if the invariant is
	 *            respected
	 * @return false if the invariant is respected otherwise true
	 */
	public boolean isIn(I_Signal sig, Rational pos);
}
