/*
 * Compiles a Turing_Machine_Type_2 into collision rules of a signal machine. Tape symbols become
 * stationary signals, and each state becomes a right-moving, a left-moving and a right-moving
 * bounce signal. A set of right-end signals marks the right border of the tape. The constructor
 * registers all meta-signals first, then adds one group of rules per defined transition, chosen by
 * the transition's runtime class. Symbols 0 to 2 reuse the intermediate representation's output
 * signals, and that representation also encodes the input stream. After construction, the install
 * methods place the initial signals into a configuration.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_With_Insertion_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

public class Turing_Machine_Type_2_To_Signal_Machine_OLD {
	public static final String STATE_MS_PREFIX_LEFT = "state_left_";
	public static final String STATE_MS_PREFIX_RIGHT = "state_right_";
	public static final String SYMBOL_MS_PREFIX = "symbol_";

	public static final String SUFFIX_WRITE_OUT = "_write-out";
	public static final String SUFFIX_READ = "_read";
	public static final String SUFFIX_BOUNCE = "_bounce";
	public static final String PREFIX_READ = "read_";
	public static final String PREFIX_WAIT = "wait_";

	/**
	 * The factor is the ratio between the widths of consecutive tape cells in
	 * install_Turing_machine_bounded, and it is kept in (0, 1].
	 */
	public static final Rational FACTOR_MAXIMUM = Rational.ONE;
	public static final Rational FACTOR_DEFAULT = Rational.ONE;

	public static final Rational SPEED_STATE_RIGHT = Rational.ONE;
	public static final Rational SPEED_STATE_LEFT = SPEED_STATE_RIGHT
			.negate();
	/**
	 * Write-out signals move three times faster than a right-moving state.
	 */
	public static final Rational SPEED_WRITE_OUT = SPEED_STATE_RIGHT
			.multiply(3);

	public static final Color COLOR_STATE = Color.RED;
	public static final Color COLOR_SYMBOL_0 = Color_Constant
			.get_color("Purple");
	public static final Color COLOR_SYMBOL_1 = Color.BLUE;
	public static final Color COLOR_SYMBOL_2 = Color_Constant
			.get_color("darkGreen");
	public static final Color COLOR_BLANK_SYMBOL = Color.GRAY;

	private static final boolean IS_WITH_INSERTION_DEFAULT = false;

	public final Turing_Machine_Type_2 tmt2;

	public final I_Signal_Machine_OLD sm;

	public final Rational factor;

	public final I_Meta_Signal_OLD ms_right_end;
	public final I_Meta_Signal_OLD ms_right_end_LL;
	public final I_Meta_Signal_OLD ms_right_end_R;
	public final I_Meta_Signal_OLD ms_right_end_RR;
	public final I_Meta_Signal_OLD ms_read_symbol_L;
	public final I_Meta_Signal_OLD ms_acknowledge;

	/**
	 * Indexed by state number; each state gets a right, a right-bounce and a left signal.
	 */
	private final I_Meta_Signal_OLD[] ms_a_states_ms_right;
	private final I_Meta_Signal_OLD[] ms_a_states_ms_right_bounce;
	private final I_Meta_Signal_OLD[] ms_a_states_ms_left;

	private final I_Meta_Signal_OLD[] ms_a_symbols_ms;
	/**
	 * Sized to at least 3; slots 0 to 2 hold intermediate-representation signals, and higher slots
	 * are created only for symbols 3 and above.
	 */
	protected final I_Meta_Signal_OLD[] ms_a_symbols_out_ms;
	private final I_Meta_Signal_OLD[] ms_a_symbols_read_ms;

	/**
	 * Indexed [state][symbol]; an entry is filled only when that transition is a read or a regular
	 * wait transition, otherwise it stays null.
	 */
	private final I_Meta_Signal_OLD[][] ms_a_read;
	private final I_Meta_Signal_OLD[][] ms_a_wait;

	/**
	 * Supplies the signals for symbols 0 to 2, the get_from_right signal and the input encoding.
	 */
	final Intermediate_Representation_OLD inter_rep;

	public Turing_Machine_Type_2_To_Signal_Machine_OLD(
			I_Signal_Machine_OLD sm, Turing_Machine_Type_2 tmt2, Rational factor,
			boolean is_with_insertion) {
		this.sm = sm;
		this.tmt2 = tmt2;
		// Any factor at or above 1, or not positive, becomes 1; for example 3/2 or -1/4 both give
		// 1, while 1/2 is kept.
		if (FACTOR_MAXIMUM.compareTo(factor) <= 0 || factor.signum() <= 0) {
			factor = FACTOR_MAXIMUM;
		}
		this.factor = factor;
		inter_rep = (is_with_insertion?
				new Intermediate_Representation_With_Insertion_OLD(this.sm):
					new Intermediate_Representation_OLD(this.sm));
		// Catcher speed is (2 + factor) / factor: factor 1/2 gives 5, factor 1 gives 3.
		Rational speed_catcher = (SPEED_STATE_RIGHT.multiply(2).add(factor))
				.divide(factor);
		ms_a_states_ms_left = new I_Meta_Signal_OLD[tmt2.get_state_number()];
		ms_a_states_ms_right = new I_Meta_Signal_OLD[tmt2.get_state_number()];
		ms_a_states_ms_right_bounce = new I_Meta_Signal_OLD[tmt2.get_state_number()];
		for (int q = 0; q < tmt2.get_state_number(); q++) {
			ms_a_states_ms_right[q] = sm.add_meta_signal(STATE_MS_PREFIX_RIGHT
					+ q, SPEED_STATE_RIGHT, COLOR_STATE);
			ms_a_states_ms_right_bounce[q] = sm.add_meta_signal(
					STATE_MS_PREFIX_RIGHT + q + SUFFIX_BOUNCE, SPEED_STATE_RIGHT,
					COLOR_STATE);
			ms_a_states_ms_left[q] = sm.add_meta_signal(STATE_MS_PREFIX_LEFT + q,
					SPEED_STATE_LEFT, COLOR_STATE);
		}
		ms_a_symbols_ms = new I_Meta_Signal_OLD[tmt2.get_symbol_number()];
		// Holds max(3, symbol count) slots, because slots 0 to 2 are always filled from the
		// intermediate representation below.
		ms_a_symbols_out_ms = new I_Meta_Signal_OLD[(3 <= tmt2.get_symbol_number() ? tmt2
				.get_symbol_number() : 3)];
		ms_a_symbols_read_ms = new I_Meta_Signal_OLD[(3 <= tmt2.get_symbol_number() ? tmt2
				.get_symbol_number() : 3)];
		for (int a = 0; a < tmt2.get_symbol_number(); a++) {
			ms_a_symbols_ms[a] = sm.add_meta_signal(SYMBOL_MS_PREFIX + a, 0);
			if (3 <= a) {
				ms_a_symbols_out_ms[a] = sm.add_meta_signal(SYMBOL_MS_PREFIX + a
						+ SUFFIX_WRITE_OUT, SPEED_WRITE_OUT);
				ms_a_symbols_read_ms[a] = sm.add_meta_signal(SYMBOL_MS_PREFIX + a
						+ SUFFIX_READ, SPEED_STATE_RIGHT);
			}
		}
		ms_a_read = new I_Meta_Signal_OLD[tmt2.get_state_number()][tmt2.get_symbol_number()];
		ms_a_wait = new I_Meta_Signal_OLD[tmt2.get_state_number()][tmt2.get_symbol_number()];
		// the first three symbols are carried by the intermediate representation
		ms_a_symbols_read_ms[0] = inter_rep.out_M_1_to_right;
		ms_a_symbols_read_ms[1] = inter_rep.out_0_to_right;
		ms_a_symbols_read_ms[2] = inter_rep.out_1_to_right;
		ms_a_symbols_out_ms[0] = inter_rep.out_M_1_to_right;
		ms_a_symbols_out_ms[1] = inter_rep.out_0_to_right;
		ms_a_symbols_out_ms[2] = inter_rep.out_1_to_right;

		ms_a_symbols_ms[0].set_color(COLOR_SYMBOL_0);
		ms_a_symbols_out_ms[0].set_color(COLOR_SYMBOL_0);
		ms_a_symbols_read_ms[0].set_color(COLOR_SYMBOL_0);
		ms_a_symbols_ms[1].set_color(COLOR_SYMBOL_1);
		ms_a_symbols_out_ms[1].set_color(COLOR_SYMBOL_1);
		ms_a_symbols_read_ms[1].set_color(COLOR_SYMBOL_1);
		if (2 < tmt2.get_symbol_number()) {
			ms_a_symbols_ms[2].set_color(COLOR_SYMBOL_2);
		}
		ms_a_symbols_out_ms[2].set_color(COLOR_SYMBOL_2);
		ms_a_symbols_read_ms[2].set_color(COLOR_SYMBOL_2);

		// Symbol 0 is the blank; coloring it last overrides the purple set above.
		int empty_index = 0;
		ms_a_symbols_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);
		ms_a_symbols_out_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);
		ms_a_symbols_read_ms[empty_index].set_color(COLOR_BLANK_SYMBOL);

		ms_right_end = sm
				.add_meta_signal("right_end", 0, COLOR_BLANK_SYMBOL);
		// LL moves left at catcher speed, RR moves right at catcher speed, and R moves at state
		// speed.
		ms_right_end_LL = sm.add_meta_signal("right_end_LL",
				speed_catcher.negate(), COLOR_BLANK_SYMBOL);
		ms_right_end_R = sm.add_meta_signal("right_end_R", SPEED_STATE_RIGHT,
				COLOR_BLANK_SYMBOL);
		ms_right_end_RR = sm.add_meta_signal("right_end_RR", speed_catcher,
				COLOR_BLANK_SYMBOL);
		ms_read_symbol_L = inter_rep.get_from_right;
		ms_acknowledge = sm.add_meta_signal("ack", speed_catcher, COLOR_BLANK_SYMBOL);

		// the left-moving right end bounces back on every symbol
		for (int a = 0; a < tmt2.get_symbol_number(); a++) {
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { ms_a_symbols_ms[a],
					ms_right_end_LL }, new I_Meta_Signal_OLD[] {
					ms_a_symbols_ms[a], ms_right_end_RR });
		}

		// A bounce state crosses symbols unchanged and turns into the left-moving state of the
		// same number when it reaches the right end, either resting or as RR; in both cases a
		// resting right_end is left behind.
		for (int q = 0; q < tmt2.get_state_number(); q++) {
			I_Meta_Signal_OLD bounce = ms_a_states_ms_right_bounce[q];
			I_Meta_Signal_OLD back = ms_a_states_ms_left[q];
			for (int a = 0; a < tmt2.get_symbol_number(); a++) {
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { ms_a_symbols_ms[a],
						ms_a_states_ms_right_bounce[q] }, new I_Meta_Signal_OLD[] {
						ms_a_symbols_ms[a], ms_a_states_ms_left[q] });
			}
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { bounce, ms_right_end },
					new I_Meta_Signal_OLD[] { back, ms_right_end });
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { bounce, ms_right_end_RR },
					new I_Meta_Signal_OLD[] { back, ms_right_end });
		}

		// Each (state, symbol) pair is translated by the branch that matches its transition class;
		// any other class aborts construction.
		for (int state = 0; state < tmt2.get_state_number(); state++) {
			I_Meta_Signal_OLD q_right = ms_a_states_ms_right[state];
			I_Meta_Signal_OLD q_left = ms_a_states_ms_left[state];
			for (int symbol = 0; symbol < tmt2.get_symbol_number(); symbol++) {
				// Undefined transitions throw and are skipped, and null transitions are skipped as
				// well, so such pairs get no rules.
				try {
					TM_Transition_Abstract t = tmt2.get_transition(state, symbol);
					if (t != null) {
						I_Meta_Signal_OLD ms_a = ms_a_symbols_ms[symbol];
						// Only symbol 0, the blank, gets the extra rules for a right-moving state
						// that meets the right end.
						boolean is_with_empty_symbol = (symbol == 0 ? true : false);
						if (t instanceof TM_Transition) {
							translate_transition_regular(state, symbol,
									(TM_Transition) t, is_with_empty_symbol, ms_a,
									q_right, q_left);
						} else if (t instanceof Turing_Machine_Type_2.Transition_Write) {
							translate_transition_write(
									state,
									symbol,
									(Turing_Machine_Type_2.Transition_Write) t,
									is_with_empty_symbol,
									ms_a,
									state,
									q_right,
									q_left);
						} else if (t instanceof Turing_Machine_Type_2.TM_Transition_Read) {
							translate_transition_read(state, symbol,
									(Turing_Machine_Type_2.TM_Transition_Read) t, is_with_empty_symbol,
									ms_a, q_right, q_left);
						} else
							throw new IllegalArgumentException(
									"TM_Transition_Abstract not implementable, class: "
											+ t);
					}
				} catch (E_Undefined_Turing_Transition_Exception e) {
				}
			}
		}
		// When RR catches R, the two merge back into a resting right_end.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { ms_right_end_RR,
				ms_right_end_R }, new I_Meta_Signal_OLD[] { ms_right_end });
	}

	public Turing_Machine_Type_2_To_Signal_Machine_OLD(Turing_Machine_Type_2 tmt2,
			boolean is_with_insertion) {
		this(tmt2, FACTOR_DEFAULT, is_with_insertion);
	}

	public Turing_Machine_Type_2_To_Signal_Machine_OLD(Turing_Machine_Type_2 tmt2,
			Rational factor) {
		this(AGC_Center_OLD.create_signal_machine_OLD(), tmt2, factor, false);
	}

	public Turing_Machine_Type_2_To_Signal_Machine_OLD(Turing_Machine_Type_2 tmt2,
			Rational factor, boolean is_with_insertion) {
		this(AGC_Center_OLD.create_signal_machine_OLD(), tmt2, factor,
				is_with_insertion);
	}

	/**
	 * Returns null when the (state, symbol) transition is not a read transition.
	 */
	public I_Meta_Signal_OLD get_ms_read(int state, int symbol) {
		return ms_a_read[state][symbol];
	}

	public I_Meta_Signal_OLD get_ms_state_left(int state) {
		return ms_a_states_ms_left[state];
	}

	public I_Meta_Signal_OLD get_ms_state_right(int state) {
		return ms_a_states_ms_right[state];
	}

	public I_Meta_Signal_OLD get_ms_states_right_bounce(int q_out) {
		return ms_a_states_ms_right_bounce[q_out];
	}

	public I_Meta_Signal_OLD get_ms_symbol(int symbol) {
		return ms_a_symbols_ms[symbol];
	}

	public I_Meta_Signal_OLD get_ms_symbol_out(int symbol_written_out) {
		return ms_a_symbols_out_ms[symbol_written_out];
	}

	/**
	 * Returns null when the (state, symbol) transition is not a regular wait transition.
	 */
	public I_Meta_Signal_OLD get_ms_wait(int state, int symbol) {
		return ms_a_wait[state][symbol];
	}

	public void install_all(I_Configuration_OLD conf, Rational position,
			Rational width) {
		// The width is split into fifths: the input takes the first two, one is left empty, and
		// the machine takes the last two. For example, width 5 puts the input on [p, p+2] and the
		// machine on [p+3, p+5].
		Rational width_unit = width.divide(5);
		install_input(conf, position, width_unit.multiply(2));
		install_Turing_machine_bounded(conf,
				position.add(width_unit.multiply(3)), width_unit.multiply(2));
	}

	public void install_input(I_Configuration_OLD conf, Rational position,
			Rational width) {
		// The tape's input stream is encoded as a rational, and the intermediate representation
		// turns it into signals.
		Rational input_rat = tmt2.compute_stream_in();
		inter_rep.put_value_at(conf, input_rat, position, width);
	}

	public void install_Turing_machine_bounded(I_Configuration_OLD conf,
			Rational position, Rational width) {

		// With factor 1 the step below would be 0, which would stack every cell on one point.
		if (Rational.ONE.compareTo(this.factor) == 0)
			throw new IllegalArgumentException(
					"install_turing_machine_bounded impossible with factor 1");
		// Cell widths form a geometric series width·(1−f)·f^k whose sum stays below width. For
		// example, width 2 and f 1/2 give symbols at p, p+1, p+1.5, p+1.75 and so on.
		Rational step = width.multiply(Rational.ONE.subtract(this.factor));
		// The initial state 0 starts as a left-moving signal halfway through the first cell.
		conf.add_signal(ms_a_states_ms_left[0], position.add(step.divide(2)));
		for (int symbol : tmt2.get_tape()) {
			conf.add_signal(ms_a_symbols_ms[symbol], position);
			position = position.add(step);
			step = step.multiply(this.factor);
		}
		// The right end is placed one step past the last symbol, still inside the width.
		conf.add_signal(ms_right_end, position);
	}

	private void translate_transition_read(int state, int symbol_read,
			Turing_Machine_Type_2.TM_Transition_Read tr, boolean is_with_empty_symbol,
			I_Meta_Signal_OLD ms_a, I_Meta_Signal_OLD q_right, I_Meta_Signal_OLD q_left) {
		// A resting read signal named read_<state>_<symbol> waits where the symbol was until an
		// answer arrives.
		I_Meta_Signal_OLD read_wait = sm.add_meta_signal(PREFIX_READ + state
				+ "_" + symbol_read, 0);
		ms_a_read[state][symbol_read] = read_wait;

		// Reaching the symbol from either side consumes it and emits get_from_right together with
		// the resting wait signal.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_left, ms_a },
				new I_Meta_Signal_OLD[] { ms_read_symbol_L, read_wait });
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_a },
				new I_Meta_Signal_OLD[] { ms_read_symbol_L, read_wait });

		if (is_with_empty_symbol) {
			// On the blank at the right end, the same read starts, and LL and R are also emitted
			// so that the right end is rebuilt later.
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end },
					new I_Meta_Signal_OLD[] { ms_read_symbol_L, ms_right_end_LL,
							read_wait, ms_right_end_R });
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end_RR },
					new I_Meta_Signal_OLD[] { ms_read_symbol_L, ms_right_end_LL,
							read_wait, ms_right_end_R });
		}

		// An answer carries the symbol that was read; each answer that has an outgoing state
		// restores ms_a and sends out that state's bounce signal.
		for (int read_symb = 0; read_symb < tmt2.get_symbol_number(); read_symb++) {
			int state_out = tr.get_state_out(read_symb);
			// -1 means no outgoing state for this symbol
			if (-1 != state_out) {
				sm.add_collision_rule(new I_Meta_Signal_OLD[] {
						ms_a_symbols_read_ms[read_symb], read_wait },
						new I_Meta_Signal_OLD[] { ms_a, ms_a_states_ms_right_bounce[state_out] });
			}
		}
	}

	private void translate_transition_regular(int state, int symbol_read,
			TM_Transition tr, boolean is_with_empty_symbol, I_Meta_Signal_OLD ms_a,
			I_Meta_Signal_OLD q_right, I_Meta_Signal_OLD q_left) {
		// The written symbol replaces ms_a, and the next state leaves in the direction of the
		// move.
		I_Meta_Signal_OLD ms_a_out = ms_a_symbols_ms[tr.get_symbol_written()];
		int q_out = tr.get_state_next();
		boolean is_right_move = tr.is_right_move();
		I_Meta_Signal_OLD mt_q_out = (is_right_move ? ms_a_states_ms_right[q_out]
				: ms_a_states_ms_left[q_out]);
		I_Meta_Signal_OLD[] meta_signal_out = { mt_q_out, ms_a_out };

		// The wait variant parks a resting wait signal and emits the outputs only when an
		// acknowledge signal reaches it.
		if (tr instanceof Turing_Machine_Type_2.TM_Transition_Regular_Wait) {
			I_Meta_Signal_OLD ms_wait = sm.add_meta_signal(PREFIX_WAIT + state
					+ "_" + symbol_read, 0);
			ms_a_wait[state][symbol_read] = ms_wait;
			I_Meta_Signal_OLD[] ms_wait_t = { ms_wait };
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_left, ms_a },
					ms_wait_t);
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_a }, ms_wait_t);

			sm.add_collision_rule(new I_Meta_Signal_OLD[] { ms_wait, ms_acknowledge },
					meta_signal_out);
		} else {
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_left, ms_a },
					meta_signal_out);
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_a },
					meta_signal_out);
		}

		// On the blank at the right end, the written symbol takes the blank's place and LL starts
		// from there. A left move also emits R, so that RR can later catch it and restore
		// right_end.
		if (is_with_empty_symbol) {
			if (is_right_move) {
				meta_signal_out = new I_Meta_Signal_OLD[] { ms_a_out, mt_q_out,
						ms_right_end_LL };
			} else {
				meta_signal_out = new I_Meta_Signal_OLD[] { ms_a_out, mt_q_out,
						ms_right_end_LL, ms_right_end_R };
			}
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end },
					meta_signal_out);
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end_RR },
					meta_signal_out);
		}
	}

	protected void translate_transition_write(int state, int symbol_read,
			Turing_Machine_Type_2.Transition_Write tr, boolean is_with_empty_symbol, I_Meta_Signal_OLD ms_a,
			int q, I_Meta_Signal_OLD q_right, I_Meta_Signal_OLD q_left) {
		// The written-out signal comes from the out table, which is the intermediate
		// representation's signal for symbols 0 to 2 and a speed-3 signal for higher symbols.
		I_Meta_Signal_OLD ms_a_write_out = ms_a_symbols_out_ms[tr
				.get_symbol_written_out()];
		int q_out = tr.get_next_state();
		I_Meta_Signal_OLD mt_q_bounce = ms_a_states_ms_right_bounce[q_out];

		// The read symbol stays in place, while the bounce signal of the next state and the
		// written-out signal leave together.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_left, ms_a },
				new I_Meta_Signal_OLD[] { mt_q_bounce, ms_a_write_out, ms_a });
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_a },
				new I_Meta_Signal_OLD[] { mt_q_bounce, ms_a_write_out, ms_a });

		if (is_with_empty_symbol) {
			// At the right end on the blank, LL is emitted as well, so the right border is
			// re-formed after the symbol is added.
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end },
					new I_Meta_Signal_OLD[] { ms_right_end_LL, ms_a_write_out, ms_a,
							mt_q_bounce });
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { q_right, ms_right_end_RR },
					new I_Meta_Signal_OLD[] { ms_right_end_LL, ms_a_write_out, ms_a,
							mt_q_bounce });
		}
	}
}
