package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

/**
 * Defines an AGC implementation of a <code>Turing_Machine_Type_2</code>
 * with leftwards and rightwards shifts of the accumulated structure.
 */
public class Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation extends Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation {


	/** Default suffix for the left version of a meta-signal. */
	public final static String SUFFIX_LEFT_DEFAULT = "-left_shift";
	/** Default suffix for the right version of a meta-signal. */
	public final static String SUFFIX_RIGHT_DEFAULT = "-right_shift";


	/////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	/////////////////////////////////////////////////////////////////

	/** Meta-signal to generate "back" signals on the left. */
	public final I_Meta_Signal ms_left_back;

	/** Fast meta-signal for the left version of the structure. */
	public final I_Meta_Signal ms_left_fast;

	/** Meta-signal for next left back from successive outs 0. */
	public final I_Meta_Signal ms_left_next;

	/** Slow meta-signal for the left version of the structure. */
	public final I_Meta_Signal ms_left_slow;

	/** Meta-signal to generate "back" signals on the right. */
	public final I_Meta_Signal ms_right_back;

	/** Meta-signal opposite to ms_fast meta-signal for the right version of the structure. */
	public final I_Meta_Signal ms_right_back_L;

	/** Fast meta-signal for the right version of the structure. */
	public final I_Meta_Signal ms_right_fast;

	/** Meta-signal for next right back from successive outs 1 or outs 2. */
	public final I_Meta_Signal ms_right_next;

	/** Slow meta-signal for the right version of the structure. */
	public final I_Meta_Signal ms_right_slow;

	/** Suffix for the left version of the structure. */
	public final String suffix_left;

	/** Suffix for the right version of the structure. */
	public final String suffix_right;

	/////////////////////////////////////////////////////////////////
	// ACCESSORS
	/////////////////////////////////////////////////////////////////

	/**
	 * @param ms A meta-signal.
	 * @return The left shifted version of the meta-signal.
	 */
	public I_Meta_Signal get_left(I_Meta_Signal ms) {
		// Only stationary meta-signals present when the constructor ran have a left version. Other
		// ids are looked up all the same.
		return sm.get_meta_signal(ms.id() + suffix_left);
	}

	/**
	 * @param ms A meta-signal.
	 * @return The right shifted version of the meta-signal.
	 */
	public I_Meta_Signal get_right(I_Meta_Signal ms) {
		// Only stationary meta-signals present when the constructor ran have a right version.
		return sm.get_meta_signal(ms.id() + suffix_right);
	}

