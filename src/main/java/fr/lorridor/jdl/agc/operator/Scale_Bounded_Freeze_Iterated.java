package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

/**
 * <p>
 * <b>Add to the Translate the possibility to stop a scaling in progress, repeatedly.</b>
 * </p>
 * <p>
 * A new signal {@code restart} is emitted when the {@code fast_R} signal meets the {@code slow} signal.
 * It bounces on the {@code border}, starting the scale again.
 * </p>
 */
public class Scale_Bounded_Freeze_Iterated extends Scale_Bounded_Freeze {
	
	public final I_Meta_Signal restart;
	
	/**
	 * <p>
	 * Creates a {@link Scale_Bounded_Freeze_Iterated} where the scaling restarts after each stop.
	 * </p>
	 * 
	 * @param mach     		The signal machine reference operator.
	 * @param speed 		The base speed.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Bounded_Freeze_Iterated( I_Signal_Machine mach, Rational speed ) throws Exception_Identical_Speed {
		
		super( mach, speed );

		// restart runs at -5 times the base speed, the same as fast_L.
		restart		= mach.add_meta_signal( "start-L" + smo_swap.signal_suffix_twice, speed.multiply( -5 ) );

		// When the scale stops, a restart heads left and a border is left behind, instead of both
		// signals vanishing.
		mach.rule(fast_R, slow ).to(restart, border);
		mach.rule( border, fast_L ).to(border, fast_R);
		// The outputs match the start rule, so each restart begins a new scaling cycle.
		mach.rule(border, restart ).to(border, slow, fast_R);
		
		// Add the restart signal to any rule containing start
		for( I_Rule r : mach.get_rule_iterable()) 
			if( r.in().contains(start) )
				mach.rule( I_Signal_Machine_Operator_Utilities.add_to_stream( r.in(), restart ) )
				.to( I_Signal_Machine_Operator_Utilities.add_to_stream(r.out(), restart)
				);
	}
	
	@Override
	protected void color_scale_freeze() {
		super.color_scale_freeze();
		// Called from the super constructor before restart is set.
		if( restart != null)
			restart.set_color( get_color_scale_freeze());
	}
}
