/*
 * Builds, inside a given signal machine, a memory whose size depends on base: the constructor adds
 * prefixed meta-signals and their collision rules, and set_memory then lays one zero signal and
 * base-1 unit signals into a configuration. Counter signals numbered 0 to base-1 step down by one
 * each time they cross a unit. When a counter reaches the mem signal, counters 1 and up turn into
 * memLeft plus themselves, and counter 0 turns into back and fix. The constructor must run before
 * set_memory, which only places signals whose rules already exist.
 */
package fr.lorridor.jdl.agc.memory;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Abstract_Geometrical_Computation;
import fr.lorridor.jdl.agc.kernel.Meta_Signal;
import fr.lorridor.jdl.agc.util.Util_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

public class Signal_Memory {
	final I_Signal_Machine signal_Machine;
	public final int base;
	public final String prefix;
	public final I_Meta_Signal zero, unit, mem, memLeft, memRight, third, back, fix, ok, bounced;
	public final I_Meta_Signal[] counters;

	public Signal_Memory(final I_Signal_Machine signal_Machine, final int base) {
		// Base 2 still works: counters then holds 0 and 1, and the second rule loop runs zero
		// times.
		if (base < 2)
			throw new IllegalArgumentException("base must be at least 2. base => " + base);
		try {
			this.signal_Machine = signal_Machine;
			this.base = base;
			this.prefix = Util_Signal_Machine.find_new_id(signal_Machine, "memRev2a2");
			this.zero = signal_Machine.add_meta_signal(prefix + "-zero", 0);
			this.unit = signal_Machine.add_meta_signal(prefix + "-unit", 0);
			this.mem = signal_Machine.add_meta_signal(prefix + "-mem", 0);
			this.memLeft = signal_Machine.add_meta_signal(prefix + "-memLeft", -1);
			this.memRight = signal_Machine.add_meta_signal(prefix + "-memRight", 1);
			this.third = signal_Machine.add_meta_signal(prefix + "-third", 1, 3);
			this.back = signal_Machine.add_meta_signal(prefix + "-back", -1);
			this.fix = signal_Machine.add_meta_signal(prefix + "-fix", -base, base + 2);
			this.ok = signal_Machine.add_meta_signal(prefix + "-ok", -1);
			this.bounced = signal_Machine.add_meta_signal(prefix + "-bounced", 1);
			signal_Machine.rule(zero, memLeft).to(zero, memRight);
			signal_Machine.rule(unit, memLeft).to(unit, memRight);
			signal_Machine.rule(memRight, unit).to(unit, memRight);
			signal_Machine.rule(zero, back).to(zero, bounced);
			signal_Machine.rule(unit, back).to(back, unit);
			signal_Machine.rule(unit, fix).to(fix, unit);
			signal_Machine.rule(bounced, fix).to(ok, mem);
			signal_Machine.rule(zero, ok).to(ok, zero);
			signal_Machine.rule(memRight, third).to(back, fix);
			this.counters = new I_Meta_Signal[base];
			counters[0] = signal_Machine.add_meta_signal(prefix + "-0", 1);
			signal_Machine.rule(counters[0], mem).to(back, fix);
			for (int i = 1; i < base; i++) {
				counters[i] = signal_Machine.add_meta_signal(prefix + "-" + i, 1);
				signal_Machine.rule(counters[i], mem).to(memLeft, counters[i]);
			}
			// Decrement chain: for base 3, counter 2 crossing a unit leaves as counter 1, and
			// counter 1 at the next unit becomes third, which memRight then turns into back and
			// fix.
			signal_Machine.rule(counters[1], unit).to(unit, third);
			for (int i = 2; i < base; i++) {
				signal_Machine.rule(counters[i], unit).to(unit, counters[i - 1]);
			}
		} catch (final Exception_Abstract_Geometrical_Computation e) {
			// The exception is printed and a RuntimeException thrown, so no instance is left with
			// unset final fields.
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	/**
	 * Places the zero signal at posZero and base-1 unit signals evenly spaced
	 * between posZero and posUn in the configuration.
	 * 
	 * @param conf
	 * @param posZero
	 * @param posUn
	 */
	public void set_memory(final I_Configuration conf, final Rational posZero, final Rational posUn) {
		if (posUn.compareTo(posZero)<=0)
			throw new IllegalArgumentException("posZero must be < posUn: posZero => " + posZero+", posUn => "+posUn);
			conf.add_signal(zero, posZero);
		// Spacing is (posUn - posZero)/base, so for posZero 0, posUn 1 and base 4 the units sit at
		// 1/4, 1/2 and 3/4, with none placed at posUn itself.
		final Rational gap = posUn.subtract(posZero).divide(base);
		for (int i = 1; i < base; i++) {
			conf.add_signal(unit, posZero.add(gap.multiply(i)));
		}
	}

}
