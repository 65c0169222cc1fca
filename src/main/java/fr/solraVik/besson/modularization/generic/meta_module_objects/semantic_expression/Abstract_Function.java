/*
 * Common base for Position_Function and Speed_Function. It holds the function parameter, fixed at
 * construction and never reassigned, and exposes it through getParameter for both rendering and
 * checks.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;

public abstract class Abstract_Function extends Semantic_Expression_Value
{
	
	private Abstract_Argument_Function_Parameter parameter ;
	
	public Abstract_Function (Abstract_Argument_Function_Parameter parameter)
	{
		super ();
		this.parameter = parameter ;
	}

	public Abstract_Argument_Function_Parameter getParameter() 
	{
		return parameter;
	}
	
	

}
