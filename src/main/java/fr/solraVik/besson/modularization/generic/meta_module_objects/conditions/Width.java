/*
 * Condition tying an Argument_Width to a list of semantic conditions. The constructor stores the
 * given list object as is, so later changes to it show through getConditions, and toString prints
 * only that list, not the argument. The argument is reachable only through getArg.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;
import java.util.LinkedList;

public class Width
		extends Abstract_Condition {

	private Argument_Width arg;
	private LinkedList<Semantic_Condition> conditions;

	public LinkedList<Semantic_Condition> getConditions () {
		return conditions;
	}

	public Width (LinkedList<Semantic_Condition> conditions, Argument_Width arg) {
		this.conditions = conditions;
		this.arg = arg;
	}

	@Override
	public String toString () {
		return conditions.toString ();
	}

	public Argument_Width getArg () {
		return arg;
	}

	@Override
	public boolean check_Correctness (HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticError {
		return false;
	}
}
