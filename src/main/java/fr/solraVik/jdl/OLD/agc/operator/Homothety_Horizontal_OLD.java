package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;

/**
 * Horizontal homothety
 * 
 *
 */
public class Homothety_Horizontal_OLD extends Homothety_Operation_OLD {

 public final Rational coef;
 public final Rational toggle_speed;

	/**
	 * Goal : 1. view our signal machine as the result of the functional morphism
	 * applied on an existing signal machine 2. apply the reverse morphism to
	 * build a signal machine equivalent to the one we want (reverse it)
	 * 
	 * @param mach Signal machine to construct
	 * @param toggle_speed Speed of the ruler separating the 2 homothety spacetimes
	 * @param coef Factor of the homothety
	 */
	public Homothety_Horizontal_OLD(I_Signal_Machine_OLD mach, Rational toggle_speed, Rational coef) {
		// Speed map is s' = coef*(s - toggle_speed) + toggle_speed, so each distance to the toggle
		// speed is scaled by coef. Example: toggle_speed 1, coef 2 sends 0 to -1 and 3/2 to 2. A
		// coef of zero or less, or a signal already at toggle_speed, makes the constructor throw.
		super(mach, toggle_speed, coef, toggle_speed.subtract(coef.multiply(toggle_speed)), Rational.ZERO, Rational.ONE);
		this.toggle_speed = toggle_speed;
		this.coef = coef;
	}

}
