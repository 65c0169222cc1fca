package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;

import java.util.List;

/**
 * Left half of a border strategy, paired with a right half by Left_And_Right_Behavior; it receives
 * no default state.
 */
public interface I_Left_Behavior
{
	/**
	 * Behavior of the left border of the cellular automaton
	 * @param orig The original configuration of the automaton
	 * @param newConf The new configuration of the cellular automaton
	 * @param rules rules of the automaton 
	 **/
	public void behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules);
}
