/*
 * Shared base for two-operand formula nodes that compile a SAT formula into meta-signals and
 * collision rules. Generation first recurses into both children with the node id extended by "l"
 * or "r". It then runs the base step, which stores the transformer and id and creates this node's
 * value signals. After that, subclasses call the create_function_* helpers, which rely on that
 * stored state. LaTeX command generation walks the tree the same way, so children and their
 * signals get matching suffixes.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public abstract class SAT_Binary_Operator_Split extends SAT_Formula_Split {
    public static final String ID_FUNCTION_TRUE = "fct-true";
    public static final String ID_FUNCTION_FALSE = "fct-false";
    public static final String ID_FUNCTION_ID = "fct-id";
    public static final Color COLOR_FUNCTION_ID = Color.DARK_GRAY;

    final SAT_Formula_Split right, left;

    public SAT_Binary_Operator_Split(SAT_Formula_Split left, SAT_Formula_Split right) {
        this.right = right;
        this.left = left;
    }

    @Override
    public int size() {
        // Counts every node of the subtree plus this operator. For example, two children of size 1
        // give 3.
        return left.size() + 1 + right.size();
    }

    @Override
    public int get_var_index_max() {
        // The largest variable index appearing anywhere below this node.
        return  Math.max(left.get_var_index_max(), right.get_var_index_max());
    }

    @Override
    void implement() {
        left.implement();
        right.implement();
    }

    /**
     * Suffixing keeps ids unique per tree path. A root id "" gives children "l" and "r", and the
     * right child of "l" gets "lr".
     */
    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
        left.generate_meta_signals_collisions_rules(sat_f_t, node_id + "l");
        right.generate_meta_signals_collisions_rules(sat_f_t, node_id + "r");
        // This call must come last. It sets sft, node_id and value_true/value_false for this node,
        // which the create_function_* helpers read.
        super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
    }

    /**
     * Builds a meta-signal that turns any result from either child, true or false, into this
     * node's true value. It can be used only after the base generation step has set sft and
     * node_id.
     */
    I_Meta_Signal_OLD create_function_true() {
        var m_s_function_true = sft.add_meta_signal_forward(ID_FUNCTION_TRUE + node_id, SAT_Transformer_Split.COLOR_TRUE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_true, left.return_true}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_true, right.return_true}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_true, left.return_false}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_true, right.return_false}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        return m_s_function_true;
    }

    /**
     * Same shape as create_function_true, but any child result becomes this node's false value.
     */
    I_Meta_Signal_OLD create_function_false() {
        var m_s_function_false = sft.add_meta_signal_forward(ID_FUNCTION_FALSE + node_id, SAT_Transformer_Split.COLOR_FALSE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_false, left.return_true}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_false, right.return_true}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_false, left.return_false}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_false, right.return_false}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        return m_s_function_false;
    }

    /**
     * Passes the child's result through unchanged: true from either child gives value_true, false
     * gives value_false.
     */
    I_Meta_Signal_OLD create_function_id() {
        var m_s_function_id = sft.add_meta_signal_forward(ID_FUNCTION_ID + node_id, COLOR_FUNCTION_ID, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_id, left.return_true}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_id, right.return_true}, new I_Meta_Signal_OLD[]{value_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_id, left.return_false}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        sft.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_function_id, right.return_false}, new I_Meta_Signal_OLD[]{value_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);
        return m_s_function_id;
    }

    /**
     * Children get "l" and "r" suffixes here too, so their LaTeX names line up with the node ids
     * used during generation.
     */
    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
        left.generate_latex_cmd_sat(s_t, id+"l");
        right.generate_latex_cmd_sat(s_t, id+"r");
        super.generate_latex_cmd_sat(s_t, id);
    }

}
