package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Map;

public class Signal_Machine_Operator_Swap_OLD extends Signal_Machine_Operator_OLD {

	public static final String ID_END = "end";

	public final static Color COLOR_DEFAULT_SWAPPER = Color.gray;

	/**
	 * signals left to right toggle with right to left ID
	 */
	public static final String ID_TOGGLE = "toggle";

	/**
	 * signals left to right swap with right to left ID
	 */
	public static final String ID_SWAPPER = "swap";

	/**
	 * left wall (classically static, not moving)
	 */
	public static final String ID_BORDER_LE = "borderLe";

	/**
	 * right wall (classically static, not moving)
	 */
	public static final String ID_BORDER_RI = "borderRi";

	/**
	 * borders or walls, depending of context static or moving)
	 */
	public static final String ID_BORDER = "border";

	/**
	 * end moving wall to the right
	 */
	public static final String ID_END_RI = "endRi";

	/**
	 * end moving wall to the left
	 */
	public static final String ID_END_LE = "endLe";

	public static final String ID_ENDER = "ender";

	public static final String ID_ENDER_RI = "enderRi";

	public static final String ID_ENDER_LE = "enderLe";

	/**
	 * start signal for iterators
	 */
	public static final String ID_START = "start";

	private Color color_swapper = COLOR_DEFAULT_SWAPPER;

	/** suffix found for the signals */
	public final String signal_suffix;

	/** 2 times the suffix */
	public final String signal_suffix_twice;

	public Signal_Machine_Operator_Swap_OLD(I_Signal_Machine_OLD sig_mach, String sigSuffix) {
		super(sig_mach);
		// The suffix used is whatever find_suffix returns for sigSuffix on this machine, not
		// necessarily sigSuffix itself.
		signal_suffix = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(sigSuffix, sig_mach);
		// For example, suffix "x" gives "xx". The ender and border ids built by the operators use
		// this doubled form.
		signal_suffix_twice = signal_suffix + signal_suffix;
	}

	public Color get_color_swapper() {

		return color_swapper;
	}

	public void set_color_swapper(Color color_swapper) {
		this.color_swapper = color_swapper;
	}

	/**
	 * Keeps the order of the input and looks up each id plus signal_suffix. A missing twin makes
	 * the lookup fail for the whole array.
	 */
	I_Meta_Signal_OLD[] add_suffix(I_Meta_Signal_OLD[] to_translate) {
		I_Meta_Signal_OLD[] stMv = new I_Meta_Signal_OLD[to_translate.length];
		for (int i = to_translate.length - 1; i >= 0; i--) {
			stMv[i] = sig_mach.get_meta_signal(to_translate[i].get_id() + signal_suffix);
		}
		return stMv;
	}

	/**
	 * finds an id by adding a suffix avoiding all collisions
	 * 
	 * @param suffix
	 *            base of the id
	 */
	public String get_new_id_sufix(String suffix) {
		int n = 0;
		try {
			sig_mach.get_meta_signal(suffix);
		} catch (Exception_No_Such_Meta_Signal e) {
			return suffix;
		}

		try {
			while (sig_mach.get_meta_signal(suffix + n) != null) {
				n++;
			}
		} catch (Exception_No_Such_Meta_Signal e) {
			// keeps the n that has found a free slot
		}
		return suffix + n;
	}

	public I_Meta_Signal_OLD create_blanck_signal(Rational speed) {
		// With empty suffixes every id ends with "" and lastIndexOf("") is the id length, so each
		// twin is the signal itself. The swapper then just crosses everything unchanged.
		return create_swapper(speed, "", "");
	}

	public I_Meta_Signal_OLD create_blanck_singal(String swapper_id, Rational speed) {
		return create_swapper(swapper_id, speed, "", "");
	}

	public I_Meta_Signal_OLD create_swapper(Rational speed, String suf1, String suf2) {

		return create_swapper(ID_SWAPPER, speed, suf1, suf2);
	}

