/*
 * Holds the shared state of the cases that first run the signal machine up to deltaT and then hand
 * the resulting container to other cases. A subclass's isCase fills scStart and scResult, and
 * resolve must follow it with that same container, passing scResult to the first sub-case in list
 * order that accepts it. Sub-cases are registered with addCase before use.
 */
package fr.solraVik.labourbe.cases.complicated;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.converter.Signals_Container_To_I_Run;
import fr.solraVik.labourbe.exception.ApproximationException;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.List;

public abstract class Abstract_Complicated implements I_Case{
	
	/**
	 * Checked in insertion order, so earlier cases take priority.
	 */
	protected List<I_Case> cases = new ArrayList<>();
	protected Signals_Container scStart = null;
	protected Signals_Container scResult = null;
	protected Signals_Container_To_I_Run toRunConverter;
	protected int nbMaxOfCollision;
	protected Rational deltaT;
	
	protected Abstract_Complicated(I_Signal_Machine SM, Rational deltaT, int nbMaxOfCollision) {
		assert Rational.ZERO.compareTo(deltaT) <= 0 : "DeltaT can't be inferior to 0";
		assert nbMaxOfCollision >= 0  : "Maximum number of collision can't be negative.";
		this.toRunConverter = new Signals_Container_To_I_Run(SM);
		this.deltaT = deltaT;
		this.nbMaxOfCollision = nbMaxOfCollision;
	}
	
	public final void addCase(I_Case c) {
		cases.add(c);
	}
	
	@Override
	public final Signals_Container resolve(Signals_Container sc, int graduation) throws ApproximationException {
		assert !sc.isEmpty();
		assert sc.equals(this.scStart) : "sc should be the same as the sc in isCase(sc) method.";
		assert this.scResult != null : "scResult can't be null.";
		assert graduation >= 0;
		// Each sub-case's isCase is run again here on scResult, and the first match wins, so the
		// order given to addCase matters.
		for(I_Case c : this.cases) {
			if(c.isCase(this.scResult)) {
				return c.resolve(this.scResult, graduation);
			}
		}
		throw new RuntimeException("This I_Case can't resolve sc.");
	}
	
}
