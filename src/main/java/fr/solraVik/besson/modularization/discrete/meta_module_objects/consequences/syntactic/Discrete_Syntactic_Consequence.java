/*
 * Makes a consequence a kind of discrete syntactic condition: it is built from an existing
 * condition passed unchanged to the condition constructor, so anything accepting a condition also
 * accepts a consequence.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.consequences.syntactic;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;

public class Discrete_Syntactic_Consequence extends Discrete_Syntactic_Condition {

	/* ************************************************************************************************** */
	/* ******************************************* CONSTRUCTORS ***************************************** */

	public Discrete_Syntactic_Consequence(Discrete_Syntactic_Condition cond) {
		super(cond);
	}

}
