/*
 * A checked SemanticError subtype whose only state is the message kept by SemanticError.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public class WrongMetaModuleVersionError extends SemanticError{

	private static final long serialVersionUID = 1L;

	public WrongMetaModuleVersionError(String message) {
		super(message);
	}

}
