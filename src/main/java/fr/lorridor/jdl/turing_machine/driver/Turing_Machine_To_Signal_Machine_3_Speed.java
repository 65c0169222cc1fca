/*
 * Builds a signal machine for a Turing machine using fixed speeds -1, 0 and 1 for its own signals.
 * A right-moving state reaching the motionless border stops and sends enlarge_ll leftwards. Each
 * tape symbol it meets returns enlarge_r to the right, and enlarge_r reaching the stopped state
 * releases it leftwards while re-creating the border at that point. The transition on symbol 0
 * fires when an enlarge_r meets that left-moving state. put_initial_signals places the tape
 * through the base class, then adds the border at a distance scaled by the golden ratio
 * approximation.
 */
package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

public class Turing_Machine_To_Signal_Machine_3_Speed extends
		Abstract_Turing_Machine_To_Signal_Machine {

	public final static String STATE_MS_PREFIX_MOTIONLESS = "state_";
	/**
	 * A rational approximation of the golden ratio phi
	 */
	public static final Rational GOLDEN_RATIO_APPROX = new Rational(1618033989L,
			1000000000L);
	private final I_Meta_Signal[] a_ms_state;
	public final I_Meta_Signal ms_border;
	public final I_Meta_Signal ms_enlarge_ll;
	public final I_Meta_Signal ms_enlarge_l;
	public final I_Meta_Signal ms_enlarge_r;

	public Turing_Machine_To_Signal_Machine_3_Speed(Turing_Machine tm) {

		super(tm, Rational.ONE);

		this.ms_border = this.add_meta_signal("border", 0);

		// These speeds are fixed and do not follow the speeds held by the base class.
		this.ms_enlarge_ll = this.add_meta_signal("enlarge-ll", -1);
		this.ms_enlarge_l = this.add_meta_signal("enlarge-l", -1);
		this.ms_enlarge_r = this.add_meta_signal("enlarge-r", 1);

		this.a_ms_state = new I_Meta_Signal[tm.get_state_number()];
		for (int q = 0; q < tm.get_state_number(); ++q) {
			final I_Meta_Signal ms_state = this.add_meta_signal(
					STATE_MS_PREFIX_MOTIONLESS + q, 0);
			this.a_ms_state[q] = ms_state;

			/* State arrives at border and start enlarge move */
			this.rule(this.get_ms_state_right(q), this.ms_border).to(
					this.ms_enlarge_ll, ms_state);

			/* Enlarge move continues and reach the last state */
			this.rule(this.ms_enlarge_r, ms_state).to(this.get_ms_state_left(q),
					this.ms_border);

			/* Apply transition */
			try {
				// The exception path registers no rule, so an undefined (q, 0) leaves enlarge_r
				// and the left-moving state without a collision here.
				int empty = 0;
				final TM_Transition_Abstract t = tm.get_transition(q, 0);
				final I_Meta_Signal ms_a_out = this.get_ms_symbol(tm
						.extract_symbol_from_transition(t));

				final int q_out = tm.extract_state_from_transition(t);
				boolean go_right_from_transition = tm
						.extract_go_right_from_transition(t);
				final I_Meta_Signal mt_q_out = (go_right_from_transition) ? this
						.get_ms_state_right(q_out) : this.get_ms_state_left(q_out);

				this.rule(this.ms_enlarge_r, this.get_ms_state_left(q)).to(
						mt_q_out, ms_a_out);
			} catch (E_Undefined_Turing_Transition_Exception exc) {
				// No transition defined
			}

		}

		for (int a = 0; a < tm.get_symbol_number(); ++a) {

			/* First enlarge move */
			this.rule(this.get_ms_symbol(a), this.ms_enlarge_ll).to(
					this.ms_enlarge_l, this.get_ms_symbol(a), this.ms_enlarge_r);

			/* Following enlarge moves */
			this.rule(this.get_ms_symbol(a), this.ms_enlarge_l).to(
					this.get_ms_symbol(a),
					this.ms_enlarge_r);
		}

	}

	public final I_Meta_Signal get_ms_state(int state) {
		return this.a_ms_state[state];
	}

	@Override
	public void put_initial_signals(I_Configuration conf, Rational left_end,
			Rational right_end_or_step) {
		if (right_end_or_step.is_negative()) {
			// A negative value is read as minus the right end: for -10 and a tape of 4 the base
			// receives -40/(1.618... + 4) ≈ -7.12, and the border goes at 10.
			int nb_intercell_space = this.tm.get_tape().size();

			super.put_initial_signals(conf, left_end,
					right_end_or_step.multiply(nb_intercell_space).divide(
							GOLDEN_RATIO_APPROX.add(nb_intercell_space)));
			/* Add a border approximately symmetric wrt the tape */
			conf.add_signal(this.ms_border, right_end_or_step.negate());
		} else {
			// A non-negative value is a step: for step 1 the border goes 1.618... beyond the
			// rightmost signal the base placed.
			super.put_initial_signals(conf, left_end, right_end_or_step);

			conf.add_signal(this.ms_border, conf.get_rightmost_position().add(
					right_end_or_step.multiply(GOLDEN_RATIO_APPROX)));
		}

	}

}
