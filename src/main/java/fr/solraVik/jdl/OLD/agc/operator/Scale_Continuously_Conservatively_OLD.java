/*
 * Sets up a continuous scaling on Homothety_OLD with a stationary border and three moving signals,
 * all with speeds derived from the machine's base speed. On a machine that is not a
 * Signal_Machine_Conservative_OLD, scaleLo meeting the border turns into back, and back meeting
 * scaleHi has a null output. On a conservative machine no rules are added here. One color field
 * covers all four signals.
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

public class Scale_Continuously_Conservatively_OLD extends Homothety_OLD {

	static final String ID_SCALE_HI = "scaleHi";
	static final String ID_SCALE_LO = "scaleLo";
	static final String ID_BACK = "back";



	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY = Color.red;

	private Color color_scale_continuously_conservatively = COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY;
	
	
	
	/**
	 * These initializers run right after the Homothety_OLD constructor returns and before the
	 * constructor body below, so they use smo_swap, homot_dir_speed and ms_toggle as that
	 * constructor left them; scaleLo is ms_toggle itself.
	 */
	public final I_Meta_Signal_OLD scaleHi = smo_swap.create_swapper(homot_dir_speed, smo_swap.signal_suffix, ""),
			scaleLo = ms_toggle;
	public final I_Meta_Signal_OLD borderRi;
	/**
	 * Moves against the homothety direction at twice the magnitude of homot_dir_speed.
	 */
	public final I_Meta_Signal_OLD back = smo_swap.create_blanck_signal(homot_dir_speed.multiply(-2));
	
	
	public Scale_Continuously_Conservatively_OLD(I_Signal_Machine_OLD mach) throws Exception_Identical_Speed {
		// With base speed b = 10 (third entry of get_min_max_abs_speed), the two speeds are
		// 10·11/10·4 = 44 and 11, and the ratio passed is 1/2.
		super(mach, mach.get_min_max_abs_speed()[2].multiply(new Rational(11,10)).multiply(4), mach.get_min_max_abs_speed()[2].multiply(new Rational(11,10)), new Rational(1,2));
		
		borderRi = mach.add_meta_signal("border" + smo_swap.signal_suffix_twice, Rational.ZERO);
		
		// only if the signal machine is not conservative
		if (! (mach instanceof Signal_Machine_Conservative_OLD)) {
			mach.add_collision_rule(in(borderRi, scaleLo), out(back));
			mach.add_collision_rule(in(back, scaleHi), null);
		}
		
		
		// Called after borderRi is set, since it colors all four signals.
		color_scale_continuously_conservatively();
	}
	

	public Color get_color_scale_continuously_conservatively() {
		return color_scale_continuously_conservatively;
	}

	public void set_color_scale_continuously_conservatively(Color color_scale_continuously_conservatively) {

		this.color_scale_continuously_conservatively = color_scale_continuously_conservatively;
		color_scale_continuously_conservatively();
	}
	
	public void color_scale_continuously_conservatively() {		
		scaleHi.set_color(color_scale_continuously_conservatively);
		scaleLo.set_color(color_scale_continuously_conservatively);
		back.set_color(color_scale_continuously_conservatively);
		borderRi.set_color(color_scale_continuously_conservatively);
	}
}
