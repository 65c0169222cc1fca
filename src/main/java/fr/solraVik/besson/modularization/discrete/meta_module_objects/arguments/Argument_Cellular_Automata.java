/*
 * Names a cellular automaton, tagged CellularAutomata and Code.CELLULAR_AUTOMATA; signals and
 * rules point to it to say which automaton they belong to.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;

public class Argument_Cellular_Automata extends Abstract_Argument {

	public Argument_Cellular_Automata(String id) {
		super(id);
	}

	@Override
	public String type() {
		return "CellularAutomata";
	}

	@Override
	public Code getCode() {
		return Code.CELLULAR_AUTOMATA;
	}

}
