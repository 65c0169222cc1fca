/*
 * Builds a signal machine that extends the parent representation with an insertion unit. Calling
 * super() sets sm and prefix. The field initializers then register sixteen in_ meta-signals on sm,
 * and each constructor body adds the collision rules that read those fields. put_insertion lays
 * the stationary part of a unit, the signals one, half, zero, half, one, into a configuration. The
 * rules come in mirrored pairs and use these pairings: in_plus_L with in_minus_R, in_zero_L with
 * in_zero_R, in_minus_L with in_plus_R, and the bis, half and delete signals with their own L and
 * R forms.
 */
package fr.solraVik.jdl.OLD.comp_anal;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/** The intermediate representation extended with insertion.
 * 
 * Computational units are made of
 * - bracketing to carry away the two sides
 * - insertion and suppressor
 * 
 */
public class Intermediate_Representation_With_Insertion_OLD
extends Intermediate_Representation_OLD
{
    /** The speed of the rightwards in_half_RR signal.
     */
     public static final Rational SPEED_RIGHTWARDS_THREE = Intermediate_Representation_With_Insertion_OLD.SPEED_RIGHTWARDS.multiply(3);

    /** The speed of the leftwards in_half_LL signal.
     */
     public static final Rational SPEED_LEFTWARDS_THREE= Intermediate_Representation_With_Insertion_OLD.SPEED_RIGHTWARDS.multiply(3).negate();

  
     /** Creates a new signal_old machine with the insertion rules. */
     public Intermediate_Representation_With_Insertion_OLD()
     {
         // super() must come first because it sets sm and prefix. Java then runs the instance
         // field initializers, which register the in_ meta-signals, and only after that runs the
         // rest of this body. That order lets the rules below refer to in_plus_L and the other in_
         // fields. Moving a field into the body after the rules would pass null to the in and out
         // calls. The first rule lets one meet in_plus_L and keeps both, sending an in_half_LL
         // away as well.
         super();
    

		  
		    // Rules for box_plus
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_L), I_Signal_Machine_OLD.out( in_half_LL, in_plus_L,one));
				// This is the mirror of the rule above: in_minus_R plays the part of in_plus_L and
				// in_half_RR that of in_half_LL. Nearly every rule here has such a twin, so a new
				// rule needs its twin too.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_R), I_Signal_Machine_OLD.out(in_half_RR,in_minus_R,one));
				// When one meets in_zero_L, in_zero_R, in_minus_L or in_plus_R, the one is
				// consumed and only the in_ signal goes on.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_zero_L), I_Signal_Machine_OLD.out(in_zero_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_zero_R), I_Signal_Machine_OLD.out(in_zero_R ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_L), I_Signal_Machine_OLD.out(in_minus_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R));
				// When half meets in_plus_L or in_minus_R, the half turns into zero, the in_
				// signal goes on, and a fast in_half signal is sent off.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_L), I_Signal_Machine_OLD.out( in_half_LL, in_plus_L, zero));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_R), I_Signal_Machine_OLD.out( in_half_RR, in_minus_R, zero));
				// When half meets an in_zero signal, the half turns into one, again emitting
				// in_half and letting in_zero go on.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_L), I_Signal_Machine_OLD.out( in_half_LL, in_zero_L, one));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_R), I_Signal_Machine_OLD.out( in_half_RR, in_zero_R, one));
				// in_minus_L and in_plus_R wipe out a half and keep going.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_L), I_Signal_Machine_OLD.out( in_minus_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R));
				// When zero meets in_plus_L or in_minus_R, the zero becomes one and the in_ signal
				// is replaced by the in_delete of the same side.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_plus_L), I_Signal_Machine_OLD.out( in_delete_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_minus_R), I_Signal_Machine_OLD.out( in_delete_R,one ));
				// When zero meets an in_zero signal, the zero stays and the incoming signal
				// changes into its bis variant, with an in_half emitted.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_zero_L), I_Signal_Machine_OLD.out( in_half_LL,in_zero_bis_L,zero));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_zero_R), I_Signal_Machine_OLD.out( in_half_RR,in_zero_bis_R,zero ));
				// When zero meets in_minus_L or in_plus_R, the zero becomes one and the signal
				// goes on as its bis variant.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_minus_L), I_Signal_Machine_OLD.out( in_half_LL,in_minus_bis_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_plus_R), I_Signal_Machine_OLD.out( in_half_RR,in_plus_bis_R,one ));
				// A half that meets in_zero_bis becomes one, and the bis signal turns into
				// in_delete.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_bis_L), I_Signal_Machine_OLD.out( in_delete_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_bis_R ), I_Signal_Machine_OLD.out( in_delete_R,one ));
				// A half that meets in_minus_bis_L or in_plus_bis_R becomes zero, the bis signal
				// goes on, and an in_half is emitted.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_bis_L), I_Signal_Machine_OLD.out(  in_half_LL,in_minus_bis_L, zero  ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_bis_R ), I_Signal_Machine_OLD.out( in_half_RR,in_plus_bis_R, zero ));
				// A one absorbs in_minus_bis_L or in_plus_bis_R, so the bis signals stop at the
				// next one.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_bis_L), I_Signal_Machine_OLD.out( one  ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_bis_R ), I_Signal_Machine_OLD.out( one ));
				// in_half_LL and in_half_RR bounce off one, half and zero: the stationary signal
				// stays and the in_half leaves in the other direction at triple speed.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_half_LL), I_Signal_Machine_OLD.out(one, in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_half_RR), I_Signal_Machine_OLD.out(one, in_half_LL));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_half_LL), I_Signal_Machine_OLD.out(half, in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_half_RR), I_Signal_Machine_OLD.out(half, in_half_LL));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_half_LL), I_Signal_Machine_OLD.out(zero,in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_half_RR), I_Signal_Machine_OLD.out( zero, in_half_LL));
				// An in_half meets an in_ signal going the opposite way: here in_half_RR meets a
				// leftward one, and in_half_LL a rightward one. The in_half is consumed, a new
				// half appears, and the in_ signal goes on. This applies to the plain, zero,
				// zero_bis, minus/plus and bis kinds.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_plus_L), I_Signal_Machine_OLD.out(in_plus_L, half));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_minus_R), I_Signal_Machine_OLD.out( in_minus_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_zero_L), I_Signal_Machine_OLD.out( in_zero_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_zero_R), I_Signal_Machine_OLD.out( in_zero_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_zero_bis_L), I_Signal_Machine_OLD.out( in_zero_bis_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_zero_bis_R), I_Signal_Machine_OLD.out( in_zero_bis_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_minus_L), I_Signal_Machine_OLD.out( in_minus_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_minus_bis_L), I_Signal_Machine_OLD.out( in_minus_bis_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_plus_bis_R), I_Signal_Machine_OLD.out( in_plus_bis_R, half ));
				// in_delete wipes out each half it meets and keeps going.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_delete_L), I_Signal_Machine_OLD.out(in_delete_L ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_delete_R), I_Signal_Machine_OLD.out( in_delete_R ));
				// One meeting in_delete gives an empty output, so both signals vanish.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_delete_L), I_Signal_Machine_OLD.out());
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_delete_R), I_Signal_Machine_OLD.out() );
				// block_out_left absorbs six in_ kinds: plus_L, minus_R, zero_L, zero_R, minus_L
				// and plus_R. The bis, delete and half signals have no rule with block_out_left
				// here.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_minus_L), I_Signal_Machine_OLD.out(block_out_left));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_plus_R), I_Signal_Machine_OLD.out( block_out_left));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_zero_L), I_Signal_Machine_OLD.out(block_out_left ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_zero_R), I_Signal_Machine_OLD.out(block_out_left)  );
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_plus_L), I_Signal_Machine_OLD.out(block_out_left)    );
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_minus_R), I_Signal_Machine_OLD.out(block_out_left));	

  	    
     }
    
    /** Creates a signal_old machine, with rules but with the given set of added signals.
     * @param signal_machine The machine to take signals from.
     */
    public Intermediate_Representation_With_Insertion_OLD( I_Signal_Machine_OLD signal_machine )
    {
  	    // The same initialization order holds here: super(signal_machine) sets sm and prefix, and
  	    // the field initializers run before the rules below. This rule list repeats the one in the
  	    // no-argument constructor line for line, so any change must be made in both places.
  	    super( signal_machine );
  	    
		    // Rules for box_plus
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_L), I_Signal_Machine_OLD.out( in_half_LL, in_plus_L,one));
				// This is the mirror twin of the first rule below super(): in_minus_R and
				// in_half_RR take the places of in_plus_L and in_half_LL.
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_R), I_Signal_Machine_OLD.out(in_half_RR,in_minus_R,one));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_zero_L), I_Signal_Machine_OLD.out(in_zero_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_zero_R), I_Signal_Machine_OLD.out(in_zero_R ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_L), I_Signal_Machine_OLD.out(in_minus_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_L), I_Signal_Machine_OLD.out( in_half_LL, in_plus_L, zero));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_R), I_Signal_Machine_OLD.out( in_half_RR, in_minus_R, zero));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_L), I_Signal_Machine_OLD.out( in_half_LL, in_zero_L, one));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_R), I_Signal_Machine_OLD.out( in_half_RR, in_zero_R, one));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_L), I_Signal_Machine_OLD.out( in_minus_L));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_plus_L), I_Signal_Machine_OLD.out( in_delete_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_minus_R), I_Signal_Machine_OLD.out( in_delete_R,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_zero_L), I_Signal_Machine_OLD.out( in_half_LL,in_zero_bis_L,zero));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_zero_R), I_Signal_Machine_OLD.out( in_half_RR,in_zero_bis_R,zero ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_minus_L), I_Signal_Machine_OLD.out( in_half_LL,in_minus_bis_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_plus_R), I_Signal_Machine_OLD.out( in_half_RR,in_plus_bis_R,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_bis_L), I_Signal_Machine_OLD.out( in_delete_L,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_zero_bis_R ), I_Signal_Machine_OLD.out( in_delete_R,one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_minus_bis_L), I_Signal_Machine_OLD.out(  in_half_LL,in_minus_bis_L, zero  ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_plus_bis_R ), I_Signal_Machine_OLD.out( in_half_RR,in_plus_bis_R, zero ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_minus_bis_L), I_Signal_Machine_OLD.out( one  ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_plus_bis_R ), I_Signal_Machine_OLD.out( one ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_half_LL), I_Signal_Machine_OLD.out(one, in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_half_RR), I_Signal_Machine_OLD.out(one, in_half_LL));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_half_LL), I_Signal_Machine_OLD.out(half, in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_half_RR), I_Signal_Machine_OLD.out(half, in_half_LL));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_half_LL), I_Signal_Machine_OLD.out(zero,in_half_RR));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(zero,in_half_RR), I_Signal_Machine_OLD.out( zero, in_half_LL));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_plus_L), I_Signal_Machine_OLD.out(in_plus_L, half));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_minus_R), I_Signal_Machine_OLD.out( in_minus_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_zero_L), I_Signal_Machine_OLD.out( in_zero_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_zero_R), I_Signal_Machine_OLD.out( in_zero_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_zero_bis_L), I_Signal_Machine_OLD.out( in_zero_bis_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_zero_bis_R), I_Signal_Machine_OLD.out( in_zero_bis_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_minus_L), I_Signal_Machine_OLD.out( in_minus_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_plus_R), I_Signal_Machine_OLD.out( in_plus_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_RR,in_minus_bis_L), I_Signal_Machine_OLD.out( in_minus_bis_L, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(in_half_LL,in_plus_bis_R), I_Signal_Machine_OLD.out( in_plus_bis_R, half ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_delete_L), I_Signal_Machine_OLD.out(in_delete_L ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(half,in_delete_R), I_Signal_Machine_OLD.out( in_delete_R ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_delete_L), I_Signal_Machine_OLD.out());
				sm.add_collision_rule(I_Signal_Machine_OLD.in(one,in_delete_R), I_Signal_Machine_OLD.out() );
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_minus_L), I_Signal_Machine_OLD.out(block_out_left));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_plus_R), I_Signal_Machine_OLD.out( block_out_left));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_zero_L), I_Signal_Machine_OLD.out(block_out_left ));
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_zero_R), I_Signal_Machine_OLD.out(block_out_left)  );
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_plus_L), I_Signal_Machine_OLD.out(block_out_left)    );
				sm.add_collision_rule(I_Signal_Machine_OLD.in(block_out_left,in_minus_R), I_Signal_Machine_OLD.out(block_out_left));	  
    
    }
    


		

	/**
	 * Each field registers one meta-signal on sm when the instance is initialized, in declaration
	 * order. Its name is prefix followed by the field name. Fields ending in _L get
	 * SPEED_LEFTWARDS and those ending in _R get SPEED_RIGHTWARDS.
	 */
	public final I_Meta_Signal_OLD in_plus_L = sm.add_meta_signal( prefix + "in_plus_L", SPEED_LEFTWARDS, Color.BLUE);
	public final I_Meta_Signal_OLD in_minus_R    = sm.add_meta_signal( prefix + "in_minus_R", SPEED_RIGHTWARDS, Color.GRAY);
	public final I_Meta_Signal_OLD in_zero_L     = sm.add_meta_signal( prefix + "in_zero_L", SPEED_LEFTWARDS, Color.GREEN);
	public final I_Meta_Signal_OLD in_zero_R     = sm.add_meta_signal( prefix + "in_zero_R", SPEED_RIGHTWARDS, Color.GREEN);
	/**
	 * The bis variants have the same speed and colour as in_zero and in_minus/in_plus, but they
	 * are separate meta-signals, so the collision rules can treat them apart.
	 */
	public final I_Meta_Signal_OLD in_zero_bis_L = sm.add_meta_signal( prefix + "in_zero_bis_L", SPEED_LEFTWARDS, Color.GREEN);
	public final I_Meta_Signal_OLD in_zero_bis_R = sm.add_meta_signal( prefix + "in_zero_bis_R", SPEED_RIGHTWARDS, Color.GREEN);
	public final I_Meta_Signal_OLD in_minus_L    = sm.add_meta_signal( prefix + "in_minus_L", SPEED_LEFTWARDS,Color.BLUE);
	public final I_Meta_Signal_OLD in_plus_R     = sm.add_meta_signal( prefix + "in_plus_R",SPEED_RIGHTWARDS,Color.BLUE);
	public final I_Meta_Signal_OLD in_minus_bis_L    = sm.add_meta_signal( prefix + "in_minus_bis_L", SPEED_LEFTWARDS,Color.GRAY);
	public final I_Meta_Signal_OLD in_plus_bis_R     = sm.add_meta_signal( prefix + "in_plus_bis_R", SPEED_RIGHTWARDS,Color.GRAY);
	/**
	 * in_half_LL uses the negated triple of SPEED_RIGHTWARDS and in_half_RR its triple. The other
	 * in_ signals use plain SPEED_LEFTWARDS and SPEED_RIGHTWARDS.
	 */
	public final I_Meta_Signal_OLD in_half_LL     = sm.add_meta_signal( prefix + "in_half_LL", SPEED_LEFTWARDS_THREE,Color.BLUE);
	/**
	 * Because in_half_RR moves at three times SPEED_RIGHTWARDS, it can catch up with the plain in_
	 * signals that left the same collision earlier.
	 */
	public final I_Meta_Signal_OLD in_half_RR     = sm.add_meta_signal( prefix + "in_half_RR", SPEED_RIGHTWARDS_THREE,Color.BLUE);
	/**
	 * The in_delete signals move at plain left or right speed. By the rules, each one wipes out
	 * the halves it crosses and then cancels against the first one it meets.
	 */
	public final I_Meta_Signal_OLD in_delete_L  = sm.add_meta_signal( prefix + "in_delete_L",SPEED_LEFTWARDS,Color.RED);
	public final I_Meta_Signal_OLD in_delete_R   = sm.add_meta_signal( prefix + "in_delete_R",SPEED_RIGHTWARDS,Color.RED);

	
	/** Put the 5 signals of an insertion unit of width one AT THE RIGHT of a given position.
	 * 
	 */
	public void put_insertion( I_Configuration_OLD conf, Rational position)
	{
		// This overload fixes the width at Rational.ONE. For example, position 0 gives signals at
		// 0, 1/4, 1/2, 3/4 and 1.
		put_insertion( conf, position, Rational.ONE );
  }
	
	/** Put the 5 signals of an insertion unit (one, half, zero, half, one) AT THE RIGHT of a given position,
	 * evenly spaced over the given width.
	 * 
	 */
	public void put_insertion( I_Configuration_OLD conf, Rational position, Rational width)
	{
	    // The five signals are placed at quarter steps of width from position. For example,
	    // position 2 with width 2 gives one at 2, half at 2.5, zero at 3, half at 3.5 and one at
	    // 4.
	    conf.add_signal( this.one, position );
	    conf.add_signal( this.half, position.add( width.multiply( 1, 4) ));
	    conf.add_signal( this.zero, position.add( width.multiply( 2, 4 )));
	    conf.add_signal( this.half, position.add( width.multiply( 3, 4) ));
	    // The last one sits exactly at position + width, so the unit covers the closed span from
	    // position to position + width. A width of zero stacks all five signals at position.
	    conf.add_signal( this.one, position.add( width ));
    }
}
