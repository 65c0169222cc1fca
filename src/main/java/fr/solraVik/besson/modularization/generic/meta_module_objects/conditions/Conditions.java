/*
 * Container for syntactic conditions, two separate lists of semantic conditions, machine-specific
 * conditions, an optional Duration and Width, and a list of exceptions. The constructor starts the
 * four condition lists empty, while duration and width stay null until their setters run.
 * check_Correctness validates the lists in a fixed order and stops at the first failure. The
 * getters return the internal lists themselves, so additions made through them change this object.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.ConfigurationAlreadyUsedError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * class for the conditions : semantic conditions, scales, placements
 */
public class Conditions
		extends Chunk {

	/**
	 * Semantic conditions kept apart from semantic_conditions; they are validated after those and
	 * before the machine-specific ones.
	 */
	private ArrayList<Semantic_Condition> machine_conditions;
	/**
	 * syntactic condition, each term have a frontier
	 */
	private ArrayList<Syntactic_Condition> syntactic_conditions;

	public ArrayList<Syntactic_Condition> getSyntactic_conditions () {
		return syntactic_conditions;
	}

	public ArrayList<Semantic_Condition> getSemantic_conditions () {
		return semantic_conditions;
	}

	public ArrayList<Semantic_Condition> getMachine_conditions () {
		return machine_conditions;
	}

	public ArrayList<Abstract_Machine_Specific_Condition> getMachine_specific_conditions () {
		return machine_specific_conditions;
	}

	private ArrayList<Semantic_Condition> semantic_conditions;
	private ArrayList<Abstract_Machine_Specific_Condition> machine_specific_conditions;
	private Duration duration;
	private Width width;

	/**
	 * Initialised at declaration rather than in the constructor and never reassigned, so the
	 * getter never returns null.
	 */
	private List<Exception> condition_exceptions = new LinkedList<> ();

	public Conditions () {
		this.syntactic_conditions = new ArrayList<> ();
		this.semantic_conditions = new ArrayList<> ();
		this.machine_conditions = new ArrayList<> ();
		this.machine_specific_conditions = new ArrayList<> ();
	}

	@Override
	public boolean check_Correctness (HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticError {

		// The first syntactic condition returning false ends validation with false, which also
		// skips the frontier test and all later lists.
		for (Syntactic_Condition sc : syntactic_conditions) {
			if (! sc.check_Correctness (symbol_Table)) {
				return false;
			}
		}
		// Tests every unordered pair once (i < j), so n conditions cost n(n-1)/2 comparisons, e.g.
		// 4 give 6; two frontiers equal under equals raise ConfigurationAlreadyUsedError naming
		// the first one's id.
		for (int i = 0; i < syntactic_conditions.size (); i++) {
			Syntactic_Condition sc1 = syntactic_conditions.get (i);
			for (int j = i + 1; j < syntactic_conditions.size (); j++) {
				Syntactic_Condition sc2 = syntactic_conditions.get (j);
				if (sc1.getFrontier ().equals (sc2.getFrontier ())) {
					throw new ConfigurationAlreadyUsedError (
							"The frontier " + sc1.getFrontier ().getId ()
									+ " is already used");
				}

			}
		}

		// Semantic, then machine, then machine-specific conditions are checked in list order, each
		// loop returning false at its first failure; exceptions propagate, and duration and width
		// are not consulted here.
		for (Semantic_Condition sc : semantic_conditions) {
			if (! sc.check_Correctness (symbol_Table)) {
				return false;
			}
		}

		for (Semantic_Condition sc : machine_conditions) {
			if (! sc.check_Correctness (symbol_Table)) {
				return false;
			}
		}

		for (Abstract_Machine_Specific_Condition cc : machine_specific_conditions) {
			if (! cc.check_Correctness (symbol_Table)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Labels the machine-specific list "Collisions"; an unset duration or width prints as null
	 * through string concatenation.
	 */
	@Override
	public String toString () {
		return "Conditions:" + "\nSemantic conditions:\n" + semantic_conditions
				+ "\nSyntactic conditions:\n" + syntactic_conditions
				+ "\nCollisions:\n" + machine_specific_conditions + "\nDuration:\n"
				+ duration + "\nWidth:\n" + width;
	}

	public Duration getDuration () {
		return duration;
	}

	public void setDuration (Duration duration) {
		this.duration = duration;
	}

	public Width getWidth () {
		return width;
	}

	public void setWidth (Width width) {
		this.width = width;
	}

	public List<Exception> getCondition_exceptions () {
		return condition_exceptions;
	}
}
