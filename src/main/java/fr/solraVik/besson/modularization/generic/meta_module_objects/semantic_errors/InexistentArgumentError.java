/*
 * A SemanticError subtype; its text comes back through SemanticError's toString, not through
 * getMessage.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class InexistentArgumentError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public InexistentArgumentError(String message) {
		super(message);
	}

}
