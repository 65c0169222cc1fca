/*
 * A SemanticError subtype, not a SemanticExpressionError, so check_Correctness signatures cannot
 * throw it.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class SyntacticExpressionError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public SyntacticExpressionError(String message) {
		super(message);
	}

}
