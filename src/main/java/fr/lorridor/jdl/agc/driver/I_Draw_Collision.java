/*
 * Callback that draws a collision at the given point; Export_Draw_Rule passes (radius, radius).
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.base.Rational;

@FunctionalInterface
public interface I_Draw_Collision {
	void draw_collision(Rational x_end, Rational y_end);
}
