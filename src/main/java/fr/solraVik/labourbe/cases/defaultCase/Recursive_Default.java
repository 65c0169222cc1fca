/*
 * Resolves by dropping the first entry and passing the rest to the approximation tool's
 * correctPositions.
 */
package fr.solraVik.labourbe.cases.defaultCase;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.exception.ApproximationException;
import fr.solraVik.labourbe.interfaces.I_Approximation_Tool;

public class Recursive_Default extends Abstract_Default {

	I_Approximation_Tool approxTool;
	public Recursive_Default(I_Approximation_Tool approxTool) {
		this.approxTool=approxTool;
	}
	
	@Override
	public Signals_Container resolve(Signals_Container sc, int graduation) throws ApproximationException {
		assert !sc.isEmpty();
		// The first entry is removed before correctPositions sees the container, so that entry
		// plays no part in the result.
		sc.removeSignal(sc.getEntry(0));
		return this.approxTool.correctPositions(sc);
	}

}
