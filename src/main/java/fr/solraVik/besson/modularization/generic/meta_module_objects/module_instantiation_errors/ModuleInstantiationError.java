package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

/** A class to model the error that can occur during the instantiation phase for a module */
public class ModuleInstantiationError extends Exception {
	/**
	 * The message lives in this field rather than in Exception, so getMessage() returns null.
	 */
	private static final long serialVersionUID = 1L;
	/** The message to print */
	private String message;
	
	/** A constructor to use the constructor of an error 
	 * @param message the message to print */
	public ModuleInstantiationError (String message) {this.message = message;}
	
	/**
	 * Prints only the message, without the class name.
	 */
	public String toString () {return this.message;}
}
