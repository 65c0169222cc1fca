/*
 * Checked base of these errors. The message is kept in its own field and never passed to
 * Exception, so toString returns it but getMessage does not.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors;

public abstract class SemanticError extends Exception
{

	private static final long serialVersionUID = 1L;
	
	private String message;

	public SemanticError(String message){
		this.message = message;
	}

	public String toString(){
		return this.message;
	}

}
