/*
 * Frontier argument, typed "CFrontier" with code FRONTIER, that can carry a
 * Continuous_Syntactic_Reg_Ex configuration, set separately after construction.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Reg_Ex;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Frontier;

public class Argument_Continuous_Frontier extends Abstract_Frontier {

	/**
	 * Configuration of the Regular expression associated to the frontier
	 */
	private Continuous_Syntactic_Reg_Ex configuration;
	
	/**
	 * @return the configuration
	 */
	public Continuous_Syntactic_Reg_Ex get_configuration() {
		// Null until set_configuration is called, because the constructor leaves the field unset.
		return configuration;
	}

	/**
	 * @param configuration the configuration to set
	 */
	public void set_configuration(Continuous_Syntactic_Reg_Ex configuration) {
		this.configuration = configuration;
	}
	
	public Argument_Continuous_Frontier(String id) {
		super(id);
	}
	
	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument#type()
	 */
	@Override
	public String type() {
		// This string is the type printed after the argument name by Continuous_Meta_Module in
		// both its LaTeX and text output.
		return "CFrontier";
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument#getCode()
	 */
	@Override
	public Abstract_Argument.Code getCode() {
		// Frontier arguments are identified by this code rather than by their type string.
		return Abstract_Argument.Code.FRONTIER;
	}
}
