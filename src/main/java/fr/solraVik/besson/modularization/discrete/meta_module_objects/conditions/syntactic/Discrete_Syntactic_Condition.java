/*
 * Syntactic pattern over a discrete frontier: an ordered list of state entries, each with an
 * optional exponent, plus a parallel list of optional annotations. addCondition appends to both
 * lists at once, so annotation i belongs to entry i, and both renderings rely on this pairing.
 * Each rendering prints the frontier and ~=, then the entries joined by dots.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_Discrete_Frontier;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Frontier;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_RegEx;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class Discrete_Syntactic_Condition extends Syntactic_Condition{

	private Argument_Discrete_Frontier frontier;
	/**
	 * Each entry pairs a state with an exponent; a null exponent means none is printed.
	 */
	private ArrayList<Entry<Abstract_Argument_State,Argument_Rational>> cons;
	private List<Syntactic_Annotation> annotations;

	/**
	 * Leaves frontier null until setFrontier is called, so it prints as null before then.
	 */
	public Discrete_Syntactic_Condition(){
		this.cons = new ArrayList<>();
		this.annotations = new ArrayList<>();
	}

	public Discrete_Syntactic_Condition(Argument_Discrete_Frontier frontier){
		this.cons = new ArrayList<>();
		this.frontier = frontier;
		this.annotations = new ArrayList<>();
	}

	/**
	 * Copies references, not contents: both conditions then share and mutate the same entry and
	 * annotation lists.
	 */
	public Discrete_Syntactic_Condition(Discrete_Syntactic_Condition cons){
		this.frontier = cons.frontier;
		this.cons = cons.cons;
		this.annotations = cons.annotations;
	}

	public ArrayList<Entry<Abstract_Argument_State, Argument_Rational>> getCond(){
		return this.cons;
	}

	/**
	 * The annotation may be null to mark an entry without one, but it must still be added so the
	 * two lists stay aligned.
	 */
	public boolean addCondition(Entry<Abstract_Argument_State, Argument_Rational> e, Syntactic_Annotation sa) {
		if(this.cons.add(e)) {
			if(this.annotations.add(sa)) return true;
		}
		return false;
	}

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SemanticError {
		return false;
	}

	@Override
	public Syntactic_RegEx getReg_ex() {
		return null;
	}

	@Override
	public Abstract_Frontier getFrontier() {
		return null;
	}

	@Override
	public String toLatex() {
		String res = frontier+" ~= ";
		String aux = "";
		int cpt = 0;
		for(Entry<Abstract_Argument_State, Argument_Rational> e: cons) {
			aux+=".";
			aux+=e.getKey().toLatex();
			if(e.getValue() != null) aux+="^"+e.getValue().toLatex();
			// Indexing annotations by the loop counter assumes that list is at least as long as
			// cons, which addCondition maintains.
			if(this.annotations.get(cpt) != null) aux+=annotations.get(cpt).toLatex();
			cpt++;
		}
		// substring(1) drops the dot before the first entry, so at least one entry is required.
		// For frontier F with unannotated entries (a, 2) and (b, none), the result is F ~= a^2.b.
		return res+aux.substring(1);
	}

	@Override
	public String toString() {
		String res = frontier+" ~= ";
		String aux = "";
		int cpt = 0;
		for(Entry<Abstract_Argument_State, Argument_Rational> e: cons) {
			aux+=".";
			aux+=String.valueOf(e.getKey());
			if(e.getValue() != null) aux+="^"+String.valueOf(e.getValue());
			if(this.annotations.get(cpt) != null) aux+=String.valueOf(annotations.get(cpt));
			cpt++;
		}
		return res+aux.substring(1);
	}

	public void setFrontier(Argument_Discrete_Frontier frontier) {
		this.frontier = frontier;
	}

	public List<Syntactic_Annotation> getAnnotations() {
		return this.annotations;
	}

}
