package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/** An error for modules when an instantiation cannot be made because the model associated to the
 * module does not correspond to the file model */
public class ArgumentDoesNotMatchModuleError extends ModuleInstantiationError {
	/**
	 * Exceptions are Serializable, so a fixed serialVersionUID is declared.
	 */
	private static final long serialVersionUID = 1L;
	
	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public ArgumentDoesNotMatchModuleError (String message) {super(message);}
}
