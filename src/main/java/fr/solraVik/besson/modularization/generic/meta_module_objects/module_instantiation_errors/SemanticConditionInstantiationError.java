package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/** An error to model when a condition appears with an expression which is not evaluated as a boolean */
public class SemanticConditionInstantiationError extends ModuleInstantiationError {
	/**
	 * Being a ModuleInstantiationError, it is caught by handlers for that type.
	 */
	private static final long serialVersionUID = 1L;
	
	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public SemanticConditionInstantiationError (String message) {super(message);}
}
