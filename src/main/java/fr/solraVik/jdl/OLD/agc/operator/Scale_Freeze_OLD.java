package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Translate_OLD built with twice and minus the given speed. For example, speed 2 gives 4 and -2,
 * scaleHi 1, back -8 and endRi 2.
 */
public class Scale_Freeze_OLD extends Translate_OLD {

	static final String ID_SCALE_HI = "scale-hi";

	static final String ID_SCALE_LO = "scale-lo";

	final static Color COLOR_DEFAULT_SCALE_FREEZE = Color.red;

	private Color color_scale_freeze = COLOR_DEFAULT_SCALE_FREEZE;
	/**
	 * high speed moving scale wall
	 */
	public final I_Meta_Signal_OLD scaleHi;

	/**
	 * low speed moving scale wall
	 */
	public final I_Meta_Signal_OLD scaleLo;

	/**
	 * far left border (static)
	 */
	public final I_Meta_Signal_OLD borderLe;

	/**
	 * far right end of moving scale
	 */
	public final I_Meta_Signal_OLD endRi;

	/**
	 * the moving scale starts to come back after the freeze
	 */
	public final I_Meta_Signal_OLD back;

	public final String verticalSuffix;

	public Scale_Freeze_OLD(I_Signal_Machine_OLD mach, Rational initial_speed) throws Exception_Identical_Speed {
		// calling super translate
		// double the initial speed
		super(mach, initial_speed.multiply(2), initial_speed.negate());

		// finding the suffix for the vertical dynamic
		// available in operator utilities
		verticalSuffix = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(smo_swap.signal_suffix, sig_mach);

		// creating the new signals

		// scale
		this.scaleHi = create_swapper_one_way(initial_speed.divide(2), smo_swap.signal_suffix, verticalSuffix, Rational.ZERO);
		this.back = smo_swap.create_blanck_signal(initial_speed.negate().multiply(4));

		// alias
		this.scaleLo = toggle;

		this.endRi = mach.add_meta_signal(Signal_Machine_Operator_Swap_OLD.ID_ENDER_RI + smo_swap.signal_suffix_twice, initial_speed);
		this.borderLe = mach.add_meta_signal(Signal_Machine_Operator_Swap_OLD.ID_BORDER_LE + smo_swap.signal_suffix_twice, Rational.ZERO);

		// adding toggle rules from rules only
		smo_swap.add_toggle_rules_for_rules_only(scaleLo, smo_swap.signal_suffix, verticalSuffix);
		// stop scale at the right extremity
		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleLo, endRi), I_Signal_Machine_OLD.out(back));
		// the 2 scales collide, it's done
		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleHi, scaleLo), null);
		// backward propagation
		mach.add_collision_rule(I_Signal_Machine_OLD.in(borderLe, back), I_Signal_Machine_OLD.out(scaleLo));

		color_scale_freeze();
	}

	public Color get_color_scale_freeze() {
		return color_scale_freeze;
	}

	public void set_color_scale_freeze(Color color_scale_freeze) {
		this.color_scale_freeze = color_scale_freeze;

		color_scale_freeze();
	}

	public void color_scale_freeze() {
		scaleHi.set_color(color_scale_freeze);
		scaleLo.set_color(color_scale_freeze);
		back.set_color(color_scale_freeze);
		borderLe.set_color(color_scale_freeze);
		endRi.set_color(color_scale_freeze);
	}

}
