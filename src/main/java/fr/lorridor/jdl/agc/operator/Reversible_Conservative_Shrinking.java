/*
 * Builds a homothety of coefficient 1/2 whose toggle speed t is 1.1 times entry 2 of
 * get_min_max_abs_speed() and whose direction speed is -t. It then adds a still border_right, a
 * border_left, and two swapper signals, zig_right and zag_left, of speeds t and -t that bounce
 * between the borders. The four added signals share a color kept in a field.
 */
package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * A reversible homothety, that act on the signals up to a speed~$\pm 1.1 * v_{\max}$.
 */
public class Reversible_Conservative_Shrinking extends Homothety {
	final static String ID_SCALE_HI = "scaleHi", ID_SCALE_LO = "scaleLo", ID_BACK = "back";
	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY = Color.red;
	private Color color_scale_continuously_conservatively = COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY;
	public final I_Meta_Signal border_left, border_right, zig_right, zag_left;

	/**
	 * The toggle speed is 1.1 times the maximal absolute speed of the machine, the coefficient is 1/2.
	 * 
	 * @param mach
	 * @throws Exception_Identical_Speed
	 */
	public Reversible_Conservative_Shrinking(final I_Signal_Machine mach) throws Exception_Identical_Speed {
		super(mach, mach.get_min_max_abs_speed()[2].multiply(new Rational(11L, 10L)), mach.get_min_max_abs_speed()[2].multiply(new Rational(11L, 10L)).negate(),new Rational(1L,2L));
		border_right = mach.add_meta_signal("border_right", 0);
		// Speed -(-t)/3 = t/3, which is also where Homothety sends speed 0: with t = 1.1, speed 0
		// maps to (t²/2)/(1.5t) = 11/30.
		border_left = mach.add_meta_signal("border_left", this.homot_dir_speed.divide(-3L));
		zig_right = smo_swap.create_swapper("zig_right", this.homot_dir_speed.negate(), smo_swap.signal_suffix, "");
		zag_left = smo_swap.create_swapper("zag_left", this.homot_dir_speed, smo_swap.signal_suffix, "");
		// zig_right reflects off border_right as zag_left, which reflects off border_left back
		// into zig_right.
		mach.rule(zig_right, border_right).to(zag_left, border_right);
		mach.rule(border_left, zag_left).to(border_left, zig_right);
		color_scale_continuously_conservatively();

	}

	public Color get_color_scale_continuously_conservatively() {
		return color_scale_continuously_conservatively;
	}

	/**
	 * The new color is applied at once to the four signals.
	 */
	public void set_color_scale_continuously_conservatively(final Color color_scale_continuously_conservatively) {
		this.color_scale_continuously_conservatively = color_scale_continuously_conservatively;
		color_scale_continuously_conservatively();
	}

	public void color_scale_continuously_conservatively() {
		this.border_left.set_color(color_scale_continuously_conservatively);
		this.border_right.set_color(color_scale_continuously_conservatively);
		this.zag_left.set_color(color_scale_continuously_conservatively);
		this.zig_right.set_color(color_scale_continuously_conservatively);
	}

}
