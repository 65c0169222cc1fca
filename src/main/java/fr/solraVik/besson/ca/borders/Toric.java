/*
 * Treats the configuration as a ring. The first cell sees the last cell as its left neighbour, and
 * the last cell sees the first as its right neighbour. Any rule matching that wrapped
 * neighbourhood sets the edge cell, and the size never changes.
 */
package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.util.List;

public class Toric implements I_Border_Behavior
{

	@Override
	public void border_Behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules, CA_State default_State)
	{
		boolean first_Reached = false;
		boolean last_Reached = false;
		
		for(CA_Rule rule : rules)
		{
			 // Neighbours of cell 0 are the last, first and second original cells.
			 if(orig.getCells().get(newConf.getCells().size()-1).equals(rule.getStates()[0]) && orig.getCells().get(0).equals(rule.getStates()[1]) && orig.getCells().get(1).equals(rule.getStates()[2]))
			{
				newConf.getCells().set(0, rule.getResult());
				 first_Reached=true;
			}
			 if(orig.getCells().get(newConf.getCells().size()-2).equals(rule.getStates()[0]) && orig.getCells().get(newConf.getCells().size()-1).equals(rule.getStates()[1]) && orig.getCells().get(0).equals(rule.getStates()[2]))
			 {
				 newConf.getCells().set(newConf.getCells().size()-1, rule.getResult());
				  last_Reached=true;
			 }
			 
		}
		// An edge matching no rule becomes the default state; among several matches, the last rule
		// in the list wins.
		if( ! first_Reached) 
			newConf.getCells().set(0, default_State);
		if( ! last_Reached)
		newConf.getCells().set(newConf.getCells().size()-1, default_State);
		
		
	}

}