	/////////////////////////////////////////////////////////////////
	// CONSTRUCTOR(S)
	/////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 * 
	 * @param tmt2 An (abstract) type 2 Turing machine.
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_dce_Spatial_Accumulation(
			Turing_Machine_Type_2 tmt2) {
		// Shifted versions are created only after the parent has added all its meta-signals.
		super(tmt2);

		// Misc initialization for leftwards/ rightwards trips
		ms_left_back = sm.add_meta_signal("left_back", this.sci_outer_scaling.ms_back.speed());
		ms_left_next = sm.add_meta_signal("left_next", Rational.ZERO);
		ms_right_back = sm.add_meta_signal("right_back", this.sci_outer_scaling.ms_back.speed());
		ms_right_next = sm.add_meta_signal("right_next", Rational.ZERO);

		// Fast is three times slow. With a back speed of 1, left fast is -4 and left slow is -4/3.
		Rational left_slow_speed = this.sci_outer_scaling.ms_back.speed().multiply(-4L, 3L);
		ms_left_fast = sm.add_meta_signal("left_fast", this.sci_outer_scaling.ms_back.speed().multiply(-4L));
		ms_left_slow = sm.add_meta_signal("left_slow", left_slow_speed);

		Rational right_slow_speed = this.sci_outer_scaling.ms_back.speed().multiply(4L, 3L);
		// This is the exact opposite of right fast, at -4 times the back speed.
		ms_right_back_L = sm.add_meta_signal("right_back_L", this.sci_outer_scaling.ms_back.speed().multiply(-4L));
		ms_right_fast = sm.add_meta_signal("right_fast", this.sci_outer_scaling.ms_back.speed().multiply(4L));
		ms_right_slow = sm.add_meta_signal("right_slow", right_slow_speed);

		// Suffixes not already used in the signal machine
		suffix_left = I_Signal_Machine_Operator_Utilities.find_suffix(SUFFIX_LEFT_DEFAULT,
				sci_inner_scaling.sig_mach);		
		// Both suffixes are checked against the inner scaling's machine, so the new ids do not
		// clash with existing ones.
		suffix_right = I_Signal_Machine_Operator_Utilities.find_suffix(SUFFIX_RIGHT_DEFAULT,
				sci_inner_scaling.sig_mach);

		for(I_Meta_Signal ms : sm.get_meta_signal_iterable()) {			
			// Stationary meta-signals include the vertical symbol outs and the two "next" signals.
			if(ms.speed().equals(Rational.ZERO)) {// Stationary meta-signals get shifted versions

				Color c = ms.get_color();
				I_Meta_Signal ms_left = sm.add_meta_signal(ms.id() + suffix_left, left_slow_speed, c);
				I_Meta_Signal ms_right = sm.add_meta_signal(ms.id() + suffix_right, right_slow_speed, c);

				// A crossing of left fast puts a stationary signal in motion, and a second
				// crossing stops it, so it is displaced between the two.
				sm.rule(ms, ms_left_fast).to(ms_left_fast, ms_left);
				sm.rule(ms_left, ms_left_fast).to(ms_left_fast, ms);

				sm.rule(ms, ms_right_back_L).to(ms_right_back_L, ms_right);
				sm.rule(ms_right, ms_right_back_L).to(ms_right_back_L, ms);				

			}
		}


		/////////////////////////////////
		// Partial rules for shifts
		/////////////////////////////////

		I_Meta_Signal out = get_ms_symbol_out(0);
		// Outer back becomes left back on out 0. Each further out 0 leaves a left next, which
		// turns the next back into left back.
		sm.rule(this.sci_outer_scaling.ms_back, out).to(ms_left_back);
		sm.rule(ms_left_back, out).to(ms_left_next, ms_left_back);

		sm.rule(this.sci_outer_scaling.ms_back, ms_left_next).to(ms_left_back);

		// At the outer right border, left back splits into fast and slow.
		sm.rule(this.ms_left_back, sci_outer_scaling.ms_border_right).to(
				ms_left_fast, ms_left_slow);

		sm.rule(sci_outer_scaling.ms_border_left, ms_left_fast).to(ms_left_slow,
				sci_outer_scaling.ms_border_left);

		sm.rule(sci_outer_scaling.ms_border_left, ms_left_slow).to(ms_left_fast,
				sci_outer_scaling.ms_border_right);

		// Fast catching slow rebuilds the left border and restarts the back.
		sm.rule(ms_left_slow, ms_left_fast).to(
				sci_outer_scaling.ms_border_left, sci_outer_scaling.ms_back);

		// Outs 1 and 2 share the right back and right next chain, and the back/next rule is added
		// only once.
		out = get_ms_symbol_out(1);
		sm.rule(this.sci_outer_scaling.ms_back, out).to(ms_right_back);
		sm.rule(ms_right_back, out).to(ms_right_next, ms_right_back);

		////////////////////////////////////
		// Rightwards round trips
		////////////////////////////////////

		out = get_ms_symbol_out(2);
		sm.rule(this.sci_outer_scaling.ms_back, out).to(ms_right_back);
		sm.rule(ms_right_back, out).to(ms_right_next, ms_right_back);
		sm.rule(this.sci_outer_scaling.ms_back, ms_right_next).to(ms_right_back);

		// The right border is kept, while right back emits a leftward right back L and right slow.
		sm.rule(this.ms_right_back, sci_outer_scaling.ms_border_right).to(
				ms_right_back_L, sci_outer_scaling.ms_border_right, ms_right_slow);
		// The left border is consumed here and replaced by right fast.
		sm.rule(sci_outer_scaling.ms_border_left, ms_right_back_L).to(ms_right_fast);

		sm.rule(ms_right_fast, ms_right_slow).to(ms_right_back_L,
				sci_outer_scaling.ms_border_right);

		// When the new right border meets right back L, the left border and back are recreated.
		sm.rule(sci_outer_scaling.ms_border_right, ms_right_back_L).to(
				sci_outer_scaling.ms_border_left, sci_outer_scaling.ms_back);
	}

}
