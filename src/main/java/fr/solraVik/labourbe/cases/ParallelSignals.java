package fr.solraVik.labourbe.cases;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.base.Rational;

/**
 * It concerns parallel signals, i.e. each I_Signal featured has
 *  the same I_Signal_Speed.
 */
public class ParallelSignals implements I_Case {

	@Override
	public boolean isCase(Signals_Container sc) {
		if(sc.size()<2)
			return false;
		else {
			// All signals share one speed, so none of them can collide.
			return sc.identicalSpeeds();
		}
	}

	@Override
	public Signals_Container resolve(Signals_Container sc,int graduation) {
		assert(1<sc.size());
		Signals_Container result= new Signals_Container(sc.getMinValue(), sc.getMaxValue());
		/*
		 * Only the first signal is kept, as all the signals share the same speed.
		 * */
		result.addSignal(new Rational(graduation), sc.getEntry(0).getValue());
		
		return result;
	}

	@Override
	public String getName() {
		return "ParallelSignals";
	}
}
