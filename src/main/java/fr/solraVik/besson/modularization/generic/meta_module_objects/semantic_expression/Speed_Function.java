/*
 * A function expression over a single parameter that adds no state to Abstract_Function. It
 * renders as "S(...)" around the parameter and accepts every check.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;

import java.util.HashMap;

public class Speed_Function extends Abstract_Function 
{

	public Speed_Function(Abstract_Argument_Function_Parameter parameter) 
	{
		super(parameter);
	}

	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true;
	}

	/**
	 * A parameter printed as "x" gives "S(x)". toLatex uses the parameter's toLatex inside the
	 * same wrapper.
	 */
	@Override
	public String toString() 
	{
		return "S("+super.getParameter()+")";
	}

	@Override
	public String toLatex() {
		return "S("+super.getParameter().toLatex()+")";
	}

}
