/*
 * Installs the base translation of the Turing machine and adds an insertion object through the
 * intermediate representation. install_all hands the base layout 5/4 of the width and puts the
 * insertion at 6/8 of the width, a quarter wide.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation_With_Insertion;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

/**
 * Translation of a Turing machine instance into a signal machine, where an
 * additional material object (the insertion) is added at the end.
 * 
 */
public class Turing_Machine_Type_2_To_Signal_Machine_With_Insertion
		extends Turing_Machine_Type_2_To_Signal_Machine {

	
	@Override
	public void install_all(I_Configuration conf, Rational position, 
			Rational width)
	{
		Rational width_fourth = width.divide(4);
	
		// For width 8, the base layout gets width 10 from position, and the insertion spans
		// position + 6 to position + 8.
		super.install_all(conf, position, width_fourth.multiply(5));
		install_output(conf, position.add(width.multiply(6, 8)), width_fourth);
	}

	
	
	public Turing_Machine_Type_2_To_Signal_Machine_With_Insertion(Turing_Machine_Type_2 tmt2)
	{
		super(tmt2, true);
	}
	

	public Turing_Machine_Type_2_To_Signal_Machine_With_Insertion
		(Turing_Machine_Type_2 tmt2, Rational facteur)
	{
		super(tmt2, facteur, true);
	}


	/**
	 * The cast needs inter_rep to be an Intermediate_Representation_With_Insertion; otherwise it
	 * throws ClassCastException.
	 */
	public void install_output(I_Configuration conf,
			Rational position, Rational width)
	{
		((Intermediate_Representation_With_Insertion) inter_rep).put_insertion(
				conf, position, width);
	}
	

}
