/*
 * Signals a duplicate annotation; its only state is the message that SemanticError returns from
 * toString.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class AnnotationAlreadyExistsError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public AnnotationAlreadyExistsError(String message) {
		super(message);
	}

}
