package fr.solraVik.besson.modularization.generic.meta_module_objects.consequences;

import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

/** A class to represent semantic consequences used in connectors */
public class Side_Semantic_Consequence extends Semantic_Consequence {

	/** Create an instance of the side semantic consequence
	 * @param left_expr the expression which appears before the comparator
	 * @param op the corresponding comparator
	 * @param right_expr the expression which appears after the comparator
	 * */
	public Side_Semantic_Consequence (Semantic_Expression left_expr, OP_Comparison op, Semantic_Expression right_expr) {
		// Adds no behaviour of its own. The subtype alone marks consequences used in connectors,
		// and everything else comes from Semantic_Consequence.
		super (left_expr, op, right_expr);
	}

}
