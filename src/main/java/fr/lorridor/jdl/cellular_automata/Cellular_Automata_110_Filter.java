package fr.lorridor.jdl.cellular_automata;

/**
 * 
 * @brief A finite state machine which reads bits one at a time and remembers the last three bits read.
 *
 */
public class Cellular_Automata_110_Filter {
	
	/**
	 * State names list the last bits read, oldest first, up to three. S is the empty history.
	 */
	enum State_Type {
		S,   S0,    S1, 
		 S00, S01, S10, S11, 
		 S000, S001, S010, S011, S100, S101, S110, S111; 
	}
	
	private State_Type state = State_Type.S; // register after each transition read
	
	/**
	 * Read the next bit n and move to the state of the last three bits read.
	 * @param n the bit read (0, or anything else for 1)
	 * @return true(sucess) iff the last four bits read contain an odd number of 1
	 */
	public boolean transition(int n) {
		// The first three reads always return false. After that, the result is true when the new
		// bit plus the three held bits contain an odd number of 1s; for example, reading 0,0,0,1
		// returns false, false, false, true.
		if(n == 0) switch(state) {
		case S: return fail(State_Type.S0);
		case S0: return fail(State_Type.S00);
		case S1: return fail(State_Type.S10);
		case S00: return fail(State_Type.S000);
		case S01: return fail(State_Type.S010);
		case S10: return fail(State_Type.S100);
		case S11: return fail(State_Type.S110);
		case S000: return fail(State_Type.S000);
		case S001: return sucess(State_Type.S010);
		case S010: return sucess(State_Type.S100);
		case S011: return fail(State_Type.S110);
		case S100: return sucess(State_Type.S000);
		case S101: return fail(State_Type.S010);
		case S110: return fail(State_Type.S100);
		case S111: return sucess(State_Type.S110);
		}
		else switch (state) { // n != 0
		case S: return fail(State_Type.S1);
		case S0: return fail(State_Type.S01);
		case S1: return fail(State_Type.S11);
		case S00: return fail(State_Type.S001);
		case S01: return fail(State_Type.S011);
		case S10: return fail(State_Type.S101);
		case S11: return fail(State_Type.S111);
		case S000: return sucess(State_Type.S001);
		case S001: return fail(State_Type.S011);
		case S010: return fail(State_Type.S101);
		case S011: return sucess(State_Type.S111);
		case S100: return fail(State_Type.S001);
		case S101: return sucess(State_Type.S011);
		case S110: return sucess(State_Type.S101);
		case S111: return fail(State_Type.S111);
		}
		// Every constant has a case in both switches, so this line is not reached. Java still
		// requires a return after the switches.
		System.out.println(state);
		return true; // should never occure 
	}
	
	// Update the state with new_state ans return the given bool
	private boolean result(State_Type new_state, boolean result) {
		state = new_state;
		return result;
	}
	private boolean fail(State_Type new_state) {
		return result(new_state,false);
	}
	private boolean sucess(State_Type new_state) {
		return result(new_state, true);
	}
	
	/**
	 * Reset the register
	 */
	public void reset () {
		state = State_Type.S;
	}
}
