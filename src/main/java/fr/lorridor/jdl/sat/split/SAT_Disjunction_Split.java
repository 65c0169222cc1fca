/*
 * Disjunction node: a forward "or" signal becomes a constant-true function when the first child
 * result it meets is true, and an identity function when that result is false. That function then
 * consumes the other child's result to produce this node's value. For example, left false gives
 * identity, and a true right then gives value_true; left true gives true whatever right returns.
 * Negation lowering turns it into a conjunction, and it defines LaTeX commands for its three
 * signals.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Meta_Signal_Type;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Rule_Type;

import java.awt.Color;

public class SAT_Disjunction_Split extends SAT_Binary_Operator_Split {
	public static final String SYMB_DISJUNCTION = "+";
	public static final String ID_DISJUNCTION = "or";
	public static final Color COLOR_DISJUNCTION = Color.ORANGE;
	public static final String LATEX_COLOR_DISJUNCTION = "DarkOrange";
	
	I_Meta_Signal m_s_disjunction;
	I_Meta_Signal m_s_function_true;
	I_Meta_Signal m_s_function_id;
	
	public SAT_Disjunction_Split(SAT_Formula_Split left, SAT_Formula_Split right) {
		super(left, right);
	}

	@Override
	public String toString() {
		return "(" + left + "+" + right + ")";
	}
	
	@Override
	void implement() {
		super.implement();
		// Registers the signal by its id string, ID_DISJUNCTION plus node_id, which is the id
		// m_s_disjunction receives in rule generation. node_id is set only there, so that pass
		// must come first.
		sft.add_signal(ID_DISJUNCTION + node_id);
	}

	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
		// Sets up the children and this node's return/value signals before the rules below use
		// them.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);

		m_s_disjunction = sat_f_t.add_meta_signal_forward(
				ID_DISJUNCTION + node_id, 
				COLOR_DISJUNCTION, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		// []true
		m_s_function_true = create_function_true();

		// []id
		m_s_function_id = create_function_id();

		// +TT+, +TF.FT+
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_disjunction, left.return_true}, 
				new I_Meta_Signal[] {m_s_function_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_disjunction, right.return_true}, 
				new I_Meta_Signal[] {m_s_function_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		// +FF+, +TF.FT+
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_disjunction, left.return_false}, 
				new I_Meta_Signal[] {m_s_function_id}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_disjunction, right.return_false}, 
				new I_Meta_Signal[] {m_s_function_id}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
	}
	
	@Override
	SAT_Formula_Split lower_negations(boolean is_negated) {
		// With a pending negation an "or" becomes an "and" of negated children: -(a+b) lowers to
		// (-a.-b).
		return is_negated ?
				new SAT_Conjunction_Split(left.lower_negations(true), right.lower_negations(true)) :
				new SAT_Disjunction_Split(left.lower_negations(false), right.lower_negations(false));
	}

	@Override
	public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		
		String name = "Disjunction" + id;
		associate_meta_signal_command_sim(s_t, m_s_disjunction, name, "\\ensuremath{\\vee^{\\text{" + id + "}}}", LATEX_COLOR_DISJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_id, name, "\\ensuremath{\\vee^{\\text{" + id + "}}}", LATEX_COLOR_DISJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_true, name, "\\ensuremath{\\vee^{\\text{" + id + "}}}", LATEX_COLOR_DISJUNCTION);
	}
}
