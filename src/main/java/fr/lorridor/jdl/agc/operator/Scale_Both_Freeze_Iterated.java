package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * <p>
 * <b>Add to the Translate the possibility to stop a scaling in progress.</b>
 * </p>
 * <p>
 * When it is finished to scale or when it is stopped, the {@code scale}  comes back to  the right
 * side,  <b>unfreezing</b> the translation and diagonal speed signals (if frozen) or not otherwise.
 * The borders are mobile to scale any free or frozen ball.
 * </p>
 */
public class Scale_Both_Freeze_Iterated extends Translate {
	
	static final String	ID_SCALE 					= "scale";
	public static final Color COLOR_DEFAULT_ITER_SCALE_FREEZE 	= Color.red;
	
	private Color color_iter_scale_both_freeze = COLOR_DEFAULT_ITER_SCALE_FREEZE;
	
	/**
	 * The scale to move the borders.
	 */
	public final I_Meta_Signal scale;

	/**
	 * The left border signal.
	 */
	public final I_Meta_Signal borderLe;
	
	/**
	 * The right border signal.
	 */
	public final I_Meta_Signal borderRi;
	
	/**
	 * The motionless signal used to trace the position of the scale.
	 */
	public final I_Meta_Signal trace;
	
	/**
	 * A toggle signal colliding the trace signal.
	 */
	public final I_Meta_Signal toggleLo;
	
	/**
	 * A toggle signal colliding the left border signal.
	 */
	public final I_Meta_Signal toggleHi;
	
	public final String verticalSuffix;
	
	/**
	 * <p>
	 * Creates a {@link Scale_Both_Freeze_Iterated} with a given base speed.
	 * </p>
	 * 
	 * @param mach 					The signal machine reference operator.
	 * @param speed 				The base speed.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Both_Freeze_Iterated(final I_Signal_Machine mach, final Rational speed ) throws Exception_Identical_Speed {
		
		// With speed 1, Translate gets 4 and -8/5 (-1.6).
		super( mach, speed.multiply( 4 ), speed.multiply( -8, 5 ) );
		
		// The scale moves at 8/9 of the base speed. verticalSuffix is assigned inside this call,
		// so it is set before adapt_unfreezing_rules and the toggle rules below read it.
		scale = create_swapper_one_way( speed.multiply( 8, 9 ), this.smo_swap.signal_suffix, 
									this.verticalSuffix = I_Signal_Machine_Operator_Utilities
									.find_suffix( smo_swap.signal_suffix, sig_mach ), 
									speed.multiply( 1, 2 ));
		// Only the rules declared up to this point are mirrored. The rules declared below are not.
		adapt_unfreezing_rules(toggle, smo_swap.signal_suffix, verticalSuffix);
		
		// It is a speed, not a toggle.
		trace 	= this.smo_swap.create_blanck_signal(Rational.ZERO);
		
		borderLe 	= this.smo_swap.create_blanck_signal(speed.negate());
		borderRi 	= this.smo_swap.create_blanck_signal(speed);

		toggleLo 	= this.smo_swap.create_blanck_signal( speed.multiply( 1, 2));
		toggleHi 	= this.smo_swap.create_blanck_signal( speed.multiply( 1, 5));
		
		/*
		 * bouncings and collisions.
		 */
		this.smo_swap.add_toggle_rules_for_rules_only(scale, smo_swap.signal_suffix, verticalSuffix);		
		// The toggle and the right border annihilate. Neither is re-emitted.
		mach.rule(toggle, borderRi ).to();
		
		// The scale is consumed and the toggle with it, leaving a new right border at their
		// meeting point.
		mach.rule(scale, toggle).to(borderRi);
		// The trace is re-emitted, so it survives every toggleLo hit and keeps marking the scale
		// position.
		mach.rule(toggleLo, trace).to(borderLe, trace, toggle);
		// The left border is consumed here. toggleHi goes on, and a new toggleLo, scale and toggle
		// start from that point.
		mach.rule(toggleHi, borderLe).to(toggleHi, toggleLo, scale, toggle);
		
		color_iter_scale_both_freeze();
	}
	
	/**
	 * Creates a {@link Scale_Both_Freeze_Iterated} based on the third speed of the machine's min/max absolute speeds.
	 * 
	 * @param mach 					The signal machine reference operator.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Both_Freeze_Iterated(I_Signal_Machine mach) throws Exception_Identical_Speed {
		// The machine must report at least three min/max absolute speeds.
		this(mach, mach.get_min_max_abs_speed() [2]);
	}

	public Color get_color_iter_scale_both_freeze() {
		return color_iter_scale_both_freeze;
	}

	public void set_color_iter_scale_both_freeze(Color color_iter_scale_both_freeze) {
		this.color_iter_scale_both_freeze = color_iter_scale_both_freeze;
		color_iter_scale_both_freeze();
	}

	/**
	 * Runs from the constructor and from the setter. The inherited toggle is recolored too.
	 */
	public void color_iter_scale_both_freeze() {
		borderLe.set_color(color_iter_scale_both_freeze);
		borderRi.set_color(color_iter_scale_both_freeze);
		toggleHi.set_color(color_iter_scale_both_freeze);
		toggleLo.set_color(color_iter_scale_both_freeze);
		toggle.set_color(color_iter_scale_both_freeze);
		scale.set_color(color_iter_scale_both_freeze);
		trace.set_color(color_iter_scale_both_freeze);
	}
	
	public void toggle_with( I_Meta_Signal toggle, 
											I_Meta_Signal m_s_in, I_Meta_Signal m_s_out ) { 
		
		for( I_Rule r : sig_mach.get_rule_iterable()) {
			
			boolean has_toggle = false;
			boolean has_in	   = false;
			
			for( I_Meta_Signal ms : r.in() )
				
				if( ms == toggle)
					has_toggle = true;
				else if( ms == m_s_in )
					has_in = true;
			
			if( has_toggle && has_in) {
				I_Meta_Signal[] out = r.out().stream().toArray(size -> new I_Meta_Signal[size]);
				for( int i = out .length - 1; i >=0; i-- ) 
					if( out[i] == m_s_in ) {
						out[i] = m_s_out;
						break;
					}
				r.to(out);
			}
		}		
	}
	
	/**
	 * For every two-input rule whose second input is toggle and whose first input's id ends with
	 * sufix, this declares toggle against the same id with its last sufix replaced by sufix_new,
	 * with the same outputs. For example, "a-s" with sufix "-s" and sufix_new "-v" gives "a-v".
	 * Rules of any other arity are skipped.
	 */
	public void adapt_unfreezing_rules(I_Meta_Signal toggle, String sufix, String sufix_new) {
		
		for( I_Rule r : sig_mach.get_rule_iterable()) {
			
			I_Meta_Signal[] in = r.in().stream().toArray(size -> new I_Meta_Signal[size]);
			
			// binary
			if( in.length != 2 )
				continue;
			
			if( in[1] != toggle)
				continue;
			
			final String binary_in = in[0].id();
			
			if( !binary_in.endsWith(sufix))
				continue;
			
			// lastIndexOf replaces only the final occurrence, so "x-s-s" becomes "x-s" +
			// sufix_new.
			final String new_binary_in = binary_in.substring(0, binary_in.lastIndexOf(sufix)) + sufix_new;
			
			// A signal with no counterpart ending with sufix_new (such as a swapper) is skipped.
			try {
			sig_mach.rule( toggle, sig_mach.get_meta_signal(new_binary_in) ).to(r.out().stream());
			} catch (Exception_No_Such_Meta_Signal e) {
			}
		}
	}
}
