/*
 * Base node for a two-operand formula that forwards each build phase to its left and then its
 * right subtree before doing its own part. Child node ids extend the parent's id with "l" or "r",
 * so every meta-signal name built from an id is distinct across the tree. The create_function_*
 * helpers add a function meta-signal keyed by this node's id. They add rules by which that signal,
 * on meeting either child's return_true or return_false, becomes this node's value_true or
 * value_false. These helpers read sft and node_id and the children's return signals, so subclasses
 * call them only after the inherited generate_meta_signals_collisions_rules has run.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public abstract class SAT_Binary_Operator extends SAT_Formula{
	
	public static final String ID_FUNCTION_TRUE = "fct-true";
	public static final String ID_FUNCTION_FALSE = "fct-false";
	public static final String ID_FUNCTION_ID = "fct-id";
	public static final Color COLOR_FUNCTION_ID = Color.DARK_GRAY;
	final SAT_Formula formula_right,formula_left;
	
	public SAT_Binary_Operator(SAT_Formula formula_left,SAT_Formula formula_right){
		this.formula_left =formula_left;
		this.formula_right=formula_right;
	}

	/**
	 * Counts this operator once plus the sizes of both subtrees.
	 */
	public int size(){		return formula_left.size() + 1 + formula_right.size();	}
	
	public int get_var_index_max(){
		return Math.max(formula_left.get_var_index_max(), formula_right.get_var_index_max());
	}
	
	@Override
	void implement() {
		formula_left.implement();
		formula_right.implement();
	}
	
	/**
	 * From the root id "", the children get "l" and "r" and the left grandchild gets "ll", keeping
	 * ids unique by position.
	 */
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		formula_left.generate_meta_signals_collisions_rules(sat_f_t, node_id+"l");
		formula_right.generate_meta_signals_collisions_rules(sat_f_t, node_id+"r");
		// Subtrees are processed before this node, so their return signals exist when this node's
		// rules reference them.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
	}
	
	/**
	 * Constant-true function: whichever child result it meets, true or false, the output is
	 * value_true.
	 */
	I_Meta_Signal create_function_true(){
		I_Meta_Signal m_s_function_true = sft.add_meta_signal_forward(
									ID_FUNCTION_TRUE+node_id,
									SAT_Transformer.COLOR_TRUE,
									SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		sft.rule(new I_Meta_Signal[]{m_s_function_true, formula_left.return_true}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_true, formula_right.return_true}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_true, formula_left.return_false}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_true, formula_right.return_false}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_true;
	}

	/**
	 * Constant-false function: any child result it meets turns into value_false.
	 */
	I_Meta_Signal create_function_false(){
		I_Meta_Signal m_s_function_false = sft.add_meta_signal_forward(
									ID_FUNCTION_FALSE+node_id,
									SAT_Transformer.COLOR_FALSE,
									SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		sft.rule(new I_Meta_Signal[]{m_s_function_false, formula_left.return_true}, new I_Meta_Signal[]{value_false}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_false, formula_right.return_true}, new I_Meta_Signal[]{value_false}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_false, formula_left.return_false}, new I_Meta_Signal[]{value_false}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_false, formula_right.return_false}, new I_Meta_Signal[]{value_false}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_false;
	}

	/**
	 * Identity function: the child's result passes through unchanged, true to value_true and false
	 * to value_false.
	 */
	I_Meta_Signal create_function_id(){
		I_Meta_Signal m_s_function_id = sft.add_meta_signal_forward(
									ID_FUNCTION_ID+node_id,
									COLOR_FUNCTION_ID,
									SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);

		sft.rule(new I_Meta_Signal[]{m_s_function_id, formula_left.return_true}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_id, formula_right.return_true}, new I_Meta_Signal[]{value_true}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_id, formula_left.return_false}, new I_Meta_Signal[]{value_false}
						, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sft.rule(new I_Meta_Signal[]{m_s_function_id, formula_right.return_false}, new I_Meta_Signal[]{value_false}
				, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		return m_s_function_id;
	}

	/**
	 * Uses the same "l"/"r" id suffixes as rule generation, so LaTeX commands line up with the
	 * meta-signal names.
	 */
	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		formula_left.generate_latex_cmd_sat(s_t,id+"l");
		formula_right.generate_latex_cmd_sat(s_t,id+"r");
		super.generate_latex_cmd_sat(s_t,id);
	}

	@Override
	public int get_operateur_count() {
		return 1+formula_left.get_operateur_count()+formula_right.get_operateur_count();
	}
}
