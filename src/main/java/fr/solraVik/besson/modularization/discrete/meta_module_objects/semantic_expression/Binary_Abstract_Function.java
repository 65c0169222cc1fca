/*
 * Base for expressions that apply a function to exactly two operand expressions. The operands are
 * fixed when a subclass calls the protected constructor, and there are no setters. Subclasses read
 * the operands back through the getters to check and render themselves, as the gcd and lcm
 * functions do.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Value;

public abstract class Binary_Abstract_Function extends Semantic_Expression_Value {
	
	/* ************************************************************************************************************* */
	/* **************************************************** ATTRIBUTS ****************************************************** */
	
	private Semantic_Expression left;
	private Semantic_Expression right;
	
	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	protected Binary_Abstract_Function(Semantic_Expression left, Semantic_Expression right) {
		// No null check is made: a null operand is stored as is and surfaces only when a subclass
		// renders or inspects it.
		this.left = left;
		this.right = right;
	}

	/* ************************************************************************************************************* */
	/* **************************************************** ACCESSORS **************************************************** */

	public Semantic_Expression getLeft() {
		return left;
	}

	public Semantic_Expression getRight() {
		return right;
	}

}
