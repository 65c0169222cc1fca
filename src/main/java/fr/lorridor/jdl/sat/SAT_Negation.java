/*
 * Logical NOT node. Its child's signals and rules are generated first, under the id suffixed with
 * c, and then its own. A negation signal meeting the child's true return emits this node's false
 * value, and vice versa. implement puts the child's signals on the beam before the negation
 * signal. Lowering removes the node entirely.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class SAT_Negation extends SAT_Formula {
	public static final String SYMB_NEGATION = "-";
	public static final String ID_NEGATION = "not";
	private static final Color COLOR_NEGATION = Color.RED;
	public static final String LATEX_COLOR_NEGATION = "Red";
	
	
	

	final SAT_Formula formula;
	I_Meta_Signal m_s_neg;
	
	
	public SAT_Negation(SAT_Formula formula) {
		this.formula=formula;
	}
	
	@Override
	public String toString(){
		return SYMB_NEGATION + "("+formula+")";
	}
	
	
	@Override
	public int size() {
		return 1 + formula.size();
	}

	@Override
	public int get_var_index_max() {
		return formula.get_var_index_max();
	}

	@Override
	void implement() {
		formula.implement();
		sft.add_signal_to_beam(m_s_neg);
	}

	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		// Child ids extend the parent's: root "" gives "c", and a nested child gives "cc", so
		// signal ids stay distinct.
		formula.generate_meta_signals_collisions_rules(sat_f_t, node_id+"c");
		
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
		
		m_s_neg = sat_f_t.add_meta_signal_forward(ID_NEGATION+node_id, COLOR_NEGATION,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		sat_f_t.rule(new I_Meta_Signal[]{m_s_neg, formula.return_true},
						new I_Meta_Signal[]{value_false},
						SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_neg, formula.return_false},
					new I_Meta_Signal[]{value_true},
					SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
	}


	@Override
	SAT_Formula lower_negations(boolean is_negated) {
		// Flips the pending flag, so -(-(x1)) lowers to x1, and -(x1) lowers to a negated x1.
		return formula.lower_negations(!is_negated);
	}
	
	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		formula.generate_latex_cmd_sat(s_t, id+"c");
		super.generate_latex_cmd_sat(s_t, id);
		
		String name="Not"+id;
		associate_meta_signal_command_sim(s_t, m_s_neg, name, "\\ensuremath{\\neg^{\\text{"+id+"}}}", "Red");
	}

	@Override
	public int get_operateur_count() {
		return 1+formula.get_operateur_count();
	}
}
