/*
 * Extends the Turing machine with an input and an output stream. Besides ordinary moves, a cell of
 * the (state, symbol) table can hold one of three transitions: a read transition, which takes one
 * symbol from stream_in and branches on it; a write transition, which sends one symbol to
 * stream_out; or a wait transition, which idles one step before moving. Read and write transitions
 * log their symbol in the TM2_Configuration made by generate_new_configuration, and all three
 * notify the registered listeners. A stream must be set before a transition that uses it runs, and
 * the configuration must be a TM2_Configuration because the transitions cast to it.
 */
package fr.lorridor.jdl.turing_machine.type_2;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Configuration;
import fr.lorridor.jdl.turing_machine.TM_Transition;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

/**
 * <p>
 * A Turing Machine of type 2. This machine is extend with the concept of IO stream that wait for symbol in/out
 * </p>
 * <p>
 * The transitions are matrix (sta x sym) -> sto with additional information as action see TM_Transition_* interface
 * </p>
 */
public class Turing_Machine_Type_2 extends Turing_Machine{

	/**
	 * Branches on a symbol received from stream_in, so the same table cell can lead to a different
	 * state for each received symbol.
	 */
	public final class TM_Transition_Read extends TM_Transition_Abstract {
		public static final int NO_NEXT_STATE_DEFINED = -1;

		/**
		 * Holds the next state for each received symbol, with NO_NEXT_STATE_DEFINED for symbols
		 * that have no branch. It is sized by the machine's symbol count, so a received symbol
		 * must be below that count.
		 */
		int[] transition_from_read;

		public TM_Transition_Read(){
			super();

			transition_from_read = new int[get_symbol_number()];
			for (int i = 0; i < transition_from_read.length; i++) {
				transition_from_read[i] = NO_NEXT_STATE_DEFINED;
			}
		}

		public int get_state_out(int symbol_read) {
			return transition_from_read[symbol_read];
		}

		@Override
        protected void make_transition(TM_Configuration conf) throws IOException {
			// Exactly one symbol is consumed per transition; it is logged and reported to the
			// listeners before the state changes.
			int symbol_read = stream_in.read();

			((TM2_Configuration) conf).add_part_read(symbol_read);

			for (I_TM2_I_O_Listener lis : listeners) {
				lis.read_in(symbol_read);
			}

			conf.set_state(get_state_out(symbol_read));
		}

		public void set(int symbol_read, int next_state) {
			transition_from_read[symbol_read] = next_state;
		}

		@Override
		public String toString() {
			StringBuilder res = new StringBuilder("");
			
			for (int i = 0; i < transition_from_read.length; i++) {
				int next_state = transition_from_read[i];

				if (NO_NEXT_STATE_DEFINED!=next_state) {
					res.append(" ? "+i+" : "+next_state);
				}

			}
			return res.toString();
		}
	}
	
	/**
	 * Wait the in signal first and the perform the regular transition
	 */
	public final class TM_Transition_Regular_Wait extends TM_Transition {
		public TM_Transition_Regular_Wait(int next_state,
                                          int symbol_writen, boolean is_right_move) {
			super(next_state, symbol_writen, is_right_move);
		}

		@Override
		protected void make_transition(TM_Configuration conf)
				throws IOException {
			// The first call only notifies the listeners and raises the flag, leaving the state
			// and head untouched. The next call lowers the flag and performs the ordinary
			// transition, so a wait transition takes two steps. The flag belongs to the machine
			// and is shared by every wait transition.
			if (!is_waiting) {
				for (I_TM2_I_O_Listener lis : listeners) {
					lis.is_waiting();
				}
				is_waiting = true;
			}
			else {
				is_waiting = false;
				super.make_transition(conf);
			}
		}

		@Override
		public String toString() {
			return "wait "+ super.toString();
		}
	}
	
	/**
	 * Write a symbol and continue to next next_state
	 */
	public final class Transition_Write extends TM_Transition_Abstract{
		private final int next_state;
		private final int symbol_written_out;

		public Transition_Write(int next_state, int symbol_writen_out) {
			super();
			this.next_state = next_state;
			this.symbol_written_out = symbol_writen_out;
		}
		
		public int get_next_state() {
			return this.next_state;
		}

		public int get_symbol_written_out() {
			return this.symbol_written_out;
		}

		@Override
		protected void make_transition(TM_Configuration conf) throws IOException {
			((TM2_Configuration) conf).add_part_written(symbol_written_out);

			// The symbol is written to stream_out before the state changes, and the listeners hear
			// of it after.
			stream_out.write(symbol_written_out);

			conf.set_state(next_state);

			for (I_TM2_I_O_Listener lis : listeners) {
				lis.write_out(symbol_written_out);
			}
		}
		
