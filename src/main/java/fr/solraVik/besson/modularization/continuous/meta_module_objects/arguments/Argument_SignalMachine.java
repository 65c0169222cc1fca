/*
 * Signal-machine argument with no state beyond its id, typed "SignalMachine" with code
 * SIGNALMACHINE.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;

public class Argument_SignalMachine extends Abstract_Argument {

	public Argument_SignalMachine(String id) {
		super(id);
	}
	
	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument#type()
	 */
	@Override
	public String type() {
		// Argument_MetaSignal checks that its in target is of this kind by instanceof, not by
		// comparing this string.
		return "SignalMachine";
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument#getCode()
	 */
	@Override
	public Code getCode() {
		return Code.SIGNALMACHINE;
	}

}
