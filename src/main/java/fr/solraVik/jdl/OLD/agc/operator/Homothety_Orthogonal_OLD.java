package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;

/**
 * Orthogonal homothety .x->x*coef x, toggle_speed is tip,
 * 
 *    *  
 *      * * goal is to make this curve (here half hyperbola) 
 *           * * * *         * * * *  
 *                 * * * 
 *                        *
 *                         *
 *                          *
 *                           *
 *                            *
 *                             *
 *    
 *
 */
public class Homothety_Orthogonal_OLD extends Homothety_Operation_OLD {

 public final Rational toggle_speed;
 public final Rational coef;

	/**
	 * Goal : 1. view our signal machine as the result of the functional morphism
	 * applied on an existing signal machine 2. apply the reverse morphism to
	 * build a signal machine equivalent to the one we want (reverse it)
	 * 
	 * @param mach Signal machine to construct
	 * @param toggle_speed Speed of the ruler separating the 2 homothety spacetimes
	 * @param coef Factor of the homothety
	 */
	public Homothety_Orthogonal_OLD(I_Signal_Machine_OLD mach, Rational toggle_speed, Rational coef) {
		// With toggle_speed 0 the map reduces to s' = coef*s. For example, coef 2 sends 1 to 2. A
		// coef of 1 always gives the identity, because mul_den is 0 and add_num is 0. A zero
		// toggle_speed then makes any speed-0 signal fail the same-side check.
		super(mach, toggle_speed, coef.add(toggle_speed.multiply(toggle_speed)).negate(), //mul_num
				toggle_speed.multiply(coef.add(-1L)), //add_num
				toggle_speed.multiply(coef.add(-1L)), //mul_den
				coef.multiply(toggle_speed.multiply(toggle_speed)).add(1L).negate());
		this.toggle_speed = toggle_speed;
		this.coef = coef;
	}

}
