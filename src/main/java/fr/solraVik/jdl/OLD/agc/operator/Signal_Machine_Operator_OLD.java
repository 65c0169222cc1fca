/*
 * Abstract base for operators, holding the single signal machine they build signals and rules
 * into.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;

public abstract class Signal_Machine_Operator_OLD {

	public final  I_Signal_Machine_OLD sig_mach;
	
	public Signal_Machine_Operator_OLD(I_Signal_Machine_OLD sig_mach) {
		this.sig_mach=sig_mach;
	}
}
