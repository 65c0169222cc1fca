/*
 * Represents a phase function over one CA signal argument that also carries a syntactic
 * annotation. The parameter lives in the one-parameter function base and the annotation in its own
 * field. Both are set once in the constructor and read back through getters. Both renderings place
 * the annotation directly after the parameter, with no separator, inside phase(...).
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_CASignal;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Abstract_Function;

import java.util.HashMap;

public class Phase_Function extends Abstract_Function {

	/* ************************************************************************************************************* */
	/* **************************************************** ATTRIBUTS ****************************************************** */
	
	private Syntactic_Annotation annotation;
	
	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	public Phase_Function(Argument_CASignal parameter, Syntactic_Annotation annotation) {
		super(parameter);
		// The annotation is stored without a null check: a null annotation is printed as null by
		// toString and makes toLatex throw.
		this.annotation = annotation;
	}

	/* ************************************************************************************************************* */
	/* **************************************************** ACCESSORS **************************************************** */

	public Syntactic_Annotation getAnnotation() {
		return annotation;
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
		// If the parameter prints as P and the annotation as A, the result is phase(PA), because
		// the two are concatenated with nothing between them.
		return "phase(" + super.getParameter() + annotation + ")";
	}

	@Override
	public String toLatex() {
		// Both parts are converted with their own toLatex, so both must be non-null.
		return "phase(" + super.getParameter().toLatex() + annotation.toLatex() + ")";
	}
	
}
