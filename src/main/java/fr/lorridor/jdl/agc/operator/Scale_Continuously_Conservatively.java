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
 * A {@code back} signal is emitted when the {@code scaleLo} signal meets the border,
 * and it vanishes with the {@code scaleHi} signal (except on conservative machines).
 * </p>
 */
public class Scale_Continuously_Conservatively extends Homothety  {

	static final String ID_SCALE_HI = "scaleHi";
	static final String ID_SCALE_LO = "scaleLo";
	static final String ID_BACK 	= "back";
	
	static final Color COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY 		= Color.RED;
	private		  Color color_scale_continuously_conservatively 						= COLOR_DEFAULT_SCALE_CONTINUOUSLY_CONSERVATIVELY; 
	
	/**
	 * The signal used to scale the borders.
	 */
	public final I_Meta_Signal scaleHi = smo_swap.create_swapper( homot_dir_speed, smo_swap.signal_suffix, "" );
	
	/**
	 * The toggle signal of the homothety.
	 */
	public final I_Meta_Signal scaleLo = ms_toggle;
	
	/**
	 * The motionless border signal.
	 */
	public final I_Meta_Signal borderRi;
	
	/**
	 * Field initializers such as this one run after the Homothety constructor returns, so
	 * homot_dir_speed and ms_toggle are already set. back moves at -2 times homot_dir_speed.
	 */
	public final I_Meta_Signal back = smo_swap.create_blanck_signal( homot_dir_speed.multiply( -2 ) );
	
	/**
	 * Creates a {@link Scale_Continuously_Conservatively}, i.e. a Homothety enabled to continuously scale the box.
	 * 
	 * @param mach 					The signal machine reference operator.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Continuously_Conservatively(I_Signal_Machine mach) throws Exception_Identical_Speed {
		
		// With a third absolute speed of 1, Homothety gets 4.4 and 1.1 with ratio 1/2. No
		// direction parameter exists, so the signs are always those of the machine speed.
		super(	mach,
				mach.get_min_max_abs_speed() [2]. multiply( new Rational( 11, 10 ) ). multiply( 4 ), 
				mach.get_min_max_abs_speed() [2].multiply( new Rational( 11, 10 ) ),
				new Rational( 1, 2 )
				);

		/*
		 * At last, the virtual wall to stop the ball :
		 */
		
		borderRi		= mach.add_meta_signal( "border" + smo_swap.signal_suffix_twice, Rational.ZERO );
		
		// The annihilation rules are declared only on non-conservative machines.
		if( !(mach instanceof Signal_Machine_Conservative)) { 
			mach.rule(borderRi, scaleLo).to(back);
			mach.rule(back, scaleHi).to();
		}
		
		color_scale_continuously_conservatively();
	}

	public Color get_color_scale_continuously_conservatively() {
		return color_scale_continuously_conservatively;
	}

	public void set_color_scale_continuously_conservatively(Color color_scale_continuously_conservatively) {
		this.color_scale_continuously_conservatively = color_scale_continuously_conservatively;
		color_scale_continuously_conservatively();
	}
	
	/**
	 * Runs from the constructor. The setter reruns it so that a new color reaches the signals
	 * already created.
	 */
	public void color_scale_continuously_conservatively() {
		
		scaleHi.set_color( color_scale_continuously_conservatively );
		scaleLo.set_color( color_scale_continuously_conservatively );
		back.set_color	 ( color_scale_continuously_conservatively );
		borderRi.set_color( color_scale_continuously_conservatively );
	}
}
