package fr.solraVik.besson.modularization.discrete.module_objects;

import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.modularization.generic.module_objects.Module_Frontier;
import fr.lorridor.jdl.base.Rational;

import java.util.LinkedHashMap;

/**
 * Maps positions to states. LinkedHashMap keeps insertion order, so the conversion lists states in
 * the order they were added.
 */
public class Discrete_Module_Frontier extends Module_Frontier{

	private LinkedHashMap<Rational,CA_State> frontier;

	public Discrete_Module_Frontier() {
		frontier = new LinkedHashMap<>();
	}

	public Discrete_Module_Frontier(LinkedHashMap<Rational,CA_State> frontier) {
		this.frontier = frontier;
	}
	
	public LinkedHashMap<Rational,CA_State> getFrontier() {
		return this.frontier;
	}
	
	@Override
	public void conversion() {
		// Resets reg_ex, then rebuilds it. toString calls this method, so each call gives the same
		// result. For example, states A and B give "A.B".
		reg_ex = "";
		for(CA_State s : frontier.values())
			reg_ex += s.getName()+".";
		if(!reg_ex.equals(""))
			reg_ex = reg_ex.substring(0, reg_ex.length()-1);	
	}

	@Override
	public boolean add_element_in_frontier(Rational r, Object o) {
		// Returns true only when the position already held a state, which is then replaced. A new
		// position returns false.
		if(frontier.put(r, (CA_State) o) != null)	return true;
		return false;
	}
	
	@Override
	public String toString() {
		conversion();
		return reg_ex;
	}
}
