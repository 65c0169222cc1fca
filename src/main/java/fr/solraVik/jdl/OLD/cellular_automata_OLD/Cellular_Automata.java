/*
 * Holds a one-dimensional cellular automaton: a table of three-neighbour rules over states 0 to
 * number_of_state-1, a row of cells, and left and right border patterns that feed new cells in at
 * the ends. Each iterate() first pads the row, either by wrapping its ends when circular or by
 * taking cells from the rotating border patterns, and then replaces every cell triple by its rule
 * output. That replacement makes the row two cells shorter than the padded row.
 */
package fr.solraVik.jdl.OLD.cellular_automata_OLD;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;

public class Cellular_Automata {
	final public int number_of_state;
	/**
	 * Flat table of n*n*n entries, filled with UNDEFINED until set_transition writes an entry;
	 * get_index gives the layout.
	 */
	final int[] transitions;
	static final int UNDEFINED = -1;

	private Deque<Integer> configuration = new LinkedList<Integer>();
	/**
	 * Border cells that iterate cycles into the left end; add_to_left_pattern pushes to the front,
	 * so the deque holds them in reverse of the order they were added.
	 */
	private Deque<Integer> left_pattern = new LinkedList<Integer>();
	private Deque<Integer> right_pattern = new LinkedList<Integer>();

	private boolean do_print = false;
	private PrintStream print_stream = System.out;
	/**
	 * Set after a row is printed and cleared after each step, so iterate prints the starting row
	 * only if it has not been printed yet.
	 */
	private boolean last_was_print = false;
	private boolean is_circular = false;

	public boolean is_circular() {
		return is_circular;
	}

	public int get_configuration_size() {
		return configuration.size();
	}

	public void set_is_circular(boolean is_circular) {
		this.is_circular = is_circular;
	}

	public Cellular_Automata(int number_of_state) {
		super();
		this.number_of_state = number_of_state;
		transitions = new int[number_of_state * number_of_state * number_of_state];
		Arrays.fill(transitions, UNDEFINED);
	}

	void reset_left_pattern() {
		left_pattern = new LinkedList<Integer>();
	}

	void reset_right_pattern() {
		right_pattern = new LinkedList<Integer>();
	}

	void add_to_left_pattern(int state) {
		verify_state_legal(state);
		left_pattern.addFirst(state);
	}

	void add_to_right_pattern(int state) {
		verify_state_legal(state);
		right_pattern.addLast(state);
	}

	public void print_configuration() {
		for (int i : configuration) {
			print_stream.print(i + " ");
		}
		print_stream.println();
		last_was_print = true;
	}

	private int get_index(int x, int y, int z) {
		// Base-n index with x varying fastest; with 3 states, (2,1,0) maps to 2 + 3*(1 + 3*0) = 5.
		return x + number_of_state * (y + number_of_state * z);
	}

	public void set_transition(int x, int y, int z, int r) {
		verify_state_legal(x);
		verify_state_legal(y);
		verify_state_legal(z);
		verify_state_legal(r);
		transitions[get_index(x, y, z)] = r;

	}

	public int get_transition_output(int x, int y, int z) {
		verify_state_legal(x);
		verify_state_legal(y);
		verify_state_legal(z);
		return transitions[get_index(x, y, z)];

	}

	public void iterate(int n) {
		while (n-- > 0)
			iterate();
	}

	public void iterate() {

		if (do_print && !last_was_print) {
			print_configuration();
		}

		// The first cell is read before the prepend changes the front, so the last cell goes to
		// the front and the first to the end. The row must hold at least one cell or getFirst
		// throws, and the row size is the same after the step.
		if (is_circular) {

			int i = configuration.getFirst();
			set_left_of_configuration(configuration.getLast());
			set_right_of_configuration(i);

		} else {
			int i;
			// Each side adds two cells, taking the front of the pattern and rotating it to the
			// back; with left pattern [a, b] the row begins b a and the pattern ends as [a, b]
			// again. With both sides the row grows by two per step, with one side it keeps its
			// size, and with neither it shrinks by two.
			if (!left_pattern.isEmpty()) {
				i = left_pattern.removeFirst();
				set_left_of_configuration(i);
				left_pattern.addLast(i);

				i = left_pattern.removeFirst();
				set_left_of_configuration(i);
				left_pattern.addLast(i);
			}

			if (!right_pattern.isEmpty()) {

				i = right_pattern.removeFirst();
				set_right_of_configuration(i);
				right_pattern.addLast(i);

				i = right_pattern.removeFirst();
				set_right_of_configuration(i);
				right_pattern.addLast(i);
			}
		}

		LinkedList<Integer> next_configuration = new LinkedList<Integer>();

		// A row of fewer than three cells yields an empty row. The sliding window empties the old
		// deque, and an unset rule puts UNDEFINED into the new row, which fails the state check
		// when a later step reads that cell.
		if (3 <= configuration.size()) {
			int x, y, z;

			x = configuration.removeFirst();
			y = configuration.removeFirst();

			while (!configuration.isEmpty()) {
				z = configuration.removeFirst();
				next_configuration.addLast(get_transition_output(x, y, z));
				x = y;
				y = z;
			}
		}

		configuration = next_configuration;

		last_was_print = false;

		if (do_print) {
			print_configuration();
		}
	}

	public Iterable<Integer> get_configuration_iterable() {
		// The lambda reads the field on each call, so it iterates whatever row is current,
		// including rows that later steps replace.
		return () -> configuration.iterator();
	}

	public void set_configuration(Deque<Integer> configuration) {

		for (int state : configuration) {
			verify_state_legal(state);
		}
		// Keeps the caller's deque itself, so the next iterate drains it with removeFirst before
		// switching to a new list.
		this.configuration = configuration;
	}

	public void set_right_of_configuration(int state) {
		verify_state_legal(state);
		configuration.addLast(state);
	}

	public void set_left_of_configuration(int state) {
		verify_state_legal(state);
		configuration.addFirst(state);
	}

	Integer[] get_left_pattern_array() {
		return left_pattern.toArray(new Integer[0]);
	}

	Integer[] get_right_pattern_array() {
		return right_pattern.toArray(new Integer[0]);
	}

	/**
	 * Makes both border patterns this single state, so each non-circular step adds two of it on
	 * each side.
	 */
	public void set_quiescent_state(int quiescent_state) {
		verify_state_legal(quiescent_state);

		reset_left_pattern();
		add_to_left_pattern(quiescent_state);
		reset_right_pattern();
		add_to_right_pattern(quiescent_state);
	}

	public void set_do_print(boolean do_print) {
		this.do_print = do_print;
	}

	public void set_print_Stream(PrintStream print_stream) {
		this.print_stream = print_stream;
	}

	private void verify_state_legal(int state) {
		if (0 <= state && number_of_state > state) {
			return;
		} else {
			throw new IllegalArgumentException("Illegal state: 0 <= " + state + " < " + number_of_state + " not satisfied");
		}

	}

}
