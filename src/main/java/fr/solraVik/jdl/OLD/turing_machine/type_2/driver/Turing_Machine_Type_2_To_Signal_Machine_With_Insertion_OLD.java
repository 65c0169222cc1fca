/*
 * Signal machine built with the parent's extra true flag, whose layout adds an insertion output
 * area filled by the intermediate representation.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_With_Insertion_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

public class Turing_Machine_Type_2_To_Signal_Machine_With_Insertion_OLD extends Turing_Machine_Type_2_To_Signal_Machine_OLD {

	public Turing_Machine_Type_2_To_Signal_Machine_With_Insertion_OLD(Turing_Machine_Type_2 tmt2, Rational factor) {
		super(tmt2,factor, true);
	}
	
	@Override
	public void  install_all(I_Configuration_OLD conf, Rational position, Rational width) {
		/**  input_status - tape_output_FACTOR_part_input - tape_output_insert_output_part  - **/
 		Rational w_4 = width.divide(4);	

 		// Example with width 8: the parent layout gets width 10 from position, and the insertion
 		// area starts at position + 6 with width 2.
 		super.install_all(conf, position, w_4.multiply(5) );

		install_output(conf, position.add( width.multiply(6, 8)), w_4);
	}

	public Turing_Machine_Type_2_To_Signal_Machine_With_Insertion_OLD(Turing_Machine_Type_2 tmt2	) {
		super(tmt2, true);
	}
	
	/**
	 * Casts inter_rep, so a representation of any other type throws ClassCastException.
	 */
	public void install_output(I_Configuration_OLD conf, Rational position, Rational width) {
		((Intermediate_Representation_With_Insertion_OLD)inter_rep).put_insertion(conf, position, width);
	}
	
}
