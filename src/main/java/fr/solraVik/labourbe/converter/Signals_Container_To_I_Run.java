/*
 * Turns a container back into a fresh configuration of the given signal machine, adding one signal
 * per entry at its key position with its meta signal's id, then starts a run from it.
 */
package fr.solraVik.labourbe.converter;

import fr.solraVik.labourbe.Signals_Container;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.Map;

public class Signals_Container_To_I_Run {
	private I_Signal_Machine SM;
	
	public Signals_Container_To_I_Run(I_Signal_Machine SM) {
		this.SM=SM;
	}
	
	public I_Run getRun(Signals_Container sc) {
		// A new configuration is created on each call, so separate calls start from separate
		// configurations.
		final I_Configuration configuration = SM.create_configuration();
		for(Map.Entry<Rational, I_Meta_Signal> entry : sc.getSignals())
			configuration.add_signal(entry.getValue().id(), entry.getKey());
		return configuration.run();
	}
}
