package fr.solraVik.besson.modularization.generic.meta_module_objects.consequences;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.ConfigurationAlreadyUsedError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/** A class to represent all consequences associated to a semantic condition */
public class Consequences extends Chunk {
	
	/** The syntactic consequences associated to this consequence */
	private LinkedList <Syntactic_Condition> syntactic_consequences;
	/** The semantic consequences associated to this consequence */
	private LinkedList <Semantic_Consequence> semantic_consequences;

	/** Create an instance of the chunk Consequence with empty lists of consequences */
	public Consequences () {
		this.syntactic_consequences = new LinkedList <Syntactic_Condition> ();
		this.semantic_consequences = new LinkedList <Semantic_Consequence> ();
	}

	/** @return the syntactic consequences associated to this consequences */
	public LinkedList<Syntactic_Condition> getSyntactic_consequences() {return this.syntactic_consequences;}

	/** @return the semantic consequences associated to this consequences */
	public LinkedList<Semantic_Consequence> getSemantic_consequences() {return this.semantic_consequences;}

	@Override
	public boolean check_Correctness(HashMap <String, Abstract_Argument> symbol_Table) throws SemanticError {
		// Every pair of syntactic consequences is compared once, and two of them may not name the
		// same frontier. This runs before the per-item checks, so a duplicate frontier throws even
		// if a later check would only return false.
		for (int i = 0 ; i < this.syntactic_consequences.size() ; i++) {
			Syntactic_Condition sc1 = syntactic_consequences.get(i);
			for (int j = i+1 ; j < this.syntactic_consequences.size() ; j++) {
				Syntactic_Condition sc2 = syntactic_consequences.get(j);
				if (sc1.getFrontier().equals(sc2.getFrontier())) {
					throw new ConfigurationAlreadyUsedError ("The frontier " + sc1.getFrontier().getId() + " is already used");
				}
			}
		}
		// Checking stops at the first failing item and returns false. Syntactic consequences are
		// always checked before semantic ones. With both lists empty the result is true.
		for (Syntactic_Condition sc : this.syntactic_consequences) {
			if (!sc.check_Correctness(symbol_Table)) {return false;}
		}
		for (Semantic_Consequence sc : this.semantic_consequences) {
			if (!sc.check_Correctness(symbol_Table)) {return false;}
		}
		return true;
	}
	
	@Override
	public String toString () {
		// Each list prints in its own bracketed form, with the syntactic list on the first line
		// and the semantic list on the second.
		return this.syntactic_consequences + "\n" + this.semantic_consequences;
	}
}
