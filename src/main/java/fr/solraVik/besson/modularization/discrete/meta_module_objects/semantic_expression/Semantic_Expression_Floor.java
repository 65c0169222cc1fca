/*
 * Wraps one expression as its floor, keeping it in the parenthesized-expression base. The plain
 * text form brackets the inner text with |_ and _|, and the LaTeX form uses \lfloor and \rfloor.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Parenthesized;

public class Semantic_Expression_Floor extends Semantic_Expression_Parenthesized {

	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	public Semantic_Expression_Floor(Semantic_Expression expression) {
		super(expression);
	}

	/* ************************************************************************************************************* */
	/* **************************************************** OUTPUTS **************************************************** */
	
	@Override
	public String toString() {
		// An inner expression printing as n-1 gives |_n-1_|.
		return "|_" + super.getExpression() + "_|";
	}

	@Override
	public String toLatex() {
		// The inner LaTeX is inserted with no space or braces around it.
		return "\\lfloor" + super.getExpression().toLatex() + "\\rfloor";
	}
	
}
