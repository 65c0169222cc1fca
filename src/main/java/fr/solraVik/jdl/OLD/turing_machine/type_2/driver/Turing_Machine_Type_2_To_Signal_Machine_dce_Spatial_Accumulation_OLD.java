/*
 * Adds meta signals and collision rules to the accumulation operator's signal machine so that
 * stationary symbols can be shifted left or right. The constructor first adds the shifting meta
 * signals. It then gives each zero-speed meta signal already in sm a left-moving and a
 * right-moving twin, with rules that swap a symbol and its twin when a fast signal crosses it.
 * Last it wires the triggers: ms_back meeting symbol out 0 starts a left shift, and out 1 or out 2
 * starts a right shift, each ending in a rule that outputs border_left and ms_back again.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

/**
 * Adds left and right spatial shifting of the stationary symbols
 * on top of the accumulation operator.
 */
public class Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation_OLD extends Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation_OLD {

	/**
	 * Default suffixes for the ids of the shifting twins; the constructor passes them through
	 * find_suffix, so the ids actually used are those in suffix_left and suffix_right.
	 */
	public static final String SUFFIX_LEFT_DEFAULT = "-left_shift";
	public static final String SUFFIX_RIGHT_DEFAULT = "-right_shift";
	

	///////////////////////////////////////////////////
	// meta signals //
	//////////////////
	/** the back signal starting a left shift */
	public final I_Meta_Signal_OLD ms_left_back = sm.add_meta_signal("left_back", sci_outer_scaling.ms_back.speed()); 
	/** the fast signal to register the move */
	public final I_Meta_Signal_OLD ms_left_fast;
	/** the stationary signal left behind */
	public final I_Meta_Signal_OLD ms_left_next = sm.add_meta_signal("left_next", Rational.ZERO);
	/**
	 * the slow signal
	 */
	public final I_Meta_Signal_OLD ms_left_slow;
	
	
	/**
	 * Right-shift counterparts: right_back runs at ms_back's speed and right_next is stationary,
	 * while right_back_L, set in the constructor, moves at ms_left_fast's speed and toggles
	 * symbols to and from their right twins.
	 */
	public final I_Meta_Signal_OLD ms_right_back = sm.add_meta_signal("right_back", sci_outer_scaling.ms_back.speed()); 
	public final I_Meta_Signal_OLD ms_right_back_L;
	public final I_Meta_Signal_OLD ms_right_fast;
	public final I_Meta_Signal_OLD ms_right_next = sm.add_meta_signal("right_next", Rational.ZERO);
	public final I_Meta_Signal_OLD ms_right_slow;
	
