/*
 * A leaf expression that holds an Argument_Rational. It accepts every check, and both renderings
 * delegate to the wrapped value's own toString and toLatex.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;

import java.util.HashMap;

public class Semantic_Expression_Rational extends Semantic_Expression_Value {
	
	private Argument_Rational value ;

	public Semantic_Expression_Rational(Argument_Rational value) {
		super();
		this.value = value;
	}

	public Argument_Rational getValue() {
		return value ;
	}
	
	/**
	 * Returns true whatever the table holds; the table is not read.
	 */
	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true;
	}

	@Override
	public String toString()
	{
		return value.toString() ;
	}

	@Override
	public String toLatex() {
		return value.toLatex();
	}
}
