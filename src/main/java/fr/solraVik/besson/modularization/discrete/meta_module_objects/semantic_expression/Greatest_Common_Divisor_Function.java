/*
 * Represents a gcd applied to two semantic expressions, reusing the operand storage of the binary
 * base and adding its text and LaTeX renderings. Both renderings wrap the two operands, separated
 * by a comma with no spaces, in gcd(...). Each operand renders itself, so nested expressions
 * compose.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

import java.util.HashMap;

public class Greatest_Common_Divisor_Function extends Binary_Abstract_Function {

	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	public Greatest_Common_Divisor_Function(Semantic_Expression left, Semantic_Expression right) {
		super(left, right);
	}

	/* ************************************************************************************************************* */
	/* **************************************************** METHODS **************************************************** */

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticExpressionError {
		return false;
	}

	/* ************************************************************************************************************* */
	/* **************************************************** OUTPUTS **************************************************** */

	@Override
	public String toString() {
		// Operands are concatenated, so their toString is used: operands printing as x and 4 give
		// gcd(x,4), and a null operand prints as null.
		return "gcd(" + super.getLeft() + "," + super.getRight() + ")";
	}

	@Override
	public String toLatex() {
		// Calls toLatex on each operand, so a null operand throws here instead of printing.
		return "gcd(" + super.getLeft().toLatex() + "," + super.getRight().toLatex() + ")";
	}
	
}
