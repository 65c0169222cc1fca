/*
 * Extends the scale-freeze construction with extra signals and collision rules so that the scale,
 * once it has come back, is sent out again and the process repeats. The constructor first builds
 * the superclass signals. It then builds a nested translate operator at twice the speed, whose
 * toggle becomes freeze_toggle, and then the end, back and trace-border signals. The rules come
 * last, because each rule and each toggle rewrite looks up signals and rules that must already be
 * registered. The extra signals share one color, held apart from the superclass color.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;

public class Scale_Freeze_Iterated_OLD extends Scale_Freeze_OLD {

	/** end moving wall */
	public final I_Meta_Signal_OLD end_le;

	/** back moving wall */
	public final I_Meta_Signal_OLD back_hi;

	public final I_Meta_Signal_OLD freeze_toggle;

	public final I_Meta_Signal_OLD trace_border;

	public final static Color COLOR_DEFAULT_SCALE_FREEZE_ITER = Color.red;

	private Color color_scale_freeze_iter = COLOR_DEFAULT_SCALE_FREEZE_ITER;

	public final Translate_OLD translate_rec;

	public Scale_Freeze_Iterated_OLD(I_Signal_Machine_OLD mach) throws Exception_Identical_Speed {
		// The default speed is the third entry of the machine's min/max absolute speeds times
		// 11/10, so 10 becomes 11.
		this(mach, mach.get_min_max_abs_speed()[2].multiply(new Rational(11, 10)));
	}

	public Scale_Freeze_Iterated_OLD(I_Signal_Machine_OLD mach, Rational speed) throws Exception_Identical_Speed {
		super(mach, speed);

		// The nested translate runs at twice the speed and comes back at the speed itself, so
		// speed 3/2 gives 3 and 3/2.
		translate_rec = new Translate_OLD(mach, speed.multiply(2), speed, true);

		// This is an alias, so recoloring freeze_toggle also recolors the nested translate's
		// toggle.
		freeze_toggle = translate_rec.toggle;
		end_le = mach.add_meta_signal(Signal_Machine_Operator_Swap_OLD.ID_ENDER_LE + smo_swap.signal_suffix_twice, speed.negate());

		// It moves left at 14/5 times the speed, so speed 5 gives -14.
		back_hi = smo_swap.create_blanck_signal(speed.negate().multiply(new Rational(14, 5)));
		trace_border = smo_swap.create_blanck_signal(Rational.ZERO);

		set_swapper_one_way(scaleLo, translate_rec.smo_swap.signal_suffix, smo_swap.signal_suffix);
		// In existing rules whose inputs hold scaleLo and back_hi, back replaces back_hi in the
		// outputs.
		toggle_with(scaleLo, back_hi, back);

		// end of iteration
		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleHi, scaleLo), I_Signal_Machine_OLD.out(endRi));

		mach.add_collision_rule(I_Signal_Machine_OLD.in(borderLe, back), I_Signal_Machine_OLD.out(end_le, scaleLo, trace_border));

		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleLo, endRi), I_Signal_Machine_OLD.out(back, back_hi));

		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleLo, endRi), I_Signal_Machine_OLD.out(back, back_hi));
		mach.add_collision_rule(I_Signal_Machine_OLD.in(scaleLo, back_hi), I_Signal_Machine_OLD.out(back, scaleLo));

		// trace dynamics redirection
		mach.add_collision_rule(I_Signal_Machine_OLD.in(end_le, back), I_Signal_Machine_OLD.out(freeze_toggle, endRi));
		mach.add_collision_rule(I_Signal_Machine_OLD.in(freeze_toggle, endRi), I_Signal_Machine_OLD.out(endRi));
		// Meeting the trace border sends out the left border and both scales again, which starts
		// the next iteration.
		mach.add_collision_rule(I_Signal_Machine_OLD.in(endRi, trace_border), I_Signal_Machine_OLD.out(borderLe, scaleHi, scaleLo));

		color_scale_freeze_iter();
	}

	public Color get_color_scale_freeze_iter() {
		return color_scale_freeze_iter;
	}

	public void set_color_scale_freeze_iter(Color color_scale_freeze_iter) {
		// This also recolors the superclass signals, so both palettes stay equal.
		super.set_color_scale_freeze(color_scale_freeze_iter);
		this.color_scale_freeze_iter = color_scale_freeze_iter;

		color_scale_freeze_iter();
	}

	public void color_scale_freeze_iter() {
		end_le.set_color(color_scale_freeze_iter);
		back_hi.set_color(color_scale_freeze_iter);

		freeze_toggle.set_color(color_scale_freeze_iter);
		trace_border.set_color(color_scale_freeze_iter);
	}

	/**
	 * For each rule whose inputs hold both toggle and m_s_in, the last m_s_in in its outputs
	 * becomes m_s_out. Only one occurrence per rule changes, and if toggle and m_s_in are the same
	 * signal, no rule matches.
	 */
	public void toggle_with(I_Meta_Signal_OLD toggle, I_Meta_Signal_OLD m_s_in, I_Meta_Signal_OLD m_s_out) {
		// The output arrays of this map are edited in place, and nothing is added back to the
		// machine.
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = sig_mach.get_collision_rules_copy();
		for (I_Meta_Signal_OLD[] in : rules.keySet()) {
			boolean has_toggle = false;
			boolean has_in = false;
			int i = in.length - 1;
			while (i >= 0) {
				if (in[i] == toggle) {
					has_toggle = true;
				} else if (in[i] == m_s_in) {
					has_in = true;
				}
				i--;
			}
			if (has_toggle && has_in) {
				I_Meta_Signal_OLD[] out = rules.get(in);
				for (int i1 = out.length - 1; i1 >= 0; i1--) {
					if (out[i1] == m_s_in) {
						out[i1] = m_s_out;
						break;
					}
				}
			}
		}
	}

}
