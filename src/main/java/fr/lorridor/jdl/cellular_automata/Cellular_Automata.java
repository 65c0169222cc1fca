package fr.lorridor.jdl.cellular_automata;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;

/**
 * 
 * @brief This class of automata:
 * 		  - considers only states 0,...,n-1;
 * @brief Neighborhood is of size 3;
 * @brief Transitions not set are UNDEFINED.
 */
public class Cellular_Automata {
	
	public final int number_of_state;
	/**
	 * A flat table of number_of_state^3 entries indexed by get_index. Entries hold UNDEFINED until
	 * set.
	 */
	final int [] transitions;
	static final int UNDEFINED = -1;

	private Deque<Integer> configuration = new LinkedList<Integer>();
	/**
	 * Patterns are used as cyclic queues: each iterate takes two states from the front and puts
	 * them back at the end.
	 */
	private Deque<Integer> left_pattern = new LinkedList<Integer>();
	private Deque<Integer> right_pattern = new LinkedList<Integer>();

	
	private boolean do_print = false;
	private PrintStream print_stream = System.out;
	private boolean last_was_print = false;
	
	private boolean is_circular = false;
	
	public boolean is_circular() { return is_circular; }
	public int get_configuration_size() { return configuration.size(); }
	public void set_is_circular(boolean is_circular) { this.is_circular = is_circular; }
	/**
	 * 
	 * @param number_of_state the number of states used to transitions, this state will be numbered 0,...n-1
	 */
	public Cellular_Automata(int number_of_state) {
		this.number_of_state = number_of_state;
		// This overflows int above 1290 states: 1290^3 = 2,146,689,000 still fits, but 1291^3 does
		// not.
		int tot_state = number_of_state*number_of_state*number_of_state;
		transitions = new int[tot_state];
		Arrays.fill(transitions, UNDEFINED);
	}
	
	void reset_left_pattern() { left_pattern = new LinkedList<Integer>(); }
	void reset_right_pattern() { right_pattern = new LinkedList<Integer>(); }
	/**
	 * @brief add s to left_pattern (i.e. an infinite loop "...,s,s,s,.." will be added to the left of the configuration).
	 * @param s the state to add
	 */
	void add_to_left_pattern(int s) {
		verify_state_legal(s);
		left_pattern.addFirst(s);
	}
	/**
	 * @brief add s to right_pattern (i.e. an infinite loop "...,s,s,s,.." will be added to the right of the configuration).
	 * @param s the state to add
	 */
	void add_to_right_pattern(int s) {
		verify_state_legal(s);
		right_pattern.addLast(s);
	}
	
	/**
	 * @brief Print the configuration on the print_stream
	 */
	public void print_configuration() {
		for(int i: configuration)
			print_stream.print(i+" ");
		print_stream.println();
		last_was_print = true;
	}
	
	
	/**
	 * 
	 * @param x the (i-1)-th state
	 * @param y the (i)-th state
	 * @param z the (i+1)-th state
	 * @return the index of the transition.
	 */
	private int get_index(final int x, final int y, final int z) {
		// The three states act as base-number_of_state digits with x lowest. For example, 2 states
		// and (1,0,1) give 1+2*(0+2*1) = 5.
		return x+number_of_state*(y+number_of_state*z);
	}
	/**
	 * 
	 * @param x the (i-1)-th state
	 * @param y the (i)-th state
	 * @param z the (i+1)-th state
	 * @param r the (i)-th state at t+1 when (i-1)-th (resp i+1) state are x(resp. z) and the i-th state are y at time t.
	 */
	public void set_transition(final int x, final int y, final int z, final int r) {
		verify_state_legal(x);
		verify_state_legal(y);
		verify_state_legal(z);
		verify_state_legal(r);
		transitions[get_index(x, y, z)]= r; 
	}

