/*
 * Resolves by collapsing the container to one signal placed at the graduation, keeping the
 * original bounds and the first entry's meta signal.
 */
package fr.solraVik.labourbe.cases.defaultCase;

import fr.solraVik.labourbe.Signals_Container;
import fr.lorridor.jdl.base.Rational;

public class Hard_Default extends Abstract_Default{

	@Override
	public Signals_Container resolve(Signals_Container sc, int graduation) {
		assert !sc.isEmpty();
		Signals_Container result = new Signals_Container(sc.getMinValue(), sc.getMaxValue());
		result.addSignal(new Rational(graduation), sc.getEntry(0).getValue());
		return result;
	}

}
