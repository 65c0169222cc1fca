/*
 * Builds a signal machine that runs the Turing machine on a tape bounded by two outer borders,
 * where output symbols 0, 1 and 2 reaching a border halve the bounded region and then send
 * write_done so the machine can go on. The constructor first links the output symbols to a
 * continuously iterated scaling structure, whose signals become stop variants that write_done or
 * other scaling signals later turn back. Next it builds the outer structure and, for each
 * stationary meta-signal, moving copies that the outer signals use to carry it. Delayed rules are
 * replaced by pass-through ones so that write_done survives the waiting signal.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

/**
 * Overriding of the translation of Turing machines into signal machines to carry out the machine with a
 * variable length tape.
 * 
 */
public class Turing_Machine_Type_2_To_Signal_Machine_Shrinking extends
		Turing_Machine_Type_2_To_Signal_Machine_Write_Block {


	public Turing_Machine_Type_2_To_Signal_Machine_Shrinking(
					Turing_Machine_Type_2 tmt2, Rational speed, Rational offset) {
		// The last argument makes write_done move at six times SPEED_WRITE_OUT, negated. The
		// scaling field is still null at this point, because field initializers run only after
		// super returns, so nothing reached from the superclass constructors may use it.
		super(tmt2, FACTEUR_DEFAULT, speed, offset, 6);
		
		// Every outer speed is a rational multiple of base_speed; below, b stands for its
		// magnitude.
		base_speed = scaling.toggle_speed.negate();
		speed_minus_top = base_speed.multiply(-4, 11);
		
		I_Meta_Signal m_s = scaling.ms_back;
		// Stop variants keep the speed and colour of the signal they replace, so swapping one for
		// the other changes only which rules apply.
		back_stop = sm.add_meta_signal("-stop" + m_s.id(), m_s.speed(), m_s.get_color());
		
		m_s = scaling.ms_border_left;
		borderRi_stop = sm.add_meta_signal("-stop" + m_s.id() + "Ri", m_s.speed(), m_s.get_color());
		borderLe_stop = sm.add_meta_signal("-stop" + m_s.id() + "Le", m_s.speed(), m_s.get_color());
		
		for (int i=0; i < tmt2.get_symbol_number(); i++)
			{
				I_Meta_Signal s = get_ms_symbol_out(i);
				I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(
						sm, scaling.smo_swap.swap(s), s, false, false, true);
			}
		
		for (int i=0; i < tmt2.get_symbol_number(); i++)
			{
				I_Meta_Signal s = get_ms_symbol_out(i);
				// The symbol always continues. The back signal alone becomes back_stop, while back
				// together with scale_high gives border_left. Each border becomes its stop
				// variant, and border_left together with scale_low stays as it is.
				sm.rule(s, scaling.ms_back).to(back_stop, s);
				sm.rule(s, scaling.ms_back, scaling.ms_scale_high).to(scaling.ms_border_left, s);
				sm.rule(s, scaling.ms_border_left).to(borderRi_stop, s);
				sm.rule(s, scaling.ms_border_right).to(borderLe_stop, s);
				sm.rule(s, scaling.ms_border_left, scaling.ms_scale_low).to(scaling.ms_border_left, s);
			}
		
		sm.rule(borderRi_stop, scaling.ms_scale_low).to(back_stop);
		sm.rule(borderLe_stop, scaling.ms_back).to(scaling.ms_border_right);
		sm.rule(back_stop, scaling.ms_scale_high).to(scaling.ms_border_left);
		sm.rule(back_stop, scaling.ms_border_right).to(scaling.ms_border_right);
		
		// *******************************************************************************************************
		// Signals of the outer structure around the tape
		
		outer_border = sm.add_meta_signal(PREFIX_OUTER+"border", Rational.ZERO, COLOR_OUTER);		
		outer_plus_lo = sm.add_meta_signal(PREFIX_OUTER+"plus_hi", base_speed.multiply(-40, 35), COLOR_OUTER);
		
		outer_plus_hi = sm.add_meta_signal(PREFIX_OUTER+"plus_lo", base_speed.multiply(-40, 90), COLOR_OUTER);
		outer_back = sm.add_meta_signal(PREFIX_OUTER+"back", base_speed.multiply(2), COLOR_OUTER);
		
		outer_minus_lo = sm.add_meta_signal(PREFIX_OUTER+"minus_lo", base_speed.multiply(-40, 45), COLOR_OUTER);
		outer_minus_hi = sm.add_meta_signal(PREFIX_OUTER+"minus_hi", base_speed.multiply(2), COLOR_OUTER);
		outer_minus_top = sm.add_meta_signal(PREFIX_OUTER+"minus_top", speed_minus_top, COLOR_OUTER);
		
		outer_zero_hi = sm.add_meta_signal(PREFIX_OUTER+"zero_hi", base_speed.multiply(-2), COLOR_OUTER);
		outer_zero_mi = sm.add_meta_signal(PREFIX_OUTER+"zero_mi", base_speed.multiply(2), COLOR_OUTER);
		outer_zero_lo = sm.add_meta_signal(PREFIX_OUTER+"zero_lo", base_speed.multiply(-2), COLOR_OUTER);
		outer_border_R = sm.add_meta_signal(PREFIX_OUTER+"border_R", base_speed.multiply(2, 5), COLOR_OUTER);
		outer_border_L = sm.add_meta_signal(PREFIX_OUTER+"border_L", base_speed.multiply(-2, 7), COLOR_OUTER);

		
		// Every meta-signal of speed zero at this point gets three moving copies, one per outer
		// move, and this includes outer_border and write_mirror.
		for (I_Meta_Signal m_s1 : sm.get_meta_signal_iterable())
			if (m_s1.speed().compareTo(Rational.ZERO) == 0)
			{
				// stationary signals are carried along by the outer structure
				I_Meta_Signal m_s2 = sm.add_meta_signal(PREFIX_OUTER_PLUS+m_s1.id(), base_speed.multiply(2), m_s1.get_color());
				// Plus move: plus_lo leaves at 8b/7, plus_hi at 4b/9, and the copy returns at 2b.
				// A signal d away is picked up at time 7d/(8b) and meets plus_hi d/(4b) later, so
				// it ends up d/2 from the border that was hit.
				sm.rule(m_s1, outer_plus_lo).to(outer_plus_lo, m_s2);
				sm.rule(m_s2, outer_plus_hi).to(outer_plus_hi, m_s1);

				// Zero move: with the other border W away, a signal d away drifts at 2b/7, turns
				// at 2b/5 when zero_mi passes, and stops at W/4 + d/2. The whole tape [0, W]
				// therefore maps onto [W/4, 3W/4].
				I_Meta_Signal m_s3 = sm.add_meta_signal(PREFIX_OUTER_ZERO+m_s1.id(), base_speed.multiply(-2, 7), m_s1.get_color());
				I_Meta_Signal m_s3_bis = sm.add_meta_signal(PREFIX_OUTER_ZERO_BIS+m_s1.id(), base_speed.multiply(2, 5), m_s1.get_color());
				sm.rule(m_s1, outer_zero_lo).to(outer_zero_lo, m_s3);
				sm.rule(outer_zero_mi, m_s3).to(m_s3_bis, outer_zero_mi);
				sm.rule(m_s3_bis, outer_zero_hi).to(outer_zero_hi, m_s1);

				// Minus move: the copy travels at the speed of minus_top until minus_hi, coming
				// back at 2b, meets it, so a signal d away ends at (W + d)/2.
				I_Meta_Signal m_s4 = sm.add_meta_signal(PREFIX_OUTER_MINUS+m_s1.id(), speed_minus_top, m_s1.get_color());
				sm.rule(m_s1, outer_minus_lo).to(outer_minus_lo, m_s4);
				sm.rule(m_s4, outer_minus_hi).to(outer_minus_hi, m_s1);
			}
		
		// The hit border stays. The far border becomes outer_back, which drops a new border at W/2
		// on meeting plus_hi, then reaches the kept border and emits write_done.
		sm.rule(get_ms_symbol_out(2), outer_border).to(outer_plus_lo, outer_plus_hi, outer_border);
		sm.rule(outer_border, outer_plus_lo).to(outer_back);
		sm.rule(outer_back, outer_plus_hi).to(outer_border, outer_back); 
		sm.rule(outer_back, outer_border).to(write_done, outer_border);
		
		// The hit border vanishes. border_L and border_R stop at W/4 and 3W/4, which are the d = 0
		// and d = W cases of the zero trace. The outer_back leaving 3W/4 then meets the border at
		// W/4 and emits write_done.
		sm.rule(get_ms_symbol_out(1), outer_border).to(outer_zero_lo, outer_border_L);
		sm.rule(outer_border, outer_zero_lo).to(outer_border_R, outer_zero_mi);
		sm.rule(outer_zero_mi, outer_border_L).to(outer_zero_hi, outer_border);
		sm.rule(outer_border_R, outer_zero_hi).to(outer_border, outer_back);
		
		// The hit border vanishes. minus_top meets minus_hi at W/2, the d = 0 case of the minus
		// trace, where the new border and write_done appear.
		sm.rule(get_ms_symbol_out(0), outer_border).to(outer_minus_lo, outer_minus_top);
		sm.rule(outer_border, outer_minus_lo).to(outer_minus_hi, outer_border);
		sm.rule(outer_minus_hi, outer_minus_top).to(write_done, outer_border);
		
		// *******************************************************************************************************
		// Handling of write_done crossing the outer structure and the scaling
		
		sm.rule(outer_back, write_done).to(outer_back);
		sm.rule(outer_zero_lo, write_done).to(outer_zero_lo);
		sm.rule(outer_border, write_done).to(outer_border);
		
		// write_done turns borderRi_stop back into border_left and passes on. Meeting border_right
		// or borderLe_stop, it re-emits scale_low, scale_high and border_right from the same
		// point.
		sm.rule(borderRi_stop, write_done).to(write_done, scaling.ms_border_left);
		sm.rule(scaling.ms_border_right, write_done).to(write_done, scaling.ms_scale_low, scaling.ms_scale_high, scaling.ms_border_right);
		sm.rule(borderLe_stop, write_done).to(write_done, scaling.ms_scale_low, scaling.ms_scale_high, scaling.ms_border_right);
	}


	/**
	 * Create a new Turing machine to signal machine translation with a variable length tape
	 * @param tmt2 the Turing machine to translate
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_Shrinking(
			Turing_Machine_Type_2 tmt2) {
		this(tmt2, Rational.ONE, Rational.ZERO);
	}
	
	
	static class Delayed_Rule_Pass
	extends Delayed_Rule
	{
		Delayed_Rule_Pass(
				I_Meta_Signal wait,
				I_Meta_Signal ms_a,
				I_Meta_Signal mt_state_bounce,
				Turing_Machine_Type_2_To_Signal_Machine tmt2)
		{
			super(wait, ms_a, mt_state_bounce, tmt2);
		}

		@Override
		void create_rule() {
			// Unlike the base rule, write_done is kept after meeting the waiting signal, so the
			// same write_done can still release the stopped scaling signals.
			tmt2.sm.rule(wait, tmt2.write_done).to(
					ms_a, mt_state_bounce, tmt2.write_done);
		}
	}
	
	
	@Override
	void add_delayed_rule(
			I_Meta_Signal wait,
			I_Meta_Signal ms_a,
			I_Meta_Signal mt_state_bounce)
	{
		// The list is static and shared. The Write_Block constructor creates and removes only the
		// entries whose tmt2 is this instance.
		delayed_rules.add(new Delayed_Rule_Pass(wait, ms_a, mt_state_bounce, this));
	}
	
	
	public static final Rational FACTEUR_DEFAULT = new Rational(2,3);

	public static final String PREFIX_OUTER = "outer_struct=";
	public static final String PREFIX_OUTER_MINUS = "outer_struct_minus=";
	public static final String PREFIX_OUTER_PLUS = "outer_struct_plus=";
	public static final String PREFIX_OUTER_ZERO = "outer_struct_zero=";
	public static final String PREFIX_OUTER_ZERO_BIS = "outer_struct_zero_bis=";
	
	public static final String SUFFIX_STOP = "-stop";
	public final I_Meta_Signal back_stop;
	public final I_Meta_Signal borderRi_stop;
	public final I_Meta_Signal borderLe_stop;
	public final Scale_Continuously_Iterated scaling = new Scale_Continuously_Iterated(sm, false);
	public final Rational base_speed;
	final Rational speed_minus_top;

	
	public static final Color COLOR_OUTER = Color_Constant.get_color("darkCyan");
	public final I_Meta_Signal outer_border;
	public final I_Meta_Signal outer_plus_lo;
	public final I_Meta_Signal outer_plus_hi;
	public final I_Meta_Signal outer_back;
	
	public final I_Meta_Signal outer_minus_lo;
	public final I_Meta_Signal outer_minus_hi;
	public final I_Meta_Signal outer_minus_top;
	
	public final I_Meta_Signal outer_zero_hi;
	public final I_Meta_Signal outer_zero_mi;
	public final I_Meta_Signal outer_zero_lo;
	public final I_Meta_Signal outer_border_R;
	public final I_Meta_Signal outer_border_L;
	

	
	/**
	 * For position 0 and width 10, the outer borders go at 0 and 10 and border_left at 1, with
	 * scale_high, scale_low and border_right all at 9. The input occupies [2, 4.4] and the bounded
	 * machine [5.6, 8]. No write mirror is placed, because the outer structure emits write_done.
	 */
	@Override
	public void install_all(I_Configuration conf, Rational position,
			Rational width) {
		conf.add_signal(outer_border, position);
		conf.add_signal(outer_border, position.add(width));
		
		conf.add_signal(scaling.ms_border_left, position.add(width.multiply(1, 10)));
		conf.add_signal(scaling.ms_scale_high, position.add(width.multiply(9, 10)));
		
		conf.add_signal(scaling.ms_scale_low, position.add(width.multiply(9, 10)));
		conf.add_signal(scaling.ms_border_right, position.add(width.multiply(9, 10)));
		
		super.install_all_without_mirror(conf, 
				position.add(width.multiply(2, 10)), width.multiply(6, 10));
	}
	

}
