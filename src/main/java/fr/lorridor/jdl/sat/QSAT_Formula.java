package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.sat.driver.SAT_Lexer;
import fr.lorridor.jdl.sat.driver.SAT_Parser;

import java.util.TreeSet;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;

/**
 * Formula of quantified boolean logic. It is realized with a standard boolean
 * formula and a set of universally quantified variables.
 * 
 * restrictions: the formula is purely positional
 *               variables are numbered by increasing number from 1
 *               the quantification may not refer to a variable above the max index 
 *                   in the formula  
 */
public class QSAT_Formula {

	/**
	 * Parses a quantified formula.
	 * 
	 * @param formula_str
	 * @throws RecognitionException
	 */
	public static QSAT_Formula generate_qsat_formula(final String formula_str)
			throws RecognitionException {
		// Parsing starts at the quantified_formula rule and returns the formula built in its value
		// attribute.
		CharStream cs = CharStreams.fromString(formula_str);
		SAT_Lexer lexer = new SAT_Lexer(cs);
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		SAT_Parser parser = new SAT_Parser(tokens);
		return parser.quantified_formula().value;
	}


	// =================================================
	// =================================================

	// the quantified boolean formula, of type purely positional
	private SAT_Formula sat_formula;

	// universally quantified variables, existentially quantified otherwise
	private TreeSet<Integer> universally_quantified_variables = new TreeSet<>();


	// =================================================
	// =================================================

	public void add_universally_quantified_variable(final int var_index) {
		// A TreeSet keeps the indices sorted, which lets set_sf read the largest with last().
		// Duplicates collapse.
		universally_quantified_variables.add(var_index);
	}


	public SAT_Formula get_formula() {
		return sat_formula;
	}


	/**
	 * @param var_index index of the variable
	 * @return true if universally quantified, false if existentially quantified
	 */
	public boolean is_universally_quantified(final int var_index) {
		return universally_quantified_variables.contains(var_index);
	}


	public void set_sf(final SAT_Formula sat_formula) {
		// The formula can be set only once; a second call throws.
		if (this.sat_formula != null) {
            throw new RuntimeException("The forumla is already complete");
        }
		// The field is assigned before the range check. If that check throws, the formula stays
		// set and any later set_sf call fails too.
		this.sat_formula = sat_formula;
		// Every universal index must be at most the formula's maximum variable index. For example,
		// max 3 with universals {2, 5} throws. Variables added after this call are never checked.
		if (universally_quantified_variables.isEmpty() == false
				&& sat_formula.get_var_index_max() < universally_quantified_variables.last()) {
            throw new RuntimeException("Quantification over abscent variables");
        }
	}


	@Override
	public String toString() {
		return "QSAT_Formula [sf=" + sat_formula + ", universally_quantified="
				+ universally_quantified_variables + "]";
	}

}
