/*
 * Plain named state, carrying a mutable annotation list that callers fill through getAnnotations.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;

import java.util.LinkedList;
import java.util.List;

public class Argument_State extends Abstract_Argument_State{

	private LinkedList<Syntactic_Annotation> annotations;

	public Argument_State(String id) {
		super(id);
		this.annotations = new LinkedList<Syntactic_Annotation>();
	}

	public List<Syntactic_Annotation> getAnnotations(){
		return this.annotations;
	}

	/**
	 * An id of exactly # is emitted as \# because # is a special character in LaTeX; any other id
	 * uses the inherited rendering.
	 */
	@Override
	public String toLatex(){
		if(this.id.equals("#")) return "\\#";
		else return super.toLatex();
	}

	@Override
	public String type() {
		return "State";
	}

	@Override
	public Code getCode() {
		return Code.STATE;
	}
	
}
