/*
 * Variant of Discrete_Syntactic_Condition built from an existing one, sharing its frontier, entry
 * list and annotation list.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic;

public class Discrete_Side_Syntactic_Condition extends Discrete_Syntactic_Condition {

	public Discrete_Side_Syntactic_Condition(Discrete_Syntactic_Condition cond) {
		super(cond);
	}

}
