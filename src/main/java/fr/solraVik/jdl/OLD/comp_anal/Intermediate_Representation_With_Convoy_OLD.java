package fr.solraVik.jdl.OLD.comp_anal;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Adds convoy meta-signals and their collision rules to the machine built by
 * Intermediate_Representation_With_Insertion_OLD. Each element has a stationary form and a
 * left-moving _L form.
 */
public class Intermediate_Representation_With_Convoy_OLD extends Intermediate_Representation_With_Insertion_OLD
{
	/**
	 * Looked up once when the class loads and shared by all four infinite-end signals.
	 */
	private static final Color COLOR_BROWN = Color_Constant.get_color("brown");

	/**
	 * Every field is final, so each constructor must assign it exactly once. A new signal has to
	 * be added to both constructors.
	 */
	public final I_Meta_Signal_OLD in_convoy_get;
	public final I_Meta_Signal_OLD in_convoy_toggle;

	public final I_Meta_Signal_OLD in_convoy_plus;
	public final I_Meta_Signal_OLD in_convoy_plus_L;
	public final I_Meta_Signal_OLD in_convoy_zero;
	public final I_Meta_Signal_OLD in_convoy_zero_L;
	public final I_Meta_Signal_OLD in_convoy_minus;
	public final I_Meta_Signal_OLD in_convoy_minus_L;
	
	public final I_Meta_Signal_OLD in_convoy_end;
	public final I_Meta_Signal_OLD in_convoy_end_L;
	
	public final I_Meta_Signal_OLD in_convoy_infinite_end;
	public final I_Meta_Signal_OLD in_convoy_infinite_end_L;
	public final I_Meta_Signal_OLD in_convoy_infinite_end_bis_L;
	public final I_Meta_Signal_OLD in_convoy_infinite_end_fix_L;
	public final I_Meta_Signal_OLD in_accumulation;
	

