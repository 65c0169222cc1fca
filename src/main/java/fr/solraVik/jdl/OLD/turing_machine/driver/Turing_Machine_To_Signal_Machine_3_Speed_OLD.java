/*
 * Builds a signal machine that simulates a Turing machine with speeds -1 and 1, where the tape
 * grows at one motionless right border. A right-moving head hitting the border stops as a
 * motionless state and sends enlarge_ll left. Each symbol crossed re-emits enlarge_l and
 * enlarge_r. The enlarge_r that reaches the state sends the head left and re-creates the border. A
 * later enlarge_r catching that head applies its blank transition.
 */
package fr.solraVik.jdl.OLD.turing_machine.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

/**
 * Total conversion of a Turing machine into a signal machine, use 3 different speeds.
 */
public class Turing_Machine_To_Signal_Machine_3_Speed_OLD extends Abstract_Turing_Machine_To_Signal_Machine_OLD {

	public static final String STATE_MS_PREFIX_MOTIONLESS = "state_";
	/**
	 * Multiplies the cell step to set how far the border sits past the last cell.
	 */
	public static final Rational GOLDEN_RATIO_APPROX = new Rational(1618033989L, 1000000000L);

	/**
	 * Literal speeds -1 and 1 match the parent's default speeds, which the one-argument super call
	 * below selects.
	 */
	public final I_Meta_Signal_OLD ms_border = add_meta_signal("border", 0);
	/** Enlarge left-left meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_ll = add_meta_signal("enlarge-ll", -1);
	/** Enlarge left meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_l = add_meta_signal("enlarge-l", -1);
	/** Enlarge right meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_r = add_meta_signal("enlarge-r", 1);
	/** Automaton state by a blocked meta-signal. */
	private final I_Meta_Signal_OLD[] a_ms_state;

	public Turing_Machine_To_Signal_Machine_3_Speed_OLD(final Turing_Machine tm) {
		super(tm,Rational.ONE);
		// State
		this.a_ms_state = new I_Meta_Signal_OLD [tm.get_state_number()];
        for ( int q = 0 ; q<tm.get_state_number() ; q++ ) {
            this.a_ms_state[q] = add_meta_signal(STATE_MS_PREFIX_MOTIONLESS + q, 0);
            // A right-moving head at the border becomes the motionless state and emits enlarge_ll
            // to the left.
            add_collision_rule(new I_Meta_Signal_OLD[] {get_ms_state_right(q), ms_border}
								,new I_Meta_Signal_OLD[] {ms_enlarge_ll		  , a_ms_state[q]});
			// enlarge_r reaching the motionless state sends the head off to the left and puts the
			// border back in place.
			add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_r			, a_ms_state[q]	}
								,new I_Meta_Signal_OLD[] {get_ms_state_left(q), ms_border		});
			// Symbol 0 is the blank; a state with no transition on it gets no resume rule here.
			try {
				final int empty = 0;
				final TM_Transition_Abstract t = tm.get_transition(q, empty);
				final I_Meta_Signal_OLD ms_a_out = get_ms_symbol(tm.extract_symbol_from_transition(t));
				final int q_out = tm.extract_state_from_transition(t);
				final boolean go_right_from_transition = tm.extract_go_right_from_transition(t);
				final I_Meta_Signal_OLD mt_q_out = go_right_from_transition ? get_ms_state_right(q_out) : get_ms_state_left(q_out);
				// enlarge_r catching that left-moving head applies the blank transition, leaving
				// the written symbol and the new state.
				add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_r			, get_ms_state_left(q)	}
								  ,new I_Meta_Signal_OLD[] {mt_q_out				, ms_a_out					});
			} catch (final E_Undefined_Turing_Transition_Exception e2) {
				// no transition on the empty symbol
			}
		}
		for ( int a = 0 ; a<tm.get_symbol_number() ; a++ ) {
            // enlarge_ll at a symbol splits into enlarge_l and enlarge_r; enlarge_l at the next
            // symbol turns into enlarge_r.
            add_collision_rule(new I_Meta_Signal_OLD[] {get_ms_symbol(a), ms_enlarge_ll}
								,new I_Meta_Signal_OLD[] {ms_enlarge_l, get_ms_symbol(a), ms_enlarge_r});
            add_collision_rule(new I_Meta_Signal_OLD[] {get_ms_symbol(a), ms_enlarge_l}
								,new I_Meta_Signal_OLD[] {get_ms_symbol(a), ms_enlarge_r});
		}
	}

	/**
	 * @param state
	 *            considered state
	 * @return motionless signal for the given state
	 */
	public final I_Meta_Signal_OLD get_ms_state(final int state) {
		return a_ms_state[state];
	}

	@Override
    public void put_initial_signals(final I_Configuration_OLD conf, final Rational left_end, final Rational righ_end_or_step) {
		// A negative value asks for a total tape span; a non-negative value is used directly as
		// the cell step.
		if (  righ_end_or_step.is_negative() ) {
			/* If negative righ_end:
				 X(nbIntercellSpace+GOLDEN_RATIO_APPROX) = nbIntercellSpace*righ_end_or_step
				⟹ X = nbIntercellSpace*(righ_end_or_step/(nbIntercellSpace+GOLDEN_RATIO_APPROX)) */
			final int nb_intercell_space = tm.get_tape().size();
			// For 2 cells and -1, the step is -2/3.618033989, about -0.553, and the border goes at
			// 1.
			super.put_initial_signals(conf, left_end, righ_end_or_step.multiply(nb_intercell_space).divide(GOLDEN_RATIO_APPROX.add(nb_intercell_space)));
			conf.add_signal(ms_border, righ_end_or_step.negate());
		} else {
			super.put_initial_signals(conf, left_end, righ_end_or_step);
			// With step 1 and the rightmost signal at 2, the border lands at 3.618033989.
			conf.add_signal(ms_border, conf.get_rightmost_position().add(righ_end_or_step.multiply(GOLDEN_RATIO_APPROX)));
		}
	}

}
