/*
 * Argument base for frontier elements that fixes getCode to FRONTIER for subclasses while leaving
 * the type label abstract.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

/**
 * An element of a frontier signal
 */
public abstract class Abstract_Frontier
		extends Abstract_Argument {

	public Abstract_Frontier (String id) {
		super (id);
	}

	@Override
	public fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument.Code getCode () {
		return Code.FRONTIER;
	}
}
