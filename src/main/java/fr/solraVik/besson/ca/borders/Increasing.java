/*
 * Computes the two edge cells of the new configuration from the original one, then grows the
 * configuration whenever an edge is not in the default state. Each edge is matched against the
 * rules with a wrapped neighbourhood, but only rules that put the default state outside the edge
 * are used. An edge that matches no rule falls back to the default state.
 */
package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.util.List;

public class Increasing  implements I_Border_Behavior
{

	@Override
	public void border_Behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules, CA_State default_State)
	{
		boolean first_Reached = false;
		boolean last_Reached = false;
		
		for(CA_Rule rule : rules)
		{
			// The left neighbour of cell 0 is the last original cell, and the rule's left state
			// must be the default state.
			if(rule.getStates()[0].equals(default_State) && orig.getCells().get(newConf.getCells().size()-1).equals(rule.getStates()[0]) && orig.getCells().get(0).equals(rule.getStates()[1]) && orig.getCells().get(1).equals(rule.getStates()[2]))
			{
				newConf.getCells().set(0, rule.getResult());
				 first_Reached=true;
			}
			 // For the last cell, the right neighbour wraps to cell 0, and the rule's right state
			 // must be the default state.
			 if(rule.getStates()[2].equals(default_State) && orig.getCells().get(newConf.getCells().size()-2).equals(rule.getStates()[0]) && orig.getCells().get(newConf.getCells().size()-1).equals(rule.getStates()[1]) && orig.getCells().get(0).equals(rule.getStates()[2]))
			 {
				 newConf.getCells().set(newConf.getCells().size()-1, rule.getResult());
				  last_Reached=true;
			 }
			 
		}
		// If no rule matched, the edge becomes the default state; if several rules match, the last
		// one in the list wins.
		if( ! first_Reached) 
			newConf.getCells().set(0, default_State);
		if( ! last_Reached)
		newConf.getCells().set(newConf.getCells().size()-1, default_State);
		
		// Each live edge adds one default cell. For example, 5 cells with both ends live become 7.
		if( ! newConf.getCells().get(newConf.getCells().size()-1).equals(default_State))
			newConf.getCells().add(default_State);
		if( ! newConf.getCells().get(0).equals(default_State))
			newConf.getCells().add(0,default_State);
	}

}
