package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.awt.Color;

/**
 * Builds a signal machine that simulates the Turing machine: each state gets a left-moving and a
 * right-moving signal, each symbol a stationary one, and each defined transition gives collision
 * rules.
 */
public abstract class Abstract_Turing_Machine_To_Signal_Machine extends Signal_Machine {

	/** Default value of the left end of configuration. */
	public static final Rational	CONFIGURATION_LEFT_END_DEFAULT	= Rational.ONE;

	/** Default value of the right end of configuration. */
	public static final Rational	CONFIGURATION_RIGHT_END_DEFAULT	= Rational.ZERO;

	/** Default value of factor between two consecutive signals on tape of Turing machine */
	public static final Rational	FACTOR_DEFAULT					= Rational.ONE;

	/** Maximum value of factor between two consecutive signals on tape of Turing machine */
	public static final Rational	FACTOR_MAXIMUM					= Rational.ONE;

	/** Default speed of a signal going to left. */
	public static final Rational	SPEED_LEFT_DEFAULT				= Rational.MINUS_ONE;

	/** Default speed of a signal going to right. */
	public static final Rational	SPEED_RIGHT_DEFAULT				= SPEED_LEFT_DEFAULT.negate();

	/** Prefix of type in signal machine associated to the internal states of the Turing Machine. */
	public static final String		STATE_MS_PREFIX_LEFT			= "state_left_";

	/** Prefix of type in signal machine associated to the internal states of the Turing Machine. */
	public static final String		STATE_MS_PREFIX_RIGHT			= "state_right_";

	/** Prefix of type in signal machine associated to symbols on the tape of the Turing Machine. */
	public static final String		SYMBOL_MS_PREFIX				= "symbol_";

	/** Type of signal corresponding to the states of Turing machine for left move.
	 * Cannot take invalid state. */
	private final I_Meta_Signal[]	a_ms_state_left;

	/** Type of signal corresponding to the states of Turing machine for right move.
	 * Cannot take invalid state. */
	private final I_Meta_Signal[]	a_ms_state_right;

	/** Type of signal corresponding to the symbols of Turing machine. */
	private final I_Meta_Signal[]	a_ms_symbol;

	/** The fraction part of the distance between two consecutive value on the tape of Turing Machine. */
	public final Rational			factor;

	/** Speed of a signal going to left, should be a negative value. */
	public final Rational			speed_left;

	/** Speed of a signal going to right, should be a positive value. */
	public final Rational			speed_right;

	/** Turing machine transformed in signal machine. */
	public final Turing_Machine		tm;

	/** Construction of the Signal Machine and Driver associated to the Turing machine but not configuration. */
	protected Abstract_Turing_Machine_To_Signal_Machine(final Turing_Machine tm) {
		this(tm, FACTOR_DEFAULT);
	}

	/** Construction of the Signal Machine and Driver associated to the Turing machine but not configuration.
	 * @param tm Turning machine.
	 * @param factor Fraction part between two consecutive signals on tape value of Turing machine. */
	protected Abstract_Turing_Machine_To_Signal_Machine(final Turing_Machine tm, final Rational factor) {
		this(tm, factor, SPEED_LEFT_DEFAULT, SPEED_RIGHT_DEFAULT);
	}

