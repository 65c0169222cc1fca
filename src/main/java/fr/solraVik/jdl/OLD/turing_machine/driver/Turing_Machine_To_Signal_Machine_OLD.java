/*
 * Compiles a Turing machine into a signal machine whose collision rules replay its transitions: a
 * state signal meeting a symbol signal becomes the written symbol and the next state, moving right
 * or left. Reaching the right end marker counts as reading symbol 0. The extra right_end_LL,
 * right_end_R and right_end_RR signals then rebuild the marker beyond the new cell.
 * put_initial_signals lays out the tape as symbol signals with gaps scaled by factor, starts state
 * 0 to their left and puts right_end after the last symbol.
 */
package fr.solraVik.jdl.OLD.turing_machine.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

public class Turing_Machine_To_Signal_Machine_OLD extends Abstract_Turing_Machine_To_Signal_Machine_OLD {

/********************* ATTRIBUTES ******************/
	public static final Rational CONFIGURATION_LEFT_END_DEFAULT = Rational.ONE;
	public static final Rational CONFIGURATION_RIGHT_END_DEFAULT = Rational.ZERO;

/********************* SPEED ***********************/
	public static final Rational FACTOR_MAXIMUM = Rational.ONE;
	public static final Rational FACTOR_DEFAULT = Rational.ONE;
	public static final Rational SPEED_STATE_RIGHT = Rational.ONE;
	public static final Rational SPEED_STATE_LEFT = SPEED_STATE_RIGHT.negate();
	public final I_Meta_Signal_OLD ms_right_end = this.add_meta_signal("right_end",0);
	public final I_Meta_Signal_OLD ms_right_end_LL;
	public final I_Meta_Signal_OLD ms_right_end_R;
	public final I_Meta_Signal_OLD ms_right_end_RR;

/********************* CONSTRUCTOR ****************************/
	public Turing_Machine_To_Signal_Machine_OLD(Turing_Machine tm) {this(tm, FACTOR_DEFAULT);}
	
	public Turing_Machine_To_Signal_Machine_OLD(Turing_Machine tm, Rational factor) {
		super(tm,factor);
		// Only the local factor is clamped to 1 when it is not strictly between 0 and 1; super
		// already received the value as passed, and this.factor read later is not touched here.
		if (FACTOR_MAXIMUM.compareTo(factor) <= 0 || factor.signum() <= 0) factor = FACTOR_MAXIMUM;

		// Catcher speed is (2+factor)/factor, that is 1+2/factor: factor 1 gives 3 and factor 1/2
		// gives 5, so for any factor in (0,1] it exceeds the speed 1 of right_end_R.
		Rational speed_catcher = new Rational(2).add(factor).divide(factor);
		
		this.ms_right_end_LL = this.add_meta_signal("right_end_LL",speed_catcher.negate());
		this.ms_right_end_R = this.add_meta_signal("right_end_R",1);
		this.ms_right_end_RR = this.add_meta_signal("right_end_RR",speed_catcher);

		// right_end_LL moving left turns into right_end_RR at the first symbol it meets and leaves
		// that symbol in place.
		for (int a = 0; a<tm.get_symbol_number();a++) 
			this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {this.get_ms_symbol(a),this.ms_right_end_LL},new I_Meta_Signal_OLD[] {this.get_ms_symbol(a),this.ms_right_end_RR});
		for (int q = 0; q<tm.get_state_number();q++)
			for (int a = 0; a<tm.get_symbol_number();a++) {
				// A state/symbol pair without a transition throws and gets no rule.
				try {
					TM_Transition_Abstract t = tm.get_transition(q, a);
					I_Meta_Signal_OLD ms_a = this.get_ms_symbol(a);
					I_Meta_Signal_OLD ms_a_out = this.get_ms_symbol(tm.extract_symbol_from_transition(t));
					int q_out = tm.extract_state_from_transition(t);
					boolean go_right_from_transition = tm.extract_go_right_from_transition(t) ;
					I_Meta_Signal_OLD mt_q_out = go_right_from_transition ? this.get_ms_state_right(q_out) : this.get_ms_state_left(q_out);				
					this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {this.get_ms_state_left(q), ms_a},new I_Meta_Signal_OLD[] {mt_q_out,ms_a_out});
					I_Meta_Signal_OLD q_right = this.get_ms_state_right(q);
					this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {q_right, ms_a},new I_Meta_Signal_OLD[] {mt_q_out,ms_a_out});
					// The symbol 0 transition also fires when a right-moving state hits right_end
					// or right_end_RR, emitting the written symbol, the new state and
					// right_end_LL. A left move also emits right_end_R, which right_end_RR later
					// catches to rebuild right_end. A right move makes no right_end_R, so the head
					// next meets right_end_RR itself through the same rule.
					if (a == 0) {						
						I_Meta_Signal_OLD[] mate_signal_out = go_right_from_transition ? new I_Meta_Signal_OLD[] {ms_a_out,mt_q_out, this.ms_right_end_LL } : 
							new I_Meta_Signal_OLD[] {ms_a_out,mt_q_out, this.ms_right_end_LL, this.ms_right_end_R } ;
						this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {q_right, this.ms_right_end},mate_signal_out);
						this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {q_right, this.ms_right_end_RR},mate_signal_out);
						
					} 
				} catch (E_Undefined_Turing_Transition_Exception e) {}// no collision rule defined
			}
		this.add_collision_rule_array_not_reused(new I_Meta_Signal_OLD[] {this.ms_right_end_RR,this.ms_right_end_R},new I_Meta_Signal_OLD[] {ms_right_end});	
	}

/*********************** OVERRIDDEN METHODS ****************************/
	@Override
	public void put_initial_signals(I_Configuration_OLD conf, Rational left_end, Rational righ_end_or_step) {
		// With factor below 1 the gap shrinks by (1-factor). Example: left 1, right 3, factor 1/2
		// gives 1, so the state starts at 1/2.
		Rational sep = this.factor.compareTo(Rational.ONE) < 0 ? righ_end_or_step.subtract(left_end).multiply(Rational.ONE.subtract(factor)) : righ_end_or_step;
		// righ_end_or_step is read as a right end only when factor is below 1, and otherwise as
		// the first gap itself. State 0 starts half a gap left of the first symbol, so that symbol
		// is the first it meets.
		conf.add_signal(this.get_ms_state_right(0),left_end.subtract(sep.divide(2)));// put initial signal of state 0 sending right
		Rational pos = left_end;
		Rational step = sep;
		// The first gap is sep and each next one is factor times it. Factor 1 and step 1 from 1
		// give 1,2,3; factor 1/2 from 1 to 3 gives 1, 2, 5/2, 11/4. On an empty tape the end sits
		// at left_end.
		for (Integer symbol : tm.get_tape()) {
			conf.add_signal(this.get_ms_symbol(symbol), pos);
			pos = pos.add(step);
			step = step.multiply(factor);}
		conf.add_signal(ms_right_end,pos);// right end marker after the last symbol
	}
}
