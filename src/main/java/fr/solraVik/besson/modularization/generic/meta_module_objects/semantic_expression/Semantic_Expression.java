/*
 * Abstract root of the expression tree; each subclass implements check_Correctness against a
 * symbol table from names to Abstract_Argument, returning true or throwing
 * SemanticExpressionError. The toLatex these subclasses override is declared above this class.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;

import java.util.HashMap;

public abstract class Semantic_Expression extends Chunk 
{

	public abstract boolean check_Correctness (HashMap <String, Abstract_Argument> symbol_Table) throws SemanticExpressionError;
	
}
