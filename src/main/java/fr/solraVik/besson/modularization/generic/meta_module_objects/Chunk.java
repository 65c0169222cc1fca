package fr.solraVik.besson.modularization.generic.meta_module_objects;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;

/**
 * Object containing an operational
 * part of the Meta-Module
 */
public abstract class Chunk {

	/**
	 * Attribute used for error handling
	 * to give location of the object during
	 * the analysis of the Meta_Module
	 */
	int line;

	/**
	 * A command used to verify the correctness of the defined blocks
	 * 
	 * @return true if either the object does not have any argument and is
	 *         therefore not in the symbol table or is an argument of the symbol
	 *         table
	 * @throws SemanticError if the checking discovers an error
	 */
	public abstract boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SemanticError;

	/**
	 * line is package-private and has no setter here, so it stays 0 unless set from within this
	 * package.
	 */
	public int getLine() {
		return line;
	}

	/**
	 * Used with the Latex generation to allow subblocks to overload this method
	 * called on every block written in the Meta_Module file
	 * 
	 * @return By default the block produced is the same as the rebuilt after the
	 *         parsing analysis
	 */
	public String toLatex() {
		// Subclasses that do not override this fall back to their toString text.
		return this.toString();
	}
}
