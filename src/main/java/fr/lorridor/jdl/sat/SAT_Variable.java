/*
 * Leaf for variable x<index>, which puts one forward signal on the beam. When that signal meets
 * the transformer's left or right signal for the same index, it splits into three: the mirrored
 * false value, the unchanged variable signal and the true value. Both truth assignments are thus
 * carried on. Lowering with a pending negation replaces it by a negated variable.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class SAT_Variable extends SAT_Formula {
	final int index;

	public static final String ID_VAR = "var_";
	public static final Color COLOR_VAR = Color.BLUE;
	public static final String LATEX_COLOR_VAR = "blue";
	
	
	
	I_Meta_Signal variable_meta_signal;
	
	
	
	public SAT_Variable(int index) {
		this.index=index;
	}

	@Override
	public String toString() {
		return "x" + index;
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
		sft.add_signal_to_beam(variable_meta_signal);
	}
	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);

		// The node id is part of the signal id, so repeated occurrences stay distinct, e.g. index
		// 3 at node cc gives var_3cc.
		variable_meta_signal =	sat_f_t.add_meta_signal_forward(ID_VAR+index+node_id, COLOR_VAR,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);

		sat_f_t.rule(new I_Meta_Signal[]{variable_meta_signal,sat_f_t.get_var_left(index)},
						new I_Meta_Signal[]{
										sat_f_t.get_symmetric_meta_signal(value_false),
										sat_f_t.get_var_left(index),
										value_true
						},
						SAT_Transformer.Rule_Type.SYMMETRIZE_IN);
		sat_f_t.rule(new I_Meta_Signal[]{variable_meta_signal,sat_f_t.get_var_right(index)},
						new I_Meta_Signal[]{
											sat_f_t.get_symmetric_meta_signal(value_false),
											sat_f_t.get_var_right(index),
											value_true
						},
						SAT_Transformer.Rule_Type.SYMMETRIZE_IN);
	}





	@Override
	SAT_Formula lower_negations(boolean is_negated) {
		return is_negated ? new SAT_Variable_Negated(index) : this;
	}
	
	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		// The index is spelled as repeated n, e.g. index 2 with id c gives Xnnc.
		String name="X"+power_string("n", index)+id;
		associate_meta_signal_command_sim(s_t, variable_meta_signal, name, "x$_{"+index+"}^{\\text{"+id+"}}$", "blue");
	}

	@Override
	public int get_operateur_count() {
		return 0;
	}
}
