/*
 * Makes the conservative continuous scaling repeat by adding backSlow, a return signal moving
 * against the homothety direction at half the speed of back. Four rules chain scaleLo, borderRi,
 * back, scaleHi and backSlow. The last of them, backSlow meeting back, emits scaleHi and scaleLo
 * again. The color setter recolors the inherited signals and backSlow together.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;

import java.awt.Color;

public class Scale_Continuously_Conservatively_Iterated_OLD extends Scale_Continuously_Conservatively_OLD {

	static final Color COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY_CONSERVATIVELY = Color.red;

	private Color color_iter_scale_continuously_conservatively = COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY_CONSERVATIVELY;
	
	
	public final I_Meta_Signal_OLD backSlow;
	
	public Scale_Continuously_Conservatively_Iterated_OLD(I_Signal_Machine_OLD mach) {
		super(mach);
		
		backSlow = mach.add_meta_signal("ender" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, homot_dir_speed.multiply(-1));
		
		// Each rule has its own try block, so an Exception_Identical_Speed skips only that rule
		// and the following ones are still added; unlike in the parent, these rules are added on
		// conservative machines too.
		try {
			mach.add_collision_rule(in(scaleLo, borderRi), out(back, backSlow));
		} catch (Exception_Identical_Speed e) {
		}
		try {
			mach.add_collision_rule(in(back, scaleHi), out(backSlow, borderRi));
		} catch (Exception_Identical_Speed e) {
		}
		try {
			mach.add_collision_rule(in(backSlow, back), out(scaleHi, scaleLo));
		} catch (Exception_Identical_Speed e) {
		}
		try {
			mach.add_collision_rule(in(borderRi, backSlow), out(back, borderRi));
		} catch (Exception_Identical_Speed e) {
		}
		

		color_iter_scale_continuously_conservatively();
	}
	
	
	public Color get_color_iter_scale_continuously_conservatively() {
		return color_iter_scale_continuously_conservatively;
	}

	public void set_color_iter_scale_continuously_conservatively(Color color_iter_scale_continuously_conservatively) {
		// The parent color is set first, so one call recolors the parent's four signals as well as
		// backSlow.
		set_color_scale_continuously_conservatively(color_iter_scale_continuously_conservatively);

		this.color_iter_scale_continuously_conservatively = color_iter_scale_continuously_conservatively;
		color_iter_scale_continuously_conservatively();
	}
	
	public void color_iter_scale_continuously_conservatively() {
		backSlow.set_color(color_iter_scale_continuously_conservatively);
	}

}
