/*
 * A distinct checked SemanticError subtype for a duplicated argument, so callers can catch it
 * apart.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class ArgumentAlreadyExistsError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public ArgumentAlreadyExistsError(String message) {
		super(message);
	}

}
