/*
 * Represents a period function over one CA signal argument. The argument is kept by the
 * one-parameter function base and read back with getParameter. The function renders as period(...)
 * around the parameter's own text or LaTeX form.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_CASignal;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Abstract_Function;

import java.util.HashMap;

public class Period_Function extends Abstract_Function {

	/* ************************************************************************************************************* */
	/* **************************************************** CONSTRUCTORS **************************************************** */

	public Period_Function(Argument_CASignal argument_CASignal) {
		// The constructor accepts only a CA signal argument, so a parameter built through it is of
		// that type.
		super(argument_CASignal);
	}

	/* ************************************************************************************************************* */
	/* **************************************************** METHODS **************************************************** */

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) {
		return true;
	}

	/* ************************************************************************************************************* */
	/* **************************************************** OUTPUTS **************************************************** */
	
	@Override
	public String toString() {
		// A parameter printing as s gives period(s); a null parameter prints as null.
		return "period(" + super.getParameter() + ")";
	}

	@Override
	public String toLatex() {
		// Delegates to the parameter's toLatex, so the parameter must not be null here.
		return "period(" + super.getParameter().toLatex() + ")";
	}
	
}
