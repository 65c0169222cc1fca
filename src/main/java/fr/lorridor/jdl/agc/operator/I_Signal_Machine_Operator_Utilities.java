package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.stream.Stream;

public interface I_Signal_Machine_Operator_Utilities {

	/**
	 * Returns a new array one longer, with ms last; ms_a is left unchanged.
	 */
	public static I_Meta_Signal[] add_to_array(final I_Meta_Signal[] ms_a, final I_Meta_Signal ms) {
		final I_Meta_Signal[] ms_s_res = new I_Meta_Signal[ms_a.length + 1];
		for (int i = ms_a.length - 1; i >= 0; i--)
			ms_s_res[i] = ms_a[i];
		ms_s_res[ms_s_res.length - 1] = ms;
		return ms_s_res;
	}

	public static Stream<I_Meta_Signal> add_to_stream(final I_Rule_Out r_o, final I_Meta_Signal ms) {
		return Stream.concat(r_o.stream(), Stream.of(ms));
	}

	public static void check_rules(final I_Signal_Machine mach) {
	}

	/**
	 * Meta-signals are added before rules because rules are rebuilt from prefixed ids, which must
	 * already exist in sm_destination.
	 */
	public static String copy_into_signal_machine(final String prefix_base, final I_Signal_Machine sm_source, final I_Signal_Machine sm_destination) {
		final String prefix = find_prefix(prefix_base, sm_destination);
		sm_source.get_meta_signal_stream().forEach(ki -> sm_destination.add_meta_signal(prefix + ki.id(), ki.speed()).set_color(ki.get_color()));
		sm_source.get_rule_stream().forEach(r -> sm_destination.rule_id(prefix_id(r.in().stream(), prefix)).to_id(prefix_id(r.out().stream(), prefix)));
		return prefix;
	}

	/**
	 * A prefix counts as present if any id merely starts with it. With ids "a-x" and "a0-y",
	 * find_prefix("a") returns "a1".
	 */
	public static String find_prefix(final String prefix, final I_Signal_Machine sm) {
		if (!is_prefix_present(prefix, sm))
			return prefix;
		int n = 0;
		while (is_prefix_present(prefix + n, sm))
			n++;
		return prefix + n;
	}

	/**
	 * The number goes in front of the suffix, giving "0s", "1s", and so on, since the test is
	 * endsWith.
	 */
	public static String find_suffix(final String suffix, final I_Signal_Machine sm) {
		if (!is_suffix_present(suffix, sm))
			return suffix;
		int n = 0;
		while (is_suffix_present(n + suffix, sm))
			n++;
		return n + suffix;
	}

	public static boolean is_prefix_present(final String prefix, final I_Signal_Machine mach) {
		return mach.get_meta_signal_stream().anyMatch(m_s -> m_s.id().startsWith(prefix));
	}

	public static boolean is_speed_in(final Rational speed, final Stream<I_Meta_Signal> ms_s) {
		return ms_s.anyMatch(ms -> ms.speed().compareTo(speed) == 0);
	}

	public static boolean is_suffix_present(final String suffix, final I_Signal_Machine mach) {
		return mach.get_meta_signal_stream().anyMatch(m_s -> m_s.id().endsWith(suffix));
	}

	public static String[] prefix_id(final I_Meta_Signal[] m_s_T, final String pref) {
		final String[] res = new String[m_s_T.length];
		for (int i = 0; i < res.length; i++)
			res[i] = pref + m_s_T[i].id();
		return res;
	}

	public static Stream<String> prefix_id(final Stream<I_Meta_Signal> m_s_s, final String pref) {
		return m_s_s.map(m_s -> pref + m_s.id());

	}

	/**
	 * Only the first occurrence, compared by identity, is replaced; the return value tells whether
	 * one was found.
	 */
	public static boolean replace_meta_signal_in_array(final I_Meta_Signal[] ms_aray, final I_Meta_Signal old_ms, final I_Meta_Signal new_ms) {
		for (int i = 0; i < ms_aray.length; i++) {
			if (ms_aray[i] == old_ms) {
				ms_aray[i] = new_ms;
				return true;
			}
		}

		return false;

	}

	/**
	 * Replace the meta_signal old_ms by the meta_signal new_ms in the rules of the signal machine.
	 * 
	 * @param mach
	 * @param old_ms
	 * @param new_ms
	 * @param throw_exception_on_redefine
	 *            if true, throw an exception if an old rule is replace by a new rule
	 * @param ignore_Identical_Speed_Exception
	 *            if true, ignore rules that contains twice the same speed
	 * @param also_change_if_only_in_output
	 *            if true, change the rules even when the meta_signals only appears in the output
	 */
	public static void replace_meta_signal_in_rules(final I_Signal_Machine mach, final I_Meta_Signal old_ms, final I_Meta_Signal new_ms, final boolean throw_exception_on_redefine,
			final boolean ignore_Identical_Speed_Exception, final boolean also_change_if_only_in_output) {
		mach.get_rule_stream().forEach(rule -> {
			// key and value are fresh arrays, so replacing inside them does not alter the rule
			// being read.
			final I_Meta_Signal[] key = rule.in().stream().toArray(i -> new I_Meta_Signal[i]);
			final I_Meta_Signal[] value = rule.out().stream().toArray(i -> new I_Meta_Signal[i]);
			final boolean is_in_key = replace_meta_signal_in_array(key, old_ms, new_ms);
			final boolean is_in_value = replace_meta_signal_in_array(value, old_ms, new_ms);
			try {
				// && binds tighter than ||, so a change in the inputs always rewrites the rule,
				// while a change only in the outputs needs also_change_if_only_in_output. A
				// rule already defined on the new inputs counts as a collision.
				if (is_in_key || is_in_value && also_change_if_only_in_output)
					if (mach.rule(key).is_defined() & mach.rule(key).to(value) != null)
						if (is_in_key && throw_exception_on_redefine)
							throw new Exception_Signal_Machine_Operator("Rule collision in replacing meta-signal \n" + Arrays.toString(key));
			} catch (final Exception_Identical_Speed ise) {
				if (!ignore_Identical_Speed_Exception)
					throw ise;
			}
		});
	}
}
