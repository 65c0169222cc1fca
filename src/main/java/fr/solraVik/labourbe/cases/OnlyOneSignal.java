package fr.solraVik.labourbe.cases;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.base.Rational;

/**
 *
 * Only one signal is present on the container.
 * It is the easiest case to resolve.
 */
public class OnlyOneSignal implements I_Case {

	@Override
	public boolean isCase(Signals_Container sc) {
		// A single signal can neither collide nor share a speed.
		if(sc.size()==1)
			return true;
		else
			return false;
	}

	/*
	 * This resolve method return a graduation on the scale for all the answers
	 *  (one or more signals) to be copied on. */
	@Override
	public Signals_Container resolve(Signals_Container sc, int graduation) {
		assert(sc.size()==1);
		Signals_Container	result= new Signals_Container(sc.getMinValue(),sc.getMaxValue());
		// The single signal is moved to the graduation; its original position is dropped.
		result.addSignal(new Rational(graduation),sc.getEntry(0).getValue());
		
		
		return result;
	}

	@Override
	public String getName() {
		return "OnlyOneSignal";
	}
	
}
