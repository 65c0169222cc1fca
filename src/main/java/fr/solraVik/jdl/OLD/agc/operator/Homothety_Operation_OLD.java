package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;

/**
 * Utility for homothety construction
 * 
 *
 */
public class Homothety_Operation_OLD extends Signal_Machine_Operator_OLD {

	static final String BASE_SUFFIX_HOMOT = "-h";
	static final Color COLOR_HOMOTHETY_DEFAULT = Color.GRAY;
	private Color color_homothety = COLOR_HOMOTHETY_DEFAULT;
	public final I_Meta_Signal_OLD ms_ender;
	public final I_Meta_Signal_OLD ms_ender1;
	public final I_Meta_Signal_OLD ms_ender2;
	public final I_Meta_Signal_OLD ms_toggle;
 public final Signal_Machine_Operator_Swap_OLD smo_swap;
	/**
	 * Goal : 1. view our signal machine as the result of the functional morphism
	 * applied on an existing signal machine 2. apply the reverse morphism to
	 * build a signal machine equivalent to the one we want (to reverse)
	 * 
	 * Each meta-signal of speed s gets a homothetic copy of speed
	 * (mul_num*s+add_num)/(mul_den*s+add_den).
	 * 
	 * @param mach Signal machine to construct
	 * @param toggleSpeed Speed of the ruler separating the 2 homothety spacetimes
	 * @param mul_num multiplier of the speed in the numerator
	 * @param add_num constant added in the numerator
	 * @param mul_den multiplier of the speed in the denominator
	 * @param add_den constant added in the denominator
	 */
	public Homothety_Operation_OLD(I_Signal_Machine_OLD mach, Rational toggleSpeed,
			Rational mul_num, Rational add_num, Rational mul_den, Rational add_den) {
		super(mach);
		smo_swap = new Signal_Machine_Operator_Swap_OLD(mach, BASE_SUFFIX_HOMOT);
		// The rules are read before any toggle rule is added, so the loop over rules further down
		// only sees the machine's own rules.
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = mach.get_collision_rules_copy(); 
		// The toggle is added before the loop below, which must skip it by identity so it gets no
		// homothetic copy.
		ms_toggle = mach.add_meta_signal("toggle"+smo_swap.signal_suffix_twice, toggleSpeed);
		for (I_Meta_Signal_OLD st : mach.get_meta_signals_copy()) { 
			if (st!=ms_toggle) {
				Rational s = st.speed();
				// A signal whose speed equals toggleSpeed makes the product below zero, so no
				// original speed may equal the toggle speed.
				Rational sMv = (mul_num.multiply(s).add(add_num)).divide(mul_den.multiply(s).add(add_den));
				// the original and the homothetic speed must lie on the same side of the toggle
				if (s.compareTo(toggleSpeed)*sMv.compareTo(toggleSpeed)<=0) throw new Exception_Signal_Machine_Operator("Wrong parameters for homotetie construction, fail togggle between previous and next speed");
				// The copy id is the original id plus signal_suffix; add_to_less and add_to_more
				// find copies under exactly this id.
				I_Meta_Signal_OLD stH = mach.add_meta_signal(st.get_id() + smo_swap.signal_suffix, sMv, st.get_color());
				// Crossing the toggle turns an original into its copy and the copy back into the
				// original, in both directions.
				mach.add_collision_rule(I_Signal_Machine_OLD.in(ms_toggle, st), I_Signal_Machine_OLD.out(ms_toggle,stH));
				mach.add_collision_rule(I_Signal_Machine_OLD.in(ms_toggle,stH), I_Signal_Machine_OLD.out(ms_toggle, st));
			}
		}
		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule : rules.entrySet()) {
			I_Meta_Signal_OLD[] in = rule.getKey(), out = rule.getValue();
			try {
				//we can add the originals 
				mach.add_collision_rule(smo_swap.add_suffix(in), smo_swap.add_suffix(out));
			} catch (Exception_Identical_Speed ise) {
				// rules with identical speeds are skipped
			}
			// we add the variants allowing passage of the toggle
			I_Meta_Signal_OLD[] inLess = add_to_less(in, ms_toggle);
			I_Meta_Signal_OLD[] outLess = add_to_less(out, ms_toggle);
			I_Meta_Signal_OLD[] inMore = add_to_more(in, ms_toggle);
			I_Meta_Signal_OLD[] outMore = add_to_more(out, ms_toggle);
			// When the toggle takes part, slower incoming signals enter as copies and faster
			// outgoing ones leave as copies. The second rule does the reverse. Identical speed
			// failures silently drop that variant.
			try {mach.add_collision_rule(inLess, outMore); } catch (Exception_Identical_Speed ise) {};
			try {mach.add_collision_rule(inMore, outLess); } catch (Exception_Identical_Speed ise) {};
		}
		// ender of speed 0
		ms_ender = mach.add_meta_signal(smo_swap.get_new_id_sufix("end"+smo_swap.signal_suffix_twice), Rational.ZERO);
		// ender of speed add_num/add_den
     ms_ender1 = mach.add_meta_signal(smo_swap.get_new_id_sufix("end"+smo_swap.signal_suffix_twice), add_num.divide(add_den));
     // ms_ender1 has speed add_num/add_den, which is the image of speed 0 under the speed map, so
     // it is the homothetic counterpart of ms_ender.
     ms_ender2 = mach.add_meta_signal(smo_swap.get_new_id_sufix("end"+smo_swap.signal_suffix_twice), Rational.ZERO);
	  // the first two enders remove the toggle, the third one turns into the second one
			if (!(mach instanceof Signal_Machine_Conservative_OLD)) {
				// These rules are added only to non-conservative machines.
				mach.add_collision_rule(I_Signal_Machine_OLD.in(ms_ender,ms_toggle), null);
				mach.add_collision_rule(I_Signal_Machine_OLD.in(ms_ender1,ms_toggle), null);
				mach.add_collision_rule(I_Signal_Machine_OLD.in(ms_ender2,ms_toggle), I_Signal_Machine_OLD.out(ms_ender1));
			}
			// Must run after all four signals are assigned, because color_homothety sets a color
			// on each of them.
			color_homothety();
	}
	
	/**
	 * Replaces the meta-signals slower than the toggle by their homothetic copies
	 * and appends the toggle
	 * 
	 * @param st array of meta signals
	 * @param toggle_to_add toggle meta-signal
	 * @return new array ending with the toggle
	 */
	I_Meta_Signal_OLD[] add_to_less(I_Meta_Signal_OLD[] st, I_Meta_Signal_OLD toggle_to_add) {
		// Output has one more slot than the input, and the toggle is always last. Only signals
		// strictly slower than the toggle are swapped. A signal at exactly the toggle speed is
		// kept as is, and the constructor already forbids that case.
		I_Meta_Signal_OLD[] stMv = new I_Meta_Signal_OLD[st.length+1];
		Rational toggleSpeed = toggle_to_add.speed();
		for (int i = st.length-1 ; i>=0 ; i--) {
			stMv[i] = st[i].speed().compareTo(toggleSpeed)<0 ? sig_mach.get_meta_signal(st[i].get_id()+smo_swap.signal_suffix): st[i]; 
		}
		stMv[stMv.length-1] = toggle_to_add;
		return stMv;
	}

	/**
	 * Mirror of add_to_less: signals strictly faster than the toggle are replaced by their copies
	 * found under id plus signal_suffix, and the toggle is appended last.
	 */
	I_Meta_Signal_OLD[] add_to_more(I_Meta_Signal_OLD[] st, I_Meta_Signal_OLD toggle_to_add) {
		I_Meta_Signal_OLD[] stMv = new I_Meta_Signal_OLD[st.length+1];
		Rational toggleSpeed = toggle_to_add.speed();
		for (int i = st.length-1 ; i>=0 ; i--) {
			stMv[i] = st[i].speed().compareTo(toggleSpeed)>0 ? sig_mach.get_meta_signal(st[i].get_id()+smo_swap.signal_suffix): st[i]; 
		}
		stMv[stMv.length-1] = toggle_to_add;
		return stMv;
	}

	/**
	 * Applies the homothety color to the toggle and ender meta-signals
	 */
	public void color_homothety() {
		ms_toggle.set_color(color_homothety);
		ms_ender.set_color(color_homothety);
		ms_ender1.set_color(color_homothety);
		ms_ender2.set_color(color_homothety);
	}

	public Color get_color_homothety() {
		return color_homothety;
	}

	
	/**
	 * Setting the color recolors the toggle and the enders at once.
	 */
	public void set_color_homothety(Color color_homothety) {
		this.color_homothety = color_homothety;
		color_homothety();
	}

}
