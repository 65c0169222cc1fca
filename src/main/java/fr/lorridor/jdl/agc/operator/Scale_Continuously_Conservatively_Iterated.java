package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;

import java.awt.Color;

/**
 * <p>
 * <b>Add to the Scale_Continuously_Conservatively the possibility to work continuously within
 * a scaling feedback loop.</b>
 * </p>
 * <p>
 * A new signal {@code backSlow} is emitted when {@code scaleLo} meets the border or when
 * {@code back} meets {@code scaleHi}; it brings the scale signals back on meeting {@code back}.
 * </p>
 */
public class Scale_Continuously_Conservatively_Iterated extends Scale_Continuously_Conservatively {

	static final Color COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY_CONSERVATIVELY = Color.RED;
	private		  Color color_iter_scale_continuously_conservatively 							= COLOR_DEFAULT_ITER_SCALE_CONTINUOUSLY_CONSERVATIVELY;
	
	public final I_Meta_Signal backSlow;
	
	/**
	 * Creates a {@link Scale_Continuously_Conservatively_Iterated}, i.e. a Scale_Continuously_Conservatively 
	 * enabled to scale continuously an iterative number of times.
	 * 
	 * @param mach     The signal machine reference operator.
	 */
	public Scale_Continuously_Conservatively_Iterated(I_Signal_Machine mach) {
		
		super(mach);

		// backSlow moves at -homot_dir_speed, half the speed of back.
		backSlow = mach.add_meta_signal( "ender" + smo_swap.signal_suffix_twice + smo_swap.signal_suffix, homot_dir_speed.multiply( -1) );
		
		// Rules rejected for identical speeds are ignored.
		try {
			// Each rule has its own try, so one rejection does not skip the rules after it. The
			// border is consumed by scaleLo here.
			mach.rule(scaleLo, borderRi).to(back, backSlow);
		} catch (Exception_Identical_Speed e) {}
		try {
			// The border reappears where back meets scaleHi.
			mach.rule(back, scaleHi).to(backSlow, borderRi);
		} catch (Exception_Identical_Speed e) {}
		try {
			// backSlow catching up with back relaunches both scale signals.
			mach.rule(backSlow, back).to(scaleHi, scaleLo);
		} catch (Exception_Identical_Speed e) {}
		try {
			// The border is kept and emits a new back.
			mach.rule(borderRi, backSlow).to(back, borderRi);
		} catch (Exception_Identical_Speed e) {}
		
		color_iter_scale_continuously_conservatively();
	}

	public Color get_color_iter_scale_continuously_conservatively() {
		return color_iter_scale_continuously_conservatively;
	}

	public void set_color_iter_scale_continuously_conservatively (Color color_iter_scale_continuously_conservatively ) {
		// The inherited signals are recolored first, then backSlow.
		set_color_scale_continuously_conservatively(color_iter_scale_continuously_conservatively);
		this.color_iter_scale_continuously_conservatively = color_iter_scale_continuously_conservatively ;
		color_iter_scale_continuously_conservatively();
	}
	
	public void color_iter_scale_continuously_conservatively() {
		
		backSlow.set_color(color_iter_scale_continuously_conservatively);
	}
}
