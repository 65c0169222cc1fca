/*
 * Base class that gives every operator the signal machine it builds into, as a public final field
 * set by the constructor.
 */
package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Signal_Machine;

/**
 * Base for operators. Every signal and rule they create goes into the one machine given here, and
 * that machine is never replaced.
 */
public abstract class Signal_Machine_Operator {

	public final I_Signal_Machine sig_mach;

	public Signal_Machine_Operator(final I_Signal_Machine sig_mach) {
		this.sig_mach = sig_mach;
	}
}
