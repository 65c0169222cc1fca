/*
 * Conjunction node: a forward "and" signal becomes an identity function when the first child
 * result it meets is true, and a constant-false function when that result is false. That function
 * then meets the other child's result and yields this node's value. For example, left true gives
 * identity, and a false right then gives value_false; left false gives false whatever right
 * returns. Negation lowering turns it into a disjunction, and it defines LaTeX commands for its
 * three signals.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Meta_Signal_Type;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Rule_Type;

import java.awt.Color;

public class SAT_Conjunction_Split extends SAT_Binary_Operator_Split {
	public static final String SYMB_CONJONCTION = ".";
	public static final String ID_CONJONCTION = "and";
	public static final Color COLOR_CONJONCTION = Color.PINK;
	public static final String LATEX_COLOR_CONJUNCTION = "DarkPink";
	
	I_Meta_Signal m_s_conjunction;
	I_Meta_Signal m_s_function_id;
	I_Meta_Signal m_s_function_false;
	
	public SAT_Conjunction_Split (SAT_Formula_Split left, SAT_Formula_Split right) {
		super(left, right);
	}

	@Override
	public String toString() {
		return "(" + left + "." + right + ")";
	}
	
	@Override
	void implement() {
		super.implement();
		// m_s_conjunction is only assigned during rule generation, so that pass must run before
		// this call.
		sft.add_signal(m_s_conjunction);
	}

	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
		// Must come first: it builds the children's return signals and this node's value signals
		// that the rules below reference.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);

		m_s_conjunction = sat_f_t.add_meta_signal_forward(
				ID_CONJONCTION + node_id, 
				COLOR_CONJONCTION, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		// []id
		m_s_function_id = create_function_id();

		// []false
		m_s_function_false = create_function_false();

		// [TT.TT]id, [TF.FT]id, [TF.FF]false, [FF]false
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_conjunction, left.return_true}, 
				new I_Meta_Signal[] {m_s_function_id}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_conjunction, right.return_true}, 
				new I_Meta_Signal[] {m_s_function_id}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_conjunction, left.return_false}, 
				new I_Meta_Signal[] {m_s_function_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_conjunction, right.return_false}, 
				new I_Meta_Signal[] {m_s_function_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
	}

	@Override
	SAT_Formula_Split lower_negations(boolean is_negated) {
		// Under a pending negation this becomes a disjunction of negated children, so -(a.b)
		// lowers to (-a+-b).
		return is_negated ?
				new SAT_Disjunction_Split(left.lower_negations(true), right.lower_negations(true)) :
				new SAT_Conjunction_Split(left.lower_negations(false), right.lower_negations(false));
	}

	@Override
	public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		
		String name = "Conjunction" + id;
		// Each call defines a right-moving R command and a left-moving L command, one for the
		// signal and one for its mirror.
		associate_meta_signal_command_sim(s_t, m_s_conjunction, name, "\\ensuremath{\\wedge^{\\text{" + id + "}}}", LATEX_COLOR_CONJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_id, name, "\\ensuremath{\\wedge^{\\text{" + id + "}}}", LATEX_COLOR_CONJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_false, name, "\\ensuremath{\\wedge^{\\text{" + id + "}}}", LATEX_COLOR_CONJUNCTION);
	}
}
