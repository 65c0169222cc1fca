/*
 * Shared base for two-child formula nodes. It recurses into both subtrees for sizing, rule
 * generation and LaTeX output, and suffixes the left child's node id with "l" and the right
 * child's with "r". Each of the three create_function_* helpers registers one forward meta signal
 * and four collision rules. Those rules turn either child's returned truth value into this node's
 * value_true or value_false. Subclasses call the helpers after calling super, because the helpers
 * read sft, node_id, the value signals and the children's return signals, and that call is what
 * sets them up.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Meta_Signal_Type;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Rule_Type;

import java.awt.Color;

public abstract class SAT_Binary_Operator_Split extends SAT_Formula_Split {
	public static final String ID_FUNCTION_TRUE = "fct-true";
	public static final String ID_FUNCTION_FALSE = "fct-false";
	
	public static final String ID_FUNCTION_ID = "fct-id";
	public static final Color COLOR_FUNCTION_ID = Color.DARK_GRAY;
	
	/**
	 * Both children are fixed at construction; lower_negations builds new nodes rather than
	 * changing these.
	 */
	final SAT_Formula_Split right;
	final SAT_Formula_Split left;
	
	public SAT_Binary_Operator_Split(SAT_Formula_Split left, SAT_Formula_Split right) {
		this.right = right;
		this.left = left;
	}
	@Override
	public int size() {
		// Counts this operator as one node between its subtrees, so subtrees of size 2 and 3 give
		// 6.
		return left.size() + 1 + right.size();
	}
	@Override
	public int get_var_index_max() {
		return Math.max(left.get_var_index_max(), right.get_var_index_max());
	}

	@Override
	void implement() {
		left.implement();
		right.implement();
	}

	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
		// Children go first so that their return_true/return_false exist before subclass rules use
		// them. A child of node "x" gets "xl" or "xr", and deeper nodes extend the string, so
		// generated signal ids differ per position.
		left.generate_meta_signals_collisions_rules(sat_f_t, node_id + "l");
		right.generate_meta_signals_collisions_rules(sat_f_t, node_id + "r");
		// Records sft and node_id and creates this node's own return/value signals, which the
		// create_function_* helpers need.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
	}
	
	/**
	 * Constant-true function: whichever child result it meets, true or false, it emits this node's
	 * value_true.
	 */
	I_Meta_Signal create_function_true() {
		// LATER: optimize when left or right is a var, only a boolean
		I_Meta_Signal m_s_function_true = sft.add_meta_signal_forward(
				ID_FUNCTION_TRUE + node_id, 
				SAT_Transformer_Split.COLOR_TRUE, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);

		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_true, left.return_true}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_true, right.return_true}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_true, left.return_false}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_true, right.return_false}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_true;
	}

	/**
	 * Constant-false function: any child result it meets becomes this node's value_false.
	 */
	I_Meta_Signal create_function_false() {
		// LATER: optimize when left or right is a var, only a boolean
		I_Meta_Signal m_s_function_false = sft.add_meta_signal_forward(
				ID_FUNCTION_FALSE + node_id, 
				SAT_Transformer_Split.COLOR_FALSE, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);

		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_false, left.return_true}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_false, right.return_true}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_false, left.return_false}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_false, right.return_false}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_false;
	}

	/**
	 * Identity function: it passes the met child's result through, so true gives value_true and
	 * false gives value_false.
	 */
	I_Meta_Signal create_function_id() {
		// LATER: optimize when left or right is a var, only a id
		I_Meta_Signal m_s_function_id = sft.add_meta_signal_forward(
				ID_FUNCTION_ID + node_id, 
				COLOR_FUNCTION_ID, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);

		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_id, left.return_true}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_id, right.return_true}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_id, left.return_false}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sft.add_collision_rule(
				new I_Meta_Signal[] {m_s_function_id, right.return_false}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_id;
	}

	@Override
	public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
		// Uses the same l/r suffixing as rule generation, so each LaTeX command lines up with the
		// signal built for that subtree.
		left.generate_latex_cmd_sat(s_t, id + "l");
		right.generate_latex_cmd_sat(s_t, id + "r");
		super.generate_latex_cmd_sat(s_t, id);
	}
}
