/*
 * Builds a signal machine that simulates a Turing machine. Tape symbols become signals, the head
 * becomes a state signal going left or right, and a collision rule copies each defined transition.
 * A right_end signal of speed 0 marks the tape end. When a right-going head reaches it, the
 * machine reads a blank there and sends a fast LL signal left to bounce off the symbols as RR and
 * rebuild the end marker further right. put_initial_signals lays out the tape, possibly on a
 * shrinking geometric grid.
 */
package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

public class Turing_Machine_To_Signal_Machine extends Abstract_Turing_Machine_To_Signal_Machine {

	public final static Rational CONFIGURATION_LEFT_END_DEFAULT = Rational.ONE;

	public final static Rational CONFIGURATION_RIGHT_END_DEFAULT = Rational.ZERO;

	public final static Rational FACTOR_MAXIMUM = Rational.ONE;

	public final static Rational FACTOR_DEFAULT = Rational.ONE;

	public final static Rational SPEED_STATE_RIGHT = Rational.ONE;

	public final static Rational SPEED_STATE_LEFT = SPEED_STATE_RIGHT.negate();

	public final I_Meta_Signal ms_right_end = add_meta_signal("right_end", 0);

	public final I_Meta_Signal ms_right_end_LL;

	public final I_Meta_Signal ms_right_end_R;

	public final I_Meta_Signal ms_right_end_RR;

	public Turing_Machine_To_Signal_Machine(Turing_Machine tm) {

		this(tm, FACTOR_DEFAULT);
	}

	public Turing_Machine_To_Signal_Machine(Turing_Machine tm, Rational factor) {

		super(tm, factor);

		// Factors outside (0,1) fall back to 1 for the catcher speed computed below.
		if (FACTOR_MAXIMUM.compareTo(factor) <= 0 || factor.signum() <= 0)
			factor = FACTOR_MAXIMUM;

		// Catcher speed is (2+factor)/factor: 3 for factor 1 and 5 for factor 1/2.
		Rational speed_catcher = new Rational(2L).add(factor).divide(factor);

		ms_right_end_LL = add_meta_signal("right_end_LL", speed_catcher.negate());
		ms_right_end_R = add_meta_signal("right_end_R", 1);
		ms_right_end_RR = add_meta_signal("right_end_RR", speed_catcher);

		for (int a = 0; a < tm.get_symbol_number(); a++) {

			// A left-going LL meeting any symbol leaves as RR, so it bounces back to the right
			// past the symbols.
			rule(get_ms_symbol(a), ms_right_end_LL).to(get_ms_symbol(a), ms_right_end_RR);
		}

		for (int q = 0; q < tm.get_state_number(); q++) {

			for (int a = 0; a < tm.get_symbol_number(); a++) {

				// get_transition throws for an undefined pair; the catch skips it, so no rule is
				// made for that state and symbol.
				try {

					TM_Transition_Abstract t = tm.get_transition(q, a);

					I_Meta_Signal ms_a = get_ms_symbol(a);
					I_Meta_Signal ms_a_out = get_ms_symbol(tm.extract_symbol_from_transition(t));

					int q_out = tm.extract_state_from_transition(t);

					boolean go_right_from_transition = tm.extract_go_right_from_transition(t);

					I_Meta_Signal mt_q_out = go_right_from_transition ? get_ms_state_right(q_out) : get_ms_state_left(q_out);

					rule(get_ms_state_left(q), ms_a).to(mt_q_out, ms_a_out);

					I_Meta_Signal q_right = get_ms_state_right(q);
					rule(q_right, ms_a).to(mt_q_out, ms_a_out);

					// Meeting right_end, or the RR that will become it, counts as reading blank
					// symbol 0 and extends the tape there; a left move also emits R, which RR
					// later meets to form the new end marker.
					if (a == 0) { // BLANK
						I_Meta_Signal[] mate_signal_out = go_right_from_transition //
								? new I_Meta_Signal[] { ms_a_out, mt_q_out, ms_right_end_LL } //
								: new I_Meta_Signal[] { ms_a_out, mt_q_out, ms_right_end_LL, ms_right_end_R };

						rule(q_right, ms_right_end).to(mate_signal_out);

						rule(q_right, ms_right_end_RR).to(mate_signal_out);
					}
				}
				catch (E_Undefined_Turing_Transition_Exception e) {
				}
			}
		}

		// The returning RR catching R merges into a new right_end at their meeting point.
		rule(ms_right_end_RR, ms_right_end_R).to(ms_right_end);
	}

	@Override
	public void put_initial_signals(I_Configuration conf, Rational left_end, Rational righ_end_or_step) {

		// With factor below 1, sep is (right - left)(1 - factor), so the steps sep, sep·factor and
		// so on sum to less than right - left and the tape stays left of righ_end_or_step;
		// otherwise that argument is the fixed step.
		Rational sep = factor.compareTo(Rational.ONE) < 0 //
				? righ_end_or_step.subtract(left_end).multiply(Rational.ONE.subtract(factor)) //
				: righ_end_or_step;

		// The head starts half a step left of the first cell, as the right-going signal of state
		// 0.
		conf.add_signal(get_ms_state_right(0), left_end.subtract(sep.divide(2L)));
		Rational pos = left_end;
		Rational step = sep;

		for (Integer symbol : tm.get_tape()) {

			conf.add_signal(get_ms_symbol(symbol), pos);
			// pos advances by step, which then shrinks by factor. With factor 1, left end 1 and
			// step 1 this gives 1, 2, 3…; with factor 1/2, left end 0 and right end 1 it gives 0,
			// 1/2, 3/4…
			pos = pos.add(step);
			step = step.multiply(factor);
		}

		// right_end is placed one step past the last symbol.
		conf.add_signal(ms_right_end, pos);
	}
}
