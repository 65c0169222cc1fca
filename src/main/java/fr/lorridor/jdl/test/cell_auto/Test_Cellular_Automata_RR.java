/*
 * A two-state automaton kept as a list of cells, with state checks, a transition table indexed by
 * cell triples, left and right patterns and print settings. iterate builds the next configuration
 * from the distance-3 neighbourhood rule alone, with indices always wrapping around the list. The
 * main method fills a 50-cell configuration and prints five iterations.
 */
package fr.lorridor.jdl.test.cell_auto;

import fr.lorridor.jdl.I_Directory_Constant;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class Test_Cellular_Automata_RR implements I_Directory_Constant {
	public final int number_of_state;
	/**
	 * One entry per triple of states, 2 * 2 * 2 = 8 here, holding UNDEFINED until set_transition
	 * writes it.
	 */
	final int[] transitions;
	static final int UNDEFINED = -1;
	// Configuration
	private LinkedList<Integer> configuration = new LinkedList<>();
	private LinkedList<Integer> left_pattern = new LinkedList<>();
	private LinkedList<Integer> right_pattern = new LinkedList<>();
	// for print
	private boolean do_print = false;
	private PrintStream print_stream = System.out;
	/**
	 * True while the current configuration has already been printed, so that iterate does not
	 * print it twice.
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

	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public Test_Cellular_Automata_RR() {
		this.number_of_state = 2;
		transitions = new int[number_of_state * number_of_state * number_of_state];
		Arrays.fill(transitions, UNDEFINED);
	}

	void reset_left_pattern() {
		left_pattern = new LinkedList<>();
	}

	void reset_right_pattern() {
		right_pattern = new LinkedList<>();
	}

	void add_to_left_pattern(int s) {
		verify_state_legal(s);
		// addFirst means the state added last ends up leftmost; the right pattern grows with
		// addLast instead.
		left_pattern.addFirst(s);
	}

	void add_to_right_pattern(int s) {
		verify_state_legal(s);
		right_pattern.addLast(s);
	}

	public void print_configuration() {
		for (int i : configuration) {
			print_stream.print(i + " ");
		}
		print_stream.println();
		last_was_print = true;
	}

	private int get_index(int x, int y, int z) {
		// Mixed-radix index with x as the lowest digit; for example, (1, 0, 1) gives 1 + 2 * (0 +
		// 2 * 1) = 5.
		return x + number_of_state * (y + number_of_state * z);
	}

	// output[a][b][c] set if a.b.c -> output
	public void set_transition(int x, int y, int z, int r) {
		// All four states are checked before the write, so an illegal state leaves the table
		// unchanged.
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
		while (n-- > 0) {
			iterate();
		}
	}

	public void iterate() {
		// Shows the starting configuration on the first call, or after a change, before it is
		// replaced.
		if (do_print && !last_was_print) {
			print_configuration();
		}
		final int radius = 3;
		int size = configuration.size();
		LinkedList<Integer> next_configuration = new LinkedList<>();
		for (int i = 0; i < size; i++) {
			// The labelled do-while(false) runs once; break top skips the append of 1 once a 1 has
			// been found.
			top: do {
				for (int j = -3; j <= 3; j++) {
					// Adding size keeps the index non-negative whenever size is at least 3. For
					// example, size 50, i 1 and j -3 give index 48.
					final int index = (i + j + size) % size;
					final int argument = configuration.get(index);
					// a cell becomes 0 as soon as a 1 lies within distance 3 (circularly)
					if (1 == argument) {
						next_configuration.addLast(0);
						break top;
					}
				}
				next_configuration.addLast(1);
			} while (false);
		}

		// The new list replaces the old one, which is now unprinted, hence the flag reset.
		configuration = next_configuration;
		last_was_print = false;
		if (do_print)
			print_configuration();
	}

	public LinkedList<Integer> get_configuration() {
		// LinkedList.clone is shallow, which is enough for immutable Integer values; changes to
		// the copy do not reach the automaton.
		return (LinkedList<Integer>) configuration.clone();
	}

	public void set_configuration(LinkedList<Integer> configuration) {
		for (int s : configuration) {
			verify_state_legal(s);
		}
		// Every element is checked first, then the caller's own list is kept, so later changes
		// made by the caller show up here.
		this.configuration = configuration;
	}

	public void set_right_of_configuration(int s) {
		verify_state_legal(s);
		configuration.addLast(s);
	}

	public void set_left_of_configuration(int s) {
		verify_state_legal(s);
		configuration.addFirst(s);
	}

	/** return a clone of left pattern */
	public LinkedList<Integer> get_left_pattern() {
		return (LinkedList<Integer>) left_pattern.clone();
	}

	/** return clone of left pattern in an array */
	Integer[] get_left_pattern_array() {
		return left_pattern.toArray(new Integer[0]);
	}

	/** return a clone of right pattern */
	public LinkedList<Integer> get_right_pattern() {
		return (LinkedList<Integer>) right_pattern.clone();
	}

	/** return clone of right pattern in an array */
	Integer[] get_right_pattern_array() {
		return right_pattern.toArray(new Integer[0]);
	}

	/**
	 * Both patterns become a single-element list holding the quiescent state.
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

	private void verify_state_legal(int s) {
		// Legal states are 0 to number_of_state - 1, so 0 or 1 here.
		if (s >= 0 && number_of_state > s)
			return;
		throw new IllegalArgumentException("Illegal state: 0 <= " + s + " < " + number_of_state + " not satisfied");
	}

	public static void main(String[] args) {
		Test_Cellular_Automata_RR ca = new Test_Cellular_Automata_RR();
		LinkedList<Integer> l = new LinkedList<>();
		for (int i = 50; i > 0; i--) {
			// i from 50 down to 1 gives (i / 15) % 2: 6 ones (50 to 45), 15 zeros (44 to 30), 15
			// ones (29 to 15), then 14 zeros.
			l.add((i / 15) % 2);
		}
		ca.set_configuration(l);
		ca.set_do_print(true);
		ca.iterate(5);

		System.out.println("### FINISHED ###");

	}

}
