/*
 * Base for named arguments: each carries a string id that serves as both its printed form and its
 * symbol-table key, while subclasses supply a type label and a Code tag that tells the kinds
 * apart.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.ArgumentAlreadyExistsError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;

public abstract class Abstract_Argument
		extends Chunk {

	public enum Code {

	FRONTIER, DURATION, METASIGNAL, RATIONAL, SIGNALMACHINE, WIDTH, CELLULAR_AUTOMATA,
	CASIGNAL, STATE, CASIGNAL_STATE
	}

	protected String id;

	public abstract String type ();

	public Abstract_Argument (String id) {
		this.id = id;
	}

	public abstract Code getCode ();

	public String getId () {
		return id;
	}

	/**
	 * Throws when the id is already a key, so a duplicate name is rejected; it never returns false
	 * and does not add the id to the table itself.
	 */
	@Override
	public boolean check_Correctness (HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticError {
		if (symbol_Table.containsKey (id)) {
			throw new ArgumentAlreadyExistsError ("Argument " + id
					+ " already exists");
		}

		return true;
	}

	public String toString () {
		return id;
	}

}
