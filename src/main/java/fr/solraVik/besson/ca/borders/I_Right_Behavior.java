package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;

import java.util.List;

/**
 * Right half of a border strategy; Left_And_Right_Behavior calls it after the left half, on the
 * same newConf.
 */
public interface I_Right_Behavior 
{	
	/**
	 * Behavior of the right border of the cellular automaton
	 * @param orig The original configuration of the automaton
	 * @param newConf The new configuration of the cellular automaton
	 * @param rules The rules that rule the cellular automaton
	 **/
	public void behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules);
}
