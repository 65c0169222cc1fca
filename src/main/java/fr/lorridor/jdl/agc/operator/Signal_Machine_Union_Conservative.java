package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.util.stream.Stream;

/**
 * The union of 2 conservative signal machines.
 * 
 * The meta signals of each machine are copied with a prefix ("m1-" and "m2-" by
 * default); neither prefix may be a prefix of the other. The energy of each
 * copied meta signal is multiplied by the coefficient of its machine.
 */
public class Signal_Machine_Union_Conservative extends Signal_Machine_Conservative {

	public final String pref1, pref2;
	public final int coef1, coef2;

	public Signal_Machine_Union_Conservative(final Signal_Machine_Conservative m1, final Signal_Machine_Conservative m2) {
		this(m1, "m1-", m2, "m2-");
	}

	public Signal_Machine_Union_Conservative(final Signal_Machine_Conservative m1, final String pref1,
			final Signal_Machine_Conservative m2, final String pref2) {
		// Coefficients of 1 keep the source energies unchanged.
		this(m1, pref1, 1, m2, pref2, 1);
	}

	public Signal_Machine_Union_Conservative(final Signal_Machine_Conservative mach1, final String pref1,
			final int coef1, final Signal_Machine_Conservative mach2, final String pref2, final int coef2) {
		super();
		// Same prefix rule as the general union, so that copied ids cannot clash between the two
		// machines.
		if (pref1.startsWith(pref2) || pref2.startsWith(pref1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		this.pref1 = pref1;
		this.pref2 = pref2;
		this.coef1 = coef1;
		this.coef2 = coef2;
		copy(mach1, pref1, coef1);
		copy(mach2, pref2, coef2);
	}

	private void copy(final Signal_Machine mach, final String pref, final int coef) {

		for (I_Meta_Signal ki : mach.get_meta_signal_iterable()) {
			// Every meta signal must hold an Integer "energy" property; it is scaled by the
			// coefficient, e.g. coef 3 and energy 2 give 6.
			int e = coef * ((Integer) ki.get_property("energy")).intValue();
			add_meta_signal(pref + ki.id(), ki.speed()).set_color(ki.get_color()).set_property("energy", e);
		}

		// Rules are copied after the meta signals, since they refer to them by prefixed ids.
		for (I_Rule r : mach.get_rule_iterable()) {
			rule_id(prefix_strem(r.in(), pref)).to_id(prefix_strem(r.out(), pref));
		}
	}

	private Stream<String> prefix_strem(final I_Rule_Out rule_out, final String pref) {
		return rule_out.stream().map(ms -> pref + ms.id());
	}

}
