/*
 * Draws a rule inside a square of side 2·radius: each signal is a segment from the collision point
 * (radius, radius), incoming ones on one side and outgoing ones on the other, then the collision
 * is drawn at that point.
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Rule;
import fr.lorridor.jdl.base.Rational;

public class Export_Draw_Rule {

	
	
	public final static void draw_rule(I_Draw_Collision draw_col, I_Draw_Meta_Signal draw_ms, I_Rule rule,
			Rational radius) {
		if (rule == null)
			throw new Exception_No_Such_Rule();
		//Note rule is not checked to be consistent with y=x line
		for (I_Meta_Signal ms : rule.in())
			draw_rule_signal(draw_ms, ms, radius, -1);
		for (I_Meta_Signal ms : rule.out())
			draw_rule_signal(draw_ms, ms, radius, +1);
		draw_col.draw_collision(radius,radius);
	}

	//draw one signal from the collision point (radius, radius);
	//sign is -1 for incoming signals and +1 for outgoing ones
	private final static void draw_rule_signal(I_Draw_Meta_Signal draw_ms, I_Meta_Signal ms, Rational radius,
			int sign) {
		// The far end is clamped to the square: with radius 100 and an incoming signal of speed -2
		// (sign -1), x = 100·(1 + (-1)(-1)) = 200 and y = 100·(1 + max(-1, -1/2)·1) = 50. Speed 0
		// gives a vertical segment ending at y 0 when incoming and 200 when outgoing.
		switch (ms.speed().signum()) {
		case -1:
			draw_ms.draw_meta_signal(ms, radius, radius,
					radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE, ms.speed()).multiply(sign))),
					radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE, ms.speed().inverse()).multiply(-sign))));
			break;
		case +1:
			draw_ms.draw_meta_signal(ms, radius, radius,
					radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed()).multiply(sign))),
					radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed().inverse()).multiply(sign))));
			break;
		case 0:
		default:
			draw_ms.draw_meta_signal(ms, radius, radius, radius,radius.multiply(sign).add(radius));
		}

	}
}
