package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/**
 * Being a ModuleInstantiationError, it is caught by handlers for that type.
 */
public class DurationValueError extends ModuleInstantiationError {
	
	private static final long serialVersionUID = 1L;

	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public DurationValueError (String message) {super(message);}
}
