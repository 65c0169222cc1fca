/*
 * Builds an iterated scaling construction on top of Translate_OLD by registering meta-signals and
 * collision rules in the given signal machine. The constructor derives every speed from one base
 * speed and creates the scale, border, trace and toggle signals. It then copies the existing
 * toggle rules onto a second suffix and adds the rules that chain these signals. The last rule
 * emits scale and toggle again, so the process repeats. One color field is pushed onto all seven
 * signals by a single method, and two helpers rewrite rules read from a copy of the machine's rule
 * table.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;

public class Scale_Both_Freeze_Iterated_OLD extends Translate_OLD {
	
	static final String ID_SCALE	= "scale";


	
	public final static Color COLOR_DEFAULT_ITER_SCALE_FREEZE = Color.red;

	private Color color_iter_scale_both_freeze = COLOR_DEFAULT_ITER_SCALE_FREEZE;
	
	
	public final I_Meta_Signal_OLD scale, borderLe, borderRi, trace, toggleLo, toggleHi;

	public final String verticalSuffix;
	
	
	public Scale_Both_Freeze_Iterated_OLD(I_Signal_Machine_OLD mach, Rational speed) throws Exception_Identical_Speed {
		// With speed 1 the first speed passed to Translate_OLD is 4; the second is also a fixed
		// multiple of speed, so every speed here scales with the base.
		super(mach, speed.multiply(4), speed.multiply(-8, 5));

		verticalSuffix = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(smo_swap.signal_suffix, sig_mach);

		
		scale = create_swapper_one_way(speed.multiply(8,9), smo_swap.signal_suffix, verticalSuffix, speed.multiply(1,2));
		// adapt_unfreezing_rules reads only the rules present at this point, so the rules added
		// further down in this constructor are not copied onto verticalSuffix.
		adapt_unfreezing_rules(toggle, smo_swap.signal_suffix, verticalSuffix);
		trace = smo_swap.create_blanck_signal(Rational.ZERO);
		
		borderLe = smo_swap.create_blanck_signal(speed.negate());
		borderRi = smo_swap.create_blanck_signal(speed);
		toggleLo = smo_swap.create_blanck_signal(speed.multiply(1,2));
		toggleHi = smo_swap.create_blanck_signal(speed.multiply(1,5));
		smo_swap.add_toggle_rules_for_rules_only(scale, smo_swap.signal_suffix, verticalSuffix);

		

		mach.add_collision_rule(in(toggle, borderRi), null);
		mach.add_collision_rule(in(scale, toggle), out(borderRi));
		mach.add_collision_rule(in(toggleLo, trace), out(borderLe, trace, toggle));
		// toggleHi meeting borderLe re-emits toggleHi, toggleLo, scale and toggle, which starts
		// the next round of the iteration.
		mach.add_collision_rule(in(toggleHi, borderLe), out(toggleHi, toggleLo, scale, toggle));

		// Runs last because it colors all seven signals, which must all exist by now.
		color_iter_scale_both_freeze();
	}
	
	public Scale_Both_Freeze_Iterated_OLD(I_Signal_Machine_OLD mach) throws Exception_Identical_Speed {
		// Takes the base speed from the third entry of the machine's get_min_max_abs_speed array.
		this(mach, mach.get_min_max_abs_speed()[2]);
	}

	
	public Color get_color_iter_scale_both_freeze() {
		return color_iter_scale_both_freeze;
	}

	/**
	 * Stores the color and reapplies it at once, so the change reaches signals that already exist.
	 */
	public void set_color_iter_scale_both_freeze(Color color_iter_scale_both_freeze) {

		this.color_iter_scale_both_freeze = color_iter_scale_both_freeze;
		color_iter_scale_both_freeze();
	}
	
	public void color_iter_scale_both_freeze() {		

		borderLe.set_color(color_iter_scale_both_freeze);
		borderRi.set_color(color_iter_scale_both_freeze);
		
		toggleHi.set_color(color_iter_scale_both_freeze);
		toggleLo.set_color(color_iter_scale_both_freeze);
		toggle.set_color(color_iter_scale_both_freeze);
		scale.set_color(color_iter_scale_both_freeze);
		trace.set_color(color_iter_scale_both_freeze);
	}

	
	// in every rule whose input holds both toggle and m_s_in, the output m_s_in is replaced by m_s_out
	public void toggle_with(I_Meta_Signal_OLD toggle, I_Meta_Signal_OLD m_s_in, I_Meta_Signal_OLD m_s_out) {
		
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = sig_mach.get_collision_rules_copy();
		
		for (I_Meta_Signal_OLD[] in : rules.keySet()) {
			
			boolean has_toggle = false, has_in = false;
			// Because of the else, a signal equal to toggle is counted only as toggle, never also
			// as m_s_in.
			for (int i = in.length-1; i >= 0; i--) {
				if (in[i] == toggle) has_toggle = true;
				else if (in[i] == m_s_in) has_in = true;
			}
			
			if (has_toggle && has_in) {
				I_Meta_Signal_OLD[] out = rules.get(in);
				// Scans the output from its end and stops at the first hit, so only the last
				// occurrence of m_s_in is replaced; rules whose output lacks m_s_in are left as
				// they are.
				for (int i = out.length-1; i >= 0; i--) {
					if (out[i] == m_s_in) {
						out[i] = m_s_out;
						break;
					}
				}
			}

		}
		
	}
	
	// copies each (signal, toggle) rule onto the same signal carrying the new suffix
	public void adapt_unfreezing_rules(I_Meta_Signal_OLD toggle, String sufix_old, String sufix_new) {
		
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = sig_mach.get_collision_rules_copy();
		
		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule : rules.entrySet()) {
			
			I_Meta_Signal_OLD[] in = rule.getKey();
			
			// Only two-input rules with toggle second qualify. Example: with sufix_old "-a" and
			// sufix_new "-b", a rule on (x-a, toggle) yields a new rule on (toggle, x-b) with the
			// same output, where x-b is looked up by id in the machine. Rules added here are not
			// revisited, since the loop walks a copy.
			if (in.length==2 && in[1]==toggle && in[0].get_id().endsWith(sufix_old))
				sig_mach.add_collision_rule(new I_Meta_Signal_OLD[] {toggle, 
						sig_mach.get_meta_signal(in[0].get_id().substring(0, in[0].get_id().lastIndexOf(sufix_old))+sufix_new)},
						rule.getValue());
		}
		
	}
	
}
