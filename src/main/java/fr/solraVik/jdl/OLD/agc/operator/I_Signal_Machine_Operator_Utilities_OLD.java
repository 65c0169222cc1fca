package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.util.Map;

/**
 * Interface gathering utility methods for direct operations on signal machines
 */
public interface I_Signal_Machine_Operator_Utilities_OLD {

	/**
	 * Returns a copy of the input array with one element appended at the end
	 * 
	 * @param ms_a Array to expand
	 * @param ms Meta-signal to add
	 * @return  Existing array plus input <code>ms</code>
	 */
	static I_Meta_Signal_OLD[] add_to_array(I_Meta_Signal_OLD[] ms_a, I_Meta_Signal_OLD ms) {
		I_Meta_Signal_OLD[] ms_s_res = new I_Meta_Signal_OLD[ms_a.length+1];
		for (int i = ms_a.length-1 ; i>=0 ; i--) {
			ms_s_res[i] = ms_a[i];
		}
		ms_s_res[ms_s_res.length-1] = ms;
		return ms_s_res;
	}
	/**
	 * Change speed of all meta-signals using affine function, <code>s'=as+b</code>
	 * 
	 * @param mach Signal machine to apply the operator to
	 * @param a multiplier of the speed
	 * @param b addition to the speed
 *
	 */
	static public void change_speed_affine(I_Signal_Machine_OLD mach, Rational a, Rational b) {
		// The assert only runs with assertions enabled. With a = 0 every speed would collapse to
		// b. A negative a reverses the speed order. Example: a = 2, b = 1 turns speed 3 into 7.
		assert !Rational.ZERO.equals(a);
		for (I_Meta_Signal_OLD signal : mach.get_meta_signals_copy()) {
			signal.set_speed(signal.speed().multiply(a).add(b));
		}
	}
	/**
	 * Check for given <code>mach</code> if present rules are still valid ones
	 * by adding each of them again
	 * 
	 * @param mach Signal machine
	 */
	static public void check_rules(I_Signal_Machine_OLD mach) {
		// Keys are collected into an array before the loop, so re-adding rules in the body never
		// iterates a collection being changed.
		for (I_Meta_Signal_OLD[] key_orig: mach.get_collision_rules_copy().keySet().toArray(new I_Meta_Signal_OLD[0][0]).clone()) {
			// Fresh arrays are passed, so the re-added rule does not share arrays with the stored
			// key or output.
			I_Meta_Signal_OLD[] key = key_orig.clone();
			I_Meta_Signal_OLD[] value = mach.get_collision_rule_output(key).clone();
			mach.add_collision_rule(key, value);
		}
	}
	/**
	 * Copy content of <code>sm_source</code> into <code>sm_destination</code> and 
	 * apply given <code>prefix</code> to all meta_signals and 
	 * collision rules
	 * 
	 * @param prefix prefix to apply for duplicated meta_signal
	 * @param sm_source Signal machine to duplicate
	 * @param sm_destination Signal machine to extend with duplicates
	 * @return expanded <code>prefix</code> if duplicate found
	 */
	static public String copy_into_signal_machine(String prefix, I_Signal_Machine_OLD sm_source, I_Signal_Machine_OLD sm_destination) {
		// The prefix may come back extended, for example "p" becomes "p0". Callers must use the
		// returned value to find the copied ids.
		prefix = find_prefix(prefix, sm_destination);
		for (I_Meta_Signal_OLD signal : sm_source.get_meta_signals_copy()) {
			sm_destination.add_meta_signal(prefix+signal.get_id(), signal.speed())
							.set_color(signal.get_color());
		}
		// Rules are added by id only after all signals are copied, so every prefixed id already
		// resolves.
		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule: sm_source.get_collision_rules_copy().entrySet()) {
			sm_destination.add_collision_rule_by_id(
							prefix_id(rule.getKey(), prefix), 
							prefix_id(rule.getValue(), prefix));
		}
		return prefix;
	}
	/**
	 * Returns a valid prefix if added into <code>sm</code> by adding a decimal
	 * positive number if <code>prefix</code> is currently encountered
	 * 
	 * @param prefix Base prefix candidate
	 * @param sm Signal machine to import
	 * @return Finalised prefix including eventually converted decimal number
	 */
	static public String find_prefix(String prefix, I_Signal_Machine_OLD sm) {
		// Matching uses startsWith, so "m" counts as present if an id such as "mx" exists. If ids
		// "m" and "m0" exist, the result is "m1".
		if (!is_prefix_present(prefix, sm)) return prefix;
		int n = 0 ;
		while (is_prefix_present(prefix+n, sm)) n++;
		return prefix+n;
	}
	/**
	 * Returns a valid suffix if added into <code>sm</code> by adding a decimal
	 * positive number if <code>suffix</code> is currently encountered
	 * 
	 * @param suffix Base suffix candidate
	 * @param sm Signal machine to import
	 * @return Finalised suffix including eventually converted decimal number
	 */
	static public String find_suffix(String suffix, I_Signal_Machine_OLD sm) {
		if (!is_suffix_present(suffix, sm)) return suffix;
		int n = 0 ;
		while (is_suffix_present(n+suffix, sm)) n++;
		return n+suffix;
	}
	/**
	 * Returns whether <code>mach</code> meta signals include one or more
	 * ids starting with <code>prefix</code>

	 * @param prefix prefix to check
 * @param mach Signal machine to search in
	 * @return Whether prefix present in Signal machine id
	 */
	static public boolean is_prefix_present(String prefix, I_Signal_Machine_OLD mach) {
		// A machine with no meta-signals always returns false.
		for (I_Meta_Signal_OLD m_s : mach.get_meta_signals_copy()) if (m_s.get_id().startsWith(prefix)) return true;
		return false;
	}
	/**
	 * Returns whether a meta-signal of <code>in</code> has the given <code>speed</code>
	 * @param speed speed to look for
	 * @param in meta-signals to search in
	 * @return whether the speed is found
	 */
	static public boolean is_speed_in(Rational speed, I_Meta_Signal_OLD[] in) {
		for (I_Meta_Signal_OLD m_s : in) if (m_s.speed().compareTo(speed)==0) return true;
		return false;
	}
	/**
	 * Returns whether <code>mach</code> meta signals include one or more
	 * ids ending with <code>suffix</code>

	 * @param suffix Suffix to check
	 * @param mach Signal machine to search in
	 * @return Whether suffix present in signal machine id
	 */
	static public boolean is_suffix_present(String suffix, I_Signal_Machine_OLD mach) {
		for (I_Meta_Signal_OLD m_s : mach.get_meta_signals_copy()) if (m_s.get_id().endsWith(suffix)) return true;
		return false;
	}
	/**
	 * Returns array of prefixed ids
	 * 
	 * @param m_s_T Array of {@link I_Meta_Signal_OLD} to prefix
	 * @param pref  Prefix to forward
	 * @return  Array of prefixed string
	 */
	static public String[] prefix_id(I_Meta_Signal_OLD[] m_s_T, String pref) {
		String[] res = new String[m_s_T.length];
		for (int i = 0 ; i<res.length ; i++) {
			res[i] = pref + m_s_T[i].get_id();
		}
		return res;
	}
	/**
	 * Replaces the first occurrence of <code>old_ms</code> with <code>new_ms</code>
	 * 
	 * @param ms_aray Array of meta-signals to replace
	 * @param old_ms Signal to replace
	 * @param new_ms  Signal to replace with
	 * @return Whether a replacement was performed
	 */
	static public boolean replace_meta_signal_in_array(I_Meta_Signal_OLD[] ms_aray, I_Meta_Signal_OLD old_ms, I_Meta_Signal_OLD new_ms) {
		for (int i=0 ; i<ms_aray.length ; i++) {
			// Matching is by reference, not equals. Only the first occurrence is replaced, and the
			// array is changed in place.
			if (ms_aray[i]==old_ms) {
				ms_aray[i]=new_ms;
				return true;
			}
		}
		return false;
	}
	/**
	 * Replaces first occurrence of old_ms by new_ms in inputs and outputs of the rules
	 * of input signal machine

	 * @param mach Signal machine to process
	 * @param old_ms signal to replace
	 * @param new_ms signal to change for
	 * @param throw_exception_on_redefine Whether redefining an existing rule
 *  throws an exception
	 * @param ignore_Identical_Speed_Exception Whether identical speed exceptions are ignored
	 * @param also_change_if_only_in_output whether rules with <code>old_ms</code>
	 * only in output will be replaced
 *
	 */
	static public void replace_meta_signal_in_rules(I_Signal_Machine_OLD mach, I_Meta_Signal_OLD old_ms, I_Meta_Signal_OLD new_ms, boolean throw_exception_on_redefine, boolean ignore_Identical_Speed_Exception, boolean also_change_if_only_in_output) {
		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rule : mach.get_collision_rules_copy().entrySet()) {
			I_Meta_Signal_OLD[] key = rule.getKey().clone(), value = rule.getValue().clone(); // the copy of the rules shares their arrays
			boolean is_in_key = replace_meta_signal_in_array(key, old_ms, new_ms),
							is_in_value = replace_meta_signal_in_array(value, old_ms, new_ms);
			try {
				// If old_ms appears only in the output and also_change_if_only_in_output is false,
				// the rule is not re-added.
				if (is_in_key||(is_in_value&&also_change_if_only_in_output)) {// a rule is added only if something changed
						final I_Meta_Signal_OLD[] res_previous_rule = mach.add_collision_rule(key, value);
						// By the time this throws, the new rule has already been stored over the
						// previous one.
						if (res_previous_rule!=null&&is_in_key&& throw_exception_on_redefine) {
							throw new Exception_Signal_Machine_Operator("Rule collision in replacing meta-signal \n"+key); 
						}
				}
			} catch (Exception_Identical_Speed ise) {
				// When ignored, the failing rule is skipped and the loop goes on with the
				// remaining rules.
				if (!ignore_Identical_Speed_Exception) throw ise;
			}
		}
	}

}
