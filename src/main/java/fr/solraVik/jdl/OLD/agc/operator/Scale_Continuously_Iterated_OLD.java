/*
 * Turns the continuous scaling into an iterated one by adding a stationary right border and a
 * start signal. back now survives meeting scale_high and leaves a left border behind. back or
 * start reaching the right border emits scale_high and scale_low again. The rule on the right
 * border and back is added only on non-conservative machines. The colors of the two extra signals
 * follow the inherited color setter.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Scale_Continuously_Iterated_OLD extends Scale_Continuously_OLD {
	
	
	
	static final Color COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY = Color.red;
	
	private Color color_iter_scale_continuously = COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY;



	/**
	 * These initializers run after the superclass constructor and use the inherited sig_mach
	 * field, smo_swap and toggle_speed.
	 */
	public final I_Meta_Signal_OLD ms_border_right = sig_mach.add_meta_signal("ender" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, Rational.ZERO);

	public final I_Meta_Signal_OLD ms_start = sig_mach.add_meta_signal("start" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, toggle_speed);

	
	public Scale_Continuously_Iterated_OLD(I_Signal_Machine_OLD sig_mach) {
		// Defaults to accumulating on the left, like the parent.
		this(sig_mach, true);
	}

	public Scale_Continuously_Iterated_OLD(I_Signal_Machine_OLD sig_mach, boolean accumulates_on_left) {
		super(sig_mach, accumulates_on_left);

		// this.sig_mach is the inherited field, shadowed here by the parameter of the same name;
		// the parent's non-conservative rule gives this same input pair a null output.
		this.sig_mach.add_collision_rule(in(ms_back, ms_scale_high), out(ms_back, ms_border_left));
		
		// only if the signal machine is not conservative
		if (! (this.sig_mach instanceof Signal_Machine_Conservative_OLD)) {
			this.sig_mach.add_collision_rule(in(ms_border_right, ms_back), out(ms_border_right, ms_scale_high, ms_scale_low));
		}
		
		// start reaching the right border seeds the first round; later rounds come from back
		// through the rule above.
		this.sig_mach.add_collision_rule(in(ms_start, ms_border_right), out(ms_border_right, ms_scale_high, ms_scale_low));



		color_iter_scale_continuously();
		
	}

	/**
	 * Adds the same rules as the two-argument constructor but with an explicit base speed, so the
	 * two bodies must be kept in step.
	 */
	public Scale_Continuously_Iterated_OLD(I_Signal_Machine_OLD sig_mach, boolean accumulates_on_left, Rational speed_base) {
		super(sig_mach, accumulates_on_left, speed_base);

		this.sig_mach.add_collision_rule(in(ms_back, ms_scale_high), out(ms_back, ms_border_left));
		
		// only if the signal machine is not conservative
		if (! (this.sig_mach instanceof Signal_Machine_Conservative_OLD)) {
			this.sig_mach.add_collision_rule(in(ms_border_right, ms_back), out(ms_border_right, ms_scale_high, ms_scale_low));
		}
		
		this.sig_mach.add_collision_rule(in(ms_start, ms_border_right), out(ms_border_right, ms_scale_high, ms_scale_low));



		color_iter_scale_continuously();
		
	}
	
	


	public void color_iter_scale_continuously() {
		ms_border_right.set_color(color_iter_scale_continuously);
		ms_start.set_color(color_iter_scale_continuously);
	}
	
	public Color get_color_iter_scale_continuously() {
		return color_iter_scale_continuously;
	}

	public void set_color_iter_scale_continuously(Color color) {
		// Sets the parent's color first, so one call colors all six signals.
		set_color_scale_continuously(color);
		color_iter_scale_continuously = color;
		color_iter_scale_continuously();
	}
	
}
