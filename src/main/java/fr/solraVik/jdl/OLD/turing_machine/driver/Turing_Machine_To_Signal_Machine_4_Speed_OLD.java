/*
 * Builds a signal machine from a Turing machine whose tape grows at its right end through a relay
 * of extra signals. A right-moving state that hits right_end or enlarge-r_slow turns into its
 * left-moving relay and leaves a stationary empty_enlarge plus enlarge-r_slow. The relay bounces
 * off the nearest symbol and becomes a right-moving state again. At empty_enlarge that state
 * writes symbol 0 and launches enlarge-r, and a fresh right_end appears where enlarge-r meets
 * enlarge-r_slow.
 */
package fr.solraVik.jdl.OLD.turing_machine.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

public class Turing_Machine_To_Signal_Machine_4_Speed_OLD extends Abstract_Turing_Machine_To_Signal_Machine_OLD {

/********************* ATTRIBUTES ******************/

	public static final String STATE_MS_PREFIX_LEFT_RIGHT = "state_left_right_";
	/**
	 * Field initializers run after the superclass constructor, so this meta signal already exists
	 * when the constructor body adds the others.
	 */
	public final I_Meta_Signal_OLD ms_enlarge_r = this.add_meta_signal("enlarge-r",1);
	public final I_Meta_Signal_OLD ms_enlarge_r_slow ;
	public final I_Meta_Signal_OLD ms_empty_enlarge ;
	public final I_Meta_Signal_OLD ms_right_end ;
	private final I_Meta_Signal_OLD[] a_ms_state_left_right;// state receiving left information and sending it right

/********************* CONSTRUCTOR ***********************/
	public Turing_Machine_To_Signal_Machine_4_Speed_OLD(Turing_Machine tm) {
		super(tm, Rational.ONE);
		ms_enlarge_r_slow = this.add_meta_signal("enlarge-r_slow", speed_right.divide(3));
		ms_empty_enlarge = this.add_meta_signal("empty_enlarge", 0);
		ms_right_end = this.add_meta_signal("right_end", 0);
		// Holds one left-moving relay per state, indexed by state number; get_ms_state_left_right
		// reads it directly, so a state outside 0..get_state_number()-1 throws.
		this.a_ms_state_left_right = new I_Meta_Signal_OLD[tm.get_state_number()];
		for (int q = 0; q < tm.get_state_number(); q++) {
			a_ms_state_left_right[q] = this.add_meta_signal(STATE_MS_PREFIX_LEFT_RIGHT + q, speed_left);
			this.add_collision_rule(new I_Meta_Signal_OLD[] {this.get_ms_state_right(q), ms_right_end},
					new I_Meta_Signal_OLD[] {a_ms_state_left_right[q], ms_empty_enlarge, ms_enlarge_r_slow});
			this.add_collision_rule(new I_Meta_Signal_OLD[] {this.get_ms_state_right(q), ms_enlarge_r_slow},
					new I_Meta_Signal_OLD[] {a_ms_state_left_right[q], ms_empty_enlarge, ms_enlarge_r_slow});
			for (int a = 0; a < tm.get_symbol_number(); a++) {
				this.add_collision_rule(new I_Meta_Signal_OLD[] {this.get_ms_symbol(a), a_ms_state_left_right[q]},
						new I_Meta_Signal_OLD[] {this.get_ms_symbol(a), this.get_ms_state_right(q)});}
			this.add_collision_rule(new I_Meta_Signal_OLD[] {this.get_ms_state_right(q), ms_empty_enlarge},
					new I_Meta_Signal_OLD[] {a_ms_state_left_right[q], this.get_ms_symbol(0), ms_enlarge_r});	
		}
		this.add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_r,ms_enlarge_r_slow},new I_Meta_Signal_OLD[]{ms_right_end});
	}

/********************* ACCESSORS ************************/
	public final I_Meta_Signal_OLD get_ms_state_left_right(int state) {return this.a_ms_state_left_right[state];}
		
/*********************** OVERRIDDEN METHODS ****************************/
	@Override public void put_initial_signals(I_Configuration_OLD conf, Rational left_end, Rational righ_end_or_step) {
		// A negative argument encodes the right end as its negation. With -4 and a 3-cell tape,
		// the superclass gets -4*3/4 = -3 and right_end goes at 4. Otherwise the argument is a
		// step, so rightmost 5 and step 1 put right_end at 6.
		if(righ_end_or_step.is_negative()) {
			int nb_intercell_space = tm.get_tape().size();
			super.put_initial_signals(conf, left_end, righ_end_or_step.multiply(nb_intercell_space).divide(Rational.ONE.add(nb_intercell_space)));
			conf.add_signal(ms_right_end, righ_end_or_step.negate());
		} else {
			super.put_initial_signals(conf, left_end, righ_end_or_step);
			conf.add_signal(ms_right_end, conf.get_rightmost_position().add(righ_end_or_step));
		}
	}
}
