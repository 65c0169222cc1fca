/*
 * Discrete frontier argument, typed DFrontier but tagged with the shared Code.FRONTIER;
 * Discrete_Syntactic_Condition holds one as the left side of its pattern.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Frontier;

public class Argument_Discrete_Frontier extends Abstract_Frontier{
	
	public Argument_Discrete_Frontier(String id){
		super(id);
	}

	@Override
	public String type() {
		return "DFrontier";
	}

	@Override
	public Code getCode() {
		return Code.FRONTIER;
	}

}