	///////////////////
	// Suffix ops //
	///////////////////
	public final String suffix_left;
	public final String suffix_right;
	/**
	 * get the left shifting version of a symbol
	 * @param ms the stationary symbol
	 * @return the shifting meta signal
	 */
	public I_Meta_Signal_OLD get_left(I_Meta_Signal_OLD ms) { return sm.get_meta_signal(ms.get_id()+suffix_left); }
	/**
	 * Same lookup with suffix_right; only ids given a twin by the constructor loop name a signal
	 * built here.
	 */
	public I_Meta_Signal_OLD get_right(I_Meta_Signal_OLD ms) { return sm.get_meta_signal(ms.get_id()+suffix_right); }
	
	
	/**
	 * create the operator
	 * @param tmt2
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation_OLD(Turing_Machine_Type_2 tmt2) {
		// Field initializers run after this call, so ms_left_back, ms_left_next, ms_right_back and
		// ms_right_next are already in sm when the loop below reads it; the two next signals have
		// speed zero and get shifting twins too.
		super(tmt2);

		//////////////////////////
		// Complex signal stuff //
		//////////////////////////
		final Rational left_slow_speed = sci_outer_scaling.ms_back.speed().multiply(-4L,3L);
		// With v the speed of ms_back, fast signals move at -4v or 4v and slow ones at -4v/3 or
		// 4v/3; for v = 3 that gives -12 and -4 to the left and 12 and 4 to the right, so each
		// fast signal is three times as fast as its slow one.
		ms_left_fast = sm.add_meta_signal("left_fast", sci_outer_scaling.ms_back.speed().multiply(-4L)); 
		ms_left_slow = sm.add_meta_signal("left_slow", left_slow_speed);
		final Rational right_slow_speed = sci_outer_scaling.ms_back.speed().multiply(4L,3L);
		ms_right_back_L = sm.add_meta_signal("right_back_L", sci_outer_scaling.ms_back.speed().multiply(-4L)); 
		ms_right_fast = sm.add_meta_signal("right_fast", sci_outer_scaling.ms_back.speed().multiply(4L)); 
		ms_right_slow = sm.add_meta_signal("right_slow", right_slow_speed);
		
		//////////////////////
		// Symbol shift ops //
		//////////////////////
		suffix_left = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(SUFFIX_LEFT_DEFAULT, sci_inner_scaling.sig_mach);
		suffix_right = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(SUFFIX_RIGHT_DEFAULT, sci_inner_scaling.sig_mach);
		
		// Iterates over a copy because the body adds meta signals to sm; the twins have nonzero
		// speed and are not in the copy, so they get no twins of their own.
		for (I_Meta_Signal_OLD ms : sm.get_meta_signals_copy()) if (ms.speed().equals(Rational.ZERO)) {
			final Color c = ms.get_color();
			final I_Meta_Signal_OLD ms_left = sm.add_meta_signal(ms.get_id() + suffix_left, left_slow_speed, c);
			final I_Meta_Signal_OLD ms_right = sm.add_meta_signal(ms.get_id() + suffix_right, right_slow_speed, c);
			// These two rules make ms_left_fast a toggle: crossing the stationary symbol yields
			// its left twin, crossing the twin restores the symbol, and ms_left_fast goes on in
			// both cases.
			sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms, ms_left_fast}, new I_Meta_Signal_OLD[]{ms_left_fast, ms_left});
			sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_left, ms_left_fast}, new I_Meta_Signal_OLD[]{ms_left_fast, ms});
			
			// Same toggle for the right twin, driven by ms_right_back_L.
			sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms, ms_right_back_L}, new I_Meta_Signal_OLD[]{ms_right_back_L, ms_right});
			sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_right, ms_right_back_L}, new I_Meta_Signal_OLD[]{ms_right_back_L, ms});
		}
		
		/////////////
		// compute //
		////////////////////////////////////
		// Re-positionning Step using out
		I_Meta_Signal_OLD out_0 = get_ms_symbol_out(0);
		// create it
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_left_back});
		// Each further out 0 met leaves a stationary ms_left_next behind while ms_left_back goes
		// on.
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_left_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_left_next, ms_left_back});
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_back, ms_left_next}, 
				new I_Meta_Signal_OLD[]{ms_left_back});
		// shift it
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_left_back, sci_outer_scaling.ms_border_right}, 
				new I_Meta_Signal_OLD[]{ms_left_fast, ms_left_slow});
		// ms_left_fast and ms_left_slow bounce off border_left, each collision swapping which of
		// the two is emitted, until a slow and a fast one meet and give back border_left and
		// ms_back.
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_left, ms_left_fast}, 
				new I_Meta_Signal_OLD[]{ms_left_slow, sci_outer_scaling.ms_border_left});
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_left, ms_left_slow}, 
				new I_Meta_Signal_OLD[]{ms_left_fast, sci_outer_scaling.ms_border_right});
		// destroy
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_left_slow, ms_left_fast}, 
				new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_left, sci_outer_scaling.ms_back});
		
		
		///////////////////////////////////////
		// Re-positionning Step using out +1 //
		
		// mark it
		out_0 = get_ms_symbol_out(1);
		// For out 1, no rule here turns ms_back meeting ms_right_next into ms_right_back; that
		// rule is added with the out 2 case below and serves both.
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_right_back});
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_right_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_right_next, ms_right_back});
		
		out_0 = get_ms_symbol_out(2);
		// create it
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_right_back});
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_right_back, out_0}, 
				new I_Meta_Signal_OLD[]{ms_right_next, ms_right_back});
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_back, ms_right_next}, 
				new I_Meta_Signal_OLD[]{ms_right_back});
		
		
		// shift it
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_right_back, sci_outer_scaling.ms_border_right}, 
				new I_Meta_Signal_OLD[]{ms_right_back_L, sci_outer_scaling.ms_border_right, ms_right_slow});
		// ms_right_back at border_right has emitted ms_right_back_L and ms_right_slow; here
		// ms_right_back_L at border_left becomes ms_right_fast.
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_left, ms_right_back_L}, 
				new I_Meta_Signal_OLD[]{ms_right_fast});
		// ms_right_fast catching ms_right_slow sends back another ms_right_back_L with
		// border_right, and the shift ends when ms_right_back_L meets border_right.
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{ms_right_fast, ms_right_slow}, 
				new I_Meta_Signal_OLD[]{ms_right_back_L, sci_outer_scaling.ms_border_right});
		// destroy
		sm.add_collision_rule(new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_right, ms_right_back_L}, 
				new I_Meta_Signal_OLD[]{sci_outer_scaling.ms_border_left, sci_outer_scaling.ms_back});
		
	}




}
