/*
 * A side consequence is a discrete syntactic consequence that adds no state or behaviour: its
 * constructor hands the given condition straight to its parent, so only its type sets it apart.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.consequences.syntactic;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;

public class Discrete_Side_Syntactic_Consequence extends Discrete_Syntactic_Consequence {
	
	/* ************************************************************************************************** */
	/* ******************************************* CONSTRUCTORS ***************************************** */

	public Discrete_Side_Syntactic_Consequence(Discrete_Syntactic_Condition cond) {
		super(cond);
	}

}
