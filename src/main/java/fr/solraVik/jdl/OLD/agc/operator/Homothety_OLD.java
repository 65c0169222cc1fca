package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;

/**
 * Homothety
 * 
 *
 */
public class Homothety_OLD extends Homothety_Operation_OLD {

	public final Rational homot_dir_speed;
	public final Rational coef;
	public final Rational toggle_speed;

	/**
	 * Goal : 1. view our signal machine as the result of the functional morphism
	 * applied on an existing signal machine 2. apply the reverse morphism to
	 * build a signal machine equivalent to the one we want (reverse it)
	 * 
	 * @param sig_mach Signal machine to construct
	 * @param toggle_speed Speed of the ruler separating the 2 homothety spacetimes
	 * @param homot_dir_speed Speed of the homothety direction
	 * @param coef Factor of the homothety
	 */
	public Homothety_OLD(I_Signal_Machine_OLD sig_mach, Rational toggle_speed, Rational homot_dir_speed, Rational coef) {
		// Speeds toggle_speed and homot_dir_speed are both fixed points of this map when they
		// differ. Example: toggle_speed 1, homot_dir_speed 0, coef 2 give s' = s/(2 - s), so 1
		// stays 1 and 1/2 becomes 1/3. A coef of 1 gives the identity.
		super(sig_mach, toggle_speed, toggle_speed.subtract(coef.multiply(homot_dir_speed)),
				toggle_speed.multiply(homot_dir_speed).multiply(coef.subtract(Rational.ONE)), Rational.ONE.subtract(coef),
				coef.multiply(toggle_speed).subtract(homot_dir_speed));
		this.toggle_speed = toggle_speed;
		this.homot_dir_speed = homot_dir_speed;
		this.coef = coef;
	}

}
