/*
 * A SemanticError subtype with no extra state; the constructor only forwards the message to
 * SemanticError.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class ConfigurationAlreadyUsedError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public ConfigurationAlreadyUsedError(String message) {
		super(message);
	}

}
