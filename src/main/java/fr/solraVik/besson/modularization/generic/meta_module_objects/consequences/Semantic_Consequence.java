package fr.solraVik.besson.modularization.generic.meta_module_objects.consequences;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

import java.util.HashMap;

/** Class to model semantic consequences specified in a condition */
public class Semantic_Consequence extends Semantic_Condition {
	
	/** Create an instance of the semantic consequence
	 * @param left_expr the expression which appears before the comparator
	 * @param op the corresponding comparator
	 * @param right_expr the expression which appears after the comparator
	 * */
	public Semantic_Consequence (Semantic_Expression left_expr, OP_Comparison op, Semantic_Expression right_expr) {
		// A consequence always passes null as the first argument of Semantic_Condition and
		// supplies only the two expressions and the comparator. Its correctness check is the same
		// as the inherited one.
		super(null, left_expr, op, right_expr);
	}

	/** A semantic consequence is correct if its expression is correctly instantiate 
	 * @throws SemanticExpressionError */
	public boolean check_Correctness (HashMap <String, Abstract_Argument> symbol_Table) throws SemanticExpressionError {return super.check_Correctness(symbol_Table);}
	
}
