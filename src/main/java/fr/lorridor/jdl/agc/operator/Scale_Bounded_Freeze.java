package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * <p>
 * <b>Add to the Translate the possibility to stop a scaling in progress.</b>
 * </p>
 * <p>
 * The {@code fast_R} signal is the usual scale signal {@code toggle}; it bounces on the
 * {@code border} as {@code fast_L}.
 * </p>
 * <p>
 * When it is finished to scale, the {@code fast_R} meets the {@code slow} signal and both vanish.
 * </p>
 */
public class Scale_Bounded_Freeze extends Translate {
	
	static final Color 	COLOR_DEFAULT_SCALE_FREEZE	= Color.red;
	static final String	ID_SCALE_HI					= "scale-hi";
	static final String	ID_SCALE_LO					= "scale-lo";
	
	public final I_Meta_Signal border,
														slow,
														fast_R,
														fast_L,
														start;
	
	private Color color_scale_freeze = COLOR_DEFAULT_SCALE_FREEZE;
	
	public final String vertical_suffix;
	
	/**
	 * <p>
	 * Creates a {@link Scale_Bounded_Freeze} where the scaling can be stopped.
	 * </p>
	 * 
	 * @param mach 					The signal machine reference operator.
	 * @param speed 				The base speed.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Bounded_Freeze(I_Signal_Machine mach, Rational speed ) throws Exception_Identical_Speed {
		
		// With speed 1, Translate gets 5 and -5/3.
		super( mach, speed.multiply(5), speed.multiply( -5 ).divide( 3 ) );
		
		// slow moves at the base speed. vertical_suffix is assigned inside this call, before
		// set_swapper_one_way reads it.
		slow 			= create_swapper_one_way( speed, 
												smo_swap.signal_suffix, 
												this.vertical_suffix = I_Signal_Machine_Operator_Utilities
												.find_suffix( smo_swap.signal_suffix, sig_mach ), 
												Rational.ZERO );
		set_swapper_one_way(toggle, vertical_suffix, "");
		
		// Two scaling speeds toggles.
		fast_R			= toggle;
		// fast_L runs at -5 times the base speed.
		fast_L	 		= mach.add_meta_signal( ID_SCALE_LO + "-L" + smo_swap.signal_suffix_twice, speed.multiply(-5) );

		// The right border.
		border			= mach.add_meta_signal( "borderRi" + smo_swap.signal_suffix_twice, Rational.ZERO );

		// The start scale signal.
		start			= mach.add_meta_signal( "start" + smo_swap.signal_suffix_twice, speed );
		
		// The border survives and launches slow and fast_R from the same point.
		mach.rule( start, border ).to(border, slow, fast_R);
		// The border is not re-emitted on this hit.
		mach.rule( fast_R, border ).to(fast_L);
		mach.rule( border, fast_L ).to(fast_R);
		// Scale_Bounded_Freeze_Iterated declares other outputs for this pair and for the
		// border/fast_L pair.
		mach.rule( fast_R, slow ).to();
		
		color_scale_freeze();
	}
	
	/**
	 * This is overridden in Scale_Bounded_Freeze_Iterated. It runs from this constructor, so an
	 * override sees its own fields still null.
	 */
	protected void color_scale_freeze() {
		start.set_color(color_scale_freeze);
		slow.set_color(color_scale_freeze);
		fast_R.set_color(color_scale_freeze);
		fast_L.set_color(color_scale_freeze);
		border.set_color(color_scale_freeze);
	}

	public Color get_color_scale_freeze() {
		return color_scale_freeze;
	}

	public void set_color_scale_freeze(Color color_scale_freeze) {
		this.color_scale_freeze = color_scale_freeze;
		color_scale_freeze();
	}
}
