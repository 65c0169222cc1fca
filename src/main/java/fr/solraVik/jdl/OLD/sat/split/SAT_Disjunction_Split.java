/*
 * Disjunction node of the split SAT formula, the mirror of the conjunction node. When its signal
 * meets a child result, a true result from either side leaves a constant-true function. A false
 * result leaves a pass-through function, so the other operand decides. Negation lowering rewrites
 * a negated disjunction as a conjunction of negated children.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public class SAT_Disjunction_Split extends SAT_Binary_Operator_Split {
    public static final String SYMB_DISJUNCTION = "+";
    public static final String ID_DISJUNCTION = "or";
    public static final Color COLOR_DISJUNCTION = Color.ORANGE;
    public static final String LATEX_COLOR_DISJUNCTION = "DarkOrange";

    /**
     * Filled in by generate_meta_signals_collisions_rules and null until then.
     */
    I_Meta_Signal_OLD m_s_disjunction;
    I_Meta_Signal_OLD m_s_function_true;
    I_Meta_Signal_OLD m_s_function_id;

    public SAT_Disjunction_Split(SAT_Formula_Split left, SAT_Formula_Split right) {
        super(left, right);
    }

    @Override
    public String toString() {
        // Uses the same "+" as SYMB_DISJUNCTION.
        return "(" + left + "+" + right + ")";
    }

    @Override
    void implement() {
        super.implement();
        // The signal is added by its id string, which is the same ID_DISJUNCTION + node_id given
        // to m_s_disjunction during generation.
        sft.add_signal(ID_DISJUNCTION + node_id);
    }

    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
        super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
        // This relies on the base call above having set sft and node_id for the helpers.
        m_s_disjunction = sat_f_t.add_meta_signal_forward(ID_DISJUNCTION + node_id, COLOR_DISJUNCTION, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
        m_s_function_true =  create_function_true();
        m_s_function_id = create_function_id();
        // One true operand makes the disjunction true, so the result becomes the constant-true
        // function.
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_disjunction, left.return_true }, new I_Meta_Signal_OLD[]{m_s_function_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_disjunction, right.return_true }, new I_Meta_Signal_OLD[]{m_s_function_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        // One false operand leaves the outcome to the other operand, so the result becomes the
        // pass-through function.
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_disjunction, left.return_false }, new I_Meta_Signal_OLD[]{m_s_function_id}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_disjunction, right.return_false }, new I_Meta_Signal_OLD[]{m_s_function_id}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);

    }

    SAT_Formula_Split lower_negations(boolean is_negated) {
        // De Morgan: not(a or b) becomes (not a) and (not b).
        return is_negated ?
            new SAT_Conjunction_Split(left.lower_negations(true), right.lower_negations(true)) :
            new SAT_Disjunction_Split(left.lower_negations(false), right.lower_negations(false));
    }

    @Override
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
        super.generate_latex_cmd_sat(s_t, id);
        var name = "Disjunction" + id;
        associate_meta_signal_command_sim(s_t, m_s_disjunction, name, "\\ensuremath{\\vee^{\\text{" + id +"}}}", LATEX_COLOR_DISJUNCTION);
        associate_meta_signal_command_sim(s_t, m_s_function_id, name, "\\ensuremath{\\vee^{\\text{" + id +"}}}", LATEX_COLOR_DISJUNCTION);
        associate_meta_signal_command_sim(s_t, m_s_function_true, name, "\\ensuremath{\\vee^{\\text{" + id +"}}}", LATEX_COLOR_DISJUNCTION);
    }


}
