package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.util.List;

/**
 * Strategy that decides the edge cells of newConf from orig; an implementation may also insert
 * cells, as Increasing does.
 */
public interface I_Border_Behavior
{	
	/**
	 * Behavior of the border of the cellular automaton
	 * @param orig original configuration of the automaton
	 * @param newConf new configuration of the automaton
	 * @param rules set of the applicable rules
	 * @param default_State default state of the automaton
	 */
	public void border_Behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules, CA_State default_State);
	
	
}
