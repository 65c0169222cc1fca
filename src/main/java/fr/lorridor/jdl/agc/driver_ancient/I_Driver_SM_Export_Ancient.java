/*
 * Interface of drivers that draw the rules of a signal machine. It adds rule drawing and a
 * collision color and radius to the collision and meta-signal drawing it inherits.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.I_Draw_Collision;
import fr.lorridor.jdl.agc.driver.I_Draw_Meta_Signal;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Draws the rules of a signal machine (ancient drivers).
 */
public interface I_Driver_SM_Export_Ancient extends I_Draw_Collision, I_Draw_Meta_Signal {

	/**
	 * Both defaults are taken from I_Export, so the two driver families start from the same
	 * values.
	 */
	public static final Color COLLISION_COLOR_DEFAULT = I_Export.COLLISION_COLOR_DEFAULT;
	public static final Rational COLLISION_RADIUS_DEFAULT = I_Export.COLLISION_RADIUS_DEFAULT;

	/**
	 * The radius is passed on each call rather than read from get_collision_radius.
	 */
	void draw_rule(I_Rule rule, Rational radius);

	Color get_collision_color();

	Rational get_collision_radius();

	I_Signal_Machine get_signal_machine();

	void set_collision_color(Color color);

	void set_collision_radius(Rational radius);
}
