package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

/**
 * Shrinking tape translation where the outer border, once reached by a
 * written symbol, waits for an additional pacer signal before starting
 * the corresponding move of the outer structure.
 * The advantage of this additional signal is that it is now easy to have
 * different colors/meaning for these tape delimiters. 
 * 
 */
public class Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced
		extends Turing_Machine_Type_2_To_Signal_Machine_Shrinking {

	
	public final I_Meta_Signal outer_pacer;
	public final I_Meta_Signal outer_border_zero;
	public final I_Meta_Signal outer_border_minus;
	public final I_Meta_Signal outer_border_plus;
	
	
	/**
	 * A written symbol reaching the outer border becomes a stationary border signal that records
	 * which move to make. The move starts only when outer_pacer arrives.
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced(
			Turing_Machine_Type_2 tmt2)
	{
		super(tmt2);
		
		outer_pacer = sm.add_meta_signal(PREFIX_OUTER+"parcer", base_speed.multiply(1, 3), COLOR_OUTER);
		outer_border_minus = sm.add_meta_signal(PREFIX_OUTER+"border_minus", Rational.ZERO, COLOR_SYMBOL_0);
		outer_border_zero = sm.add_meta_signal(PREFIX_OUTER+"border_zero", Rational.ZERO, COLOR_SYMBOL_1);
		outer_border_plus = sm.add_meta_signal(PREFIX_OUTER+"border_plus", Rational.ZERO, COLOR_SYMBOL_2);
		
		sm.rule(get_ms_symbol_out(2), outer_border).to(outer_border_plus);
		sm.rule(outer_pacer, outer_border_plus).to(outer_plus_lo, outer_plus_hi, outer_border);
		sm.rule(get_ms_symbol_out(1), outer_border).to(outer_border_zero);
		sm.rule(outer_pacer, outer_border_zero).to(outer_zero_lo, outer_border_L);
		sm.rule(get_ms_symbol_out(0), outer_border).to(outer_border_minus);
		sm.rule(outer_pacer, outer_border_minus).to(outer_minus_lo, outer_minus_top);
		
		// write_done crossing the outer border also emits the pacer for the next move.
		sm.rule(outer_border, write_done).to(outer_border, outer_pacer);
	}
	
	
	@Override
	public void install_all(I_Configuration conf, Rational position,
			Rational width) {
		// The superclass structure occupies the right half. For width 10, that is [5, 10].
		Rational half_width = width.divide(2);
		super.install_all(conf, position.add(half_width), half_width);
		
		// move the signal on the other border, which was added in
		// install_all from Turing_Machine_Type_2_To_Signal_Machine_Shrinking
		conf.add_signal(conf.remove_signal(1).get_meta_signal(), position);
		conf.add_signal(outer_pacer, position);
	}

}
