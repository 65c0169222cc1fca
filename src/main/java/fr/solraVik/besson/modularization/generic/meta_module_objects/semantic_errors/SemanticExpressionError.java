/*
 * Base type for errors that check_Correctness may throw; AnnotationDoesNotExistError narrows it
 * further.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class SemanticExpressionError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public SemanticExpressionError(String message) {
		super(message);
	}

}
