/*
 * Decides whether a container fits by running the machine from it up to deltaT and testing the
 * outcome against the registered sub-cases, answering false when the run exceeds nbMaxOfCollision
 * collisions. On success it records the start and result containers for the inherited resolve.
 */
package fr.solraVik.labourbe.cases.complicated;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.converter.Configuration_To_Signals_Container;
import fr.solraVik.labourbe.exception.ApproximationException;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

public class Complicated_No_Exception extends Abstract_Complicated {

	public Complicated_No_Exception(I_Signal_Machine SM, Rational deltaT, int nbMaxOfCollision) {
		super(SM, deltaT, nbMaxOfCollision);
	}

	@Override
	public boolean isCase(Signals_Container sc) throws ApproximationException {
		// Cleared first so that a failed check leaves scResult null, which resolve's assertion
		// rejects.
		this.scStart=null;
		this.scResult=null;
		if(this.cases.isEmpty()) throw new RuntimeException("Complicated case contain no I_Case to check after the run.");
		if(sc.size()<2) return false;
		I_Run r = this.toRunConverter.getRun(sc);
		// run the machine up to deltaT, giving up once too many collisions happened
		int nbCollisions=0;
		// Each pass either jumps straight to deltaT when no collision is pending or the next one
		// lies after deltaT, or performs one collision and counts it; with nbMaxOfCollision 2, a
		// third collision before deltaT returns false.
		while(nbCollisions <= this.nbMaxOfCollision && r.is_date_in_future(this.deltaT)) {
			if(!r.has_collision()) {
				r.make_collision_until(this.deltaT);
			}else {
				if(r.get_next_collision_date().compareTo(this.deltaT) <= 0) {
					r.make_next_collision();
					++nbCollisions;
					if(this.nbMaxOfCollision < nbCollisions) return false;
				}else
					r.make_collision_until(this.deltaT);
			}
		}
		Rational pos = new Rational(sc.closestInt(sc.getEntry(0)));
		// Window around the rounded position of the first entry: pos 3 and deltaT 1/4 give 9/4 to
		// 15/4; at pos 0 the lower bound stays 0, and at the maximum value the upper bound stays
		// pos.
		Rational lowerResult = pos.equals(Rational.ZERO) ? Rational.ZERO : pos.subtract(new Rational(1,2)).subtract(this.deltaT);
		Rational upperResult = pos.equals(sc.getMaxValue()) ? pos : pos.add(new Rational(1,2)).add(this.deltaT);
		Configuration_To_Signals_Container confToSC = new Configuration_To_Signals_Container(lowerResult, upperResult);
		Signals_Container result = confToSC.convert(r); 
		for(I_Case c : this.cases) {
			// Skips this object if it was added to its own list, avoiding a call back into itself.
			if(!c.equals(this) && c.isCase(result)) {
				this.scStart=sc;
				this.scResult=result;
				return true;
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return "ComplicatedNoException";
	}

}
