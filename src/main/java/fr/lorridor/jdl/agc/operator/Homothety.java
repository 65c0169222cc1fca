package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

/**
 * Homothety of coefficient coef, defined by the toggle speed and the speed
 * homot_dir_speed giving the direction of the homothety.
 */
public class Homothety extends Homothety_Operation {
	public final Rational coef;
	public final Rational homot_dir_speed;
	public final Rational toggle_speed;


	/**
	 * With t toggle, d direction and c coef, the mapped speed is ((t - c·d)·s + t·d·(c-1)) /
	 * ((1-c)·s + c·t - d). For c = 1 this is (t-d)·s / (t-d) = s, the identity.
	 */
	public Homothety(I_Signal_Machine sig_mach,final Rational toggle_speed,final Rational  homot_dir_speed, final Rational coef) {
		super(sig_mach,toggle_speed,
				toggle_speed.subtract(coef.multiply(homot_dir_speed)),
				toggle_speed.multiply(homot_dir_speed).multiply(coef.subtract(Rational.ONE)),
				Rational.ONE.subtract(coef),
				coef.multiply(toggle_speed).subtract(homot_dir_speed)
				);
		this.toggle_speed=toggle_speed;
		this.homot_dir_speed=homot_dir_speed;
		this.coef=coef;
		
	}

	
}
