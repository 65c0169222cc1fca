/*
 * Paced variant of the shrinking construction. An output symbol reaching outer_border no longer
 * opens the +, 0 or - case at once; it turns the border into a stationary marker of the matching
 * symbol color. The case starts only when outer_pacer reaches that marker, and outer_border
 * meeting write_done emits a new pacer.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

public class Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced_OLD extends Turing_Machine_Type_2_To_Signal_Machine_Shrinking_OLD {

	public final	I_Meta_Signal_OLD 
							outer_pacer,
							outer_border_minus, outer_border_plus, outer_border_zero;
	public Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced_OLD(Turing_Machine_Type_2 tmt2) {
		super(tmt2);
		
		// The pacer runs at a third of base_speed. The markers are added after the parent
		// constructor, so the parent's loop over zero-speed signals gave them no moving variants.
		outer_pacer = sm.add_meta_signal(PREFIX_OUTER + "parcer", base_speed.multiply(1, 3), COLOR_OUTER);
		outer_border_minus = sm.add_meta_signal( PREFIX_OUTER + "border_minus", Rational.ZERO, Turing_Machine_Type_2_To_Signal_Machine_OLD.COLOR_SYMBOL_0);

		outer_border_zero = sm.add_meta_signal( PREFIX_OUTER + "border_zero", Rational.ZERO, COLOR_SYMBOL_1);
		outer_border_plus = sm.add_meta_signal( PREFIX_OUTER + "border_plus", Rational.ZERO, COLOR_SYMBOL_2);
		
		// Same incoming signals as a rule registered in the parent constructor, which has already
		// run.
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(2) , outer_border  },
				new I_Meta_Signal_OLD[] { outer_border_plus });	
	
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_pacer ,outer_border_plus  },
				new I_Meta_Signal_OLD[] {  outer_plus_lo, outer_plus_hi, outer_border});
		
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(1) , outer_border  },
							  new I_Meta_Signal_OLD[] { outer_border_zero });
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_pacer , outer_border_zero  },
				new I_Meta_Signal_OLD[] {  outer_zero_lo, outer_border_L});
		
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { get_ms_symbol_out(0) , outer_border  },
				new I_Meta_Signal_OLD[] { outer_border_minus });
		
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_pacer ,outer_border_minus  },
							  new I_Meta_Signal_OLD[] {  outer_minus_lo, outer_minus_top});
		
		// the pacer is reborn 
		sm.add_collision_rule(new I_Meta_Signal_OLD[] { outer_border , write_done},
							  new I_Meta_Signal_OLD[] {  outer_border, outer_pacer});

	}

	@Override
	public void  install_all(I_Configuration_OLD conf, Rational position, Rational width) {
		// Example with position 0 and width 20: the parent layout covers 10 to 20. The
		// configuration's signal at index 1 is then removed and its meta-signal added again at 0,
		// next to outer_pacer.
		Rational w_2 = width.divide(2);
		super.install_all(conf, position.add(w_2), w_2);
		conf.add_signal(  conf.remove_signal(1).get_meta_signal(), position);
		conf.add_signal( outer_pacer, position);
	}

}
