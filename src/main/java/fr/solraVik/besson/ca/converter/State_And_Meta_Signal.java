/*
 * A cellular-automaton state that also keeps its meta-signal, so the converter can map states back
 * to machine signals.
 */
package fr.solraVik.besson.ca.converter;

import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class State_And_Meta_Signal extends CA_State{

	private I_Meta_Signal meta_signal;
	

	public State_And_Meta_Signal(String name, Color color, I_Meta_Signal meta_signal) {
		super(name, color);
		this.meta_signal = meta_signal;
	}
	
	 public I_Meta_Signal getMeta_signal() {
		 return this.meta_signal;
	 }


}
