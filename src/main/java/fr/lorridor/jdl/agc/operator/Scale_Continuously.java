package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * <p>
 * <b>Add to the Homothety the possibility to work continuously.</b>
 * </p>
 * <p>
 * A {@code back} signal is emitted when the {@code scale-lo} signal meets the left border,
 * and it vanishes with the {@code scale-hi} signal (except on conservative machines).
 * </p>
 */
public class Scale_Continuously extends Homothety {

	/**
	 * This is fixed at construction. The sign of both Homothety speeds follows it.
	 */
	final boolean accumulates_on_left;
	
	static final String ID_SCALE_HI = "scaleHi";
	static final String ID_SCALE_LO = "scaleLo";
	static final String ID_BACK 	= "back";
	
	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY				= Color.RED;
	private		  Color color_scale_continuously 							= COLOR_DEFAULT_SCALE_CONTINUOUSLY;
	
	/**
	 * The signal to scale the borders.
	 */
	public final I_Meta_Signal ms_scale_high;
	
	/**
	 * The toggle signal of the homothety.
	 */
	public final I_Meta_Signal ms_scale_low;
	
	/**
	 * The left border and the signal emitted back from it.
	 */
	public final I_Meta_Signal ms_border_left,
												ms_back;
	
	/**
	 * Creates a {@link Scale_Continuously}, i.e. a Homothety enabled to continuously scale the box,
	 * accumulating on the left by default.
	 * 
	 * @param sig_mach	The signal machine reference operator.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Continuously(I_Signal_Machine sig_mach) throws Exception_Identical_Speed {
		// The default direction is left.
		this(sig_mach, true);
	}
	
	/**
	 * <p>
	 * Creates a {@link Scale_Continuously} with a direction.
	 * </p>
	 * 
	 * @param sig_mach				The signal machine reference operator.
	 * @param accumulates_on_left	Whether the scaling accumulates on the left.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Continuously(I_Signal_Machine sig_mach, boolean accumulates_on_left) throws Exception_Identical_Speed {
		
		// The third entry of the machine's min/max absolute speeds is the base speed. The array
		// must have at least three entries.
		this(sig_mach, accumulates_on_left, sig_mach.get_min_max_abs_speed()[2]);
	}
	
	/**
	 * <p>
	 * Creates a {@link Scale_Continuously} with speed specifications.
	 * </p>
	 * 
	 * @param sig_mach				The signal machine reference operator.
	 * @param accumulates_on_left	Whether the scaling accumulates on the left.
	 * @param speed_base			The base speed.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Continuously(	I_Signal_Machine sig_mach, boolean accumulates_on_left,
				Rational speed_base	) throws Exception_Identical_Speed {
		
		// With base 1 on the left, Homothety gets 4.4 and 1.1 with ratio 1/2. On the right, both
		// speeds are negated: -4.4 and -1.1.
		super			( sig_mach, 
						  speed_base. multiply( new Rational( 11, 10 )). multiply( 4 ). multiply(accumulates_on_left? 1 : - 1), 
						  speed_base. multiply( new Rational( 11, 10 ). multiply( accumulates_on_left? 1 : - 1 ) ),
						  new Rational( 1, 2 )
				);
		
		this.accumulates_on_left = accumulates_on_left;
		
		// ms_scale_high moves at homot_dir_speed.
		ms_scale_high	= smo_swap.create_swapper( this.homot_dir_speed, smo_swap.signal_suffix, "" );
		// This is an alias of the inherited toggle, not a new signal.
		ms_scale_low 	= ms_toggle;
		
		/*
		 * Two signals for two kinds of collisions :
		 * the first one makes up the back; 
		 * the second one makes up the left border of the continuous scale.
		 */
		final Rational back_speed = this.homot_dir_speed.multiply(-2);
		// back moves at twice homot_dir_speed, in the opposite direction.
		ms_back			= smo_swap.create_blanck_signal( back_speed );
		ms_border_left 	= sig_mach.add_meta_signal( "border" + smo_swap.signal_suffix_twice, Rational.ZERO );
		
		// On conservative machines these two rules are left out. Scale_Continuously_Iterated then
		// declares its own rule for back and scale_high on every machine.
		if( !(sig_mach instanceof Signal_Machine_Conservative)) {
			
			sig_mach.rule(ms_border_left, ms_scale_low).to(ms_back);
			sig_mach.rule(ms_back, ms_scale_high		).to();
		}
		
		color_scale_continuously();
	}

	public Color get_color_scale_continuously() {
		return color_scale_continuously;
	}

	public void set_color_scale_continuously(Color color_scale_continuously) {
		this.color_scale_continuously = color_scale_continuously;
		color_scale_continuously();
	}
	
	/**
	 * Also recolors the inherited toggle through ms_scale_low.
	 */
	public void color_scale_continuously() {
		
		ms_scale_high.set_color( color_scale_continuously );
		ms_scale_low.set_color( color_scale_continuously );
		ms_back.set_color( color_scale_continuously );
		ms_border_left.set_color( color_scale_continuously );
	}
}
