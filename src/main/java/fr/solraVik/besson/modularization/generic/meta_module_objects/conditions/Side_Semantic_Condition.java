/*
 * Semantic condition subtype that only forwards its four parts to Semantic_Condition; it adds no
 * state or behaviour, so it differs from its parent only by its type.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

/**
 * side semantic condition : a semantic condition with a label
 */
public class Side_Semantic_Condition	extends Semantic_Condition {

	public Side_Semantic_Condition (Semantic_Condition_Label label,
			Semantic_Expression left_expr, OP_Comparison op,
			Semantic_Expression right_expr) {
		super (label, left_expr, op, right_expr);
	}
}
