/*
 * Holds a signal machine and the settings for drawing collisions, and draws a single rule as a
 * picture. Each incoming and outgoing meta-signal becomes a segment from a center point toward the
 * edge of a 2·radius square, passed to the abstract draw_meta_signal, with a collision mark at the
 * center.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_SM_Export_Ancient;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Rule;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public abstract class Driver_SM_Export_Ancient implements I_Driver_SM_Export_Ancient {

// CONSTRUCTORS

	protected Driver_SM_Export_Ancient(I_Signal_Machine signal_machine) {
		// reset can be overridden, so this call runs the subclass override before the subclass
		// constructor has set its own fields.
		reset();
		this.signal_machine = signal_machine;
	}

// METHODS

// PRIVATE METHODS

		private final void draw_rule_signal(I_Meta_Signal ms, Rational radius, int sign) {
			// Segments start at the center (radius, radius) in (position, date); incoming ones
			// (sign -1) end earlier in date and outgoing ones later. Speed and its inverse are
			// capped at magnitude 1 so the end stays inside the square: speed 2 outgoing ends at
			// (2r, 1.5r), speed -1/2 outgoing at (r/2, 2r).
			switch(ms.speed().signum()) {
				case -1 : {
					draw_meta_signal(ms,
						radius,
						radius,
						radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE,ms.speed()).multiply(sign))),
						radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE,ms.speed().inverse()).multiply(-sign))));
					break;
				}
				case 1 :  {
					draw_meta_signal(ms,
						radius,
						radius,
						radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE,ms.speed()).multiply(sign))),
						radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE,ms.speed().inverse()).multiply(sign))));
					break;
				}
				default : {
					// A stationary signal is vertical, ending at date 0 when incoming and at
					// 2·radius when outgoing.
					draw_meta_signal(ms, radius, radius, radius, radius.multiply(sign).add(radius));
					break;
			}
		}
	}

// PRODUCTION

	public final void draw_rule(I_Rule rule, Rational radius) {
		if (rule == null) {
			throw new Exception_No_Such_Rule();
		}
		for (I_Meta_Signal ms : rule.in()) {
				draw_rule_signal(ms, radius, -1);
		}
		for (I_Meta_Signal ms : rule.out()) {
				draw_rule_signal(ms, radius, 1);

		}
		draw_collision(radius, radius);
	}

// PUBLIC METHODS

	public Color get_collision_color() {return collision_color;}

	public Rational get_collision_radius() {return collision_radius;}

	public final I_Signal_Machine get_signal_machine() {
		return signal_machine;
	}

	protected void reset() {
	}

	public void set_collision_color(Color collision_color) {this.collision_color = collision_color;}

	public void set_collision_radius(Rational collision_radius) {
		this.collision_radius = collision_radius;
	}

// ATTRIBUTS

	private Color collision_color = COLLISION_COLOR_DEFAULT;

	private Rational collision_radius = COLLISION_RADIUS_DEFAULT;

	private final I_Signal_Machine signal_machine;
}
