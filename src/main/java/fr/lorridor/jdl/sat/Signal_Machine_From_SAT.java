/*
 * Signal machine built from a SAT formula, given either as a string to parse or as a tree. Every
 * constructor hands the formula and this machine to a new SAT_Transformer, passing is_delayed when
 * it is given.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import org.antlr.v4.runtime.RecognitionException;

public class Signal_Machine_From_SAT extends Signal_Machine {

	public final SAT_Transformer sat_formula_transformer;
	
	public Signal_Machine_From_SAT(String formula_str) throws RecognitionException {
		this(SAT_Formula.generate_sat_formula(formula_str));
	}
	public Signal_Machine_From_SAT(String formula_str,boolean is_delayed) throws RecognitionException {
		this(SAT_Formula.generate_sat_formula(formula_str),is_delayed);
	}
	
	
	public Signal_Machine_From_SAT(SAT_Formula sat_formula) {
		this.sat_formula_transformer = new SAT_Transformer(sat_formula, this);
	}
	
	public Signal_Machine_From_SAT(SAT_Formula sat_formula,boolean is_delayed) {
		this.sat_formula_transformer = new SAT_Transformer(sat_formula, this,is_delayed);
	}
	

}
