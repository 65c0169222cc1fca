/*
 * Builds a continuous scaling on Homothety_OLD from four signals: a scale_high swapper, the
 * inherited toggle as scale_low, a back signal and a stationary left border. On a machine that is
 * not a Signal_Machine_Conservative_OLD, scale_low hitting the border becomes back. back meeting
 * scale_high is given a null output. The shorter constructors chain down to the three-argument
 * one, filling in the left side and the machine's base speed.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Scale_Continuously_OLD extends Homothety_OLD {

	/**
	 * Flips the sign of both speeds given to Homothety_OLD.
	 */
	final boolean accumulates_on_left;



	static final String ID_SCALE_HI = "scaleHi";
	static final String ID_SCALE_LO = "scaleLo";
	static final String ID_BACK = "back";



	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY = Color.red;

	private Color color_scale_continuously = COLOR_DEFAULT_SCALE_CONTINUOUSLY;
	
	
	
	public final I_Meta_Signal_OLD ms_scale_high, ms_scale_low, ms_border_left, ms_back;
	
	
	public Scale_Continuously_OLD(I_Signal_Machine_OLD sig_mach) throws Exception_Identical_Speed {
		this(sig_mach, true);
	}

	public Scale_Continuously_OLD(I_Signal_Machine_OLD sig_mach, boolean accumulates_on_left) throws Exception_Identical_Speed {
		// The base speed is the third entry of the machine's get_min_max_abs_speed array.
		this(sig_mach, accumulates_on_left, sig_mach.get_min_max_abs_speed()[2]);
	}
	
	
	
	public Scale_Continuously_OLD(I_Signal_Machine_OLD sig_mach, boolean accumulates_on_left, Rational speed_base) throws Exception_Identical_Speed {
		// Example: speed_base 10 gives 44 and 11 when accumulating on the left, and -44 and -11
		// otherwise; the third argument is always 1/2.
		super(sig_mach, speed_base.multiply(new Rational(11,10)).multiply(4).multiply(accumulates_on_left ? 1 : -1),
				speed_base.multiply(new Rational(11,10)).multiply(accumulates_on_left ? 1 : -1),
				new Rational(1,2));
		this.accumulates_on_left = accumulates_on_left;
		
		ms_scale_high = smo_swap.create_swapper(homot_dir_speed, smo_swap.signal_suffix, "");
		// scale_low is the inherited toggle itself, so coloring it recolors ms_toggle.
		ms_scale_low = ms_toggle;
		// Moves against homot_dir_speed at twice its magnitude.
		ms_back = smo_swap.create_blanck_signal(homot_dir_speed.multiply(-2));
		ms_border_left = sig_mach.add_meta_signal("border" + smo_swap.signal_suffix_twice, Rational.ZERO);
		
		// only if the signal machine is not conservative
		if (! (sig_mach instanceof Signal_Machine_Conservative_OLD)) {
			sig_mach.add_collision_rule(in(ms_border_left, ms_scale_low), out(ms_back));
			sig_mach.add_collision_rule(in(ms_back, ms_scale_high), null);
		}
		
		// Runs after all four signals are assigned, since it colors each one.
		color_scale_continuously();
	}
	

	public Color get_color_scale_continuously() {
		return color_scale_continuously;
	}

	public void set_color_scale_continuously(Color color_scale_continuously) {

		this.color_scale_continuously = color_scale_continuously;
		color_scale_continuously();
	}
	
	public void color_scale_continuously() {		
		ms_scale_high.set_color(color_scale_continuously);
		ms_scale_low.set_color(color_scale_continuously);
		ms_back.set_color(color_scale_continuously);
		ms_border_left.set_color(color_scale_continuously);
	}
}
