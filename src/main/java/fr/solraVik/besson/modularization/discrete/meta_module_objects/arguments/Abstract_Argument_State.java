/*
 * Common base for state-like arguments, letting named states and signal states fill the same slots
 * in rules and conditions.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;

public abstract class Abstract_Argument_State extends Abstract_Argument{

	protected Abstract_Argument_State(String id) {
		super(id);
	}

}
