/*
 * Base for named local variables kept outside the argument hierarchy: it extends Chunk directly
 * with a private id and an abstract type label, so instances cannot be stored in the symbol table,
 * whose values must be Abstract_Argument.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;

public abstract class Abstract_Local_Variable
		extends Chunk {

	private String id;

	public Abstract_Local_Variable (String id) {
		this.id = id;
	}

	public String getId () {
		return id;
	}

	public abstract String type ();

	@Override
	public boolean check_Correctness (HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticError {
		return false;
	}

}