		@Override
		public String toString() {
			return next_state + " ! "+symbol_written_out;
		}
		
	}

	/**
	 * Can be set to wait after a "wait" transition
	 */
	private boolean is_waiting = false;
	
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private final LinkedList<I_TM2_I_O_Listener> listeners = new LinkedList<I_TM2_I_O_Listener>();
	private InputStream stream_in;
	private OutputStream stream_out;
	
	public Turing_Machine_Type_2(int state_number, int symbol_number) {
		super(state_number, symbol_number);
	}

	public void add_IO_listeners(I_TM2_I_O_Listener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	public void add_to_tape(int symbol) {
		this.configuration.add(symbol);
	}

	/**
	 * Only a TM2_Input_Stream has a value; any other stream, including an unset (null) one, fails
	 * the instanceof test and raises IllegalArgumentException.
	 */
	public Rational compute_stream_in() {
		if (!(stream_in instanceof TM2_Input_Stream)) {
			throw new IllegalArgumentException("Wrong kind of TM for compute_stream_in");
		}
		return ((TM2_Input_Stream)stream_in).compute_value_of();
	}

	/**
	 * The sign of a transition code carries the direction: a positive code means a right move, and
	 * zero or a negative code means a left move.
	 */
	public boolean extract_go_right_from_transition(int transition) {
		if(transition > 0){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * The magnitude minus one packs state * symbol_number + symbol. Example with 3 symbols: code
	 * -8 gives 7, so state 2, symbol 1, and a left move.
	 */
	public int extract_state_from_transition(int transition) {
		return (Math.abs(transition) - 1) / this.get_symbol_number();
	}

	/**
	 * Uses the same unpacking as the state, keeping the remainder instead of the quotient.
	 */
	public int extract_symbol_from_transition(int transition) {
		return (Math.abs(transition) - 1) % this.get_symbol_number();
	}

	@Override
	public TM_Configuration generate_new_configuration() {
		return new TM2_Configuration(this);
	}

	@Override
	public TM_Configuration get_configuration() {
		return this.configuration;
	}
	
	@Override
	public int get_state_current() {
		return this.configuration.get_state();
	}

	public InputStream get_stream_in() {
		return this.stream_in;
	}

	public OutputStream get_stream_out() {
		return this.stream_out;
	}
	
	public void set_stream_in(InputStream stream_in) {
		this.stream_in = stream_in;
	}

	public void set_stream_out(OutputStream stream_out) {
		this.stream_out = stream_out;
	}

	/**
	 * Reuses a read transition already in the cell, so successive calls add branches; anything
	 * else in the cell, or an empty cell, gets a fresh read transition. Example: (0,1,2,5) then
	 * (0,1,0,3) leave one transition in cell (0,1) that sends received 2 to state 5 and received 0
	 * to state 3.
	 */
	public void set_transition_read(int state_current, int symbol_read, int symbol_received, int state_next) {
		TM_Transition_Abstract ta = is_transition_defined(state_current,symbol_read) ? get_transition(state_current,symbol_read) : null;
		TM_Transition_Read tr;
		if (ta instanceof TM_Transition_Read){
			tr = (TM_Transition_Read) ta;
		}
		else {
			tr = new TM_Transition_Read();
			set_transition(state_current,symbol_read,tr);
		}

		tr.set(symbol_received, state_next);
	}

	/**
	 * Replaces whatever transition the cell held, as set_transition_write also does.
	 */
	public void set_transition_wait(int state_current, int symbol_read, int state_next, int symbol_written, boolean is_right_move) {
		set_transition(state_current,symbol_read,new TM_Transition_Regular_Wait(state_next,symbol_written,is_right_move));
	}

	public void set_transition_write(int state_current, int symbol_read, int state_next, int symbol_written) {
		set_transition(state_current,symbol_read, new Transition_Write(state_next,symbol_written));

	}
	@Override
	public String toString() {
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		pw.print("sta \\ sym |");
		for(int i = 0; i < get_symbol_number(); i++){
			pw.printf("%6d    |",i);
		}

		pw.println();
		
		for(int state = 0; state < get_state_number(); state++){
			pw.printf(" %6d   |",state);
			for(int symbol = 0; symbol < get_symbol_number(); symbol++){
				// Builds one row per state and one column per symbol. For an undefined cell,
				// get_transition throws E_Undefined_Turing_Transition_Exception, and the cell is
				// printed as a dash. The current configuration follows the grid.
				try {
					pw.printf(" %s |",this.get_transition(state, symbol).toString());
				} catch (E_Undefined_Turing_Transition_Exception e) {
					pw.write("    -     |");
				}
			}
			pw.println();
		}

		pw.print(this.configuration);
		
		return sw.toString();
	}
	
}