	/**
	 * 
	 * @param x the (i-1)-th state
	 * @param y the (i)-th state
	 * @param z the (i+1)-th state
	 * @return the transition[(x,y,z)] if defined. UNDEFINED if not defined.
	 */
	public int get_transition_output(final int x, final int y, final int z) {
		verify_state_legal(x);
		verify_state_legal(y);
		verify_state_legal(z);
		return transitions[get_index(x, y, z)];
	}
	/**
	 * @brief Iterate n time the transition rule (from the current configuration).
	 * @param n the number of iterations
	 */
	public void iterate(int n) {
		while(n-- > 0)
			iterate();
		
	}
	/**
	 * @brief Add the pattern to their corresponding side, then iterate the automata to the next time step.
	 */
	public void iterate() {
		// The starting configuration is printed once, unless it was already printed since the last
		// step.
		if(do_print && !last_was_print)
			print_configuration();
		if(is_circular) {
			// In circular mode the last state is copied to the left and the first to the right, so
			// the size stays the same after the step.
			int i = configuration.getFirst();
			set_left_of_configuration(configuration.getLast());
			set_right_of_configuration(i);
		}
		else {
			if(!left_pattern.isEmpty()) {
				int s = left_pattern.removeFirst();
				set_left_of_configuration(s);
				left_pattern.addLast(s);
				// Two cells are added per side because each step loses one cell at each end. A
				// side with a pattern therefore grows by one cell per step, and a side without one
				// shrinks by one.
				s = left_pattern.removeFirst(); // for the second last infinities
				set_left_of_configuration(s);
				left_pattern.addLast(s);
			}
			if(!right_pattern.isEmpty()) {
				int s = right_pattern.removeFirst();
				set_right_of_configuration(s);
				right_pattern.addLast(s);
				s = right_pattern.removeFirst(); // for the second last infinities
				set_right_of_configuration(s);
				right_pattern.addLast(s);
			}
		}
		LinkedList<Integer> next_configuration = new LinkedList<Integer>();
		// With fewer than 3 cells, the next configuration is empty.
		if(3 <= configuration.size()) { // to avoid "strange" cases
			int x = configuration.removeFirst();
			int y = configuration.removeFirst();
			while(!configuration.isEmpty()) {
				int z = configuration.removeFirst();
				// An unset transition stores UNDEFINED (-1) in the configuration. The next iterate
				// then throws IllegalArgumentException once that cell is read as a neighbor.
				next_configuration.addLast(get_transition_output(x,y,z));
				x = y; y = z;
			}
		}
		configuration = next_configuration;
		last_was_print = false;
		if(do_print)
			print_configuration();
	}

	/**
	 * The lambda reads the field on each call, so every new iteration sees the current
	 * configuration, which iterate replaces.
	 */
	public Iterable<Integer> get_configuration_iterable() { return () -> configuration.iterator(); }
	/**
	 * @brief Set the given configuration as the current configuration
	 * @param configuration The new current configuration
	 */
	public void set_configuration(Deque<Integer> configuration) {
		
		for(int s: configuration) verify_state_legal(s);
		// The caller's deque is kept, not copied: iterate empties it, and the
		// set_*_of_configuration methods change it.
		this.configuration = configuration;
		
	}

	/**
	 * @brief Set s as the right most state of the current configuration
	 * @param s The right most state of the configuration
	 */
	public void set_right_of_configuration(int s) {
		verify_state_legal(s);
		configuration.addLast(s);
	}
	
	/**
	 * @brief Set s as the left most state of the current configuration
	 * @param s The left most state of the configuration
	 */
	public void set_left_of_configuration(int s) {
		verify_state_legal(s);
		configuration.addFirst(s);
	}
	
	Integer[] get_left_pattern_array() { return left_pattern.toArray(new Integer[0]); }
	Integer[] get_right_pattern_array() { return right_pattern.toArray(new Integer[0]); } 
	
	/**
	 * @brief Set the left/right pattern to "...qqqqqq", i.e. reset the pattern then add one q copy on left/right pattern
	 * @param quiescent_state is the state used to fill the right and left to avoid size effect.
	 */
	public void set_quiescent_state(int quiescent_state) {
		// These are length-1 patterns, so the same state is added twice per side at each step.
		verify_state_legal(quiescent_state);
		reset_left_pattern();
		add_to_left_pattern(quiescent_state);
		reset_right_pattern();
		add_to_right_pattern(quiescent_state);
	}
	
	/**
	 * @brief Setter for do_print (when iterate is called).
	 * @param do_print the new do_print value of this.
	 */
	public void set_do_print(boolean do_print) {
		this.do_print = do_print;
	}
	/**
	 * @brief Change the default print_stream to the given one.
	 * @param print_stream the new print stream
	 */
	public void set_print_Stream(PrintStream print_stream) {
		this.print_stream = print_stream;
	}
	
	
	private void verify_state_legal(int s) {
		// Valid states are 0 to number_of_state-1.
		if(s < 0 || number_of_state <= s)
			throw new IllegalArgumentException("Illegal state: 0 <= "+s+" < "+number_of_state+" not satisfied");
	}
}
