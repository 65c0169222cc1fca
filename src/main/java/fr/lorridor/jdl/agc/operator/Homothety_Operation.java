package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Homothety_Operation extends Signal_Machine_Operator {
	static final String BASE_SUFFIX_HOMOT = "-h";
	static final Color COLOR_HOMOTHETY_DEFAULT = Color.GRAY;
	private Color color_homothety = COLOR_HOMOTHETY_DEFAULT;
	public final I_Meta_Signal ms_ender, ms_ender1, ms_ender2, ms_toggle;
	public final Signal_Machine_Operator_Swap smo_swap;

	/**
	 * Generalized homothety: each meta-signal of speed s gets a suffixed copy of speed
	 * (num_speed_coef * s + num_const) / (den_speed_coef * s + den_const), the toggle
	 * signal switching between the two.
	 * 
	 * @param mach
	 * @param toggleSpeed
	 *            speed of the toggle signal
	 * @param num_speed_coef
	 *            coefficient of the speed in the numerator
	 * @param num_const
	 *            constant of the numerator
	 * @param den_speed_coef
	 *            coefficient of the speed in the denominator
	 * @param den_const
	 *            constant of the denominator
	 */
	public Homothety_Operation(final I_Signal_Machine mach,final Rational toggleSpeed, final Rational num_speed_coef, final Rational num_const,
			final Rational den_speed_coef, final Rational den_const) {
		super(mach);		
		this.smo_swap = new Signal_Machine_Operator_Swap(mach, BASE_SUFFIX_HOMOT);
		// The toggle is created before the loop over meta-signals, so the identity test below has
		// to keep it from getting a copy of itself. The rules are taken before the toggle rules exist.
		final List<I_Rule> rules = mach.get_rule_stream().collect(Collectors.toList());
		ms_toggle=mach.add_meta_signal("toggle"+smo_swap.signal_suffix_twice, toggleSpeed);
		mach.get_meta_signal_stream().forEach(ms -> {
			if (ms!=ms_toggle) {
			final Rational s = ms.speed();
				final Rational sMv = (num_speed_coef.multiply(s).add(num_const)).divide((den_speed_coef.multiply(s).add(den_const)));
				// A copy must lie strictly on the same side of the toggle speed as its original. A
				// speed equal to the toggle speed, or one mapped onto it or across it, makes the
				// product of signs at most 0 and is rejected.
				if (s.compareTo(toggleSpeed)* sMv.compareTo(toggleSpeed)<=0)
					throw new Exception_Signal_Machine_Operator("Wrong parameters for homotetie construction, fail togggle between previous and next speed");
				final I_Meta_Signal stH = mach.add_meta_signal(ms.id() + smo_swap.signal_suffix, sMv, ms.get_color());
				mach.rule(ms_toggle,ms).to(ms_toggle,stH);
				mach.rule(ms_toggle,stH).to(ms_toggle,ms);
			}
		});
		// Each existing rule gives up to three rules: one fully suffixed copy, and two rules with
		// the toggle added. In those two, inputs on one side of the toggle speed and outputs on
		// the other side are swapped for their copies. Rules refused for identical speeds are
		// silently skipped.
		rules.forEach(rule -> {
			final Stream<I_Meta_Signal> in = rule.in().stream(), out = rule.out().stream();
			try {
			mach.rule(smo_swap.add_suffix(in)).to(smo_swap.add_suffix(out));
			} catch (Exception_Identical_Speed speed) { }
			// A stream can be consumed only once, so each variant opens fresh streams from
			// rule.in() and rule.out().
			final Stream<I_Meta_Signal> inLess=add_to_less(rule.in().stream(), ms_toggle),outLess=add_to_less(rule.out().stream(), ms_toggle),inMore=add_to_more(rule.in().stream(), ms_toggle),outMore=add_to_more(rule.out().stream(), ms_toggle);
			try {
				mach.rule(inLess).to(outMore);
			} catch (Exception_Identical_Speed speed) { }
			try {
				mach.rule(inMore).to(outLess);
			} catch (Exception_Identical_Speed speed) { }
		});
		ms_ender = mach.add_meta_signal(smo_swap.get_new_id_sufix("end" + smo_swap.signal_suffix_twice), Rational.ZERO);
		// ms_ender1 moves at the mapped image of speed 0, num_const/den_const, so den_const must
		// not be zero.
		ms_ender1 = mach.add_meta_signal(smo_swap.get_new_id_sufix("end" + smo_swap.signal_suffix_twice),num_const.divide(den_const));
		ms_ender2 = mach.add_meta_signal(smo_swap.get_new_id_sufix("end" + smo_swap.signal_suffix_twice), Rational.ZERO);
		// These rules make signals vanish, so they are only added when the machine is not a
		// Signal_Machine_Conservative.
		if (!(mach instanceof Signal_Machine_Conservative)) {
			mach.rule(ms_ender,ms_toggle).to();
			mach.rule(ms_ender1,ms_toggle).to();
			mach.rule(ms_ender2,ms_toggle).to(ms_ender1);
		}
		color_homothety();
	}

	 /**
	  * The toggle always comes first, followed by the signals slower than it replaced by their
	  * suffixed copies.
	  */
	 Stream<I_Meta_Signal> add_to_less(final Stream<I_Meta_Signal> st,final I_Meta_Signal toggle_to_add) {
		final Rational toggleSpeed=toggle_to_add.speed();
				return Stream.concat(Stream.of(toggle_to_add),
				st.map(ms->(ms.speed().compareTo(toggleSpeed)<0)?sig_mach.get_meta_signal(ms.id()+smo_swap.signal_suffix):ms ));
	}

	Stream<I_Meta_Signal> add_to_more(final Stream<I_Meta_Signal> st, final I_Meta_Signal toggle_to_add) {
		final Rational toggleSpeed = toggle_to_add.speed();
		return Stream.concat(Stream.of(toggle_to_add),
				st.map(ms -> (ms.speed().compareTo(toggleSpeed) > 0) ? sig_mach.get_meta_signal(ms.id() + smo_swap.signal_suffix) : ms));
	}

	public void color_homothety() {
		ms_toggle.set_color(color_homothety);
		ms_ender.set_color(color_homothety);
		ms_ender1.set_color(color_homothety);
		ms_ender2.set_color(color_homothety);
	}

	public Color get_color_homothety() {
		return color_homothety;
	}

	public void set_color_homothety(final Color color_homothety) {
		this.color_homothety = color_homothety;
		color_homothety();
	}
}
