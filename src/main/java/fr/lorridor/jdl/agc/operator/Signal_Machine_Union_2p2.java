package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.util.stream.Stream;

/**
 * The union of 2 2p2 signal machines.
 * 
 * The meta signals of each machine are copied with a prefix ("m1-" and "m2-" by
 * default); neither prefix may be a prefix of the other.
 */
public class Signal_Machine_Union_2p2 extends Signal_Machine_2p2 {

	public final String pref1, pref2;

	public Signal_Machine_Union_2p2(final Signal_Machine_2p2 m1, final Signal_Machine_2p2 m2) {
		this(m1, "m1-", m2, "m2-");
	}

	public Signal_Machine_Union_2p2(final Signal_Machine_2p2 mach1, final String pref1, final Signal_Machine_2p2 mach2,
			final String pref2) {
		super();
		// Same prefix rule as the general union, so that copied ids cannot clash between the two
		// machines.
		if (pref1.startsWith(pref2) || pref2.startsWith(pref1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		this.pref1 = pref1;
		this.pref2 = pref2;
		copy(mach1, pref1);
		copy(mach2, pref2);
	}

	private void copy(final Signal_Machine mach, final String pref) {

		// Meta signals are copied before rules, because rule_id looks meta signals up by their
		// prefixed ids.
		for (I_Meta_Signal ki : mach.get_meta_signal_iterable()) {
			// Speed and color are kept; only the id gets the prefix.
			add_meta_signal(pref + ki.id(), ki.speed()).set_color(ki.get_color());
		}

		for (I_Rule r : mach.get_rule_iterable()) {
			rule_id(prefix_strem(r.in(), pref)).to_id(prefix_strem(r.out(), pref));
		}
	}

	private Stream<String> prefix_strem(final I_Rule_Out rule_out, final String pref) {
		return rule_out.stream().map(ms -> pref + ms.id());
	}

}
