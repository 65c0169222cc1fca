/*
 * A leaf expression that wraps an Argument_Duration. Its check always passes, and both of its
 * renderings come from the duration's toString.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;

import java.util.HashMap;

public class Semantic_Expression_Duration extends Semantic_Expression_Value
{

	private Argument_Duration duration ;

	public Semantic_Expression_Duration(Argument_Duration duration) {
		super();
		this.duration = duration;
	}

	public Argument_Duration getDuration() {
		return this.duration ;
	}

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true;
	}

	@Override
	public String toString()
	{
		return this.duration.toString() ;
	}

	/**
	 * This uses toString, not a LaTeX form of the duration, so the LaTeX output equals the plain
	 * output.
	 */
	@Override
	public String toLatex() {
		return this.duration.toString() ;
	}
}
