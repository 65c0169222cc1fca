package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/** An error to indicate that the argument is incorrect.
 * To be incorrect, the argument must be declared in the library with a different type */
public class IncorrectArgumentError extends ModuleInstantiationError {
	/**
	 * Being a ModuleInstantiationError, it is caught by handlers for that type.
	 */
	private static final long serialVersionUID = 1L;
	
	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public IncorrectArgumentError (String message) {super(message);}
}
