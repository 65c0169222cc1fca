/*
 * Wraps one sub-expression so that rendering keeps its grouping. Semantic_Expression_Composition
 * adds no brackets of its own, so this node supplies them.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;

import java.util.HashMap;

public class Semantic_Expression_Parenthesized extends Semantic_Expression
{
	private Semantic_Expression expression ;

	public Semantic_Expression_Parenthesized(Semantic_Expression expression) 
	{
		this.expression = expression ;
	}

	public Semantic_Expression getExpression() 
	{
		return expression ;
	}

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true;
	}

	/**
	 * The multiplication of (3+4) by 2 is built as a composition whose left side is this node
	 * around 3+4; it prints "(3+4)*2" instead of "3+4*2".
	 */
	@Override
	public String toString()
	{
		return "("+this.expression+")" ;
	}

	@Override
	public String toLatex() {
		return "("+this.expression.toLatex()+")";
	}
}
