package fr.lorridor.jdl.turing_machine;

import java.io.IOException;

/** Transition standard of a Turning-machine defined by:
 * - Next status
 * - symbol writen;
 * - direction of the head: true for right and false for left */
public class TM_Transition extends TM_Transition_Abstract {

	/** Direction of the head: true for right and false for left */
	private final boolean is_right_move;

	/** Next status of the internal state */
	private final int	state_next;

	/** Symbol writen on the tape */
	private final int	symbol_writen;

	/** Constructor
	 * @param state_next Next status of the internal state
	 * @param symbol_writen Symbol writen on the tape
	 * @param is_right_move Direction of the head: true for right and false for left */
	public TM_Transition(final int state_next, final int symbol_writen, final boolean is_right_move) {
		super();
		this.state_next = state_next;
		this.symbol_writen = symbol_writen;
		this.is_right_move = is_right_move;
	}

	/** @return The next status of the internal state */
	public int get_state_next() {
		return state_next;
	}

	/** @return The symbol writen by the transition */
	public int get_symbol_written() {
		return symbol_writen;
	}

	/** @return true for right move of the head and false for the left. */
	public boolean is_right_move() {
		return is_right_move;
	}

	@Override
	protected void make_transition(final TM_Configuration conf) throws IOException {
		// The symbol must be written before the move, otherwise it would land on the neighbouring
		// cell.
		conf.write_symbol(symbol_writen);
		conf.set_state(state_next);
		// A left move from cell 0 sets the head to -1, which the configuration reports as halted.
		if (is_right_move) {
			conf.move_head_right();
		} else {
			conf.move_head_left();
		}
	}

	@Override
	public String toString() {
		// Prints next state, written symbol and direction, e.g. "2, 1, >".
		return state_next + ", " + symbol_writen + ", " + (is_right_move ? '>' : '<');
	}
}
