/*
 * Combines two type-2 Turing machine constructions in one signal machine. The superclass builds
 * the space machine; the temporal machine is built apart, given an affine speed change and copied
 * in under a prefix. Its contour signals are then replaced by the space machine's own, and some
 * copied groups get negated speeds. The temporal output symbol read by outer_border sets a wait
 * level of 0, 1 or 2, which the _W and _W_W signals carry through contour collisions until
 * write_done_wait uses each level up. install_all places both machines, routing the temporal one
 * through Computation_Shifter.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Run_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

public class Turing_Machine_Type_2_Space_Time_Accumulation_OLD extends Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced_OLD {

/********************* ATTRIBUTES ******************/
		private class Computation_Shifter extends Run_OLD {
			private final I_Configuration_OLD conf ;
			
			public Computation_Shifter(I_Configuration_OLD conf) {
				super(conf.get_signal_machine());
				this.conf = conf ;
			}
			
			@Override
			public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, Rational position) {
				if (Turing_Machine_Type_2_Space_Time_Accumulation_OLD.this.tm2_temporal.outer_border == ms) return null;
				return this.conf.add_signal(Turing_Machine_Type_2_Space_Time_Accumulation_OLD.this.translate(ms), position);
			}
		}
		
		private static final String PREFIX_TEMPORAL_BASE = "temp:";
		private static final String SUFFIX_WAIT = "_W";
		private static final String SUFFIX_WAIT_WAIT = "_W_W";
		public final I_Meta_Signal_OLD outer_border_wait;
		public final I_Meta_Signal_OLD outer_border_wait_wait;
		public final I_Meta_Signal_OLD outer_back_wait;
		public final I_Meta_Signal_OLD outer_back_wait_wait;
		public final I_Meta_Signal_OLD outer_border_R_wait;
		public final I_Meta_Signal_OLD outer_border_R_wait_wait;
		public final I_Meta_Signal_OLD outer_minus_hi_wait;
		public final I_Meta_Signal_OLD write_done_wait;
		public final String prefix_temporal;
		public final Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD tm2_temporal ;
	
/***************** CONSTRUCTOR ***********************/		
	public Turing_Machine_Type_2_Space_Time_Accumulation_OLD(Turing_Machine_Type_2 tmt2_space, Turing_Machine_Type_2 tmt2_temporal) {		
		super(tmt2_space);

		this.tm2_temporal = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD(tmt2_temporal);
		I_Signal_Machine_Operator_Utilities_OLD.change_speed_affine(this.tm2_temporal.sm,Rational.MINUS_ONE,Rational.ZERO);
		// The returned prefix is what translate prepends to ids, so every translate call below
		// depends on this assignment.
		this.prefix_temporal = I_Signal_Machine_Operator_Utilities_OLD.copy_into_signal_machine(PREFIX_TEMPORAL_BASE, tm2_temporal.sm,this.sm) ;
		
// merging of countour_begin
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_minus_lo), this.outer_minus_lo, true, true, true);
		// Flips the speed of every meta signal whose id starts with the prefix; the trailing '='
		// keeps outer_struct_zero= from also matching outer_struct_zero_bis= ids.
		this.negate_speed_if_prefix(this.sm,this.prefix_temporal+"outer_struct_minus=");
		
// merging of outer_contour/countour_plus
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_minus_hi), this.outer_minus_hi, true, true, true);
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_zero_hi), this.outer_zero_hi, true, true, true);
		this.negate_speed_if_prefix(this.sm,this.prefix_temporal+"outer_struct_zero=");

// merging of outer_contour/countour_zero
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_zero_mi), this.outer_zero_mi, true, true, true);
		this.negate_speed_if_prefix(this.sm,this.prefix_temporal+"outer_struct_zero_bis=");

// merging of outer_contour/countour_zero
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_zero_lo), this.outer_zero_lo, true, true, true);		
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_plus_hi), this.outer_plus_hi, true, true, true);
		this.negate_speed_if_prefix(this.sm,this.prefix_temporal+"outer_struct_plus=");
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.outer_plus_lo), this.outer_plus_lo, true, true, true);
// merging write_done
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.translate(this.tm2_temporal.write_done), this.write_done, false, true, true);
 