	/**
	 * Registers everything in the machine that the superclass's no-argument constructor provides.
	 */
	public Intermediate_Representation_With_Convoy_OLD()
	{
		// Must run first: sm, prefix, one, half, zero, in_half_RR, in_half_LL and in_plus_bis_R
		// all come from the superclass.
		super();

		// Every moving convoy signal shares the speed of in_plus_bis_R, and the _L versions take
		// its negation. For example, a speed of 1/2 gives 1/2 for the right-moving get and toggle,
		// and -1/2 for every _L signal.
		Rational base_speed_R = in_plus_bis_R.speed();
		Rational base_speed_L = base_speed_R.negate();

		// *Primes convoy signals
		//
		in_convoy_get = sm.add_meta_signal(prefix+"in_convoy_get",	base_speed_R,	Color.ORANGE);
		// The toggle moves at the same speed as in_convoy_get, so the two keep their spacing and
		// never collide with each other.
		in_convoy_toggle = sm.add_meta_signal(prefix+"in_convoy_toggle", base_speed_R, Color.RED);
		
		// *Primes convoy microLop
		//
		in_convoy_plus = sm.add_meta_signal(prefix+"in_convoy_plus", Rational.ZERO, Color.BLUE);
		in_convoy_plus_L = sm.add_meta_signal(prefix+"in_convoy_plus_L", base_speed_L, Color.BLUE);

		in_convoy_zero = sm.add_meta_signal(prefix+"in_convoy_zero", Rational.ZERO, Color.GREEN);
		in_convoy_zero_L = sm.add_meta_signal(prefix+"in_convoy_zero_L", base_speed_L, Color.GREEN);

		in_convoy_minus = sm.add_meta_signal(prefix+"in_convoy_minus", Rational.ZERO, Color.GRAY);
		in_convoy_minus_L = sm.add_meta_signal(prefix+"in_convoy_minus_L", base_speed_L, Color.GRAY);
		
		in_convoy_end = sm.add_meta_signal(prefix+"in_convoy_end", Rational.ZERO, Color.RED);
		in_convoy_end_L = sm.add_meta_signal(prefix+"in_convoy_end_L", base_speed_L, Color.RED);
		
		// *Primes in_convoy_infinite_end
		//
		in_convoy_infinite_end = sm.add_meta_signal(prefix+"in_convoy_infinit_end", Rational.ZERO, COLOR_BROWN);
		in_convoy_infinite_end_L = sm.add_meta_signal(prefix+"in_convoy_infinite_end_L", base_speed_L, COLOR_BROWN);
		in_convoy_infinite_end_bis_L = sm.add_meta_signal(prefix+"in_convoy_infinite_end_bis_L", base_speed_L, COLOR_BROWN);
		in_convoy_infinite_end_fix_L = sm.add_meta_signal(prefix+"in_convoy_infinite_end_fix_L", base_speed_L, COLOR_BROWN);
		in_accumulation = sm.add_meta_signal(prefix+"in_accumulation", Rational.ZERO, Color.RED);

		// *Toggle Save
		//
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_plus),
				I_Signal_Machine_OLD.out(in_convoy_plus_L, in_convoy_toggle ));
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_zero),
				I_Signal_Machine_OLD.out(in_convoy_zero_L, in_convoy_toggle ));
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_minus),
				I_Signal_Machine_OLD.out(in_convoy_minus_L, in_convoy_toggle ));

		// *Toggle
		//
		sm.add_collision_rule( // If Toggle meets in_convoy_plus -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_plus ),
				I_Signal_Machine_OLD.out( in_convoy_plus_L, in_convoy_toggle ) );
		// Each toggle rule swaps an element between stationary and left-moving and keeps the
		// toggle going. The toggle stops only at an end marker.
		sm.add_collision_rule( // If Toggle meets in_convoy_plus_L -> Reverse and Toggle			
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_plus_L ),
				I_Signal_Machine_OLD.out( in_convoy_plus, in_convoy_toggle) );
		sm.add_collision_rule( // If Toggle meets in_convoy_zero_L -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_zero_L ),
				I_Signal_Machine_OLD.out( in_convoy_zero, in_convoy_toggle) );
		sm.add_collision_rule( // If Toggle meets in_convoy_zero -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_zero ),
				I_Signal_Machine_OLD.out( in_convoy_zero_L, in_convoy_toggle) );
		sm.add_collision_rule( // If Toggle meets in_convoy_minus -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_minus ),
				I_Signal_Machine_OLD.out( in_convoy_minus_L, in_convoy_toggle) );
		sm.add_collision_rule( // If Toggle meets in_convoy_minus_L -> Reverse and Toggle		
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_minus_L ),
				I_Signal_Machine_OLD.out( in_convoy_minus, in_convoy_toggle ) );
		sm.add_collision_rule( // If Toggle meets in_convoy_end -> Reverse, Toggle stops			
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_end ), 
				I_Signal_Machine_OLD.out(in_convoy_end_L ));
		sm.add_collision_rule( // If Toggle meets in_convoy_end_L -> Reverse, Toggle stops
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_end_L ), 
				I_Signal_Machine_OLD.out(in_convoy_end ));
		// Unlike in_convoy_end, this marker does not absorb the toggle. It reverses and launches
		// in_accumulation.
		sm.add_collision_rule( // If Toggle meets in_convoy_infinite_end -> Reverse and start in_accumulation			
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_infinite_end ),
				I_Signal_Machine_OLD.out( in_convoy_infinite_end_L,  in_accumulation ));
		sm.add_collision_rule( // If Toggle meets in_convoy_infinite_end_L -> Reverse, Toggle stops
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_infinite_end_L ), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end ));

		// *Save
		//
		
		// L
		sm.add_collision_rule( // If in_convoy_get meets in_convoy_infinite_end -> in_convoy_infinite_end_L
				I_Signal_Machine_OLD.in(in_convoy_get, in_convoy_infinite_end), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_L) );

		sm.add_collision_rule( // If one meets in_convoy_infinite_end_L -> in_convoy_infinite_end_bis_L
				I_Signal_Machine_OLD.in(one,in_convoy_infinite_end_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L) );
		// A half reaching bis_L is absorbed and only bis_L goes on; a zero leaves a stationary
		// infinite end behind.
		sm.add_collision_rule( // If half meets in_convoy_infinite_end_bis_L -> only in_convoy_infinite_end_bis_L goes on
				I_Signal_Machine_OLD.in(half,in_convoy_infinite_end_bis_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L) ); 
		sm.add_collision_rule( // If zero meets in_convoy_infinite_end_bis_L -> in_convoy_infinite_end_bis_L goes on, leaves in_convoy_infinite_end
				I_Signal_Machine_OLD.in(zero,in_convoy_infinite_end_bis_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L,in_convoy_infinite_end));
		sm.add_collision_rule( // If one meets in_convoy_infinite_end_bis_L -> no outgoing signals
				I_Signal_Machine_OLD.in(one,in_convoy_infinite_end_bis_L), 
				null);

		// R
		sm.add_collision_rule( // If in_accumulation meets in_convoy_infinite_end_fix_L -> only in_convoy_infinite_end_fix_L goes on
				I_Signal_Machine_OLD.in(in_accumulation, in_convoy_infinite_end_fix_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_fix_L) );
		// When the stationary infinite end meets the fix_L signal, both are replaced by
		// in_accumulation alone.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_infinite_end, in_convoy_infinite_end_fix_L),
				I_Signal_Machine_OLD.out(in_accumulation));
		
		// Only the digit that matches the convoy element triggers a copy. Here one meets plus;
		// below, half meets zero and zero meets minus. A triggering collision emits in_half_LL,
		// keeps the element, re-emits one and starts a fresh toggle. A non-matching digit is
		// absorbed and only the element goes on.
		sm.add_collision_rule( // If one meets in_convoy_plus_L -> in_half_LL, in_convoy_plus_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in(one,in_convoy_plus_L), 
				I_Signal_Machine_OLD.out(in_half_LL, in_convoy_plus_L, one, in_convoy_toggle) );
		sm.add_collision_rule( // If one meets in_convoy_zero_L -> only in_convoy_zero_L goes on
				I_Signal_Machine_OLD.in(one,in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(in_convoy_zero_L) );
		sm.add_collision_rule( // If one meets in_convoy_minus_L -> only in_convoy_minus_L goes on
				I_Signal_Machine_OLD.in(one,in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(in_convoy_minus_L) );
		sm.add_collision_rule( // If half meets in_convoy_zero_L -> in_half_LL, in_convoy_zero_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in(half,in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(in_half_LL, in_convoy_zero_L, one, in_convoy_toggle ) );
		sm.add_collision_rule( // If half meets in_convoy_minus_L -> only in_convoy_minus_L goes on
				I_Signal_Machine_OLD.in( half,in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(in_convoy_minus_L ) );
		sm.add_collision_rule( // If zero meets in_convoy_minus_L -> in_half_LL, in_convoy_minus_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in( zero,in_convoy_minus_L),
				I_Signal_Machine_OLD.out(in_half_LL,in_convoy_minus_L, one, in_convoy_toggle) );

		// Collision with RR
		//
		sm.add_collision_rule( // If in_half_RR meets in_convoy_plus_L -> half, in_plus_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_plus_L), 
				I_Signal_Machine_OLD.out(half, in_plus_L, in_convoy_get) );
		sm.add_collision_rule( // If in_half_RR meets in_convoy_zero_L -> half, in_zero_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(half, in_zero_L, in_convoy_get));
		sm.add_collision_rule( // If in_half_RR meets in_convoy_minus_L -> half, in_minus_bis_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(half, in_minus_bis_L, in_convoy_get));
		
		// Collision with Convoy_End
		sm.add_collision_rule(
			I_Signal_Machine_OLD.in(in_convoy_get, in_convoy_end),
			null);
	}
	
	/**
	 * Every rule here must match the no-argument constructor, since both register the same signals
	 * and rules. this.sm is the machine field set up by super(sm); the bare name sm would mean the
	 * parameter.
	 */
	public Intermediate_Representation_With_Convoy_OLD(I_Signal_Machine_OLD sm )
	{
		// Must run first for the same reason: the inherited signals and prefix used below come
		// from the superclass.
		super(sm);
		
		// Same speed derivation as the no-argument constructor; both must stay in step, or the two
		// machines will collide signals at different points.
		Rational base_speed_R = in_plus_bis_R.speed();
		Rational base_speed_L = base_speed_R.negate();

		// *Primes convoy signals
		//
		in_convoy_get = this.sm.add_meta_signal(prefix+"in_convoy_get",	base_speed_R,	Color.ORANGE);
		in_convoy_toggle = this.sm.add_meta_signal(prefix+"in_convoy_toggle", base_speed_R, Color.RED);
		
		// *Primes convoy microLop
		//
		in_convoy_plus = this.sm.add_meta_signal(prefix+"in_convoy_plus", Rational.ZERO, Color.BLUE);
		in_convoy_plus_L = this.sm.add_meta_signal(prefix+"in_convoy_plus_L", base_speed_L, Color.BLUE);

		in_convoy_zero = this.sm.add_meta_signal(prefix+"in_convoy_zero", Rational.ZERO, Color.GREEN);
		in_convoy_zero_L = this.sm.add_meta_signal(prefix+"in_convoy_zero_L", base_speed_L, Color.GREEN);

		in_convoy_minus = this.sm.add_meta_signal(prefix+"in_convoy_minus", Rational.ZERO, Color.GRAY);
		in_convoy_minus_L = this.sm.add_meta_signal(prefix+"in_convoy_minus_L", base_speed_L, Color.GRAY);
		
		in_convoy_end = this.sm.add_meta_signal(prefix+"in_convoy_end", Rational.ZERO, Color.RED);
		in_convoy_end_L = this.sm.add_meta_signal(prefix+"in_convoy_end_L", base_speed_L, Color.RED);
		
		// *Primes in_convoy_infinite_end
		//
		in_convoy_infinite_end = this.sm.add_meta_signal(prefix+"in_convoy_infinit_end", Rational.ZERO, COLOR_BROWN);
		in_convoy_infinite_end_L = this.sm.add_meta_signal(prefix+"in_convoy_infinite_end_L", base_speed_L, COLOR_BROWN);
		in_convoy_infinite_end_bis_L = this.sm.add_meta_signal(prefix+"in_convoy_infinite_end_bis_L", base_speed_L, COLOR_BROWN);
		in_convoy_infinite_end_fix_L = this.sm.add_meta_signal(prefix+"in_convoy_infinite_end_fix_L", base_speed_L, COLOR_BROWN);
		in_accumulation = this.sm.add_meta_signal(prefix+"in_accumulation", Rational.ZERO, Color.RED);

		// *Toggle Save
		//
		this.sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_plus),
				I_Signal_Machine_OLD.out(in_convoy_plus_L, in_convoy_toggle ));
		this.sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_zero),
				I_Signal_Machine_OLD.out(in_convoy_zero_L, in_convoy_toggle ));
		this.sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_get,in_convoy_minus),
				I_Signal_Machine_OLD.out(in_convoy_minus_L, in_convoy_toggle ));

		// *Toggle
		//
		this.sm.add_collision_rule( // If Toggle meets in_convoy_plus -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_plus ),
				I_Signal_Machine_OLD.out( in_convoy_plus_L, in_convoy_toggle ) );
		// Same toggle rules as the no-argument constructor.
		this.sm.add_collision_rule( // If Toggle meets in_convoy_plus_L -> Reverse and Toggle			
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_plus_L ),
				I_Signal_Machine_OLD.out( in_convoy_plus, in_convoy_toggle) );
		this.sm.add_collision_rule( // If Toggle meets in_convoy_zero_L -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_zero_L ),
				I_Signal_Machine_OLD.out( in_convoy_zero, in_convoy_toggle) );
		this.sm.add_collision_rule( // If Toggle meets in_convoy_zero -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_zero ),
				I_Signal_Machine_OLD.out( in_convoy_zero_L, in_convoy_toggle) );
		this.sm.add_collision_rule( // If Toggle meets in_convoy_minus -> Reverse and Toggle	
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_minus ),
				I_Signal_Machine_OLD.out( in_convoy_minus_L, in_convoy_toggle) );
		this.sm.add_collision_rule( // If Toggle meets in_convoy_minus_L -> Reverse and Toggle		
				I_Signal_Machine_OLD.in( in_convoy_toggle, in_convoy_minus_L ),
				I_Signal_Machine_OLD.out( in_convoy_minus, in_convoy_toggle ) );
		this.sm.add_collision_rule( // If Toggle meets in_convoy_end -> Reverse, Toggle stops			
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_end ), 
				I_Signal_Machine_OLD.out(in_convoy_end_L ));
		this.sm.add_collision_rule( // If Toggle meets in_convoy_end_L -> Reverse, Toggle stops
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_end_L ), 
				I_Signal_Machine_OLD.out(in_convoy_end ));
		// Same as the no-argument constructor: the infinite end reverses and launches
		// in_accumulation instead of absorbing the toggle.
		this.sm.add_collision_rule( // If Toggle meets in_convoy_infinite_end -> Reverse and start in_accumulation			
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_infinite_end ),
				I_Signal_Machine_OLD.out( in_convoy_infinite_end_L,  in_accumulation ));
		this.sm.add_collision_rule( // If Toggle meets in_convoy_infinite_end_L -> Reverse, Toggle stops
				I_Signal_Machine_OLD.in( in_convoy_toggle,in_convoy_infinite_end_L ), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end ));

		// *Save
		//
		
		// L
		this.sm.add_collision_rule( // If in_convoy_get meets in_convoy_infinite_end -> in_convoy_infinite_end_L
				I_Signal_Machine_OLD.in(in_convoy_get, in_convoy_infinite_end), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_L) );

		this.sm.add_collision_rule( // If one meets in_convoy_infinite_end_L -> in_convoy_infinite_end_bis_L
				I_Signal_Machine_OLD.in(one,in_convoy_infinite_end_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L) );
		this.sm.add_collision_rule( // If half meets in_convoy_infinite_end_bis_L -> only in_convoy_infinite_end_bis_L goes on
				I_Signal_Machine_OLD.in(half,in_convoy_infinite_end_bis_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L) ); 
		this.sm.add_collision_rule( // If zero meets in_convoy_infinite_end_bis_L -> in_convoy_infinite_end_bis_L goes on, leaves in_convoy_infinite_end
				I_Signal_Machine_OLD.in(zero,in_convoy_infinite_end_bis_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_bis_L,in_convoy_infinite_end));
		this.sm.add_collision_rule( // If one meets in_convoy_infinite_end_bis_L -> no outgoing signals
				I_Signal_Machine_OLD.in(one,in_convoy_infinite_end_bis_L), 
				null);

		// R
		this.sm.add_collision_rule( // If in_accumulation meets in_convoy_infinite_end_fix_L -> only in_convoy_infinite_end_fix_L goes on
				I_Signal_Machine_OLD.in(in_accumulation, in_convoy_infinite_end_fix_L), 
				I_Signal_Machine_OLD.out(in_convoy_infinite_end_fix_L) );
		this.sm.add_collision_rule(
				I_Signal_Machine_OLD.in(in_convoy_infinite_end, in_convoy_infinite_end_fix_L),
				I_Signal_Machine_OLD.out(in_accumulation));
		
		// Same digit-matching rules as the no-argument constructor: only the matching digit spawns
		// in_half_LL, one and a new toggle.
		this.sm.add_collision_rule( // If one meets in_convoy_plus_L -> in_half_LL, in_convoy_plus_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in(one,in_convoy_plus_L), 
				I_Signal_Machine_OLD.out(in_half_LL, in_convoy_plus_L, one, in_convoy_toggle) );
		this.sm.add_collision_rule( // If one meets in_convoy_zero_L -> only in_convoy_zero_L goes on
				I_Signal_Machine_OLD.in(one,in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(in_convoy_zero_L) );
		this.sm.add_collision_rule( // If one meets in_convoy_minus_L -> only in_convoy_minus_L goes on
				I_Signal_Machine_OLD.in(one,in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(in_convoy_minus_L) );
		this.sm.add_collision_rule( // If half meets in_convoy_zero_L -> in_half_LL, in_convoy_zero_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in(half,in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(in_half_LL, in_convoy_zero_L, one, in_convoy_toggle ) );
		this.sm.add_collision_rule( // If half meets in_convoy_minus_L -> only in_convoy_minus_L goes on
				I_Signal_Machine_OLD.in( half,in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(in_convoy_minus_L ) );
		this.sm.add_collision_rule( // If zero meets in_convoy_minus_L -> in_half_LL, in_convoy_minus_L, one and in_convoy_toggle
				I_Signal_Machine_OLD.in( zero,in_convoy_minus_L),
				I_Signal_Machine_OLD.out(in_half_LL,in_convoy_minus_L, one, in_convoy_toggle) );

		// Collision with RR
		//
		this.sm.add_collision_rule( // If in_half_RR meets in_convoy_plus_L -> half, in_plus_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_plus_L), 
				I_Signal_Machine_OLD.out(half, in_plus_L, in_convoy_get) );
		this.sm.add_collision_rule( // If in_half_RR meets in_convoy_zero_L -> half, in_zero_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_zero_L), 
				I_Signal_Machine_OLD.out(half, in_zero_L, in_convoy_get));
		this.sm.add_collision_rule( // If in_half_RR meets in_convoy_minus_L -> half, in_minus_bis_L and in_convoy_get
				I_Signal_Machine_OLD.in(in_half_RR, in_convoy_minus_L), 
				I_Signal_Machine_OLD.out(half, in_minus_bis_L, in_convoy_get));
		
		// Collision with Convoy_End
		this.sm.add_collision_rule(
			I_Signal_Machine_OLD.in(in_convoy_get, in_convoy_end),
			null);
	}
}
