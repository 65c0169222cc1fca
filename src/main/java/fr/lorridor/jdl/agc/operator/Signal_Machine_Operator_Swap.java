package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class handles signals together with their swapper. The swapper is
 * another signal that when it is sent to a signal s, in the conditon where s's
 * signals are produced, its signals will be automatically swapped to the other
 * signal. This behavior is the core of various procedures, such as handling a
 * signal and horizontally flipping the trajectory (this is performed by the
 * swapper of this signal) and traversing a signal and inverting the swapper
 * position (this is performed by the signal).
 *
 */

public class Signal_Machine_Operator_Swap extends Signal_Machine_Operator {


	/**
	 * The meta signal prefix for the end meta signals.
	 */
	public static final String ID_END = "end";

	/**
	 * Default color for the swapper signal.
	 */
	public static final Color COLOR_DEFAULT_SWAPPER = Color.GRAY;
	/**
	 * The meta signal prefix for the swapper toggle meta signal, a signal that when
	 * sent to the swapper toggles the swapper sate.
	 */
	public static final String ID_TOGGLE = "toggle";

	/**
	 * A generic name for the swapper meta signals.
	 */
	public static final String ID_SWAPPER = "swap";
	/**
	 * The meta signal prefix suffix for the left bordering meta signals.
	 */

	public static final String ID_BORDER_LE = "borderLe";
	/**
	 * The meta signal prefix suffix for the right bordering meta signals.
	 */
	public static final String ID_BORDER_RI = "borderRi";

	/**
	 * A generic id to describe a border metasignal.
	 */
	public static final String ID_BORDER = "border";
	/**
	 * The meta signal prefix suffix for the end meta signal when the end of the
	 * trajectory points to a right bordering signal.
	 */
	public static final String ID_END_RI = "endRi";
	/**
	 * The meta signal prefix suffix for the end meta signal when the end of the
	 * trajectory points to a left bordering signal.
	 */
	public static final String ID_END_LE = "endLe";
	/**
	 * Ender metasignal generic name, without suffix.
	 */

	public static final String ID_ENDER = "ender";
	/**
	 * The meta signal prefix for the ender meta signal when the end of the
	 * trajectory points to a right bordering signal.
	 */
	public static final String ID_ENDER_RI = ID_ENDER + "Ri";

	/**
	 * The meta signal prefix for the ender meta signal when the end of the
	 * trajectory points to a left bordering signal.
	 */
	public static final String ID_ENDER_LE = ID_ENDER + "Le";
	/**
	 * The meta signal prefix for the starting element (either border or ender), the
	 * meta signal that triggers the start of the signal machine.
	 */
	public static final String ID_START = "start";

	/**
	 * The color for all swapper meta signals, used for your convenience.
	 */
	private Color color_swapper = COLOR_DEFAULT_SWAPPER;

	/**
	 * The suffix which describes a swapper, used to selectively choose signals and
	 * create them.
	 */
	public final String signal_suffix;
	/**
	 * The propagation of the suffix twice: used to access the dual of a swapper.
	 */
	public final String signal_suffix_twice;

	public Signal_Machine_Operator_Swap(final I_Signal_Machine sig_mach, final String sigSuffix) {
		super(sig_mach);
		this.signal_suffix = I_Signal_Machine_Operator_Utilities.find_suffix(sigSuffix, sig_mach);
		// The suffix repeated, e.g. "s" gives "ss".
		this.signal_suffix_twice = signal_suffix + signal_suffix;
	}

	public Color get_color_swapper() {
		return color_swapper;
	}

	public void set_color_swapper(final Color color_swapper) {
		this.color_swapper = color_swapper;
	}

	Stream<I_Meta_Signal> add_suffix(final Stream<I_Meta_Signal> to_translate) {
		// Lazy: a missing id+suffix meta signal throws Exception_No_Such_Meta_Signal only when the
		// stream is consumed.
		return to_translate.map(ms -> sig_mach.get_meta_signal(ms.id() + signal_suffix));
	}

