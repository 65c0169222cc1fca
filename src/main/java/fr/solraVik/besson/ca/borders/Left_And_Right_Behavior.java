package fr.solraVik.besson.ca.borders;

import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.util.List;

/**
 * Border built from two independent halves; the default state is not passed on, so each half picks
 * its own fallback.
 */
public class Left_And_Right_Behavior  implements I_Border_Behavior
{
	private I_Left_Behavior left;
	private I_Right_Behavior right;
	
	/**
	 * Create an object of border with a left behavior and a right behavior
	 * @param left left behavior 
	 * @param right right behavior
	 **/
	public Left_And_Right_Behavior(I_Left_Behavior left, I_Right_Behavior right)
	{
		this.left = left; 
		this.right = right;
	}
	
	@Override
	public void border_Behavior(CA_Configuration orig, CA_Configuration newConf, List<CA_Rule> rules, CA_State default_State)
	{
		// Left runs first, so if both halves write the same cell, the value written by the right
		// half stays.
		left.behavior(orig, newConf, rules);
		right.behavior(orig, newConf, rules);
	}

}