// finish merging without starting the tm2_temporal		
		this.outer_border_wait = this.sm.add_meta_signal("outer_struct=border"+SUFFIX_WAIT , Rational.ZERO,COLOR_SYMBOL_1);
		this.outer_border_wait_wait = this.sm.add_meta_signal("outer_struct=border"+SUFFIX_WAIT_WAIT , Rational.ZERO,COLOR_SYMBOL_2);
		this.outer_back_wait = this.sm.add_meta_signal("outer_struct=back"+SUFFIX_WAIT , this.base_speed.multiply(2),COLOR_SYMBOL_1);
		this.outer_back_wait_wait = this.sm.add_meta_signal("outer_struct=back"+SUFFIX_WAIT_WAIT , this.base_speed.multiply(2),COLOR_SYMBOL_2);
		this.outer_border_R_wait = this.sm.add_meta_signal("outer_struct=border_R"+SUFFIX_WAIT , this.base_speed.multiply(2,5),COLOR_SYMBOL_1);
		this.outer_border_R_wait_wait = this.sm.add_meta_signal("outer_struct=border_R"+SUFFIX_WAIT_WAIT , this.base_speed.multiply(2,5),COLOR_SYMBOL_2);
		this.outer_minus_hi_wait = this.sm.add_meta_signal("outer_struct=minus_hi"+SUFFIX_WAIT , this.base_speed.multiply(2),COLOR_OUTER);
		this.write_done_wait = this.sm.add_meta_signal("write_done"+SUFFIX_WAIT , this.base_speed.multiply(-1),COLOR_WRITE);

		
		I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(this.sm, this.outer_minus_hi, this.outer_minus_hi_wait, true, true, false);
		// Temporal output symbol 0, 1 or 2 reaching outer_border is absorbed and leaves the border
		// plain, _W or _W_W.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border,this.translate(this.tm2_temporal.get_ms_symbol_out(0))},new I_Meta_Signal_OLD[] {this.outer_border});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border,this.translate(this.tm2_temporal.get_ms_symbol_out(1))},new I_Meta_Signal_OLD[] {this.outer_border_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border,this.translate(this.tm2_temporal.get_ms_symbol_out(2))},new I_Meta_Signal_OLD[] {this.outer_border_wait_wait});


		// Each write_done_wait meeting a waiting border lowers its level by one. _W_W becomes _W
		// with outer_back_wait, and _W becomes plain outer_border with plain outer_back, so a
		// border that read symbol 2 needs two meetings.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.write_done_wait},new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_back_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait,this.write_done_wait},new I_Meta_Signal_OLD[] {this.outer_border,this.outer_back});
		// outer_back_wait bouncing on a plain border returns as write_done_wait.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_back_wait,this.outer_border},new I_Meta_Signal_OLD[] {this.write_done_wait,this.outer_border});
		// At a plus contour, the waiting border meets outer_plus_lo and becomes a back signal of
		// the same level. At outer_plus_hi that signal restores the border at that level and sends
		// a level-one back_wait.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_plus_lo},new I_Meta_Signal_OLD[] {this.outer_back_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.outer_plus_lo},new I_Meta_Signal_OLD[] {this.outer_back_wait_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_back_wait,this.outer_plus_hi},new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_back_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_back_wait_wait,this.outer_plus_hi},new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.outer_back_wait});
		// At a zero contour, the level moves to border_R at outer_zero_lo, which also re-emits
		// outer_zero_mi, and returns to the border at outer_zero_hi.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.outer_zero_lo},new I_Meta_Signal_OLD[] {this.outer_border_R_wait_wait,this.outer_zero_mi});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_zero_lo},new I_Meta_Signal_OLD[] {this.outer_border_R_wait,this.outer_zero_mi});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_R_wait,this.outer_zero_hi},new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_back_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_R_wait_wait,this.outer_zero_hi},new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.outer_back_wait});
		// At a minus contour, the border keeps its level and emits outer_minus_hi_wait. At
		// outer_minus_top that signal becomes write_done_wait plus a plain outer_border.
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait_wait,this.outer_minus_lo},new I_Meta_Signal_OLD[] {this.outer_minus_hi_wait,this.outer_border_wait_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_border_wait,this.outer_minus_lo},new I_Meta_Signal_OLD[] {this.outer_minus_hi_wait,this.outer_border_wait});
		this.sm.add_collision_rule(new I_Meta_Signal_OLD[] {this.outer_minus_hi_wait,this.outer_minus_top},new I_Meta_Signal_OLD[] { this.write_done_wait,this.outer_border });
	}

	
/********************* OVERRIDDEN METHODS ******************/
	@Override
	public void install_all(I_Configuration_OLD conf, Rational position, Rational width) {
		// super installs the space machine first. The temporal machine then goes through the
		// shifter at an offset and width derived from width, so its signals land in conf as their
		// prefixed copies.
		super.install_all(conf, position, width);
		Computation_Shifter conf_shifter = new Computation_Shifter(conf);
		this.tm2_temporal.install_all(conf_shifter, position.add(width.multiply(4, 10)), width.multiply(-2,10));
	}

/********************* SPECIFIC METHODS ******************/
	private void negate_speed_if_prefix(I_Signal_Machine_OLD sm,String prefix) {
		// Calling this twice with one prefix restores the original speeds.
		for (I_Meta_Signal_OLD ms : sm.get_meta_signals_copy()) if (ms.get_id().startsWith(prefix)) ms.set_speed(ms.speed().negate());
	}
		
	public I_Meta_Signal_OLD translate(I_Meta_Signal_OLD ms) {
		// Meta signals owned by the merged machine pass through; others are looked up by
		// prefix_temporal plus their id.
		if (ms.get_signal_machine() == this.sm) return ms;
		else return this.sm.get_meta_signal(this.prefix_temporal+ms.get_id());
	}
	
}