	/**
	 * Search a new id candidate: the suffix itself if no meta signal has it as id,
	 * otherwise the suffix followed by the first free integer starting at 0.
	 * 
	 * @param suffix
	 * @return
	 */
	public String get_new_id_sufix(final String suffix) {
		// Example: if "swap" and "swap0" are taken, "swap1" is returned.
		over: {
			int n;
			// See if sufix is free.
			try {
				sig_mach.get_meta_signal(suffix);
				n = 0;
			} catch (Exception_No_Such_Meta_Signal e) {
				break over;
			}
			// Otherwise use the first free integer starting at 0
			try {
				// The loop relies on get_meta_signal throwing for an unknown id; a null result
				// also ends it.
				while (sig_mach.get_meta_signal(suffix + n) != null) {
					n++;
				}
			} catch (Exception_No_Such_Meta_Signal e) {
			}
			return suffix + n;
		}
		return suffix;
	}

	/**
	 * Create a blanck/no swap translator.
	 * 
	 * @param speed
	 * @return
	 */
	public I_Meta_Signal create_blanck_signal(final Rational speed) {
		return create_swapper(speed, "", "");
	}

	/**
	 * Create a blanck/no swap translator.
	 * 
	 * @param speed
	 * @return
	 */
	public I_Meta_Signal create_blanck_singal(final String swapper_id, final Rational speed) {
		return create_swapper(swapper_id, speed, "", "");
	}

	/**
	 * Create a swapper with the generic id ID_SWAPPER.
	 * 
	 * @param speed
	 * @return
	 */
	public I_Meta_Signal create_swapper(final Rational speed, final String suf1, final String suf2) {
		// Same as the four-argument form, with the generic id ID_SWAPPER as the starting
		// candidate.
		return create_swapper("swap", speed, suf1, suf2);
	}

	/**
	 * Create a swapper. This not to be used directly to avoid name collisions
	 * (without using a suffix), use the Swap operator (except for very specific
	 * cases).
	 * <p>
	 * The swapper (with id swapper_id, or swapper_id followed by an integer if
	 * already taken) swaps the signals of suffixes suf1 and suf2: for each meta
	 * signal k+suf1 with a counterpart k+suf2, rules exchanging them when the
	 * swapper meets them are added, and for each existing rule, rules with the
	 * swapper added to the input are created.
	 * 
	 * @param swapper_id the id of the swapper meta signal
	 * @param speed      the speed of the swapper
	 * @param suf1       the first suffix of signals to be swapped
	 * @param suf2       the second suffix of signals to be swapped
	 * @return the newly created swapper meta signal
	 */

	public I_Meta_Signal create_swapper(final String swapper_id, final Rational speed, final String suf1,
			final String suf2) {
		final Stream<I_Rule> rules = sig_mach.get_rule_stream();
		// Find a free id.

		final String swapperId = get_new_id_sufix(swapper_id);
		// The id comes from get_new_id_sufix, so it never clashes with an existing meta signal.
		final I_Meta_Signal swapper = sig_mach.add_meta_signal(swapperId, speed);
		swapper.set_color(color_swapper);

		sig_mach.get_meta_signal_stream().forEach(ms -> {
			// The swapper is skipped so that it is never paired with itself.
			if (ms != swapper) {
				final String id = ms.id();
				if (id.endsWith(suf1)) {
					final int li = id.lastIndexOf(suf1);
					if (li != -1) {
						try {
							// If k+suf2 does not exist, the pair is skipped without any rule being
							// added.
							final I_Meta_Signal kiSwp = sig_mach.get_meta_signal(id.substring(0, li) + suf2);
							try {
								// Rules rejected with Exception_Identical_Speed are skipped; each
								// direction is tried on its own.
								sig_mach.rule(swapper, ms).to(swapper, kiSwp);
							} catch (Exception_Identical_Speed e) {
							}
							try {
								sig_mach.rule(swapper, kiSwp).to(swapper, ms);
							} catch (Exception_Identical_Speed e) {
							}
						} catch (Exception_No_Such_Meta_Signal e) {
						}
					}
				}

			}
		});

		rules.forEach(r -> {
			// A stream is consumed once, so each use opens a fresh one.
			Stream<I_Meta_Signal> in = r.in().stream();
			Stream<I_Meta_Signal> out = r.out().stream();
			try {
				// A rule is only added when no input already has the swapper's speed.
				if (!I_Signal_Machine_Operator_Utilities.is_speed_in(speed, r.in().stream())) {
					// The swapper crossing the original inputs leaves with the outputs swapped.
					final Stream<I_Meta_Signal> outSwp = swap_array(out, suf1, suf2);
					// Add a rule swapping the swapping signal and the swapped signals.
					try {
						sig_mach.rule(Stream.concat(Stream.of(swapper), in))
								.to_id(Stream.concat(Stream.of(swapper.id()), outSwp.map(ms -> ms.id())));
					} catch (Exception_Identical_Speed e) {
					}
				}
				// The swapper crossing the swapped inputs leaves with the original outputs.
				final Stream<I_Meta_Signal> inSwp = swap_array(r.in().stream(), suf1, suf2);
				if (!I_Signal_Machine_Operator_Utilities.is_speed_in(speed, swap_array(r.in().stream(), suf1, suf2))) {
					// Recreate the original rule
					try {
						sig_mach.rule(Stream.concat(Stream.of(swapper), inSwp))
								.to(Stream.concat(Stream.of(swapper), r.out().stream()));
					} catch (Exception_Identical_Speed e) {
					}
				}
			} catch (Exception_No_Such_Meta_Signal e) {
			}
		});

		return swapper;
	}

