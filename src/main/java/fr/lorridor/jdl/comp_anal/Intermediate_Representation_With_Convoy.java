/*
 * Extends the insertion representation of a signal machine with a convoy mechanism by registering
 * fifteen extra meta-signals and the collision rules linking them to inherited signals. A
 * right-moving in_convoy_get or in_convoy_toggle flips stationary convoy symbols into left-moving
 * copies and back, stopping at an end marker. Each left-moving symbol passes inherited one, half
 * and zero signals until one of them stops it, and on meeting in_half_RR it becomes the inherited
 * plus, zero or minus signal and launches a new in_convoy_get. Both constructors register
 * identical signals and rules, after the superclass constructor has created sm, prefix and the
 * inherited signals.
 */
package fr.lorridor.jdl.comp_anal;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/*
 * A structure that does add convoys processing.
*/
public class Intermediate_Representation_With_Convoy
	extends Intermediate_Representation_With_Insertion {

	/**
	 * Resolved once by name and shared by the four infinite-end signals, so they all draw in one
	 * colour.
	 */
	private final static Color COLOR_BROWN = Color_Constant.get_color("brown");

	/**
	 * get and toggle move right at in_plus_bis_R's speed, each _L signal moves at its negation,
	 * and the others are stationary; for a base speed of 2, get and toggle move at 2 and every _L
	 * signal at -2.
	 */
	public final I_Meta_Signal in_convoy_get;
	public final I_Meta_Signal in_convoy_toggle;
	public final I_Meta_Signal in_convoy_plus;
	public final I_Meta_Signal in_convoy_plus_L;
	public final I_Meta_Signal in_convoy_zero;
	public final I_Meta_Signal in_convoy_zero_L;
	public final I_Meta_Signal in_convoy_minus;
	public final I_Meta_Signal in_convoy_minus_L;
	public final I_Meta_Signal in_convoy_end;
	public final I_Meta_Signal in_convoy_end_L;
	public final I_Meta_Signal in_convoy_infinite_end;
	public final I_Meta_Signal in_convoy_infinite_end_L;
	public final I_Meta_Signal in_convoy_infinite_end_bis_L;
	public final I_Meta_Signal in_convoy_infinite_end_fix_L;
	public final I_Meta_Signal in_accumulation;

	/**
	 * The implicit super() call runs first and builds sm, prefix and the inherited signals that
	 * this body reads.
	 */
	public Intermediate_Representation_With_Convoy(){

		Rational base_speed_R, base_speed_L;

		// Every convoy speed derives from this one value, so changing in_plus_bis_R's speed
		// rescales the whole convoy together.
		base_speed_R = in_plus_bis_R.speed();
		base_speed_L = base_speed_R.negate();

		// Each name carries this.prefix, as inherited signals do; every signal has to be added
		// here before any rule below refers to it.
		this.in_convoy_get = this.sm.add_meta_signal(this.prefix + "in_convoy_get", base_speed_R, Color.ORANGE);
		this.in_convoy_toggle = this.sm.add_meta_signal(this.prefix + "in_convoy_toggle", base_speed_R, Color.RED);
		this.in_convoy_plus = this.sm.add_meta_signal(this.prefix + "in_convoy_plus", Rational.ZERO, Color.BLUE);
		this.in_convoy_plus_L = this.sm.add_meta_signal(this.prefix + "in_convoy_plus_L", base_speed_L, Color.BLUE);
		this.in_convoy_zero = this.sm.add_meta_signal(this.prefix + "in_convoy_zero", Rational.ZERO, Color.GREEN);
		this.in_convoy_zero_L = this.sm.add_meta_signal(this.prefix + "in_convoy_zero_L", base_speed_L, Color.GREEN);
		
		this.in_convoy_minus = this.sm.add_meta_signal(this.prefix + "in_convoy_minus", Rational.ZERO, Color.GRAY);
		this.in_convoy_minus_L = this.sm.add_meta_signal(this.prefix + "in_convoy_minus_L", base_speed_L, Color.GRAY);
		
		this.in_convoy_end = this.sm.add_meta_signal(this.prefix + "in_convoy_end", Rational.ZERO, Color.RED);
		this.in_convoy_end_L = this.sm.add_meta_signal(this.prefix + "in_convoy_end_L", base_speed_L, Color.RED);
		
		this.in_convoy_infinite_end = this.sm.add_meta_signal(this.prefix + "in_convoy_infinit_end", Rational.ZERO, COLOR_BROWN);
		this.in_convoy_infinite_end_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_L", base_speed_L, COLOR_BROWN);
		this.in_convoy_infinite_end_bis_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_bis_L", base_speed_L, COLOR_BROWN);
		this.in_convoy_infinite_end_fix_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_fix_L", base_speed_L, COLOR_BROWN);
		this.in_accumulation = this.sm.add_meta_signal(this.prefix + "in_accumulation", Rational.ZERO, Color.RED);
		
		// in_convoy_get meeting the first stationary symbol sends that symbol left and carries on
		// right as in_convoy_toggle, which handles the rest of the convoy.
		this.sm.rule(this.in_convoy_get, this.in_convoy_plus).to( this.in_convoy_plus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_get, this.in_convoy_zero).to( this.in_convoy_zero_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_get, this.in_convoy_minus).to( this.in_convoy_minus_L, this.in_convoy_toggle);
		
		// in_convoy_toggle crosses every symbol and survives each crossing, turning stationary
		// symbols into left-moving ones and left-moving ones back into stationary ones, so
		// successive sweeps release alternate symbols.
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_plus).to(this.in_convoy_plus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_plus_L).to( this.in_convoy_plus, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_zero_L).to( this.in_convoy_zero, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_zero).to(this.in_convoy_zero_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_minus).to(this.in_convoy_minus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_minus_L).to(this.in_convoy_minus, this.in_convoy_toggle);

		// At a finite end the toggle is consumed: only the end marker flips direction. At an
		// infinite end the toggle is also consumed, and a stationary in_accumulation is left
		// behind.
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_end).to( this.in_convoy_end_L);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_end_L).to( this.in_convoy_end);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_infinite_end).to( this.in_convoy_infinite_end_L, this.in_accumulation);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_infinite_end_L).to( this.in_convoy_infinite_end);

		// in_convoy_get reaching an infinite end sends it left without a toggle. The left-moving
		// copy becomes bis_L on meeting one; bis_L passes each half, leaves a stationary infinite
		// end at each zero, and vanishes together with the next one it meets.
		this.sm.rule(this.in_convoy_get, this.in_convoy_infinite_end).to( this.in_convoy_infinite_end_L);
		this.sm.rule(this.one, this.in_convoy_infinite_end_L).to(this.in_convoy_infinite_end_bis_L);
		this.sm.rule(this.half, this.in_convoy_infinite_end_bis_L).to(this.in_convoy_infinite_end_bis_L);
		this.sm.rule(this.zero, this.in_convoy_infinite_end_bis_L).to(this.in_convoy_infinite_end_bis_L, this.in_convoy_infinite_end);

		this.sm.rule(this.one, this.in_convoy_infinite_end_bis_L).to();
		// fix_L absorbs each in_accumulation it crosses, and becomes a stationary in_accumulation
		// when it reaches a stationary infinite end.
		this.sm.rule(this.in_accumulation, this.in_convoy_infinite_end_fix_L).to(this.in_convoy_infinite_end_fix_L);

		this.sm.rule(this.in_convoy_infinite_end, this.in_convoy_infinite_end_fix_L).to(this.in_accumulation);
		
		// The symbol kind decides where a left-moving symbol stops: plus at one, zero at half
		// after passing one, minus at zero after passing one and half. There it emits in_half_LL,
		// keeps moving left, leaves a one in place of the signal it hit and restarts a toggle.
		this.sm.rule(this.one, this.in_convoy_plus_L).to(this.in_half_LL, this.in_convoy_plus_L, this.one, this.in_convoy_toggle);
		this.sm.rule(this.one, this.in_convoy_zero_L).to( this.in_convoy_zero_L);
		this.sm.rule(this.one, this.in_convoy_minus_L).to(this.in_convoy_minus_L);
		
		this.sm.rule(this.half, this.in_convoy_zero_L).to(this.in_half_LL, this.in_convoy_zero_L, this.one, this.in_convoy_toggle );		
		this.sm.rule(this.half, this.in_convoy_minus_L).to( this.in_convoy_minus_L);
		this.sm.rule(this.zero, this.in_convoy_minus_L).to(this.in_half_LL, this.in_convoy_minus_L, this.one, this.in_convoy_toggle);	

		// When in_half_RR meets a left-moving symbol, both give way to a half, the inherited
		// left-moving signal for that kind (in_minus_bis_L for minus) and a fresh in_convoy_get
		// that fetches the next symbol.
		this.sm.rule(this.in_half_RR, this.in_convoy_plus_L).to(this.half, this.in_plus_L, this.in_convoy_get);
		this.sm.rule(this.in_half_RR, this.in_convoy_zero_L).to(this.half, this.in_zero_L, this.in_convoy_get);	
		this.sm.rule(this.in_half_RR, this.in_convoy_minus_L).to( this.half, this.in_minus_bis_L, this.in_convoy_get);
		
		// in_convoy_get meeting a finite end removes both with no output, which ends the transfer.
		this.sm.rule(this.in_convoy_get, this.in_convoy_end).to();

	}

	/**
	 * Registers the same signals and rules as the no-arg constructor, on the machine handed to
	 * super(sm); a change to either body has to be repeated in the other for the two to behave
	 * alike.
	 */
	public Intermediate_Representation_With_Convoy(I_Signal_Machine sm){
		super(sm);

		Rational base_speed_R, base_speed_L;

		// Read only after super(sm) has returned, since in_plus_bis_R is created there.
		base_speed_R = in_plus_bis_R.speed();
		base_speed_L = base_speed_R.negate();

		// The signal names, speeds and colours here match the no-arg constructor's.
		this.in_convoy_get = this.sm.add_meta_signal(this.prefix + "in_convoy_get", base_speed_R, Color.ORANGE);
		this.in_convoy_toggle = this.sm.add_meta_signal(this.prefix + "in_convoy_toggle", base_speed_R, Color.RED);
		this.in_convoy_plus = this.sm.add_meta_signal(this.prefix + "in_convoy_plus", Rational.ZERO, Color.BLUE);
		this.in_convoy_plus_L = this.sm.add_meta_signal(this.prefix + "in_convoy_plus_L", base_speed_L, Color.BLUE);
		this.in_convoy_zero = this.sm.add_meta_signal(this.prefix + "in_convoy_zero", Rational.ZERO, Color.GREEN);
		this.in_convoy_zero_L = this.sm.add_meta_signal(this.prefix + "in_convoy_zero_L", base_speed_L, Color.GREEN);
		
		this.in_convoy_minus = this.sm.add_meta_signal(this.prefix + "in_convoy_minus", Rational.ZERO, Color.GRAY);
		this.in_convoy_minus_L = this.sm.add_meta_signal(this.prefix + "in_convoy_minus_L", base_speed_L, Color.GRAY);
		
		this.in_convoy_end = this.sm.add_meta_signal(this.prefix + "in_convoy_end", Rational.ZERO, Color.RED);
		this.in_convoy_end_L = this.sm.add_meta_signal(this.prefix + "in_convoy_end_L", base_speed_L, Color.RED);
		
		this.in_convoy_infinite_end = this.sm.add_meta_signal(this.prefix + "in_convoy_infinit_end", Rational.ZERO, COLOR_BROWN);
		this.in_convoy_infinite_end_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_L", base_speed_L, COLOR_BROWN);
		this.in_convoy_infinite_end_bis_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_bis_L", base_speed_L, COLOR_BROWN);
		this.in_convoy_infinite_end_fix_L = this.sm.add_meta_signal(this.prefix + "in_convoy_infinite_end_fix_L", base_speed_L, COLOR_BROWN);
		this.in_accumulation = this.sm.add_meta_signal(this.prefix + "in_accumulation", Rational.ZERO, Color.RED);
		
		// Stationary symbols are released and flipped exactly as in the no-arg constructor.
		this.sm.rule(this.in_convoy_get, this.in_convoy_plus).to( this.in_convoy_plus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_get, this.in_convoy_zero).to( this.in_convoy_zero_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_get, this.in_convoy_minus).to( this.in_convoy_minus_L, this.in_convoy_toggle);
		
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_plus).to(this.in_convoy_plus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_plus_L).to( this.in_convoy_plus, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_zero_L).to( this.in_convoy_zero, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_zero).to(this.in_convoy_zero_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_minus).to(this.in_convoy_minus_L, this.in_convoy_toggle);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_minus_L).to(this.in_convoy_minus, this.in_convoy_toggle);

		this.sm.rule(this.in_convoy_toggle, this.in_convoy_end).to( this.in_convoy_end_L);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_end_L).to( this.in_convoy_end);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_infinite_end).to( this.in_convoy_infinite_end_L, this.in_accumulation);
		this.sm.rule(this.in_convoy_toggle, this.in_convoy_infinite_end_L).to( this.in_convoy_infinite_end);

		this.sm.rule(this.in_convoy_get, this.in_convoy_infinite_end).to( this.in_convoy_infinite_end_L);
		// This is the same infinite-end chain: bis_L passes half, marks each zero with an infinite
		// end, and dies at the next one.
		this.sm.rule(this.one, this.in_convoy_infinite_end_L).to(this.in_convoy_infinite_end_bis_L);
		this.sm.rule(this.half, this.in_convoy_infinite_end_bis_L).to(this.in_convoy_infinite_end_bis_L);
		this.sm.rule(this.zero, this.in_convoy_infinite_end_bis_L).to(this.in_convoy_infinite_end_bis_L, this.in_convoy_infinite_end);

		this.sm.rule(this.one, this.in_convoy_infinite_end_bis_L).to();
		this.sm.rule(this.in_accumulation, this.in_convoy_infinite_end_fix_L).to(this.in_convoy_infinite_end_fix_L);

		this.sm.rule(this.in_convoy_infinite_end, this.in_convoy_infinite_end_fix_L).to(this.in_accumulation);
		
		// Again plus stops at one, zero at half and minus at zero, each leaving a one and
		// restarting a toggle.
		this.sm.rule(this.one, this.in_convoy_plus_L).to(this.in_half_LL, this.in_convoy_plus_L, this.one, this.in_convoy_toggle);
		this.sm.rule(this.one, this.in_convoy_zero_L).to( this.in_convoy_zero_L);
		this.sm.rule(this.one, this.in_convoy_minus_L).to(this.in_convoy_minus_L);
		
		this.sm.rule(this.half, this.in_convoy_zero_L).to(this.in_half_LL, this.in_convoy_zero_L, this.one, this.in_convoy_toggle );		
		this.sm.rule(this.half, this.in_convoy_minus_L).to( this.in_convoy_minus_L);
		this.sm.rule(this.zero, this.in_convoy_minus_L).to(this.in_half_LL, this.in_convoy_minus_L, this.one, this.in_convoy_toggle);	

		// in_half_RR converts the symbol into its inherited signal and relaunches in_convoy_get.
		this.sm.rule(this.in_half_RR, this.in_convoy_plus_L).to(this.half, this.in_plus_L, this.in_convoy_get);
		this.sm.rule(this.in_half_RR, this.in_convoy_zero_L).to(this.half, this.in_zero_L, this.in_convoy_get);	
		this.sm.rule(this.in_half_RR, this.in_convoy_minus_L).to( this.half, this.in_minus_bis_L, this.in_convoy_get);
		
		// A get reaching a finite end removes both here too.
		this.sm.rule(this.in_convoy_get, this.in_convoy_end).to();

	}


}
