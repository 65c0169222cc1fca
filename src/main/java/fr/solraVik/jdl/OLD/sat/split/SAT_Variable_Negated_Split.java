/*
 * Leaf for a negated variable x_index, resolved by counting splitters. implement launches counter
 * index - 1. Each counter i above 0 that crosses a left or right splitter becomes counter i - 1
 * plus its symmetric, and the splitter goes on. Counter 0 crossing a splitter yields value_false
 * with the symmetric of value_true. For index 3 the counter runs 2, 1, 0 and resolves at the third
 * splitter met. The counters are created in generate_meta_signals_collisions_rules and read back
 * by generate_latex_cmd_sat, so that order is needed.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public class SAT_Variable_Negated_Split extends SAT_Formula_Split {
    public static final String ID_VAR_NEG = "var_waitneg";
    public static final Color COLOR_VAR_NEG = Color.ORANGE;
    public static final String LATEX_COLOR_VAR_NEG = "DarkOrange";
    final int index;
    /**
     * Counter meta-signals; entry i resolves at the (i+1)-th splitter it meets.
     */
    private I_Meta_Signal_OLD[] variable_index_meta_signal;

    public SAT_Variable_Negated_Split(int index) {
	this.index = index;
	// index must be at least 1: with 0 the array is empty, and the rules that read element 0 throw
	// ArrayIndexOutOfBoundsException.
	variable_index_meta_signal = new I_Meta_Signal_OLD[index];
    }

    public String toString() {
	return "-x" + index;
    };

    public int size() {
	return 1;
    }

    public int get_var_index_max() {
	return index;
    }


    @Override
    void implement() {
	// The name must equal the one given to counter index - 1 in rule generation, or the lookup
	// does not find that meta-signal.
	sft.add_signal(ID_VAR_NEG + node_id + "-" + (index - 1));
    }

    @Override
    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
	super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
	// propagation rules
	for (int i = 0; i < variable_index_meta_signal.length; i++)
	    variable_index_meta_signal[i] = sat_f_t.add_meta_signal_forward(ID_VAR_NEG + node_id + "-" + i, COLOR_VAR_NEG,
		    SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);

	// Starts at 1 because counter 0 does not decrement; it has its own resolving rules below.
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
	// Negated resolution: value_false plus the symmetric of value_true, the reverse of what
	// SAT_Variable_Split emits at this point.
	sat_f_t.add_collision_rule(
		new I_Meta_Signal_OLD[] { variable_index_meta_signal[0], sat_f_t.splitter_right },
		new I_Meta_Signal_OLD[] { sat_f_t.get_symmetric_meta_signal(value_true), sat_f_t.splitter_right,
			value_false },
		SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
	sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] { variable_index_meta_signal[0], sat_f_t.splitter_left },
		new I_Meta_Signal_OLD[] { sat_f_t.get_symmetric_meta_signal(value_true), sat_f_t.splitter_left,
			value_false },
		SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
    }
    @Override
    SAT_Formula_Split lower_negations(boolean is_negated) {
	// Negating again gives the positive variable with the same index; otherwise this leaf is kept.
	return is_negated ? new SAT_Variable_Split(index) : this;
    }

    @Override
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
	super.generate_latex_cmd_sat(s_t, id);
	String name_prefix = "nX" + power_string("n", index);
	for (int i = 0; i < variable_index_meta_signal.length; i++) {
	    // Names combine the prefix, the counter i and id, so each counter of each node gets its
	    // own command.
	    String name = name_prefix + power_string("i", i) + id;
	    associate_meta_signal_command_sim(s_t, variable_index_meta_signal[i], name,
		    "x$_{" + index + "}^{\\text{" + id + "}}$", LATEX_COLOR_VAR_NEG);
	}

    }
}
