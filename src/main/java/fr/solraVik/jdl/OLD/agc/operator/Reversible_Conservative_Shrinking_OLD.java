/*
 * Turns a signal machine into a shrinking construction: the constructor sets up a homothety of
 * factor 1/2 from a speed bound of the machine, then adds two border signals and two swappers that
 * bounce between them, and colors the four added signals. The toggle speed t is m·11/10, with m
 * taken from get_min_max_abs_speed()[2], and the direction speed h is −t, so each speed s gets a
 * copy of speed t(3s+t)/(s+3t).
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Reversible conservative shrinking: a homothety of factor 1/2 whose toggle
 * bounces between two borders through the zig_right and zag_left swappers.
 *
 */
public class Reversible_Conservative_Shrinking_OLD extends Homothety_OLD {

	static final String ID_SCALE_HI = "scaleHi";
	static final String ID_SCALE_LO = "scaleLo";
	static final String ID_BACK = "back";

	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY = Color.red;
	/**
	 * Red by default; the setter stores the new color and repaints at once.
	 */
	private Color color_scale_continuously_conservatively = COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY;

 public final I_Meta_Signal_OLD border_left;
 public final I_Meta_Signal_OLD border_right;
 public final I_Meta_Signal_OLD zig_right;
 public final I_Meta_Signal_OLD zag_left;

	public Reversible_Conservative_Shrinking_OLD(I_Signal_Machine_OLD mach) throws Exception_Identical_Speed {
		// toggle speed is 11/10 of the machine speed bound, so it is faster than every signal
		super(mach, mach.get_min_max_abs_speed()[2].multiply(new Rational(11L, 10L)), mach.get_min_max_abs_speed()[2].multiply(new Rational(11L, 10L)).negate(), new Rational(1L, 2L));
		// zig_right bounces on border_right into zag_left, which bounces on border_left back into zig_right
		border_right = mach.add_meta_signal("border_right", 0);
		// −h/3 equals t/3, the copy's speed for s=0 (t²/3t), so this border moves like the shrunk
		// image of the still border_right. With m=1, t=11/10 and this speed is 11/30.
		border_left = mach.add_meta_signal("border_left", homot_dir_speed.divide(-3L));
		// zig_right runs at −h = t and zag_left at h = −t.
		zig_right = smo_swap.create_swapper("zig_right", homot_dir_speed.negate(), smo_swap.signal_suffix, "");
		zag_left = smo_swap.create_swapper("zag_left", homot_dir_speed, smo_swap.signal_suffix, "");
		mach.add_collision_rule(I_Signal_Machine_OLD.in(zig_right, border_right), I_Signal_Machine_OLD.out(zag_left, border_right));
		mach.add_collision_rule(I_Signal_Machine_OLD.in(border_left, zag_left), I_Signal_Machine_OLD.out(border_left, zig_right));

		color_scale_continuously_conservatively();
	}

	public Color get_color_scale_continuously_conservatively() {
		return color_scale_continuously_conservatively;
	}

	
	public void set_color_scale_continuously_conservatively(Color color_scale_continuously_conservatively) {
		this.color_scale_continuously_conservatively = color_scale_continuously_conservatively;
		color_scale_continuously_conservatively();
	}

	/**
	 * Reads all four fields, so it may run only once they are set, as in the constructor's last
	 * step.
	 */
	public void color_scale_continuously_conservatively() {
		border_left.set_color(color_scale_continuously_conservatively);
		border_right.set_color(color_scale_continuously_conservatively);
		zag_left.set_color(color_scale_continuously_conservatively);
		zig_right.set_color(color_scale_continuously_conservatively);
	}

}
