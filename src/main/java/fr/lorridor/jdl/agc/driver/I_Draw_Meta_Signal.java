/*
 * Callback that draws one meta-signal as a segment from (x0, y0) to (x1, y1).
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

@FunctionalInterface
public interface I_Draw_Meta_Signal {

	void draw_meta_signal(I_Meta_Signal ms, Rational x0, Rational y0, Rational x1, Rational y1);
	
}
