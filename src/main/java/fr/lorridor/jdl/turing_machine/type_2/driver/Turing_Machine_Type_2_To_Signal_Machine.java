/*
 * Builds a signal machine that simulates a type 2 Turing machine. Each state becomes three moving
 * signals: rightward, rightward-bounce and leftward. Each tape symbol becomes a stationary signal.
 * The constructor turns each defined transition into collision rules on the machine. Reads and
 * write-outs use signals taken from an intermediate representation, and a family of right-end
 * signals grows the tape when a state reaches its end. After construction, the install methods
 * place the initial signals in a configuration, and the getters expose the meta-signals.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation_With_Insertion;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

public class Turing_Machine_Type_2_To_Signal_Machine {
	public static final String STATE_MS_PREFIX_LEFT = "state_left_";
	public static final String STATE_MS_PREFIX_RIGHT = "state_right_";
	public static final String SYMBOL_MS_PREFIX = "symbol_";
	public static final String SUFFIX_WRITE_OUT = "_write-out";
	public static final String SUFFIX_READ = "_read";
	public static final String SUFFIX_BOUNCE = "_bounce";
	public static final String PREFIX_READ = "read_";
	public static final String PREFIX_WAIT = "wait_";

	/**
	 * The constructor keeps a factor only when it lies strictly between 0 and 1; any other value
	 * is replaced by this maximum.
	 */
	public final static Rational FACTOR_MAXIMUM = Rational.ONE;
	public final static Rational FACTOR_DEFAULT = Rational.ONE;
	public final static Rational SPEED_STATE_RIGHT = Rational.ONE;
	public final static Rational SPEED_STATE_LEFT = SPEED_STATE_RIGHT.negate();
	/**
	 * Write-out signals move right three times as fast as a state signal.
	 */
	public final static Rational SPEED_WRITE_OUT = SPEED_STATE_RIGHT.multiply(3);
	public static final Color COLOR_STATE = Color.RED;
	public static final Color COLOR_SYMBOL_0 = Color_Constant.get_color("Purple");
	public static final Color COLOR_SYMBOL_1 = Color.BLUE;
	public static final Color COLOR_SYMBOL_2 = Color_Constant.get_color("darkGreen");
	public static final Color COLOR_BLANK_SYMBOL = Color.GRAY;

	/**
	 * Used by the constructors that take no insertion flag, which build a plain intermediate
	 * representation.
	 */
	private static final boolean IS_WITH_INSERTION_DEFAULT = false;

	public final Turing_Machine_Type_2 tmt2;
	public final I_Signal_Machine sm;
	public final Rational factor;

	/**
	 * right_end is stationary and marks the tape end. LL moves left and RR moves right, both at
	 * the catcher speed, while R moves right at the state speed.
	 */
	public final I_Meta_Signal ms_right_end;
	public final I_Meta_Signal ms_right_end_LL;
	public final I_Meta_Signal ms_right_end_R;
	public final I_Meta_Signal ms_right_end_RR;
	public final I_Meta_Signal ms_read_symbol_L;
	public final I_Meta_Signal ms_acknowledge;

	/**
	 * Indexed by state number; all three state arrays have one entry per state.
	 */
	private final I_Meta_Signal[] ms_a_states_ms_right;
	private final I_Meta_Signal[] ms_a_states_ms_right_bounce;
	private final I_Meta_Signal[] ms_a_states_ms_left;

	private final I_Meta_Signal[] ms_a_symbols_ms;
	/**
	 * Sized at least 3 because indices 0 to 2 are always filled from the intermediate
	 * representation, even for machines with fewer symbols.
	 */
	protected final I_Meta_Signal[] ms_a_symbols_out_ms;

	private final I_Meta_Signal[] ms_a_symbols_read_ms;
	/**
	 * Indexed by state then symbol; an entry is set only when that pair has a read (or a wait)
	 * transition and stays null otherwise.
	 */
	private final I_Meta_Signal[][] ms_a_read;
	private final I_Meta_Signal[][] ms_a_wait;

	final Intermediate_Representation inter_rep;

	public Turing_Machine_Type_2_To_Signal_Machine(
			I_Signal_Machine sm, Turing_Machine_Type_2 tmt2, Rational factor, boolean is_with_insertion) {
		this(sm, tmt2, factor, is_with_insertion, Rational.ONE, Rational.ZERO);
	}

	/**
	 * Creates every meta-signal before registering any rule, since the rules refer to them.
	 * Parameters ratio_a and ratio_b are not read in this body.
	 */
	public Turing_Machine_Type_2_To_Signal_Machine(
			I_Signal_Machine sm, Turing_Machine_Type_2 tmt2, Rational factor, boolean is_with_insertion,
			Rational ratio_a, Rational ratio_b) {
		this.sm = sm;
		this.tmt2 = tmt2;

		// out-of-range factor falls back to the maximum
		if ((FACTOR_MAXIMUM.compareTo(factor) <= 0) || ((factor.signum() <= 0))) {
			factor = FACTOR_MAXIMUM;
		}

		this.factor = factor;

		this.inter_rep = (is_with_insertion) ? (new Intermediate_Representation_With_Insertion(this.sm)): (new Intermediate_Representation(this.sm));

		// catcher speed: (2 * right speed + factor) / factor
		final Rational speed_catcher = SPEED_STATE_RIGHT.multiply(2).add(factor).divide(factor);

		// Init meta signals for simulating Turing states
		this.ms_a_states_ms_left = new I_Meta_Signal[tmt2.get_state_number()];

		this.ms_a_states_ms_right = new I_Meta_Signal[tmt2.get_state_number()];
		this.ms_a_states_ms_right_bounce = new I_Meta_Signal[tmt2.get_state_number()];
		for (int q = 0; q < tmt2.get_state_number(); q++) {
			this.ms_a_states_ms_right[q] = sm.add_meta_signal(STATE_MS_PREFIX_RIGHT + q, SPEED_STATE_RIGHT, COLOR_STATE);
			this.ms_a_states_ms_right_bounce[q] = sm.add_meta_signal(STATE_MS_PREFIX_RIGHT + q + SUFFIX_BOUNCE, SPEED_STATE_RIGHT, COLOR_STATE);
			this.ms_a_states_ms_left[q] = sm.add_meta_signal(STATE_MS_PREFIX_LEFT + q, SPEED_STATE_LEFT, COLOR_STATE);
		}

		// Init meta signals for simulating Turing symbols (tape)
		this.ms_a_symbols_ms = new I_Meta_Signal[tmt2.get_symbol_number()];
		// The read and write-out arrays get at least three slots, so indices 0 to 2 exist even for
		// a one- or two-symbol machine.
		this.ms_a_symbols_out_ms = new I_Meta_Signal[(3 <= tmt2.get_symbol_number()) ? tmt2.get_symbol_number() : 3];
		this.ms_a_symbols_read_ms = new I_Meta_Signal[(3 <= tmt2.get_symbol_number()) ? tmt2.get_symbol_number() : 3];
		for (int aa = 0; aa < tmt2.get_symbol_number(); aa++){

			this.ms_a_symbols_ms[aa] = sm.add_meta_signal(SYMBOL_MS_PREFIX + aa, 0);
			// Only symbols 3 and above get their own write-out and read signals; lower indices are
			// filled just below.
			if (3 <= aa) {
				this.ms_a_symbols_out_ms[aa] = sm.add_meta_signal(SYMBOL_MS_PREFIX + aa + SUFFIX_WRITE_OUT, SPEED_WRITE_OUT);
				this.ms_a_symbols_read_ms[aa] = sm.add_meta_signal(SYMBOL_MS_PREFIX + aa + SUFFIX_READ, SPEED_STATE_RIGHT);
			}
		}

		// Initialisation des tableaux
		this.ms_a_read = new I_Meta_Signal[tmt2.get_state_number()][tmt2.get_symbol_number()];
		this.ms_a_wait = new I_Meta_Signal[tmt2.get_state_number()][tmt2.get_symbol_number()];

		// Specific inserter construction
		ms_a_symbols_read_ms[0] = inter_rep.out_M_1_to_right;
		ms_a_symbols_read_ms[1] = inter_rep.out_0_to_right;
		ms_a_symbols_read_ms[2] = inter_rep.out_1_to_right;

		ms_a_symbols_out_ms[0] = inter_rep.out_M_1_to_right;
		ms_a_symbols_out_ms[1] = inter_rep.out_0_to_right;
		ms_a_symbols_out_ms[2] = inter_rep.out_1_to_right;

		// Set output colors
		ms_a_symbols_ms[0].set_color(COLOR_SYMBOL_0);
		ms_a_symbols_out_ms[0].set_color(COLOR_SYMBOL_0);
		ms_a_symbols_read_ms[0].set_color(COLOR_SYMBOL_0);

		ms_a_symbols_ms[1].set_color(COLOR_SYMBOL_1);
		ms_a_symbols_out_ms[1].set_color(COLOR_SYMBOL_1);
		ms_a_symbols_read_ms[1].set_color(COLOR_SYMBOL_1);

		// The stationary symbol 2 exists only with three or more symbols, whereas the write-out
		// and read slots 2 always exist.
		if (2 < tmt2.get_symbol_number()) {
			ms_a_symbols_ms[2].set_color(COLOR_SYMBOL_2);
		}
		ms_a_symbols_out_ms[2].set_color(COLOR_SYMBOL_2);
		ms_a_symbols_read_ms[2].set_color(COLOR_SYMBOL_2);

		// Symbol 0 is the blank. These calls come after the purple ones, so the three signals at
		// index 0 end up gray.
		int empty_index = 0;
		ms_a_symbols_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);
		ms_a_symbols_out_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);
		ms_a_symbols_read_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);

		// End for collision
		ms_right_end = sm.add_meta_signal("right_end", 0, COLOR_BLANK_SYMBOL);
		ms_right_end_LL = sm.add_meta_signal("right_end_LL", speed_catcher.negate(), COLOR_BLANK_SYMBOL);
		ms_right_end_R = sm.add_meta_signal("right_end_R", SPEED_STATE_RIGHT, COLOR_BLANK_SYMBOL);
		ms_right_end_RR = sm.add_meta_signal("right_end_RR", speed_catcher, COLOR_BLANK_SYMBOL);
		ms_read_symbol_L = inter_rep.get_from_right;
		ms_acknowledge = sm.add_meta_signal("ack",speed_catcher, COLOR_BLANK_SYMBOL);

		// A leftward LL crossing any stationary symbol leaves it in place and turns into a
		// rightward RR.
		for (int aa = 0; aa < tmt2.get_symbol_number(); aa++) {
			this.sm.rule(this.ms_a_symbols_ms[aa], ms_right_end_LL).to(this.ms_a_symbols_ms[aa], ms_right_end_RR);
		}

		// A bouncing state passes the symbols by turning leftward at the first one it meets. At
		// the tape end it also turns leftward, and an RR it meets is replaced by a stationary
		// right_end.
		for (int q = 0; q < tmt2.get_state_number(); q++) {
			I_Meta_Signal bounce = ms_a_states_ms_right_bounce[q];
			I_Meta_Signal back = ms_a_states_ms_left[q];
			for (int aa = 0; aa < tmt2.get_symbol_number(); aa++) {
				this.sm.rule(this.ms_a_symbols_ms[aa], ms_a_states_ms_right_bounce[q]).to(this.ms_a_symbols_ms[aa], ms_a_states_ms_left[q]);
			}
			this.sm.rule(bounce, ms_right_end).to(back, ms_right_end);
			this.sm.rule(bounce, ms_right_end_RR).to(back, ms_right_end);
		}

		// pour tous les etats du TM
		for (int state = 0; state < tmt2.get_state_number(); state++) {

			final I_Meta_Signal q_right = this.ms_a_states_ms_right[state];
			final I_Meta_Signal q_left = this.ms_a_states_ms_left[state];

			// pour tous les symbols du TM
			for (int symbol = 0; symbol < tmt2.get_symbol_number(); symbol++) {

				final I_Meta_Signal ms_a = this.ms_a_symbols_ms[symbol];
				final boolean is_with_empty_symbol = (symbol == 0);

				// Pairs whose transition is null or throws E_Undefined_Turing_Transition_Exception
				// get no rules. Any transition type other than the three handled ones aborts
				// construction.
				try {

					TM_Transition_Abstract t = tmt2.get_transition(state, symbol);
					if (t != null) {

						if (t instanceof TM_Transition) {
							final TM_Transition tr = (TM_Transition) t;
							this.translate_transition_regular(
									state,
									symbol,
									tr, 
									is_with_empty_symbol,
									ms_a,
									q_right,
									q_left);

						}
						else if (t instanceof Turing_Machine_Type_2.Transition_Write) {
							final Turing_Machine_Type_2.Transition_Write tr = (Turing_Machine_Type_2.Transition_Write) t;
							this.translate_transition_write(
									state,
									symbol,
									tr,
									is_with_empty_symbol,
									ms_a,
									state,
									q_right,
									q_left);
						}
						else if (t instanceof Turing_Machine_Type_2.TM_Transition_Read) {
							final Turing_Machine_Type_2.TM_Transition_Read tr = (Turing_Machine_Type_2.TM_Transition_Read) t;
							this.translate_transition_read(
									state,
									symbol,
									tr,
									is_with_empty_symbol,
									ms_a,
									q_right,
									q_left);
						}
						else {
							throw new IllegalArgumentException("TM_Transition_Abstract not implementable, class: " + t);
						}

					}

				}
				catch (E_Undefined_Turing_Transition_Exception e) {
					/* undefined transition: nothing to translate */
				}

			}

		}
		// An RR catching up with an R merges into a stationary right_end, which becomes the new
		// tape end.
		sm.rule(ms_right_end_RR, ms_right_end_R).to(ms_right_end);

	}

	public Turing_Machine_Type_2_To_Signal_Machine(
			Turing_Machine_Type_2 tmt2, boolean is_with_insertion) {
		this(tmt2, FACTOR_DEFAULT, is_with_insertion);
	}

	public Turing_Machine_Type_2_To_Signal_Machine(
			Turing_Machine_Type_2 tmt2, boolean is_with_insertion, final Rational ratio_a, final Rational ratio_b) {
		this(tmt2, FACTOR_DEFAULT, is_with_insertion, ratio_a, ratio_b);
	}

	public Turing_Machine_Type_2_To_Signal_Machine(
			Turing_Machine_Type_2 tmt2, Rational factor) {
		this(AGC_Center.create_signal_machine(), tmt2, factor, IS_WITH_INSERTION_DEFAULT);
	}

	public Turing_Machine_Type_2_To_Signal_Machine(
			Turing_Machine_Type_2 tmt2, Rational factor, boolean is_with_insertion, final Rational ratio_a, final Rational ratio_b) {
		this(AGC_Center.create_signal_machine(), tmt2, factor, is_with_insertion, ratio_a, ratio_b);
	}

	public Turing_Machine_Type_2_To_Signal_Machine(
			Turing_Machine_Type_2 tmt2, Rational factor, boolean is_with_insertion) {
		this(AGC_Center.create_signal_machine(), tmt2, factor, is_with_insertion);
	}

	/**
	 * Returns null for a state/symbol pair without a read transition.
	 */
	public I_Meta_Signal get_ms_read(int state, int symbol) {
		return (this.ms_a_read[state][symbol]);
	}

	public I_Meta_Signal get_ms_state_left(int state) {
		return (this.ms_a_states_ms_left[state]);
	}

	public I_Meta_Signal get_ms_state_right(int state) {
		return (this.ms_a_states_ms_right[state]);
	}

	public I_Meta_Signal get_ms_states_right_bounce(int q_out) {
		return (this.ms_a_states_ms_right_bounce[q_out]);
	}

	public I_Meta_Signal get_ms_symbol(int symbol) {
		return (this.ms_a_symbols_ms[symbol]);
	}

	public I_Meta_Signal get_ms_symbol_out(int symbol_written_out) {
		return (this.ms_a_symbols_out_ms[symbol_written_out]);
	}

	/**
	 * Returns null for a state/symbol pair without a wait transition.
	 */
	public I_Meta_Signal get_ms_wait(int state, int symbol) {
		return (this.ms_a_wait[state][symbol]);
	}

	public void install_all(I_Configuration conf, Rational position, Rational width) {
		// The width is cut into five units: input on the first two, a one-unit gap, then the
		// machine on the last two. For example, width 5 at 0 puts the input on [0,2] and the
		// machine from 3, width 2.
		Rational width_unit = width.divide(5);
		install_input(conf, position, width_unit.multiply(2));
		install_Turing_machine_bounded(conf, position.add(width_unit.multiply(3)), width_unit.multiply(2));
	}

	public void install_input(I_Configuration conf, Rational position, Rational width) {
		final Rational input_rat = tmt2.compute_stream_in();
		this.inter_rep.put_value_at(conf, input_rat, position, width);
	}

	public void install_Turing_machine_bounded(I_Configuration conf, Rational position, Rational width) {
		// A factor below 1, which the constructor keeps only if it was given strictly between 0
		// and 1, is needed for the geometric shrink below.
		if (Rational.ONE.compareTo(this.factor) == 0) {
			throw new IllegalArgumentException("install_turing_machine_bounded impossible with factor 1");
		}

		// Cell widths shrink geometrically, so the total width(1-f)(1+f+f^2+...) stays under
		// width. For example, width 2 with f=1/2 puts symbols at 0, 1, 1.5, 1.75 and state 0 at
		// 0.5, between the first two cells.
		Rational step = width.multiply(Rational.ONE.subtract(this.factor));
		conf.add_signal(this.ms_a_states_ms_left[0], position.add(step.divide(2)));
		for (int symbol : tmt2.get_tape()) {
			conf.add_signal(this.ms_a_symbols_ms[symbol], position);
			position = position.add(step);
			step = step.multiply(this.factor);
		}
		conf.add_signal(this.ms_right_end, position);
	}

	private void translate_transition_read(
			int state, int symbol_read,
			Turing_Machine_Type_2.TM_Transition_Read tr, 
			boolean is_with_empty_symbol,
			final I_Meta_Signal ms_a,
			I_Meta_Signal q_right,
			I_Meta_Signal q_left) {

		// stationary signal waiting for the symbol read back
		final I_Meta_Signal read_wait = sm.add_meta_signal(PREFIX_READ + state + "_" + symbol_read, 0);
		this.ms_a_read[state][symbol_read] = read_wait;

		// The scanned symbol is consumed here, leaving only read_wait in that cell. It is restored
		// by the rules further down.
		this.sm.rule(q_left, ms_a).to(this.ms_read_symbol_L, read_wait);
		this.sm.rule(q_right, ms_a).to(this.ms_read_symbol_L, read_wait);

		// add edge on ending symbol
		if (is_with_empty_symbol) {
			this.sm.rule(q_right, this.ms_right_end).to(this.ms_read_symbol_L, this.ms_right_end_LL, read_wait, this.ms_right_end_R);
			this.sm.rule(q_right, this.ms_right_end_RR).to(this.ms_read_symbol_L, this.ms_right_end_LL, read_wait, this.ms_right_end_R);
		}

		// on contact with the symbol read back, bounce into the next state
		for (int read_symb = 0; read_symb < tmt2.get_symbol_number(); read_symb++) {

			// A read value with no next state gets no rule, so read_wait is left waiting for that
			// value.
			int state_out = tr.get_state_out(read_symb);

			if (Turing_Machine_Type_2.TM_Transition_Read.NO_NEXT_STATE_DEFINED != state_out) {

				// The cell gets back the symbol that was scanned, not the value read, and the
				// machine bounces into the state chosen for that value.
				this.sm.rule(this.ms_a_symbols_read_ms[read_symb], read_wait).to(ms_a, this.ms_a_states_ms_right_bounce[state_out]);

			}
		}
	}

	private void translate_transition_regular(
			int state, int symbol_read,
			TM_Transition tr, 
			boolean is_with_empty_symbol,
			final I_Meta_Signal ms_a,
			I_Meta_Signal q_right,
			I_Meta_Signal q_left) {

		// The written symbol is looked up in the stationary array, so it must be a valid symbol
		// index.
		final I_Meta_Signal ms_a_out = this.ms_a_symbols_ms[tr.get_symbol_written()];

		int q_out = tr.get_state_next();
		final boolean is_right_move = tr.is_right_move();
		final I_Meta_Signal mt_q_out = (is_right_move) ? this.ms_a_states_ms_right[q_out] : this.ms_a_states_ms_left[q_out];

		I_Meta_Signal[] meta_signal_out = {mt_q_out, ms_a_out}; 

		// A wait transition parks a stationary marker on the cell and completes only when an
		// acknowledge signal meets it.
		if (tr instanceof Turing_Machine_Type_2.TM_Transition_Regular_Wait) {

			// stationary signal waiting for the acknowledgement
			final I_Meta_Signal ms_wait = sm.add_meta_signal(PREFIX_WAIT + state + "_" + symbol_read, 0);
			this.ms_a_wait[state][symbol_read] = ms_wait;
			I_Meta_Signal[] ms_wait_t = {ms_wait};

			this.sm.rule(q_left, ms_a).to(ms_wait_t);
			this.sm.rule(q_right, ms_a).to(ms_wait_t);

			this.sm.rule(ms_wait, this.ms_acknowledge).to(meta_signal_out);

		}
		else {
			this.sm.rule(q_left, ms_a).to(meta_signal_out);
			this.sm.rule(q_right, ms_a).to(meta_signal_out);
		}

		// add edge on ending symbol
		if (is_with_empty_symbol) {
			// At the tape end, the new state and written symbol appear with an LL that extends the
			// tape. A leftward move also adds R, which the RR bounced from LL catches to form a
			// new right_end.
			if (is_right_move) {
				meta_signal_out = new I_Meta_Signal[]{ms_a_out, mt_q_out, this.ms_right_end_LL};
			}
			else {
				meta_signal_out = new I_Meta_Signal[]{ms_a_out, mt_q_out, this.ms_right_end_LL, this.ms_right_end_R};
			}

			this.sm.rule(q_right, this.ms_right_end).to(meta_signal_out);
			this.sm.rule(q_right, this.ms_right_end_RR).to(meta_signal_out);
		}

	}

	protected void translate_transition_write(
			int state, int symbol_read, 
			Turing_Machine_Type_2.Transition_Write tr,
			boolean is_with_empty_symbol, final I_Meta_Signal ms_a,
			int q,
			I_Meta_Signal q_right,
			I_Meta_Signal q_left) {
		// The written-out index may run from 0 to the larger of 2 and symbol count minus 1,
		// matching the array size.
		final I_Meta_Signal ms_a_write_out = ms_a_symbols_out_ms[tr.get_symbol_written_out()];

		int q_out = tr.get_next_state();
		final I_Meta_Signal mt_q_bounce = this.ms_a_states_ms_right_bounce[q_out];

		// The scanned symbol stays unchanged, a write-out signal is emitted, and the state
		// continues as a bounce into the next state.
		this.sm.rule(q_left, ms_a).to(mt_q_bounce, ms_a_write_out, ms_a);
		this.sm.rule(q_right, ms_a).to(mt_q_bounce, ms_a_write_out, ms_a);

		if (is_with_empty_symbol) {
			this.sm.rule(q_right, this.ms_right_end).to(this.ms_right_end_LL, ms_a_write_out, ms_a, mt_q_bounce);
			this.sm.rule(q_right, this.ms_right_end_RR).to(this.ms_right_end_LL, ms_a_write_out, ms_a, mt_q_bounce);
		}
	}

}
