package fr.solraVik.labourbe.cases;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.Map.Entry;

/**
* None of the signals collide and each signal features a different speed.
* All the signals are simply copied at the given position.
 */
public class NoCollisions implements I_Case {

	@Override
	public boolean isCase(Signals_Container sc) {
		// Matches two or more signals with no collision and all speeds distinct.
		if(2<=sc.size()) {
			if(!sc.anyCollision() && !(sc.atLeasttwoIdenticalSpeed())) {
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Its is a special case: All the signals are separated.
	 * */
	@Override
	public Signals_Container resolve(Signals_Container sc,int position) {
		assert(!sc.isEmpty());
		Signals_Container	result= new Signals_Container(sc.getMinValue(),sc.getMaxValue());
		/*
		 * Here it creates the config for the node.
		 * */
		for(Entry<Rational, I_Meta_Signal> e: sc.getSignals()) {
			// Every signal moves to the same position. Their distinct speeds keep the duplicate
			// check in addSignal satisfied.
			result.addSignal(new Rational(position), e.getValue());
		}
		
		return result;
	}

	@Override
	public String getName() {
		return "NoCollisions";
	}
}
