/*
 * Specializes Homothety_Operation so that each speed s gets a copy of speed t + coef·(s - t), t
 * being the toggle speed; the denominator is the constant 1.
 */
package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

public class Homothety_Horizontal extends Homothety_Operation {
	public final Rational  toggle_speed,coef;

	public Homothety_Horizontal(final I_Signal_Machine mach,final Rational toggleSpeed, final Rational  coef) {
		super(mach,toggleSpeed,coef,toggleSpeed.subtract(coef.multiply(toggleSpeed)),Rational.ZERO,Rational.ONE);
		this.toggle_speed=toggleSpeed;
		this.coef=coef;
		
	}

	


}
