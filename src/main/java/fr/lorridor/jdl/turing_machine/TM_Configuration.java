package fr.lorridor.jdl.turing_machine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Configuration of a Turing Machine */
public class TM_Configuration implements Iterable<Integer> {
	/** Turning Machine for this configuration */
	private final Turing_Machine	tm;

	/** Tape of the machine: list of 0,1,2,... */
	private final LinkedList<Integer>	tape;

	/** Value of the head of the machine */
	private int	head_position	= 0;

	/** Internal state of the machine */
	private int	state			= Turing_Machine.STATE_INITIAL;

	/** Constructor
	 * @param tm Turning Machine for this configuration */
	public TM_Configuration(final Turing_Machine tm) {
		super();
		this.tm = tm;
		this.tape = new LinkedList<Integer>();
	}

	/** Constructor by copy
	 * @param conf Configuration to copy. */
	public TM_Configuration(final TM_Configuration conf) {
		super();
		this.tm = conf.tm;
		this.head_position = conf.head_position;
		this.state = conf.state;
		// The tape list is copied, so stepping the copy leaves the original tape unchanged; the
		// machine reference is shared.
		this.tape = new LinkedList<Integer>(conf.tape);
	}

	/** Adds a symbol at the end of the tape of the TM */
	public void add(final int symbol) {
		tape.add(Integer.valueOf(symbol));
	}

	/** @return The value of the head of the machine */
	public int get_head_position() {
		return head_position;
	}

	/** @return the current internal state of the machine */
	public int get_state() {
		return state;
	}

	/** @return A copy of the tape of the machine */
	protected List<Integer> get_tape() {
		test_empty();
		return (LinkedList<Integer>) tape.clone();
	}

	/** @return The size of the tape of the machine */
	public int get_tape_length() {
		test_empty();
		return tape.size();
	}

	/** @return The current Turning Machine */
	public Turing_Machine get_TM() {
		return tm;
	}

	/** @return true if the Turning Machine has halted. */
	public boolean has_halted() {
		// The tape never grows to the left, so a head moved left of cell 0 ends the run.
		if (head_position < 0) {
			return true;
		}
		return false;
	}

	@Override
	public Iterator<Integer> iterator() {
		test_empty();
		return tape.iterator();
	}

	/** Move the head to the left */
	public void move_head_left() {
		// There is no lower bound here: going from 0 to -1 is what marks the halt, and reading at
		// -1 would fail.
		head_position--;
	}

	/** Move the head to the right */
	public void move_head_right() {
		head_position++;
		// Moving past the last cell appends a blank so the head stays on an existing cell, e.g.
		// size 3, head 2 to 3 adds cell 3.
		if (tape.size() == head_position) {
			add(Turing_Machine.SYMBOL_BLANK);
		}
	}

	/** @return the symbol read on the tape. */
	public int read_symbol() {
		test_empty();
		return tape.get(head_position).intValue();
	}

	/** Sets the internal state of the machine
	 * @param state the internal state to set */
	public void set_state(final int state) {
		this.state = state;
	}

	/** Test if the tape is empty, in this case a Blank symbol is added
	 * to ease the execution of the TM. */
	private void test_empty() {
		// An empty tape is read as one blank cell, so position 0 is always valid for a fresh
		// configuration.
		if (tape.isEmpty()) {
			add(Turing_Machine.SYMBOL_BLANK);
		}
	}

	@Override
	public String toString() {
		test_empty();
		final StringBuilder res = new StringBuilder("State: " + state + " \tTape: ");
		int i = 0;
		for (final Integer s : tape) {
			// The cell under the head is shown in brackets.
			res.append(i == head_position ? " [" + s + "]" : s);
			i++;
		}
		return res.append("\t").toString();
	}

	/** write a symbol on the tape.
	 * @return the symbol overwritten on the tape. */
	public int write_symbol(final int symbol) {
		test_empty();
		return tape.set(head_position, symbol).intValue();
	}
}
