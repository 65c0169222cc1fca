/*
 * Turns a type 2 Turing machine into a signal machine that computes inside a
 * Scale_Continuously_Iterated_OLD scaling, and wraps it in an outer structure that reacts to the
 * output symbol met at the outer border. The constructor first makes the scaling signals ms_back
 * and the two borders halt when they cross an output symbol and resume on write_done. It then
 * builds the outer signals and gives every stationary signal three moving variants, which carry it
 * along while the outer structure passes over it. Finally it chains the +, 0 and - cases so that
 * each one ends by emitting write_done. install_all places the outer border pair, the scaling
 * signals and the machine content at fixed fractions of the given width.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Iterated_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

public class Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD extends Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD {

	static class Delayed_Rule_Pass extends Delayed_Rule {

		Delayed_Rule_Pass(I_Meta_Signal_OLD wait, I_Meta_Signal_OLD ms_a, I_Meta_Signal_OLD mt_state_bounce, Turing_Machine_Type_2_To_Signal_Machine_OLD tmt2) {
			super( wait,ms_a, mt_state_bounce, tmt2);
		}

		/**
		 * When the waiting signal meets write_done it emits ms_a and mt_state_bounce, and
		 * write_done carries on as the last outgoing signal.
		 */
		@Override
		void create_rule() {
			tmt2.sm.add_collision_rule(new I_Meta_Signal_OLD[] { wait, tmt2.write_done },
					new I_Meta_Signal_OLD[] { ms_a, mt_state_bounce, tmt2.write_done });			
		}
		
		
		
	}
	
	/**
	 * Factor passed to the parent constructor; this class always builds with 2/3.
	 */
	public final static Rational FACTEUR_DEFAULT = new Rational(2, 3);

	public final static String PREFIX_OUTER 				= "outer_struct=";
	public final static String PREFIX_OUTER_PLUS 			= "outer_struct_plus=";
	public final static String PREFIX_OUTER_MINUS 			= "outer_struct_minus=";
	public final static String PREFIX_OUTER_ZERO 			= "outer_struct_zero=";
	public final static String PREFIX_OUTER_ZERO_BIS 		= "outer_struct_zero_bis=";
	
	public final static String SUFFIX_STOP = "-stop";
	
	/**
	 * Copies of ms_back and ms_border_left with the same speed and color that stand in for them
	 * while they are held at an output symbol. borderRi_stop comes from meeting ms_border_left,
	 * and borderLe_stop comes from meeting ms_border_right.
	 */
	public final I_Meta_Signal_OLD back_stop, borderRi_stop, borderLe_stop;
	/**
	 * Negation of the scaling's toggle speed. Every outer speed below is a rational multiple of
	 * it, so the outer structure follows the scaling.
	 */
	public final Rational base_speed;
	/**
	 * base_speed times -4/11, shared by outer_minus_top and the moving minus variant of each
	 * stationary signal, so that the two travel in parallel.
	 */
	final Rational speed_minus_top;

	public static final   Color 	COLOR_OUTER = Color_Constant.get_color("darkCyan");
	
	public final I_Meta_Signal_OLD 
		outer_back,
		
		outer_border, 
		outer_border_L, outer_border_R,
		
		outer_minus_lo, outer_minus_top, outer_minus_hi,
		
		outer_plus_lo, outer_plus_hi,
		
		outer_zero_lo, outer_zero_hi, outer_zero_mi;
	
	/**
	 * Built from sm after the parent constructor returns and before the body below runs, so its
	 * meta-signals already exist when the body redefines their rules.
	 */
	public final Scale_Continuously_Iterated_OLD scaling = new Scale_Continuously_Iterated_OLD(sm, false);
	
	public Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD(Turing_Machine_Type_2 tmt2 ) {
		super(tmt2, FACTEUR_DEFAULT);

		base_speed = scaling.toggle_speed.negate();
		speed_minus_top = base_speed.multiply(-4, 11);
		
		I_Meta_Signal_OLD m_s1 = scaling.ms_back;
		// The id is SUFFIX_STOP placed in front of the original id, so it does not clash with the
		// scaling's own signal.
		back_stop 	 = sm.add_meta_signal(SUFFIX_STOP + m_s1.get_id(), m_s1.speed(), m_s1.get_color());
		
		I_Meta_Signal_OLD m_s2 = scaling.ms_border_left;
		borderRi_stop  = sm.add_meta_signal(SUFFIX_STOP + m_s2.get_id() + "Ri", m_s2.speed(), m_s2.get_color());
		borderLe_stop   = sm.add_meta_signal( SUFFIX_STOP + m_s2.get_id() + "Le", m_s2.speed(), m_s2.get_color());
		// Runs the utility's meta-signal replacement on the rule set for each output symbol,
		// paired with the symbol's image under the scaling's swap; the three flags are passed as
		// false, false, true.
		for (int i = 0; i < tmt2.get_symbol_number(); i++) {
			I_Meta_Signal_OLD s = get_ms_symbol_out(i);
			I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(
					sm, scaling.smo_swap.swap(s), s, false, false, true);
		}

		for (int i = 0; i < tmt2.get_symbol_number(); i++) {
			I_Meta_Signal_OLD s = get_ms_symbol_out(i);
		
			// A scaling signal reaching an output symbol alone is held: ms_back becomes back_stop,
			// ms_border_left becomes borderRi_stop and ms_border_right becomes borderLe_stop,
			// while the symbol passes unchanged. When ms_back arrives with ms_scale_high, or
			// ms_border_left arrives with ms_scale_low, the three-way rules let ms_border_left
			// through instead.
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { s, scaling.ms_back },
					  				new I_Meta_Signal_OLD[] { back_stop, s });

			sm.add_collision_rule(new I_Meta_Signal_OLD[] { s, scaling.ms_back, scaling.ms_scale_high },
					  				new I_Meta_Signal_OLD[] { scaling.ms_border_left, s });
		
			sm.add_collision_rule(new I_Meta_Signal_OLD[] { s, scaling.ms_border_left },
					  				new I_Meta_Signal_OLD[] { borderRi_stop, s });

			sm.add_collision_rule(new I_Meta_Signal_OLD[] { s, scaling.ms_border_right },
					  				new I_Meta_Signal_OLD[] { borderLe_stop, s });

			sm.add_collision_rule(new I_Meta_Signal_OLD[] { s, scaling.ms_border_left, scaling.ms_scale_low },
					  				new I_Meta_Signal_OLD[] { scaling.ms_border_left, s });

		}

		// Held signals are released by scaling signals: borderRi_stop meeting ms_scale_low becomes
		// back_stop, and borderLe_stop meeting ms_back becomes ms_border_right again.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { borderRi_stop, scaling.ms_scale_low },
				  new I_Meta_Signal_OLD[] { back_stop });
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] {  borderLe_stop, scaling.ms_back },
				  new I_Meta_Signal_OLD[] {  scaling.ms_border_right});
	
		
		/** REDEFINE THE COLLISION RULES OF "ms_back" **/
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { back_stop, scaling.ms_scale_high },
				  new I_Meta_Signal_OLD[] { scaling.ms_border_left });
		// back_stop is absorbed by ms_border_right, which keeps going; meeting ms_scale_high (the
		// rule above), it becomes ms_border_left instead.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { back_stop, scaling.ms_border_right },
				  new I_Meta_Signal_OLD[] { scaling.ms_border_right });

		// Sets the speed of the inherited write_done meta-signal to six times its value after the
		// parent constructor has built its rules.
		write_done.set_speed(write_done.speed().multiply(6));
		/** OUTER_STRUCTURE **/
	
		outer_border = sm.add_meta_signal(PREFIX_OUTER + "border", Rational.ZERO, COLOR_OUTER);

		// With base_speed b, the outer speeds are: plus_lo -8/7 b, plus_hi -4/9 b, minus_lo -8/9
		// b, minus_top -4/11 b; back, minus_hi and zero_mi 2 b; zero_lo and zero_hi -2 b; border_R
		// 2/5 b; border_L -2/7 b.
		outer_plus_lo = sm.add_meta_signal(PREFIX_OUTER + "plus_hi", base_speed.multiply(-40,35), COLOR_OUTER);
		outer_plus_hi = sm.add_meta_signal(PREFIX_OUTER + "plus_lo", base_speed.multiply(-40,90), COLOR_OUTER);
		outer_back = sm.add_meta_signal(PREFIX_OUTER + "back", base_speed.multiply(2),COLOR_OUTER);

		outer_minus_lo = sm.add_meta_signal( PREFIX_OUTER + "minus_lo", base_speed.multiply(-40,45), COLOR_OUTER);
		outer_minus_hi = sm.add_meta_signal(PREFIX_OUTER + "minus_hi", base_speed.multiply(2), COLOR_OUTER);
		outer_minus_top = sm.add_meta_signal(PREFIX_OUTER + "minus_top", speed_minus_top, COLOR_OUTER);

		outer_zero_hi = sm.add_meta_signal( PREFIX_OUTER + "zero_hi", base_speed.multiply(-2), COLOR_OUTER);
		outer_zero_mi = sm.add_meta_signal( PREFIX_OUTER + "zero_mi", base_speed.multiply(2), COLOR_OUTER);
		outer_zero_lo = sm.add_meta_signal( PREFIX_OUTER + "zero_lo", base_speed.multiply(-2), COLOR_OUTER);

		outer_border_R = sm.add_meta_signal( PREFIX_OUTER + "border_R", base_speed.multiply(2,5), COLOR_OUTER);
		outer_border_L = sm.add_meta_signal( PREFIX_OUTER + "border_L", base_speed.multiply(-2,7), COLOR_OUTER);

		// Uses the list taken by get_meta_signals_copy before the loop, so signals added inside
		// the loop are not visited. outer_border has speed zero and is already registered, so it
		// gets variants too.
		for (I_Meta_Signal_OLD m_s : sm.get_meta_signals_copy())
			if (m_s.speed().compareTo(Rational.ZERO) == 0) {
				// + detour: outer_plus_lo sets the signal moving at 2 b, the speed of outer_back,
				// and outer_plus_hi stops it; in both rules the outer signal continues.
				I_Meta_Signal_OLD m_s_plus = sm.add_meta_signal(
						PREFIX_OUTER_PLUS + m_s.get_id(), 
						base_speed.multiply(2),
						m_s.get_color());
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s, outer_plus_lo  },
						new I_Meta_Signal_OLD[] { outer_plus_lo,  m_s_plus });
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_plus, outer_plus_hi },
						new I_Meta_Signal_OLD[] { outer_plus_hi, m_s });

				// 0 detour in two legs. outer_zero_lo starts the signal at -2/7 b, the speed of
				// outer_border_L; outer_zero_mi switches it to 2/5 b, the speed of outer_border_R;
				// outer_zero_hi brings it to rest.
				I_Meta_Signal_OLD m_s_minus = sm.add_meta_signal( 
						PREFIX_OUTER_ZERO + m_s.get_id(), 
						base_speed.multiply(-2,7), m_s.get_color());

				I_Meta_Signal_OLD m_s_minus_bis = sm.add_meta_signal( 
						PREFIX_OUTER_ZERO_BIS + m_s.get_id(), 
						base_speed.multiply(2,5), m_s.get_color());
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s, outer_zero_lo },
						new I_Meta_Signal_OLD[] { outer_zero_lo, m_s_minus});
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_zero_mi, m_s_minus },
						new I_Meta_Signal_OLD[] { m_s_minus_bis ,outer_zero_mi });
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_minus_bis, outer_zero_hi },
						new I_Meta_Signal_OLD[] { outer_zero_hi, m_s });
				// - detour: outer_minus_lo starts the signal at speed_minus_top, parallel to
				// outer_minus_top, and outer_minus_hi stops it.
				I_Meta_Signal_OLD m_s_minus1 = sm.add_meta_signal( 
						PREFIX_OUTER_MINUS + m_s.get_id(), speed_minus_top, m_s.get_color());
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s, outer_minus_lo  },
						new I_Meta_Signal_OLD[] { outer_minus_lo,  m_s_minus1 });
				sm.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_minus1, outer_minus_hi  },
						new I_Meta_Signal_OLD[] { outer_minus_hi, m_s });
			}
		// symbol 2 is "+", 1 is "0", 0 is "-"
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(2) , outer_border  },
				new I_Meta_Signal_OLD[] { outer_plus_lo, outer_plus_hi, outer_border});
	
		// + case: outer_border absorbs outer_plus_lo and emits outer_back. outer_back crosses
		// outer_plus_hi and leaves a new outer_border there, then emits write_done on reaching the
		// next outer_border.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border, outer_plus_lo  },
				new I_Meta_Signal_OLD[] { outer_back });

		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_back, outer_plus_hi },
				new I_Meta_Signal_OLD[] { outer_border, outer_back });
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_back, outer_border },
				new I_Meta_Signal_OLD[] { write_done, outer_border });
	
		// 0 case: the border splits into outer_zero_lo and outer_border_L. Each border half in
		// turn meets a zero signal and reforms outer_border, and the last meeting emits
		// outer_back, which ends in write_done by the rule above.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(1) , outer_border  },
				new I_Meta_Signal_OLD[] { outer_zero_lo ,  outer_border_L});
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border, outer_zero_lo  },
				new I_Meta_Signal_OLD[] { outer_border_R, outer_zero_mi});

		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_zero_mi, outer_border_L},
				new I_Meta_Signal_OLD[] { outer_zero_hi, outer_border});
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border_R, outer_zero_hi },
				new I_Meta_Signal_OLD[] { outer_border, outer_back});	
	
		// - case: the symbol consumes outer_border. An outer_border met by outer_minus_lo keeps
		// its place and sends outer_minus_hi, which catches outer_minus_top and reforms
		// outer_border together with write_done.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(0) , outer_border  },
				new I_Meta_Signal_OLD[] { outer_minus_lo, outer_minus_top});
		
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border, outer_minus_lo  },
				new I_Meta_Signal_OLD[] { outer_minus_hi, outer_border });

		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_minus_hi, outer_minus_top},
				new I_Meta_Signal_OLD[] { write_done, outer_border });
		// outer_back, outer_zero_lo and outer_border each absorb any write_done they meet.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_back, write_done  },
				new I_Meta_Signal_OLD[] { outer_back });

		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_zero_lo, write_done },
				new I_Meta_Signal_OLD[] { outer_zero_lo });

		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border, write_done},
				new I_Meta_Signal_OLD[] { outer_border });
		// write_done restarts the scaling as it passes: borderRi_stop becomes ms_border_left,
		// while ms_border_right or borderLe_stop re-emits ms_scale_low, ms_scale_high and
		// ms_border_right.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { borderRi_stop, write_done  },
				new I_Meta_Signal_OLD[] { write_done, scaling.ms_border_left  });
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { scaling.ms_border_right, write_done },
				new I_Meta_Signal_OLD[] { write_done, scaling.ms_scale_low, scaling.ms_scale_high, scaling.ms_border_right } );
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { borderLe_stop, write_done },
				new I_Meta_Signal_OLD[] { write_done, scaling.ms_scale_low, scaling.ms_scale_high, scaling.ms_border_right } );
	}

	/**
	 * Every delayed rule registered through this method is a Delayed_Rule_Pass.
	 */
	@Override
	void add_delayed_rule(I_Meta_Signal_OLD wait, I_Meta_Signal_OLD ms_a, I_Meta_Signal_OLD mt_state_bounce) {
		delayed_rules.add(new Delayed_Rule_Pass(wait, ms_a, mt_state_bounce, this));
	}


	/**
	 * Example with position 0 and width 10: outer_border at 0 and 10, ms_border_left at 1, the
	 * other three scaling signals at 9, and the machine laid out without mirror over 2 to 8.
	 */
	@Override
	public void  install_all(I_Configuration_OLD conf, Rational position, Rational width) {
		conf.add_signal( outer_border , position);
		conf.add_signal( outer_border , position.add(width)); 
		conf.add_signal( scaling.ms_border_left, position.add(width.multiply(1,10)));
	
		conf.add_signal( scaling.ms_scale_high, position.add(width.multiply(9,10)));
		conf.add_signal( scaling.ms_scale_low, position.add(width.multiply(9,10)));

		conf.add_signal( scaling.ms_border_right, position.add(width.multiply(9,10)));
	
		super.install_all_without_mirror(conf, position.add(width.multiply(2,10)), width.multiply(6,10));
	}



}
