/*
 * Recognises containers of two or more signals with distinct speeds where some pair collides but
 * no colliding pair triggers an impactive rule of the signal machine given at construction.
 * Resolution copies every signal onto one graduation.
 */
package fr.solraVik.labourbe.cases;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.Map.Entry;

public class NoImpactiveCollision implements I_Case {
	
	private I_Signal_Machine SM;

	public NoImpactiveCollision(I_Signal_Machine SM) {
		super();
		this.SM = SM;
	}

	@Override
	public boolean isCase(Signals_Container sc) {
		if(2<=sc.size()) {
			// Excluding equal speeds keeps resolve from throwing, since two same-speed signals at
			// one position are rejected.
			if(sc.atLeasttwoIdenticalSpeed()) 
				return false;
			
			if(sc.anyCollision()){
				return !sc.anyImpactiveCollision(SM);
			}else {
				return false;
			}
		}
		return false;
	}

	@Override
	public Signals_Container resolve(Signals_Container sc,int graduation) {
		assert(1<sc.size()) : "There can't be only 1 or less signal.";
		Signals_Container	result= new Signals_Container(sc.getMinValue(),sc.getMaxValue());
		/*
		 * All the signals are copied at the graduation.
		 * */
		for(Entry<Rational, I_Meta_Signal> e: sc.getSignals()) {
			// The graduation must lie within the container's bounds, or addSignal throws.
			result.addSignal(new Rational(graduation), e.getValue());
		}
		
		return result;
	}

	@Override
	public String getName() {
		return "NoImpactiveCollision";
	}
	
}
