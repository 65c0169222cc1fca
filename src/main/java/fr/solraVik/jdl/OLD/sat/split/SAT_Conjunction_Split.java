/*
 * Conjunction node of the split SAT formula. It emits one conjunction signal whose collision with
 * the first child result decides the rest. A true result from either side leaves a pass-through
 * function, so the other operand decides. A false result leaves a constant-false function.
 * Negation lowering rewrites a negated conjunction as a disjunction of negated children.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public class SAT_Conjunction_Split extends SAT_Binary_Operator_Split {

    public static final String SYMB_CONJONCTION = ".";
    public static final String ID_CONJONCTION = "and";
    public static final Color COLOR_CONJONCTION = Color.PINK;

    public static final String LATEX_COLOR_CONJUNCTION = "DarkPink";

    /**
     * Set during rule generation and null before it. implement and the LaTeX step both read them.
     */
    I_Meta_Signal_OLD m_s_conjunction;
    I_Meta_Signal_OLD m_s_function_id;
    I_Meta_Signal_OLD m_s_function_false;

    public SAT_Conjunction_Split(SAT_Formula_Split left, SAT_Formula_Split right) {
        super(left, right);
    }

    @Override
    public String toString() {
        // Uses the same "." as SYMB_CONJONCTION.
        return "(" + left + "." + right + ")";
    }

    @Override
    void implement() {
        super.implement();
        // Children are placed first, then this node's signal. m_s_conjunction must already have
        // been created by generate_meta_signals_collisions_rules.
        sft.add_signal(m_s_conjunction);
    }

    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
        super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
        // The base call above has already set sft and node_id, which the two create_function
        // helpers need.
        m_s_conjunction = sat_f_t.add_meta_signal_forward(ID_CONJONCTION + node_id, COLOR_CONJONCTION, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
        m_s_function_id = create_function_id();
        m_s_function_false = create_function_false();
        // Once one operand is true, the conjunction equals the other operand, so the result
        // becomes the pass-through function.
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_conjunction, left.return_true }, new I_Meta_Signal_OLD[]{m_s_function_id}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_conjunction, right.return_true }, new I_Meta_Signal_OLD[]{m_s_function_id}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        // Once one operand is false, the conjunction is false whatever the other side is.
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_conjunction, left.return_false }, new I_Meta_Signal_OLD[]{m_s_function_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_conjunction, right.return_false }, new I_Meta_Signal_OLD[]{m_s_function_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
    }

    SAT_Formula_Split lower_negations(boolean is_negated) {
        // De Morgan: not(a and b) becomes (not a) or (not b). Without negation the node is rebuilt
        // with both children lowered.
        return is_negated ? new SAT_Disjunction_Split(left.lower_negations(true), right.lower_negations(true)) :
                new SAT_Conjunction_Split(left.lower_negations(false), right.lower_negations(false));
    }

    @Override
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
        // Child and return-signal commands are written before this node's own commands.
        super.generate_latex_cmd_sat(s_t, id);
        var name = "Conjunction" + id;
        associate_meta_signal_command_sim(s_t, m_s_conjunction, name, "\\ensuremath{\\wedge^{\\text{" + id +"}}}", LATEX_COLOR_CONJUNCTION);
        associate_meta_signal_command_sim(s_t, m_s_function_id, name, "\\ensuremath{\\wedge^{\\text{" + id +"}}}", LATEX_COLOR_CONJUNCTION);
        associate_meta_signal_command_sim(s_t, m_s_function_false, name, "\\ensuremath{\\wedge^{\\text{" + id +"}}}", LATEX_COLOR_CONJUNCTION);
    }

}
