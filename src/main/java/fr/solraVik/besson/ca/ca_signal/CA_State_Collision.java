package fr.solraVik.besson.ca.ca_signal;

import fr.solraVik.besson.ca.kernel.CA_State;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

/** 
 * 
 * This class represents the states of the collisions of several signals
 *
 */
public class CA_State_Collision extends CA_State
{

	/**
	 * Both lists are held by reference: colliding_states is the caller's own list, so later
	 * changes by the caller show here.
	 */
	private List<CA_State_Of_CA_Signal> colliding_states;
	private List<CA_Signal> output_signals;

	public CA_State_Collision(String name, List<CA_State_Of_CA_Signal> colliding_states)
	{
		// Every collision state is drawn black, whatever the colliding signals' colors.
		super(name, Color.black);
		this.colliding_states = colliding_states;
		this.output_signals = new LinkedList<CA_Signal>(); // signals formed after the collision
	}

	/**
	 * Get the list of colliding states
	 * @return The colliding states
	 */
	public List<CA_State_Of_CA_Signal> getColliding_states() {
		return colliding_states;
	}

	/**
	 * Get the list of output signals
	 * @return The output signals
	 */
	public List<CA_Signal> getOutput_signals() {
		// Returns the internal list, so callers can add or remove output signals directly.
		return output_signals;
	}
	
	/** 
	 * Add a CA_Signal to the list of output signals
	 * @param s signal to add
	 * @return whether the signal was added
	 **/
	public boolean add_output_signals(CA_Signal s) {
		return output_signals.add(s);
	}
	
	@Override
	public String toString() {
		return super.getName();
	}
}
