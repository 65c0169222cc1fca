package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * 
 * @brief A rational configuration which is not restricted to the window. The goal is to avoid exception at runtime (Configuration's tape is always large enough)
 *        and to be able to print configuration for debug purposes. 
 *
 */
public class BSS_Rational_Configuration {
	/**
	 * The tape grows at both ends. first_tape_index is the logical index stored at physical
	 * position 0, and it becomes negative after left growth.
	 */
	private final ArrayList<Rational> tape;
	private int first_tape_index = 0;
	private int shift = 0;
	// statistics:
	private int min_accessed;
	private int max_accessed;
	
	public static final int DEFAULT_SIZE = 10;
	/**
	 * @brief Create a configuration with at least DEFAULT_SIZE registers.
	 */
	public BSS_Rational_Configuration() {
		this(DEFAULT_SIZE);
	}
	
	/**
	 * @brief Create a configuration with at least size_min registers.
	 */
	public BSS_Rational_Configuration(int size_min) {
		tape = new ArrayList<Rational>(size_min);
		for(int i = 0; i<size_min;++i)
			tape.add(Rational.ZERO);
		min_accessed = max_accessed = 0;
	}
	
	/**
	 * 
	 * @param index_in_window
	 * @return the index corresponding to the shift.
	 */
	private int window_to_physical(int index_in_window) {
		// For example, shift 2 and index 3 give logical 5; with first_tape_index -1 that is
		// physical 6.
		int logical_index = index_in_window+shift;
		if(logical_index < min_accessed)
			min_accessed = logical_index;
		else if(max_accessed < logical_index)
			max_accessed = logical_index;
		
		int physical_index = logical_index-first_tape_index; 
		// Each step prepends one zero cell and shifts every earlier cell up by one, which the
		// decrement of first_tape_index accounts for.
		while(physical_index < 0) {
			++physical_index;
			--first_tape_index;
			tape.add(0, Rational.ZERO);
		}
		while(tape.size() <= physical_index) {
			tape.add(tape.size(), Rational.ZERO);
		}
		return physical_index;
	}
	
	
	/**
	 *
	 * @param index_in_window
	 * @return Return the value at (shift +) the position index in the configuration; never fail.
	 */
	public Rational get_in_window(int index_in_window) {
		return tape.get(window_to_physical(index_in_window));
	}
	/**
	 * Set the value at (shift +) the position index in the configuration; never fail.
	 * @param index_in_window the index where to put the value: shift+index_in_window
	 * @param val the value to set.
	 */
	public void set_in_window(int index_in_window, final Rational val) {
		tape.set(window_to_physical(index_in_window), val);
	}
	/**
	 * @param shift_mod the shift amount
	 */
	public void add_to_shift(int shift_mod) {
		shift+=shift_mod;
	}
	/**
	 * @brief Print for user basic information on current configuration and on all values.
	 * @param ps The PrintStream to apply print on. 
	 */
	public void print(PrintStream ps) {
		// This prints only logical indices from min_accessed to max_accessed, a range that starts
		// as 0..0. Each index in it was grown into the tape when accessed.
		ps.print("("+min_accessed+")");
		for(int i = min_accessed; i <= max_accessed; i++)
			ps.print(String.format("[%9s]", tape.get(i-first_tape_index).toString()));
		ps.println();
	}
}
