/*
 * Comparison condition of the form left op right between two semantic expressions, optionally
 * tagged with a label. check_Correctness delegates to both expressions, toString and toLatex
 * render the three parts in order, and extract_values walks an expression tree to collect its leaf
 * values. The copy constructor shares the source's label, operator and expression objects instead
 * of duplicating them.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Abstract_Function;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Composition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Parenthesized;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Value;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * semantic conditions
 */
public class Semantic_Condition
		extends Abstract_Condition {

	private Semantic_Condition_Label label;
	private Semantic_Expression left_expr;
	private OP_Comparison op;
	private Semantic_Expression right_expr;

	/**
	 * Flattens one expression into values from left to right: functions and rationals are appended
	 * as leaves, a parenthesized expression is unwrapped, and anything else is cast to a
	 * composition and split into its two sides. For a composition whose left is a parenthesized
	 * composition of f and 2 and whose right is g, values ends as [f, 2, g].
	 */
	public void extract_values (ArrayList<Semantic_Expression_Value> values,
			Semantic_Expression expr) {
		if (expr instanceof Abstract_Function)
			values.add ((Abstract_Function) expr);
		else if (expr instanceof Semantic_Expression_Rational)
			values.add ((Semantic_Expression_Rational) expr);
		else if (expr instanceof Semantic_Expression_Parenthesized)
			extract_values (values,
					((Semantic_Expression_Parenthesized) expr).getExpression ());
		else
			extract_values (values,
					((Semantic_Expression_Composition) expr).getLeft (),
					((Semantic_Expression_Composition) expr).getRight ());
	}

	/**
	 * Two-sided helper applying the same four cases to left and then right, which keeps leaf
	 * order; the two overloads recurse into each other until only leaves remain.
	 */
	public void extract_values (ArrayList<Semantic_Expression_Value> values,
			Semantic_Expression left, Semantic_Expression right) {
		if (left instanceof Abstract_Function)
			values.add ((Abstract_Function) left);
		else if (left instanceof Semantic_Expression_Rational)
			values.add ((Semantic_Expression_Rational) left);
		else if (left instanceof Semantic_Expression_Parenthesized)
			extract_values (values,
					((Semantic_Expression_Parenthesized) left).getExpression ());
		else
			extract_values (values,
					((Semantic_Expression_Composition) left).getLeft (),
					((Semantic_Expression_Composition) left).getRight ());

		if (right instanceof Abstract_Function)
			values.add ((Abstract_Function) right);
		else if (right instanceof Semantic_Expression_Rational)
			values.add ((Semantic_Expression_Rational) right);
		else if (right instanceof Semantic_Expression_Parenthesized)
			extract_values (values,
					((Semantic_Expression_Parenthesized) right).getExpression ());
		else
			extract_values (values,
					((Semantic_Expression_Composition) right).getLeft (),
					((Semantic_Expression_Composition) right).getRight ());
	}

	/**
	 * Checks left before right with short-circuit &&, so right is skipped when left returns false;
	 * an exception from either side propagates.
	 */
	@Override
	public boolean check_Correctness (HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticExpressionError {
		
		if(left_expr.check_Correctness(symbol_Table) && right_expr.check_Correctness(symbol_Table))
		{
			return true;
		}
		return false;
	}

	public Semantic_Condition (Semantic_Condition_Label label,
			Semantic_Expression left_expr, OP_Comparison op,
			Semantic_Expression right_expr) {
		this.label = label;
		this.left_expr = left_expr;
		this.op = op;
		this.right_expr = right_expr;
	}

	public Semantic_Condition (Semantic_Condition sc) {
		this.label = sc.label;
		this.left_expr = sc.left_expr;
		this.op = sc.op;
		this.right_expr = sc.right_expr;
	}

	public Semantic_Condition_Label getLabel () {
		return label;
	}

	public Semantic_Expression getLeft_expr () {
		return left_expr;
	}

	public OP_Comparison getOp () {
		return op;
	}

	public Semantic_Expression getRight_expr () {
		return right_expr;
	}

	/**
	 * A null label adds no prefix, and the operator prints its symbol with no spacing, e.g. label
	 * SCALE, sides printing as a and b, and LESS give "[SCALE] a<b".
	 */
	@Override
	public String toString () {
		return (label == null ? "" : "[" + label.toString () + "] ")
				+ left_expr.toString () + op + right_expr.toString ();
	}
	
	/**
	 * Omits the label and uses the operator's LaTeX form, e.g. sides rendering as a and b with
	 * LESS_OR_EQUAL give a\leq b.
	 */
	@Override
	public String toLatex()
	{
		return left_expr.toLatex()+op.toLatex()+right_expr.toLatex();
	}
}