	/**
	 * suffixes are used for moving signals and are just swapped
	 */
	public I_Meta_Signal_OLD create_swapper(String swapper_id, Rational speed, String suf1, String suf2) {

		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = sig_mach.get_collision_rules_copy();

		String swapperId = get_new_id_sufix(swapper_id);

		I_Meta_Signal_OLD swapper = sig_mach.add_meta_signal(swapperId, speed);
		swapper.set_color(color_swapper);

		// base iteration
		for (I_Meta_Signal_OLD ki : sig_mach.get_meta_signals_copy()) {
			// The swapper gets no rule against itself.
			if (ki == swapper) {
				continue;
			}
			String id = ki.get_id();
			if (id.endsWith(suf1)) {
				int li = id.lastIndexOf(suf1);
				if (li != -1) {
					try {
						// A signal with no twin under suf2 gets no crossing rules.
						I_Meta_Signal_OLD kiSwp = sig_mach.get_meta_signal(id.substring(0, li) + suf2);

						try {
							// Exception_Identical_Speed drops only this one rule. The loop goes
							// on.
							sig_mach.add_collision_rule(I_Signal_Machine_OLD.in(swapper, ki), I_Signal_Machine_OLD.out(swapper, kiSwp));
						} catch (Exception_Identical_Speed e) {
						}
						try {
							sig_mach.add_collision_rule(I_Signal_Machine_OLD.in(swapper, kiSwp), I_Signal_Machine_OLD.out(swapper, ki));
						} catch (Exception_Identical_Speed e) {
						}
					} catch (Exception_No_Such_Meta_Signal e) {
					}
				}
			}
		}

		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule : rules.entrySet()) {
			I_Meta_Signal_OLD[] in = rule.getKey();
			I_Meta_Signal_OLD[] out = rule.getValue();

			// normal propagation
			try {
				// The swapper is added to a rule only when no input already has its speed. The
				// outputs get suf1 and suf2 exchanged.
				if (!I_Signal_Machine_Operator_Utilities_OLD.is_speed_in(speed, in)) {
					// If any swapped id is missing, the catch below skips the mirrored rule for
					// this entry as well.
					I_Meta_Signal_OLD[] outSwp = swap_array(out, suf1, suf2);
					try {
						sig_mach.add_collision_rule(I_Signal_Machine_Operator_Utilities_OLD.add_to_array(in, swapper), I_Signal_Machine_Operator_Utilities_OLD.add_to_array(outSwp, swapper));
					} catch (Exception_Identical_Speed e) {
					}
				}

				I_Meta_Signal_OLD[] inSwp = swap_array(in, suf1, suf2);
				if (!I_Signal_Machine_Operator_Utilities_OLD.is_speed_in(speed, inSwp)) {

					// mirror rules
					// between in and out
					try {
						// Mirror rule: the swapped inputs with the swapper produce the original
						// outputs.
						sig_mach.add_collision_rule(I_Signal_Machine_Operator_Utilities_OLD.add_to_array(inSwp, swapper), I_Signal_Machine_Operator_Utilities_OLD.add_to_array(out, swapper));
					} catch (Exception_Identical_Speed e) {
					}

				}
			} catch (Exception_No_Such_Meta_Signal e) {
			}
		}

		return swapper;
	}

	/**
	 * suf1 is tested first, so an id ending in both is treated as suf1. Ids with neither are kept.
	 * For example, with "a" and "b", "xa" gives "xb" and "xb" gives "xa".
	 */
	I_Meta_Signal_OLD[] swap_array(I_Meta_Signal_OLD[] grp, String suf1, String suf2) {
		I_Meta_Signal_OLD[] grpSwp = new I_Meta_Signal_OLD[grp.length];
		for (int i = 0; i < grp.length; i++) {
			String id = grp[i].get_id();
			grpSwp[i] = sig_mach.get_meta_signal(id.endsWith(suf1) ? id.substring(0, id.lastIndexOf(suf1)) + suf2 : (id.endsWith(suf2) ? id.substring(0, id.lastIndexOf(suf2)) + suf1 : id));
		}
		return grpSwp;
	}

	/**
	 * substitutes the "twin" suffixed meta signal for input or output
	 */
	public I_Meta_Signal_OLD swap(I_Meta_Signal_OLD m_s) {

		String id = m_s.get_id();
		if (id.endsWith(signal_suffix)) {
			return sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(signal_suffix)));
		}

		return sig_mach.get_meta_signal(id + signal_suffix);
	}

	/**
	 * need to do it after having set all swapper one way toggle rules to work
	 */
	public void add_toggle_rules_for_rules_only(I_Meta_Signal_OLD toggle, String sufix_from, String sufix_to) {

		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule : sig_mach.get_collision_rules_copy().entrySet()) {

			I_Meta_Signal_OLD[] in_modified = rule.getKey().clone();
			boolean has_toggle = false;
			boolean has_suffix_from = false;
			int i = in_modified.length - 1;
			while (i >= 0) {
				if (in_modified[i] == toggle) {
					has_toggle = true;
				} else {
					String id = in_modified[i].get_id();
					if (id.endsWith(sufix_from)) {
						in_modified[i] = sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(sufix_from)) + sufix_to);
						has_suffix_from = true;
					}
				}
				i--;

			}
			if (has_toggle && has_suffix_from) {
				try {
					sig_mach.add_collision_rule(in_modified, rule.getValue());
				} catch (Exception_Identical_Speed e) {
				}
			}
		}
	}
}
