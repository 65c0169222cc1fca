/*
 * Argument naming a cellular-automaton signal, optionally tied to the automaton it belongs to. It
 * keeps its own annotation list and prints as its bare id.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;

import java.util.LinkedList;

public class Argument_CASignal extends Abstract_Argument_Function_Parameter {

	private Argument_Cellular_Automata in;
	/**
	 * Own annotation list, returned by getAnnotations in place of the inherited one; it starts
	 * empty in both constructors.
	 */
	private LinkedList<Syntactic_Annotation> annotations_local;

	@Override
	public LinkedList<Syntactic_Annotation> getAnnotations() {
		return annotations_local;
	}


	public Argument_CASignal(String id) {
		super(id);
		in = null;
		annotations_local = new LinkedList<Syntactic_Annotation>();
	}

	/**
	 * Wraps the name in a new Argument_Cellular_Automata, so getIn is non-null, while the
	 * one-argument constructor leaves it null.
	 */
	public Argument_CASignal(String id, String in) {
		super(id);
		this.in  = new Argument_Cellular_Automata(in);
		annotations_local = new LinkedList<Syntactic_Annotation>();
	}

	@Override
	public String type() {
		return "CASignal";
	}

	@Override
	public Code getCode() {
		return Code.CASIGNAL;
	}

	@Override
	public String toString(){
		return this.id;
	}

	public Argument_Cellular_Automata getIn() {
		return in;
	}

}
