/*
 * Fallback case that accepts any container under a fixed name, leaving only resolve to subclasses.
 */
package fr.solraVik.labourbe.cases.defaultCase;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;

public abstract class Abstract_Default implements I_Case {

	@Override
	public final boolean isCase(Signals_Container sc) {
		return true;
	}

	@Override
	public final String getName() {
		return "defaultCase";
	}

}
