package fr.solraVik.besson.ca.ca_signal.collision_handling;

import fr.solraVik.besson.ca.ca_signal.CA_State_Collision;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;

import java.util.List;

/*
 * This interface is used to handle collisions. This is maybe the hardest part of the process, it is
 * in most cases the hardest of the process.
 */
public interface I_Collision_Handler {

	// this method allow to handle collision by modifier the cellular automaton
	// given in parameters
	public void handle_collisions(Cellular_Automaton ca, List<CA_State_Collision> collisions, CA_State quiescent);

}
