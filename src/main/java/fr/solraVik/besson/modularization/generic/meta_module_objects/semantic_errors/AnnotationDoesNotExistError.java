/*
 * Thrown by Position_Function when an annotation is missing; extending SemanticExpressionError
 * lets check_Correctness declare and throw it.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class AnnotationDoesNotExistError extends SemanticExpressionError{

	private static final long serialVersionUID = 1L;

	public AnnotationDoesNotExistError(String message) {
		super(message);
	}

}
