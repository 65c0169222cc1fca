/*
 * Reads bits one at a time and remembers up to the last three. Once three are known, each new bit
 * is accepted or rejected according to those three and the bit itself. transition shifts the bit
 * into the state and returns the verdict, and reset clears the history.
 */
package fr.solraVik.jdl.OLD.cellular_automata_OLD;

public class Cellular_Automata_110_Filter {

	enum State_Type {
		S,
		S0, S1, S00, S01, S10, S11,
		S000, S001, S010, S011, S100, S101, S110, S111
	};

	/**
	 * Named after the bits seen, oldest first, keeping at most three; S means none have been seen.
	 */
	private State_Type state = State_Type.S;

	private boolean result(State_Type new_state, boolean accepted) {
		this.state = new_state;
		return accepted;
	}

	private boolean fail(State_Type new_state) {
		return result(new_state, false);
	}

	private boolean sucess(State_Type new_state) {
		return result(new_state, true);
	}

	// Returns true if the bit is accepted and false if it fails
	public boolean transition(int n) {

		// Any nonzero input counts as a 1 bit. The first three bits after a reset always fail,
		// since no verdict exists until three are held; for example, bits 0, 0, 0 lead to S000,
		// then a 1 is accepted and moves to S001.
		if (n == 0) {
			switch (state) {
			case S:
				return fail(State_Type.S0);
			case S0:
				return fail(State_Type.S00);
			case S1:
				return fail(State_Type.S10);
			case S00:
				return fail(State_Type.S000);
			case S01:
				return fail(State_Type.S010);
			case S10:
				return fail(State_Type.S100);
			case S11:
				return fail(State_Type.S110);
			case S000:
				return fail(State_Type.S000);
			case S001:
				return sucess(State_Type.S010);
			case S010:
				return sucess(State_Type.S100);
			case S011:
				return fail(State_Type.S110);
			case S100:
				return sucess(State_Type.S000);
			case S101:
				return fail(State_Type.S010);
			case S110:
				return fail(State_Type.S100);
			case S111:
				return sucess(State_Type.S110);
			}
		} else {
			// From a full state the oldest bit is dropped; S101 followed by a 1 shifts to S011 and
			// is accepted.
			switch (state) {
			case S:
				return fail(State_Type.S1);
			case S0:
				return fail(State_Type.S01);
			case S1:
				return fail(State_Type.S11);
			case S00:
				return fail(State_Type.S001);
			case S01:
				return fail(State_Type.S011);
			case S10:
				return fail(State_Type.S101);
			case S11:
				return fail(State_Type.S111);
			case S000:
				return sucess(State_Type.S001);
			case S001:
				return fail(State_Type.S011);
			case S010:
				return fail(State_Type.S101);
			case S011:
				return sucess(State_Type.S111);
			case S100:
				return fail(State_Type.S001);
			case S101:
				return sucess(State_Type.S011);
			case S110:
				return sucess(State_Type.S101);
			case S111:
				return fail(State_Type.S111);
			}

		}
		System.out.println(state);
		return true;

	}

	public void reset() {
		this.state = State_Type.S;
	}
}
