package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/** An error for modules when a module generates the instantiation of a model and the argument does not match this type 
 * The type of the argument corresponds to the type of components associated to this argument*/
public class IncorrectInstantiationTypeError extends ModuleInstantiationError {

	/**
	 * Being a ModuleInstantiationError, it is caught by handlers for that type.
	 */
	private static final long serialVersionUID = 1L;

	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public IncorrectInstantiationTypeError (String message) {super(message);}
}
