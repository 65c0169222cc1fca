/*
 * Builds one conservative machine from two conservative sources. Each meta-signal is added again
 * under its machine's prefix, with the same speed and color and its energy multiplied by that
 * machine's coefficient. Every collision rule is then rebuilt on the prefixed copies.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;

import java.util.Map;

public class Signal_Machine_Union_Conservative_OLD extends Signal_Machine_Conservative_OLD {

	public final  String pref1;
	
	public final  String pref2;
	
	public final int coef1;
	
	public final int coef2;

	public Signal_Machine_Union_Conservative_OLD(Signal_Machine_Conservative_OLD m1, Signal_Machine_Conservative_OLD m2) {
		this(m1, "m1-", m2, "m2-");
	}

	public Signal_Machine_Union_Conservative_OLD(Signal_Machine_Conservative_OLD m1, String pref1, Signal_Machine_Conservative_OLD m2, String pref2) {
		// Coefficients of 1 for both machines leave every energy unchanged.
		this(m1, pref1, 1, m2, pref2, 1);
	}

	public Signal_Machine_Union_Conservative_OLD(Signal_Machine_Conservative_OLD mach1, String pref1, int coef1, Signal_Machine_Conservative_OLD mach2, String pref2, int coef2) {
		// This is the same overlap check as in the other unions: "m1-" and "m1-x" would be
		// rejected, since the first starts the second.
		if (pref1.startsWith(pref2) || pref2.startsWith(pref1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		this.pref1 = pref1;
		this.pref2 = pref2;
		this.coef1 = coef1;
		this.coef2 = coef2;
		copy(mach1, pref1,coef1);
		copy(mach2, pref2,coef2);
	}

	private void copy(Signal_Machine_OLD mach, String pref, int coef) {

		for (I_Meta_Signal_OLD ki : mach.get_meta_signals_copy()) {
			// Every source meta-signal must implement Inside_Meta_Signal_Energy, or the cast
			// throws. For example, coefficient 3 and energy 2 give 6.
			int e = coef*((Inside_Meta_Signal_Energy) ki).getEnergy();
			add_meta_signal(e, pref + ki.get_id(), ki.speed()).set_color(ki.get_color());
		}

		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> entry : mach.get_collision_rules_copy().entrySet()) {
			// All signals are copied before any rule because prefix looks each one up by its
			// prefixed id.
			add_collision_rule(prefix(entry.getKey(), pref), prefix(entry.getValue(), pref));
		}
	}

	private I_Meta_Signal_OLD[] prefix(I_Meta_Signal_OLD[] m_s_A, String pref) {

		I_Meta_Signal_OLD[] res = new I_Meta_Signal_OLD[m_s_A.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = get_meta_signal(pref + m_s_A[i].get_id());
		}
		return res;
	}
}
