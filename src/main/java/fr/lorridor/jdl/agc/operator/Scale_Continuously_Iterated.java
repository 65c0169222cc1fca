package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * <p>
 * <b>Add to the Scale_Continuously the possibility to work continuously within
 * a scaling feedback loop.</b>
 * </p>
 * <p>
 * The {@code back} signal leaves a left border when meeting the scale signal,
 * and the right border {@code ms_border_right} emits the scale signals again
 * when met by {@code back} or by the {@code ms_start} signal.
 * </p>
 */
public class Scale_Continuously_Iterated extends Scale_Continuously {

	static final Color COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY = Color.RED;
	private		  Color color_iter_scale_continuously 							= COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY;
	
	/**
	 * These initializers run after the Scale_Continuously constructor returns. toggle_speed is
	 * already set, but the parent's rules and colors were applied without these two signals.
	 * ms_border_right is motionless, and ms_start moves at toggle_speed.
	 */
	public final I_Meta_Signal ms_border_right = this.sig_mach.add_meta_signal( "ender" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, Rational.ZERO ),
		ms_start = this.sig_mach.add_meta_signal( "start" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, toggle_speed );
	
	/**
	 * Creates a {@link Scale_Continuously_Iterated}, accumulating on the left by default.
	 * 
	 * @param sig_mach     The signal machine reference operator.
	 */
	public Scale_Continuously_Iterated(I_Signal_Machine sig_mach) {
		
		this(sig_mach, true);
	}
	
	/**
	 * <p>
	 * Creates a {@link Scale_Continuously_Iterated} with a direction.
	 * </p>
	 * 
	 * @param sig_mach     			The signal machine reference operator.
	 * @param accumulates_on_left	Whether the scaling accumulates on the left.
	 */
	public Scale_Continuously_Iterated(I_Signal_Machine sig_mach, boolean accumulates_on_left) {
		
		// Both constructors repeat the same rules. Keep them in step.
		super(sig_mach, accumulates_on_left);

		// This is declared on every machine: back keeps going and leaves a left border behind.
		this.sig_mach.rule( ms_back, ms_scale_high ).to( ms_back, ms_border_left );
		
		// This uses the same guard as in Scale_Continuously: the relaunch from the right border
		// happens only on non-conservative machines.
		if( !(this.sig_mach instanceof Signal_Machine_Conservative)) { 
			
			this.sig_mach.rule( ms_border_right, ms_back		)
			.to( ms_border_right, ms_scale_high, ms_scale_low		);
		}
		
		// Close it from the "start" :
		this.sig_mach.rule( ms_start, ms_border_right )
		.to( ms_border_right, ms_scale_high, ms_scale_low		);
		
		color_iter_scale_continuously();
	}
	
	/**
	 * <p>
	 * Creates a {@link Scale_Continuously_Iterated} with speed specifications.
	 * </p>
	 * 
	 * @param sig_mach				The signal machine reference operator.
	 * @param accumulates_on_left	Whether the scaling accumulates on the left.
	 * @param speed_base			The base speed.
	 */
	public Scale_Continuously_Iterated(	I_Signal_Machine sig_mach, boolean accumulates_on_left,
				Rational speed_base	) {
		
		// The same as the two-argument constructor, with an explicit base speed.
		super(sig_mach, accumulates_on_left, speed_base);
		
		this.sig_mach.rule( ms_back, ms_scale_high ).to( ms_back, ms_border_left );
		
		if( !(this.sig_mach instanceof Signal_Machine_Conservative)) { 
			
			this.sig_mach.rule( ms_border_right, ms_back		)
			.to( ms_border_right, ms_scale_high, ms_scale_low		);
		}
		
		// Close it from the "start" :
		this.sig_mach.rule( ms_start, ms_border_right )
		.to( ms_border_right, ms_scale_high, ms_scale_low		);
				
		color_iter_scale_continuously();
	}
	
	/**
	 * Recolors only the two signals of this class. set_color_iter_scale_continuously recolors the
	 * inherited ones first.
	 */
	public void color_iter_scale_continuously () {
		ms_border_right.set_color(color_iter_scale_continuously);
		ms_start.set_color(color_iter_scale_continuously);
	}

	public Color get_color_iter_scale_continuously() {
		return color_iter_scale_continuously;
	}

	public void set_color_iter_scale_continuously(Color color) {
		set_color_scale_continuously(color);
		color_iter_scale_continuously = color;
		color_iter_scale_continuously();
	}
}
