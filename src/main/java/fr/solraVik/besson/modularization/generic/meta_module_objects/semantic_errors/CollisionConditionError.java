/*
 * A separate SemanticError subtype that callers can catch on its own; it carries only a message.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class CollisionConditionError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public CollisionConditionError(String message) {
		super(message);
	}

}
