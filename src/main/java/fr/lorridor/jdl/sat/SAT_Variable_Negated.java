/*
 * Leaf for a negated variable, mirroring the positive variable leaf with the truth values swapped.
 * At the left or right signal for its index, its forward signal yields the mirrored true value,
 * the variable signal again and the false value. Lowering under a negation gives back a plain
 * variable, cancelling the double negation.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class SAT_Variable_Negated extends SAT_Formula {
	final int index;

	public static final String ID_VAR_NEG = "var_neg";
	public static final Color COLOR_VAR_NEG = Color.ORANGE;
	public static final String LATEX_COLOR_VAR_NEG = "DarkOrange";
	
	
	
	private I_Meta_Signal variable_neg_meta_signal;
	
	
	
	public SAT_Variable_Negated(int index) {
		this.index=index;
	}

	@Override
	public String toString() {
		return "-x" + index;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public int get_var_index_max() {
		return index;
	}

	@Override
	void implement() {
		sft.add_signal_to_beam(variable_neg_meta_signal);
	}
	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
		
		// The var_neg prefix keeps it apart from positive occurrences, e.g. index 2 at node c
		// gives var_neg2c.
		variable_neg_meta_signal =	sat_f_t.add_meta_signal_forward(ID_VAR_NEG+index+node_id, COLOR_VAR_NEG,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
		
		sat_f_t.rule(new I_Meta_Signal[]{variable_neg_meta_signal,sat_f_t.get_var_left(index)},
						new I_Meta_Signal[]{
										sat_f_t.get_symmetric_meta_signal(value_true),
										sat_f_t.get_var_left(index),
										value_false
						},
						SAT_Transformer.Rule_Type.SYMMETRIZE_IN);
		sat_f_t.rule(new I_Meta_Signal[]{variable_neg_meta_signal,sat_f_t.get_var_right(index)},
						new I_Meta_Signal[]{
											sat_f_t.get_symmetric_meta_signal(value_true),
											sat_f_t.get_var_right(index),
											value_false
						},
						SAT_Transformer.Rule_Type.SYMMETRIZE_IN);
	}

	@Override
	SAT_Formula lower_negations(boolean is_negated) {
		return is_negated ? new SAT_Variable(index) : this;
	}

	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		// Its name starts with nX, e.g. index 2 with id c gives nXnnc. The label text matches the
		// positive form, and only the colour differs.
		String name="nX"+power_string("n", index)+id;
		associate_meta_signal_command_sim(s_t, variable_neg_meta_signal, name, "x$_{"+index+"}^{\\text{"+id+"}}$", "DarkOrange");
	}

	@Override
	public int get_operateur_count() {
		return 0;
	}
}
