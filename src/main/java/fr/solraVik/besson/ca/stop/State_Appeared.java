package fr.solraVik.besson.ca.stop;

import fr.solraVik.besson.ca.kernel.CA_State;

public class State_Appeared extends Stop_Run{
	/**
	 * The state whose emergence stops the run.
	 */
	private CA_State state;
	
	/**
	 * Constructor of the class State_Appeared
	 * @param state : The state whose emergence stops the run.
	 */
	public State_Appeared(CA_State state) {
		this.state = state;
	}
	
	public boolean stop() {
		// This is true as soon as the newest configuration holds a cell equal to the state.
		return run.getDiagram().getLast().getCells().contains(state);
	}
}
