/*
 * Leaf for a positive variable x_index, resolved by counting down over splitters. implement
 * launches counter index - 1. A counter i above 0 crossing either splitter becomes counter i - 1
 * plus its symmetric, with the splitter kept among the outputs. Counter 0 crossing a splitter
 * produces value_true plus the symmetric of value_false. For index 2 the chain is 1 then 0,
 * resolving at the second splitter crossed. generate_meta_signals_collisions_rules fills the
 * counter array that generate_latex_cmd_sat reads later.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public class SAT_Variable_Split extends SAT_Formula_Split {
    public static final String ID_VAR = "var_wait";
    public static final Color COLOR_VAR = Color.BLUE;
    public static final String LATEX_COLOR_VAR = "blue";

    final int index;
    /**
     * Counter meta-signals indexed from 0 to index - 1; the entry at 0 is the one that resolves.
     */
    I_Meta_Signal_OLD[] variable_index_meta_signal;

    public SAT_Variable_Split(int index) {
	this.index = index;
	// Array length equals index, so index 0 leaves it empty and rule generation fails on element
	// 0.
	variable_index_meta_signal = new I_Meta_Signal_OLD[index];
    }

    public String toString() {
	return "x" + index;
    };

    public int size() {
	return 1;
    }

    public int get_var_index_max() {
	return index;
    }

    @Override
    void implement() {
	// Must match the name of counter index - 1 created in rule generation.
	sft.add_signal(ID_VAR + node_id + "-" + (index - 1));
    }

    // Propagates to the right
    @Override
    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
	super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
	// propagation rules
	for (int i = 0; i < variable_index_meta_signal.length; i++)
	    variable_index_meta_signal[i] = sat_f_t.add_meta_signal_forward(ID_VAR + node_id + "-" + i, COLOR_VAR,
		    SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);

	// Two rules per counter, one for each splitter direction, so the count drops on both branches
	// alike.
	for (int i = 1; i < variable_index_meta_signal.length; i++) {
	    sat_f_t.add_collision_rule(
		    new I_Meta_Signal_OLD[] { variable_index_meta_signal[i], sat_f_t.splitter_right },
		    new I_Meta_Signal_OLD[] { variable_index_meta_signal[i - 1], sat_f_t.splitter_right,
			    sat_f_t.get_symmetric_meta_signal(variable_index_meta_signal[i - 1]) },
		    SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
	    sat_f_t.add_collision_rule(
		    new I_Meta_Signal_OLD[] { variable_index_meta_signal[i], sat_f_t.splitter_left },
		    new I_Meta_Signal_OLD[] { variable_index_meta_signal[i - 1], sat_f_t.splitter_left,
			    sat_f_t.get_symmetric_meta_signal(variable_index_meta_signal[i - 1]) },
		    SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
	}
	// Positive resolution: value_true plus the symmetric of value_false; the negated leaf swaps
	// these two.
	sat_f_t.add_collision_rule(
		new I_Meta_Signal_OLD[] { variable_index_meta_signal[0], sat_f_t.splitter_right },
		new I_Meta_Signal_OLD[] { sat_f_t.get_symmetric_meta_signal(value_false), sat_f_t.splitter_right,
			value_true },
		SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
	sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] { variable_index_meta_signal[0], sat_f_t.splitter_left },
		new I_Meta_Signal_OLD[] { sat_f_t.get_symmetric_meta_signal(value_false), sat_f_t.splitter_left,
			value_true },
		SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
    }

    @Override
    SAT_Formula_Split lower_negations(boolean is_negated) {
	// With is_negated set, the leaf becomes SAT_Variable_Negated_Split of the same index.
	return is_negated ? new SAT_Variable_Negated_Split(index) : this;
    }

    @Override
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
	super.generate_latex_cmd_sat(s_t, id);
	// The "X" prefix, against "nX" in the negated leaf, keeps the command names of x_i and -x_i
	// apart.
	String name_prefix = "X" + power_string("n", index);
	for (int i = 0; i < variable_index_meta_signal.length; i++) {
	    String name = name_prefix + power_string("i", i) + id;
	    associate_meta_signal_command_sim(s_t, variable_index_meta_signal[i], name,
		    "x$_{" + index + "}^{\\text{" + id + "}}$", "blue");
	}

    }
}
