/*
 * Builds a plain signal machine that holds two source machines, each copied in by the shared
 * utility under its own prefix.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;

public class Signal_Machine_Union_OLD extends Signal_Machine_OLD {

	public static final String PREF1_DEFAULT = "m1-";
	
	public static final String PREF2_DEFAULT = "m2-";
	
	public final  String pref1;

	public final  String pref2;
	
	public Signal_Machine_Union_OLD(I_Signal_Machine_OLD m1, I_Signal_Machine_OLD m2) {
		this(m1, PREF1_DEFAULT, m2, PREF2_DEFAULT);
	}

	public Signal_Machine_Union_OLD(I_Signal_Machine_OLD mach1, String pref1, I_Signal_Machine_OLD mach2, String pref2) {
		// Prefixes where one starts the other are refused, since shared leading text could map ids
		// from both machines onto one id.
		if (pref1.startsWith(pref2) || pref2.startsWith(pref1)) {
			throw new Exception_Signal_Machine_Operator("a prefix is prefix of the other for union");
		}
		// The fields store the utility's return value rather than the argument.
		this.pref1 = I_Signal_Machine_Operator_Utilities_OLD.copy_into_signal_machine(pref1, mach1, this);
		this.pref2 = I_Signal_Machine_Operator_Utilities_OLD.copy_into_signal_machine(pref2, mach2, this);
	}
	
}
