/*
 * Gives Homothety_Operation the map s to (t(coef-1) - (coef+t²)s) / (t(coef-1)s - coef·t² - 1), t
 * being the toggle speed; s = t maps to t, and coef 1 gives the identity.
 */
package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

public class Homothety_Orthogonal extends Homothety_Operation {
	public final Rational toggle_speed,coef;

	public Homothety_Orthogonal(final I_Signal_Machine mach,final Rational toggle_speed,final Rational  coef) {
		super(mach,toggle_speed,coef.add(toggle_speed.multiply(toggle_speed)).negate(),toggle_speed.multiply(coef.add(-1L)),toggle_speed.multiply(coef.add(-1L)),coef.multiply(toggle_speed.multiply(toggle_speed)).add(1L).negate());
		this.toggle_speed=toggle_speed;
		this.coef=coef;
	}



}
