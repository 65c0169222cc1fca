/*
 * Represents the logical negation of one subformula as a negation meta-signal and two collision
 * rules that flip the truth value the subformula returns. The subformula is always addressed with
 * the parent's id plus "c", both in rule generation and in generate_latex_cmd_sat, so the names
 * built by the two passes match. lower_negations removes this node from the tree by handing the
 * flipped flag to the subformula.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public class SAT_Negation_Split extends SAT_Formula_Split {
    public static final String SYMB_NEGATION = "-";
    public static final String ID_NEGATION = "-not";
    private static final Color COLOR_NEGATION = Color.RED;
    public static final String LATEX_COLOR_NEGATION = "Red";

    final SAT_Formula_Split formula; /* subformula */

    /**
     * Negation meta-signal of this node; null until generate_meta_signals_collisions_rules assigns
     * it, and generate_latex_cmd_sat reads it.
     */
    I_Meta_Signal_OLD m_s_neg;

    public SAT_Negation_Split(SAT_Formula_Split f) {
	formula = f;
    }

    public String toString() {
	return "-(" + formula + ")";
    };

    public int size() {
	return 1 + formula.size();
    }

    public int get_var_index_max() {
	return formula.get_var_index_max();
    }

    @Override
    void implement() {
	formula.implement();
	sft.add_signal(sft.get_meta_signal(ID_NEGATION + node_id));
    }

    // Negation needs only its negation to be emulated.
    // Start propagating one level below.
    @Override
    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
	formula.generate_meta_signals_collisions_rules(sat_f_t, node_id + "c");
	super.generate_meta_signals_collisions_rules(sat_f_t, node_id);

	// creation
	m_s_neg = sat_f_t.add_meta_signal_forward(ID_NEGATION + node_id, COLOR_NEGATION,
		SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
	// Meeting the subformula's true result yields false; the next rule maps its false result to
	// true.
	sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_neg, formula.return_true },
		new I_Meta_Signal_OLD[] { value_false }, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
	sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_neg, formula.return_false },
		new I_Meta_Signal_OLD[] { value_true }, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);

    }

    @Override
    SAT_Formula_Split lower_negations(boolean is_negated) {
	// Double negations cancel: for -(-(x1)), false becomes true, then false again at x1, which
	// returns itself unchanged.
	return formula.lower_negations(!is_negated);
    }

    @Override
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
	formula.generate_latex_cmd_sat(s_t, id + "c");
	super.generate_latex_cmd_sat(s_t, id);

	String name = "Not" + id;
	associate_meta_signal_command_sim(s_t, m_s_neg, name, "\\ensuremath{\\neg^{\\text{" + id + "}}}",LATEX_COLOR_NEGATION);
    }

}
