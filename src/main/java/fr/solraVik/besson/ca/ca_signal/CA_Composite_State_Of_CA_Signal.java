/*
 * A state holding a public list of signals and a public list of integer phases, both starting
 * empty; the constructor only passes on the name and colour.
 */
package fr.solraVik.besson.ca.ca_signal;

import fr.solraVik.besson.ca.kernel.CA_State;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class CA_Composite_State_Of_CA_Signal extends CA_State
{
	public List<CA_Signal> signals = new LinkedList<>();
	public List<Integer> phase = new LinkedList<>();
	
	public CA_Composite_State_Of_CA_Signal(String name, Color color)
	{	
		super(name, color);
	}

}