	/**
	 * suf1 is tested first, so an id ending with both suffixes gets suf1 replaced by suf2.
	 */
	protected Stream<I_Meta_Signal> swap_array(final Stream<I_Meta_Signal> ms_s, final String suf1,
			final String suf2) {
		return ms_s.map(ms -> {
			final String id = ms.id();

			if (id.endsWith(suf1)) {
				return sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(suf1)) + suf2);
			}
			if (id.endsWith(suf2)) {
				return sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(suf2)) + suf1);
			}
			return ms;
		});
	}

	/**
	 * Give the dual of m_s with respect to m_s's swapper, i.e. the meta signal that
	 * will be used by m_s's swapper.
	 * 
	 * @param m_s
	 * @return
	 */
	public I_Meta_Signal swap(final I_Meta_Signal m_s) {
		// The suffix is removed if present, otherwise it is appended, e.g. with "s": "a" gives
		// "as" and "as" gives "a".
		final String id = m_s.id();
		if (id.endsWith(signal_suffix)) {
			return sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(signal_suffix)));
		} else {
			return sig_mach.get_meta_signal(id + signal_suffix);
		}
	}

	/**
	 * For every rule whose input contains toggle and a meta signal ending with
	 * sufix_from, add a rule with the same output where those meta signals are
	 * replaced by the corresponding ones ending with sufix_to.
	 * 
	 * @param toggle
	 * @param sufix_from
	 * @param sufix_to
	 */
	public void add_toggle_rules_for_rules_only(final I_Meta_Signal toggle, final String sufix_from,
			final String sufix_to) {
		sig_mach.get_rule_stream().forEach(rule -> {
			Stream<I_Meta_Signal> in_modified = rule.in().stream();
			final AtomicBoolean has_toggle = new AtomicBoolean(false);
			final AtomicBoolean has_suffix_from = new AtomicBoolean(false);
			// Collected eagerly so that the flags are set before being tested. A rule with a
			// signal that has no counterpart ending with sufix_to is skipped.
			try {
			in_modified = in_modified.map(ms -> {
				// The toggle itself is never renamed, even if its id ends with sufix_from.
				if (ms == toggle) {
					has_toggle.set(true);
				} else {
					final String id = ms.id();

					if (id.endsWith(sufix_from)) {
						ms = sig_mach.get_meta_signal(id.substring(0, id.lastIndexOf(sufix_from)) + sufix_to);
						has_suffix_from.set(true);
					}
				}
				return ms;
			}).collect(Collectors.toList()).stream();
			} catch (Exception_No_Such_Meta_Signal e) {
				return;
			}
			if (has_toggle.get() && has_suffix_from.get()) {
				try {
					// The new rule uses the modified inputs and the original output ids; rules
					// rejected with Exception_Identical_Speed are skipped.
					sig_mach.rule(in_modified).to_id(rule.out().stream().map(ms -> ms.id()));
				} catch (Exception_Identical_Speed e) {
				}
			}
		});
	}
}
