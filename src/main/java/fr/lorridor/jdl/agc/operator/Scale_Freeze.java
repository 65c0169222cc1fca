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
 * The {@code scaleLo} signal is the usual scale signal {@code toggle}. When it meets
 * {@code endRi} it is sent {@code back}, and it is emitted again when {@code back}
 * meets the left border {@code borderLe}.
 * </p>
 */
public class Scale_Freeze extends Translate {
	
	static final String ID_SCALE_HI	 = "scale-hi";
	static final String ID_SCALE_LO  = "scale-lo";
	
	static final Color COLOR_DEFAULT_SCALE_FREEZE	= Color.red;
	
	private Color color_scale_freeze = COLOR_DEFAULT_SCALE_FREEZE;
	
	public final I_Meta_Signal scaleHi,
		scaleLo,
		borderLe,
													endRi,
													back;
	
	public final String verticalSuffix;
	
	/**
	 * <p>
	 * Creates a {@link Scale_Freeze} where the scaling can be stopped.
	 * </p>
	 * 
	 * @param mach 					The signal machine reference operator.
	 * @param speed 				The base speed.
	 * @throws Exception_Identical_Speed for identical speed mistakes.
	 */
	public Scale_Freeze(I_Signal_Machine mach, Rational speed ) throws Exception_Identical_Speed {
		
		// With speed 1, Translate gets 2 and -1.
		super( mach, 
				speed.multiply(2), 
				speed.negate()
				);
		
		// scaleHi moves at half the base speed. verticalSuffix is assigned inside this call,
		// before add_toggle_rules_for_rules_only reads it.
		scaleHi = create_swapper_one_way( speed.divide(2), 
														this.smo_swap.signal_suffix, 
														verticalSuffix = I_Signal_Machine_Operator_Utilities
														.find_suffix( smo_swap.signal_suffix, sig_mach ),
														Rational.ZERO );
		
		/*
		 * 	The backing signal, at four times the negated base speed.
		 */
		back = this.smo_swap.create_blanck_signal( speed.negate().multiply(4) );
		
		// This is an alias of the inherited toggle.
		scaleLo = this.toggle;
		
		endRi 			= mach.add_meta_signal( "enderRi" + smo_swap.signal_suffix_twice, speed );	// the right end, sending scale_lo back.
		// borderLe stays in place.
		borderLe 		= mach.add_meta_signal( "borderLe" + smo_swap.signal_suffix_twice, Rational.ZERO	);

		// This must follow the assignment of verticalSuffix above.
		this.smo_swap.add_toggle_rules_for_rules_only(scaleLo, smo_swap.signal_suffix, verticalSuffix);
		
		// scaleLo and endRi are both consumed. Only back continues.
		mach.rule( scaleLo, endRi ).to(back);
		// Meeting scaleHi stops the scaling, and both signals vanish.
		mach.rule( scaleHi, scaleLo ).to();
		// The border is consumed, and scaleLo is relaunched from its position.
		mach.rule( borderLe, back ).to(scaleLo);
		
		color_scale_freeze();
	}

	public Color get_color_scale_freeze() {
		return color_scale_freeze;
	}

	public void set_color_scale_freeze(Color color_scale_freeze) {
		this.color_scale_freeze = color_scale_freeze;
		color_scale_freeze();
	}
	
	/**
	 * Runs from the constructor and from the setter.
	 */
	public void color_scale_freeze() {
		scaleHi.set_color(color_scale_freeze);
		scaleLo.set_color(color_scale_freeze);
		back.set_color(color_scale_freeze);
		borderLe.set_color(color_scale_freeze);
		endRi.set_color(color_scale_freeze);
	}
}
