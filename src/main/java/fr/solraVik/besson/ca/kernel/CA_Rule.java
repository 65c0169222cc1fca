package fr.solraVik.besson.ca.kernel;

public class CA_Rule {
	/**
	 * The states of the condition.
	 */
	private CA_State[] states;
	/**
	 * The resulting state.
	 */
	private CA_State result;
	
	/**
	 * Constructor for a new rule.
	 * @param left : The status of the left of the cell.
	 * @param mid : The status of the center of the cell.
	 * @param right : The status of the right of the cell.
	 * @param result : The state of the case if the condition is true.
	 */
	public CA_Rule(CA_State left,CA_State mid, CA_State right, CA_State result) {
		// Index 0 is left, 1 is middle and 2 is right, the order in which Cellular_Automaton joins
		// state names into its lookup key.
		this.states = new CA_State[3];
		this.states[0] = left;
		this.states[1] = mid;
		this.states[2] = right;
		this.result = result;
	}
	
	/**
	 * Constructor for a new rule.
	 * @param states : The condition of the rule.
	 * @param result : The state of the case if the condition is true.
	 */
	public CA_Rule(CA_State[] states, CA_State result) {
		// This check runs only with assertions enabled; otherwise an array of any length is kept
		// as given.
		assert(states.length == 3);
		this.states = states;
		this.result = result;
	}
	
	/**
	 * Getter for the condition of the rule.
	 * @return CA_State[] : The condition of the current rule.
	 */
	public CA_State[] getStates() {
		return states;
	}

	/**
	 * Getter for the result of the rule.
	 * @return CA_State : The result of the current rule.
	 */
	public CA_State getResult() {
		return result;
	}
	
	/**
	 * Override of the method toString().
	 */
	public String toString() {
		// A rule with a null result is shown as "null"; Cellular_Automaton.addRule never stores
		// such rules.
		if(result != null)
			return "{"+states[0].getName()+" , "+states[1].getName()+" , "+states[2].getName()+"} -> "+ result.getName();
		else
			return "{"+states[0].getName()+" , "+states[1].getName()+" , "+states[2].getName()+"} -> "+ "null";
	}
}
