/*
 * Semantic comparison condition extended with a file name, which toString appends after the word
 * else.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.normality;

import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

public class Normality_Condition extends Semantic_Condition{

	private String file_name;

	public Normality_Condition(Semantic_Expression left_expr, OP_Comparison op, Semantic_Expression right_expr, String file_name) {
		super(null, left_expr, op, right_expr);
		this.file_name = file_name;
	}

	/**
	 * Takes over an existing condition through the parent's copying constructor and adds only the
	 * file name.
	 */
	public Normality_Condition(Semantic_Condition sc, String file_name) {
		super(sc);
		this.file_name = file_name;
	}

	public String getFile_name() {
		return this.file_name;
	}


	/**
	 * A condition printing as x < 3 with file f gives x < 3 else f.
	 */
	@Override
	public String toString(){
		return super.toString()+ " else " + this.file_name;
	}


}
