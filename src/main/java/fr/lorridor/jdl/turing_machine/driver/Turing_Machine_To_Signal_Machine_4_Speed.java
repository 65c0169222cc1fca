/*
 * Builds a signal machine for a Turing machine in which states arriving from the left at the
 * motionless right_end grow the tape on the right. The collision turns the state into a
 * left-moving state and emits a motionless empty_enlarge and a slow right-moving enlarge_r_slow. A
 * left-moving state bounces back to the right on the nearest symbol, and a right-moving state
 * meeting empty_enlarge writes symbol 0 there and sends enlarge_r, which re-creates right_end when
 * it catches enlarge_r_slow. put_initial_signals adds right_end after the base layout.
 */
package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

public class Turing_Machine_To_Signal_Machine_4_Speed
		extends
		Abstract_Turing_Machine_To_Signal_Machine {

	public final static String STATE_MS_PREFIX_LEFT_RIGHT = "state_left_right_";
	private final I_Meta_Signal[] a_ms_state_left_right;
	public final I_Meta_Signal ms_enlarge_r;
	
	public final I_Meta_Signal ms_enlarge_r_slow;
	public final I_Meta_Signal ms_empty_enlarge;
	
	public final I_Meta_Signal ms_right_end;

	

	public Turing_Machine_To_Signal_Machine_4_Speed(Turing_Machine tm) {

		super(tm, Rational.ONE);

		this.ms_enlarge_r = this.add_meta_signal("enlarge-r", 1);
		// speed_right is inherited and set by super(), so this third of it is only valid after
		// that call.
		this.ms_enlarge_r_slow = this.add_meta_signal("enlarge-r_slow", speed_right.divide(3L));
		this.ms_empty_enlarge = this.add_meta_signal("empty_enlarge", 0);
		this.ms_right_end = this.add_meta_signal("right_end", 0);
		this.a_ms_state_left_right = new I_Meta_Signal[tm.get_state_number()];
		for (int q = 0; q < tm.get_state_number(); ++q) {
			final I_Meta_Signal ms_state = this.add_meta_signal(
					STATE_MS_PREFIX_LEFT_RIGHT + q, speed_left);
			this.a_ms_state_left_right[q] = ms_state;

			/* State arrives at right end and start right last enlargement */
			this.rule(this.get_ms_state_right(q), this.ms_right_end).to(
					ms_state, this.ms_empty_enlarge, this.ms_enlarge_r_slow);
			/* go on to next state */
			this.rule(this.get_ms_state_right(q), ms_enlarge_r_slow).to(
					ms_state, this.ms_empty_enlarge, this.ms_enlarge_r_slow);
			
			
			/* Move left */
			for(int i_symbol = 0; i_symbol < tm.get_symbol_number(); i_symbol++){
				// A left-moving state bounces off any symbol and heads right again in the same
				// state.
				this.rule(this.get_ms_symbol(i_symbol),ms_state ).to(this.get_ms_symbol(i_symbol), this.get_ms_state_right(q));
			}
			
			/* empty enlargement */
			this.rule(this.get_ms_state_right(q),ms_empty_enlarge ).to(ms_state,this.get_ms_symbol(0), this.ms_enlarge_r);
			
			
		

		}

		/* Enlargement ends: the right end is restored */
		this.rule(this.ms_enlarge_r, this.ms_enlarge_r_slow).to( this.ms_right_end);
	}

	public final I_Meta_Signal get_ms_state_left_right(int state) {
		return this.a_ms_state_left_right[state];
	}


	@Override
	public void put_initial_signals(I_Configuration conf, Rational left_end,
			Rational right_end_or_step) {
		if (right_end_or_step.is_negative()) {
			// For -10 and a tape of 4 the base receives -40/5 = -8, and right_end goes at 10.
			int nb_intercell_space = this.tm.get_tape().size();

			super.put_initial_signals(conf, left_end,
					right_end_or_step.multiply(nb_intercell_space).divide(
							Rational.ONE.add(nb_intercell_space)));
			/* Add a border approximately symmetric wrt the tape */
			conf.add_signal(this.ms_right_end, right_end_or_step.negate());
		} else {
			// For step 1, right_end goes exactly one step beyond the rightmost signal the base
			// placed.
			super.put_initial_signals(conf, left_end, right_end_or_step);

			conf.add_signal(this.ms_right_end, conf.get_rightmost_position().add(
					right_end_or_step));
		}
	}

}