	/** Construction of the Signal Machine and Driver associated to the Turing machine but not configuration.
	 * T(p,a) = (a', q', v) means that when the state is p and the head is reading a, then symbol a is
	 * rewritten by symbol a', the state of the machine becomes q' and the machine moves to left or to right
	 * depending on whether v is equal to < or > respectively. */
	protected Abstract_Turing_Machine_To_Signal_Machine(final Turing_Machine tm, final Rational factor, final Rational speed_left, final Rational speed_right) {
		super();
		this.tm = tm;
		// Zero is rejected as well as positive speeds, since signum must be exactly -1.
		if (-1 != speed_left.signum()) {
			throw new IllegalArgumentException("Left speed should be negatiive " + speed_left);
		}
		if (1 != speed_right.signum()) {
			throw new IllegalArgumentException("Right speed should be positive " + speed_right);
		}
		this.speed_left = speed_left;
		this.speed_right = speed_right;
		// Any factor outside the open range (0, 1) becomes 1, e.g. 1/2 is kept while 0 or 3/2
		// become 1.
		if ((FACTOR_MAXIMUM.compareTo(factor) <= 0) || (0 >= factor.signum())) {
			this.factor = FACTOR_MAXIMUM;
		} else {
			this.factor = factor;
		}
		// Arrays are sized from the machine at construction time, so transitions set on tm later
		// produce no rules.
		a_ms_state_left = new I_Meta_Signal[tm.get_state_number()];
		a_ms_state_right = new I_Meta_Signal[tm.get_state_number()];
		a_ms_symbol = new I_Meta_Signal[tm.get_symbol_number()];
		// states
		int q;
		for (q = 0; q < tm.get_state_number(); q++) {
			// Names look like "state_right_3"; each state needs both directions because the head
			// may arrive from either side.
			a_ms_state_right[q] = add_meta_signal(STATE_MS_PREFIX_RIGHT + q, this.speed_right, Color.RED);
			a_ms_state_left[q] = add_meta_signal(STATE_MS_PREFIX_LEFT + q, this.speed_left, Color.RED);
		}
		// symbols
		int a;
		for (a = 0; a < tm.get_symbol_number(); a++) {
			// Symbol signals have speed 0, so they act as fixed tape cells.
			a_ms_symbol[a] = add_meta_signal(SYMBOL_MS_PREFIX + a, 0, Color.BLUE);
		}
		// transitions of the machine
		for (q = 0; q < tm.get_state_number(); q++) {
			for (a = 0; a < tm.get_symbol_number(); a++) {
				try {
					// Undefined pairs throw here, and the catch below skips them, so no rule is
					// added for them.
					final TM_Transition_Abstract t = tm.get_transition(q, a);
					final I_Meta_Signal ms_a = a_ms_symbol[a];
					// The written symbol is used as an index, so it must be below the symbol
					// count.
					final I_Meta_Signal ms_a_out = a_ms_symbol[tm.extract_symbol_from_transition(t)];
					final int q_out = tm.extract_state_from_transition(t);
					final boolean go_right_from_transition = tm.extract_go_right_from_transition(t);
					final I_Meta_Signal mt_q_out = (go_right_from_transition ? a_ms_state_right[q_out] : a_ms_state_left[q_out]);
					// A state signal meeting a symbol gives the same result whichever side it came
					// from.
					rule(a_ms_state_left[q], ms_a).to(mt_q_out, ms_a_out);
					final I_Meta_Signal q_right = a_ms_state_right[q];
					rule(q_right, ms_a).to(mt_q_out, ms_a_out);
				} catch (final E_Undefined_Turing_Transition_Exception e) {
					// undefined transitions produce no rule
				}
			}
		}
	}

	/** @return The type of signal correspond to state_left */
	public final I_Meta_Signal get_ms_state_left(final int state) {
		return a_ms_state_left[state];
	}

	/** @return The type of signal correspond to state_right */
	public final I_Meta_Signal get_ms_state_right(final int state) {
		return a_ms_state_right[state];
	}

	/** @return The type of signal correspond to the symbol described by the parameter. */
	public final I_Meta_Signal get_ms_symbol(final int symbol) {
		return a_ms_symbol[symbol];
	}

	/** Put the initial signal configuration from the tape of Turing Machine.
	 * @param conf Configuration. */
	public void put_initial_signals(final I_Configuration conf) {
		// Passes 0 as the position of the first symbol and 1 as the right end or step.
		put_initial_signals(conf, CONFIGURATION_RIGHT_END_DEFAULT, CONFIGURATION_LEFT_END_DEFAULT);
	}

	/** Put the initial signal configuration from the tape of Turing Machine.
	 * @param conf Configuration.
	 * @param left_end Position of the first symbol of the tape.
	 * @param right_end_or_step Right end, or step when the factor is not below one. */
	public void put_initial_signals(final I_Configuration conf, final Rational left_end, final Rational right_end_or_step) {
		// Example: factor 1/2, left end 0 and right end 1 give sep 1/2; with factor 1, sep is the
		// step itself.
		final Rational sep = (factor.compareTo(Rational.ONE) < 0 ? (right_end_or_step.subtract(left_end)).multiply(Rational.ONE.subtract(factor)) : right_end_or_step);
		// The initial right-moving state signal starts half a step left of the first symbol, e.g.
		// 0 - 1/2 = -1/2 with the defaults.
		conf.add_signal(a_ms_state_right[Turing_Machine.STATE_INITIAL], left_end.subtract(sep.divide(2L)));
		Rational pos = left_end;
		Rational step = sep;
		// Uses a copy of the machine's current tape; each symbol indexes a_ms_symbol, so it must
		// be below the symbol count.
		for (final Integer symbol : tm.get_tape()) {
			conf.add_signal(a_ms_symbol[symbol.intValue()], pos);
			// pos advances by step, which then shrinks by factor: with factor 1 from 0 and step 1
			// this gives 0, 1, 2, 3; with 1/2 and right end 1 it gives 0, 1/2, 3/4, 7/8, staying below 1.
			pos = pos.add(step);
			step = step.multiply(factor);
		}
	}
}
