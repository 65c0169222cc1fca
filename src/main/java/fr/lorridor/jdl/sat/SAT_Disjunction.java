/*
 * OR node, built like the conjunction node but with the outcomes swapped. Its disjunction signal
 * meets the first child result to arrive. A true result turns it into the constant-true function,
 * so the answer is true whatever the other child returns. A false result turns it into the
 * identity function, so the answer is the other child's result. For example, left false then right
 * true becomes function_id, then value_true.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class SAT_Disjunction extends SAT_Binary_Operator {
	public static final String SYMB_DISJUNCTION = "+";
	public static final String ID_DISJUNCTION = "or";
	public static final Color COLOR_DISJUNCTION = Color.ORANGE;
	public static final String LATEX_COLOR_DISJUNCTION = "DarkOrange";
	
	I_Meta_Signal m_s_disjunction;
	I_Meta_Signal m_s_function_true;
	I_Meta_Signal m_s_function_id;
	
	
	 public SAT_Disjunction(SAT_Formula left, SAT_Formula right) {
		super(left,right);
	}

	public String toString(){	return "(" + formula_left + SYMB_DISJUNCTION + formula_right + ")";	}


	@Override
	void implement() {
		super.implement();
		sft.add_signal_to_beam(m_s_disjunction);
	}
	
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id){
		// Called first so the children's return signals and this node's sft and node_id are ready
		// for the function factories below.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
		m_s_disjunction = sat_f_t.add_meta_signal_forward(
													ID_DISJUNCTION+node_id,
													COLOR_DISJUNCTION,
													SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);

		m_s_function_true = create_function_true();
		m_s_function_id = create_function_id();
		
		// Rules cover both children and both values, so either child may arrive first.
		sat_f_t.rule(new I_Meta_Signal[]{m_s_disjunction, formula_left.return_true}, new I_Meta_Signal[]{m_s_function_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_disjunction, formula_right.return_true}, new I_Meta_Signal[]{m_s_function_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_disjunction, formula_left.return_false}, new I_Meta_Signal[]{m_s_function_id}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_disjunction, formula_right.return_false}, new I_Meta_Signal[]{m_s_function_id}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);

	}


	@Override
	SAT_Formula  lower_negations(boolean is_negated){
		return is_negated ?
				new SAT_Conjunction(formula_left.lower_negations(true),formula_right.lower_negations(true)):
				new SAT_Disjunction(formula_left.lower_negations(false),formula_right.lower_negations(false));
	}


	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		String name = "Disjunction" + id;
		associate_meta_signal_command_sim(s_t, m_s_disjunction, name, "\\ensuremath{\\vee^{\\text{"+id+"}}}", LATEX_COLOR_DISJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_id, name+"Id", "\\ensuremath{id^{\\text{"+id+"}}}", LATEX_COLOR_DISJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_true, name+"True", "\\ensuremath{t()^{\\text{"+id+"}}}", LATEX_COLOR_DISJUNCTION);
	}
}
