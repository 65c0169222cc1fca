package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

/**
 * Variant of the translation of the order 2 Turing machines to signal machines
 * where output symbols 0 and 2 reached by the outer scaling produce vertical
 * signal lines, through a loop between the scaling borders.
 *
 */
public class Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation
	extends Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation {

	
	public final I_Meta_Signal ms_loop_L;
	public final I_Meta_Signal ms_loop_R;
	public final I_Meta_Signal ms_out_vertical;
	

	/**
	 * loop_R has the speed of the back signal and loop_L the opposite speed.
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation(
			Turing_Machine_Type_2 tmt2)
	{
		super(tmt2);
		
		ms_loop_R = sm.add_meta_signal("loop_R", sci_outer_scaling.ms_back.speed());
		ms_loop_L = sm.add_meta_signal("loop_L", sci_outer_scaling.ms_back.speed().negate());
		ms_out_vertical = sm.add_meta_signal("out_vertical", Rational.ZERO);

		// Create signal loops at the end
		I_Meta_Signal out_0 = get_ms_symbol_out(0);
		
		// Back absorbs the first symbol 0 or 2 it meets and goes on as loop_R. loop_R turns each
		// later such symbol into a stationary out_vertical.
		sm.rule(sci_outer_scaling.ms_back, out_0).to(ms_loop_R);
		sm.rule(ms_loop_R, out_0).to(ms_out_vertical, ms_loop_R);

		out_0 = get_ms_symbol_out(2);
		
		sm.rule(sci_outer_scaling.ms_back, out_0).to(ms_loop_R);
		sm.rule(ms_loop_R, out_0).to(ms_out_vertical, ms_loop_R);

		// The loop bounces between the scaling borders. Back becomes loop_R on an out_vertical,
		// turns into loop_L at the right border, and becomes back again at the left border.
		sm.rule(sci_outer_scaling.ms_back, ms_out_vertical).to(ms_loop_R);
		sm.rule(ms_loop_R, sci_outer_scaling.ms_border_right).
				to(ms_loop_L, sci_outer_scaling.ms_border_right);
		sm.rule(sci_outer_scaling.ms_border_left, ms_loop_L).
				to(sci_outer_scaling.ms_border_left, sci_outer_scaling.ms_back);

	}


}
