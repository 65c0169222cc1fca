/*
 * Negation node: its forward "not" signal meets the child's result and emits the opposite value,
 * so true becomes value_false and false becomes value_true. The child's id gets a "c" suffix, and
 * the child is processed before this node in both rule and LaTeX generation. In negation lowering
 * the node disappears and only flips the pending flag.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Meta_Signal_Type;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Rule_Type;

import java.awt.Color;

public class SAT_Negation_Split extends SAT_Formula_Split {
	public static final String SYMB_NEGATION = "-";
	public static final String ID_NEGATION = "-not"; // = SYMB_NEGATION + "not"
	private static final Color COLOR_NEGATION = Color.RED;
	public static final String LATEX_COLOR_NEGATION = "Red";

	final SAT_Formula_Split formula;
	
	I_Meta_Signal m_s_neg;
	
	public SAT_Negation_Split (SAT_Formula_Split formula) {
		this.formula = formula;
	}

	@Override
	public String toString() {
		return "-(" + formula  + ")";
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
		// Looks up the meta signal registered under ID_NEGATION plus node_id, the id m_s_neg
		// received in rule generation, so that pass must run first.
		sft.add_signal(sft.get_meta_signal(ID_NEGATION + node_id));
	}

	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
		// The child's signals are created first so that its return signals exist for the two rules
		// below.
		formula.generate_meta_signals_collisions_rules(sat_f_t, node_id + "c");
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
		
		m_s_neg = sat_f_t.add_meta_signal_forward(
				ID_NEGATION + node_id, 
				COLOR_NEGATION, 
				Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_neg, formula.return_true}, 
				new I_Meta_Signal[] {value_false}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.add_collision_rule(
				new I_Meta_Signal[] {m_s_neg, formula.return_false}, 
				new I_Meta_Signal[] {value_true}, 
				Rule_Type.SYMMETRIZE_IN_OUT);
	}

	@Override
	SAT_Formula_Split lower_negations(boolean is_negated) {
		// Drops this node and flips the flag, so -(-(x)) lowers exactly as x does.
		return formula.lower_negations(!is_negated);
	}

	@Override
	public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
		formula.generate_latex_cmd_sat(s_t, id + "c");
		super.generate_latex_cmd_sat(s_t, id);
		String name = "Not" + id;
		
		associate_meta_signal_command_sim(s_t, m_s_neg, name, "\\ensuremath{\\neg^{\\text{" + id + "}}}", LATEX_COLOR_NEGATION);
	}
}
