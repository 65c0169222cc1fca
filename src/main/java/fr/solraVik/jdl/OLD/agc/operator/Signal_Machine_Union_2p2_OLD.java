/*
 * Builds one 2p2 machine that holds two source machines side by side. Each meta-signal is added
 * again under its machine's prefix with the same speed and color, and then each collision rule is
 * rebuilt on the prefixed copies.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_2p2_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;

import java.util.Map;

public class Signal_Machine_Union_2p2_OLD extends Signal_Machine_2p2_OLD {

	public final  String pref1;

	public final  String pref2;
	
	public Signal_Machine_Union_2p2_OLD(Signal_Machine_2p2_OLD m1, Signal_Machine_2p2_OLD m2) {
		this(m1, "m1-", m2, "m2-");
	}

	public Signal_Machine_Union_2p2_OLD(Signal_Machine_2p2_OLD mach1, String pref1, Signal_Machine_2p2_OLD mach2, String pref2) {
		// Overlapping prefixes are rejected because they could merge ids: with "m" and "m1",
		// signal "1x" of the first machine and "x" of the second would both become "m1x".
		if (pref1.startsWith(pref2) || pref2.startsWith(pref1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		this.pref1 = pref1;
		this.pref2 = pref2;
		
		copy(mach1, pref1);
		copy(mach2, pref2);
	}

	

	private void copy(Signal_Machine_OLD mach, String pref) {

		for (I_Meta_Signal_OLD ki : mach.get_meta_signals_copy()) {
			// Each copy is added with 1 as its first argument, whatever the source signal is.
			add_meta_signal(1, pref + ki.get_id(), ki.speed()).set_color(ki.get_color());
		}

		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> entry : mach.get_collision_rules_copy().entrySet()) {

			add_collision_rule(prefix(entry.getKey(), pref), prefix(entry.getValue(), pref));
		}
	}

	private I_Meta_Signal_OLD[] prefix(I_Meta_Signal_OLD[] m_s_A, String pref) {

		I_Meta_Signal_OLD[] res = new I_Meta_Signal_OLD[m_s_A.length];
		for (int i = 0; i < res.length; i++) {
			// This lookup works only because the loop above has already added every prefixed
			// signal.
			res[i] = get_meta_signal(pref + m_s_A[i].get_id());
		}
		return res;
	}

}
