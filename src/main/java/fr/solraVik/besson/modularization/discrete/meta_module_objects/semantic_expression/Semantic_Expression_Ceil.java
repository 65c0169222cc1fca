/*
 * Wraps one expression as its ceiling, reusing the parenthesized-expression base to store it. The
 * plain text form brackets the inner text with |^ and ^|, and the LaTeX form uses \lceil and
 * \rceil.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Parenthesized;

public class Semantic_Expression_Ceil extends Semantic_Expression_Parenthesized {

	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	public Semantic_Expression_Ceil(Semantic_Expression expression) {
		super(expression);
	}

	/* ************************************************************************************************************* */
	/* **************************************************** OUTPUTS **************************************************** */
	
	@Override
	public String toString() {
		// An inner expression printing as x/2 gives |^x/2^|.
		return "|^" + super.getExpression() + "^|";
	}

	@Override
	public String toLatex() {
		// The inner LaTeX is inserted with no space or braces around it.
		return "\\lceil" + super.getExpression().toLatex() + "\\rceil";
	}
	
}
