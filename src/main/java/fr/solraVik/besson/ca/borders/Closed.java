/*
 * Closed border: after a step, the first and last cells of the new configuration are set to the
 * default state, whatever the rules or the original cells hold.
 */
package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.util.List;

public class Closed implements I_Border_Behavior
{

	@Override
	public void border_Behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules, CA_State default_State)
	{
		// With a single cell, both writes hit index 0.
		newConf.getCells().set(0, default_State);
		newConf.getCells().set(newConf.getCells().size()-1, default_State);
	}

}
