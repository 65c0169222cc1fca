/*
 * A leaf expression that holds an Argument_Width. It passes every check, and both rendering
 * methods delegate to the width's own toString and toLatex.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;

import java.util.HashMap;

public class Semantic_Expression_Width extends Semantic_Expression_Value {

	private Argument_Width width ;

	public Semantic_Expression_Width(Argument_Width width) {
		super();
		this.width = width;
	}

	public Argument_Width getWidth() {
		return width ;
	}
	
	/**
	 * Returns true; the width is not compared against symbol_Table.
	 */
	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true ;
	}

	@Override
	public String toString()
	{
		return width.toString() ;
	}

	@Override
	public String toLatex() {
		return width.toLatex();
	}

}
