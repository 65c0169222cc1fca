package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;

/** Class to represent regular expressions used in condition */
public abstract class Syntactic_RegEx extends Chunk {
	
	/** Return the string associated to the object */
	public abstract String reg_ex ();
}
