/*
 * Transition rule: three input states named left, middle and right map to a result state,
 * optionally scoped to one named automaton. All five parts are set once in the constructor and
 * only read afterwards through getters. toLatex and toString print the same layout and differ only
 * in how each part is rendered.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_Cellular_Automata;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Machine_Specific_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;

public class Rule_Condition extends Abstract_Machine_Specific_Condition {

	private Abstract_Argument_State left;
	private Abstract_Argument_State  middle;
	private Abstract_Argument_State  right;
	private Abstract_Argument_State  result;
	/**
	 * Optional; when null the printed rule has no in suffix.
	 */
	private Argument_Cellular_Automata ca;

	public Rule_Condition(Abstract_Argument_State left, Abstract_Argument_State middle, Abstract_Argument_State right, Abstract_Argument_State result, Argument_Cellular_Automata ca) {
		super();
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.result = result;
		this.ca = ca;
	}

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SemanticError {
		return false;
	}

	public Abstract_Argument_State getLeft() {
		return left;
	}

	public Abstract_Argument_State getMiddle() {
		return middle;
	}

	public Abstract_Argument_State getRight() {
		return right;
	}

	public Abstract_Argument_State getResult() {
		return result;
	}

	/**
	 * Calls toLatex on all four states, so they must be non-null here, unlike toString, where a
	 * null part prints as null.
	 */
	@Override
	public String toLatex(){
		String res = "{ "+left.toLatex()+" , "+middle.toLatex()+" , "+right.toLatex()+" } --> "+result.toLatex();
		if(ca != null) res += " in "+ca.toLatex();
		return res;
	}

	/**
	 * With parts printing as 0, 1, 0, result 1 and automaton A, this gives { 0 , 1 , 0 } --> 1 in
	 * A.
	 */
	@Override
	public String toString(){
		String res = "{ "+left+" , "+middle+" , "+right+" } --> "+result;
		if(ca != null) res += " in "+ca;
		return res;
	}

	public Argument_Cellular_Automata getCa() {
		return ca;
	}

}
