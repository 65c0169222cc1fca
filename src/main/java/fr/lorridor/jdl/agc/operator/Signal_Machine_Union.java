package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

/**
 * The union of 2 signal machines.
 * 
 * This is not a signal machine operator: the resulting machine depends on both
 * sub-machines. Two machines cannot hence be reused independently after taking
 * the union with another machine.
 *
 */
public class Signal_Machine_Union extends Signal_Machine {

	private final I_Signal_Machine mach_1, mach_2;

	public final String pref_1, pref_2;

	public static final String PREF1_DEFAULT = "m1-", PREF2_DEFAULT = "m2-";

	public Signal_Machine_Union(final I_Signal_Machine m1, final I_Signal_Machine m2) {
		this(m1, PREF1_DEFAULT, m2, PREF2_DEFAULT);
	}

	public Signal_Machine_Union(final I_Signal_Machine mach_1, final String pref_1, final I_Signal_Machine mach_2,
			final String pref_2) {
		super();
		// Neither prefix may start the other, or copied ids could clash: with "a" and "ab", "bc"
		// from the first machine and "c" from the second both become "abc".
		if (pref_1.startsWith(pref_2) || pref_2.startsWith(pref_1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		this.mach_1 = mach_1;
		this.mach_2 = mach_2;
		// Keeps the prefix returned by copy_into_signal_machine; it is the one used when building
		// ids in import_conf.
		this.pref_1 = I_Signal_Machine_Operator_Utilities.copy_into_signal_machine(pref_1, mach_1, this);
		this.pref_2 = I_Signal_Machine_Operator_Utilities.copy_into_signal_machine(pref_2, mach_2, this);
	}

	/**
	 * Import a configuration into this union: the given {@link I_Run} must come
	 * from one of the two source signal machines given in the constructor, if not,
	 * an {@link IllegalArgumentException} is thrown.
	 * 
	 * @param run_to   where to move signals to
	 * @param run_from where to move signals from
	 */
	public void import_conf(final I_Run run_to, final I_Run run_from) {
		Rational date;
		// The source machine is matched by identity; signals are placed at their positions at
		// run_from's current date.
		if (run_from.get_signal_machine() == mach_1) {
			date = run_from.get_date();
			for (final I_Signal s : run_from.get_signals()) {
				run_to.add_signal(pref_1 + s.get_meta_signal().id(), s.get_position_at(date));
			}
		} else if (run_from.get_signal_machine() == mach_2) {
			date = run_from.get_date();
			for (final I_Signal s : run_from.get_signals()) {
				run_to.add_signal(pref_2 + s.get_meta_signal().id(), s.get_position_at(date));
			}
		} else
			throw new IllegalArgumentException("Unrelated to any of the machines if the union " + run_from);
	}
}
