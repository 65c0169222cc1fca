package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Frontier;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Condition;

/** Class that represent a syntactic condition in a frontier */
public abstract class Syntactic_Condition extends Abstract_Condition {

	
	/** Return the regular expression to compare with other chunks */
	public abstract Syntactic_RegEx getReg_ex ();

	/** Return the frontier concerned by the condition */
	public abstract Abstract_Frontier getFrontier ();
	
}
