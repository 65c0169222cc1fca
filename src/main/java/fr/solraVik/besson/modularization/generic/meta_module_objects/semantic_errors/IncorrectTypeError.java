/*
 * A checked SemanticError subtype with no state beyond the message stored by SemanticError.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class IncorrectTypeError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public IncorrectTypeError(String message) {
		super(message);
	}

}
