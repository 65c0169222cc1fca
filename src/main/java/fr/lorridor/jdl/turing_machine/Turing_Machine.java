package fr.lorridor.jdl.turing_machine;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/** Turing-Machine class based on:
 * 1. Number of symbols and states
 * 2. T[q,a] = [Q, b, >] (Go from a to q reading b.
 * TM_Transition class contain for transitions:
 * - the next status of the machine,
 * - the symbol writen one the tape and
 * - the direction of the moment of the head */
public class Turing_Machine {

	/** State of the Turing Machine at the beginning of the execution of the machine */
	public final static int STATE_INITIAL = 0;

	/** Blank of the Turing Machine */
	public final static int SYMBOL_BLANK = 0;

	/** Current configuration of the machine */
	protected final TM_Configuration configuration;

	/** Number of states for the Turning Machine */
	private final int	state_number;

	/** Number of symbols for the Turning Machine */
	private final int	symbol_number;

	/** Transitions of the machine.  */
	private final TM_Transition_Abstract[][] tm_transitions;

	/** Constructor of the Turing Machine with a number of states and symbols.
	 * @param state_number Number of states of the machine.
	 * @param symbol_number Number of symbols of the machine. */
	public Turing_Machine(final int state_number, final int symbol_number) {
		super();
		this.state_number = state_number;
		this.symbol_number = symbol_number;
		// Indexed as [state][symbol]; unset entries stay null, meaning undefined, and out of range
		// indices throw ArrayIndexOutOfBoundsException.
		this.tm_transitions = new TM_Transition_Abstract[state_number][symbol_number];
		// The machine owns one configuration, started with an empty tape in the initial state.
		this.configuration = generate_new_configuration();
	}

	/** Add a symbol at the right of the tape. */
	public void add_to_tape(final int symbol) {
		configuration.add(symbol);
	}

	/** Test if this transition has to make a right move */
	public boolean extract_go_right_from_transition(final TM_Transition_Abstract tM_Transition_Abstract) {
		// Only TM_Transition instances are accepted; any other subclass makes this cast throw
		// ClassCastException.
		return ((TM_Transition) tM_Transition_Abstract).is_right_move();
	}

	/** Extract the next status of the internal state */
	public int extract_state_from_transition(final TM_Transition_Abstract tM_Transition_Abstract) {
		return ((TM_Transition) tM_Transition_Abstract).get_state_next();
	}

	/** Extract the written symbol of the transition */
	public int extract_symbol_from_transition(final TM_Transition_Abstract tM_Transition_Abstract) {
		return ((TM_Transition) tM_Transition_Abstract).get_symbol_written();
	}

	/** @return a new configuration for this machine. */
	public TM_Configuration generate_new_configuration() {
		return new TM_Configuration(this);
	}

	/** @return Cloned configuration of the machine. */
	public TM_Configuration get_configuration() {
		// A copy is returned so callers cannot alter the running configuration.
		return new TM_Configuration(configuration);
	}

	/** @return The current state (internal status ) of the machine */
	public int get_state_current() {
		return configuration.get_state();
	}

	/** @return the number of states of the machine */
	public int get_state_number() {
		return state_number;
	}

	/** @return the number of symbols */
	public int get_symbol_number() {
		return symbol_number;
	}

	/** @return The current tape of the machine */
	public List<Integer> get_tape() {
		// Returns a copy of the tape; an empty tape first receives one blank.
		return configuration.get_tape();
	}

	/** @return The corresponding transition of the state g[q, a] */
	public TM_Transition_Abstract get_transition(final int state, final int symbol) {
		final TM_Transition_Abstract res = tm_transitions[state][symbol];
		// test if the transtiion is defined
		if (res == null) {
			throw new E_Undefined_Turing_Transition_Exception(state, symbol);
		}
		return res;
	}

	/** @return true if the Turning machine has halted */
	public boolean has_halted() {
		return configuration.has_halted();
	}

	/** @return Check if transtion is defined. */
	public boolean is_transition_defined(final int state, final int symbol) {
		// test if the transition is defined
		if (tm_transitions [state] [symbol] != null) {
			return true;
		}
		return false;
	}

	/** Make a transition of the Turning Machine: Read a symbol, compute the corresponding
	 * transition, write a symbol on the tape, move the head and change the internal state
	 * of the machine. */
	public void make_transition() {
		// Once halted, a step does nothing and throws nothing.
		if (!has_halted()) {
			// An undefined pair throws E_Undefined_Turing_Transition_Exception instead of halting
			// the machine.
			final TM_Transition_Abstract tm_transition = get_transition(configuration.get_state(), configuration.read_symbol());
			try {
				tm_transition.make_transition(configuration);
			} catch (final IOException e) {
				// The IOException is only printed, so the caller cannot see that the step failed.
				e.printStackTrace();
			}
		}
	}

	/** Build a transition of the Turning machine from:
	 * @param state_current  Initial status
	 * @param symbol_read    Symbol read
	 * @param state_next     Next status
	 * @param symbol_written Symbol writen
	 * @param is_right_move  move the head toward the right or not. */
	public void set_transition(final int state_current, final int symbol_read, final int state_next, final int symbol_written, final boolean is_right_move) {
		set_transition(state_current, symbol_read, new TM_Transition(state_next, symbol_written, is_right_move));
	}

	/** Add a transition g[q, a] with a symbol
	 * @param state_current q
	 * @param symbol_read a
	 * @param tM_Transition symbol */
	protected void set_transition(final int state_current, final int symbol_read, final TM_Transition_Abstract tM_Transition) {
		// Replaces any earlier transition for this pair; passing null makes the pair undefined
		// again.
		tm_transitions [state_current] [symbol_read] = tM_Transition;
	}

	@Override
	public String toString() {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		pw.print("sta \\ sym |");
		int i = 0;
		// write top
		for (i = 0; i < symbol_number; i++) {
			pw.printf("%6d    |", Integer.valueOf(i));
		}
		pw.println();
		// write body
		for (int state = 0; state < state_number; state++) {
			pw.printf(" %6d   |", Integer.valueOf(state));
			for (int symbol = 0; symbol < symbol_number; symbol++) {
				final TM_Transition_Abstract tM_Transition = tm_transitions [state] [symbol];
				if (tM_Transition == null) {
					pw.print("    -     |");
				} else {
					pw.printf("%9s | ", tM_Transition);
				}
			}
			pw.println();
		}
		return sw.toString();
	}
}
