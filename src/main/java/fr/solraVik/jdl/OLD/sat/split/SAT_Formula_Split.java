/*
 * Base of the formula tree that a SAT transformer compiles into meta-signals, collision rules and
 * LaTeX drawing commands. Rule generation stores the transformer and node id in each node. It then
 * creates the node's return signals, and in delayed mode its value signals together with the rules
 * that turn values into returns at the bottom borders. Subclasses use these shared fields to wire
 * their own rules. Negation lowering rebuilds the tree with negations pushed to the leaves.
 */
package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.awt.Color;

public abstract class SAT_Formula_Split {
    public static final String ID_TRUE = "true";
    public static final String ID_FALSE = "false";
    public static final String LATEX_PREFIX = "SAT";
    public static final String LATEX_COLOR_TRUE = "DarkGreen";
    public static final String LATEX_COLOR_FALSE =  "Red";
    public static final String ID_DELAYED = "_val";

    /**
     * sft and node_id stay null until generate_meta_signals_collisions_rules runs, and most other
     * methods need them.
     */
    SAT_Transformer_Split sft;
    String node_id;
    I_Meta_Signal_OLD return_true, return_false;
    /**
     * In non-delayed mode these are the same objects as return_true/return_false.
     */
    I_Meta_Signal_OLD value_true, value_false;

    public abstract int size();
    public abstract int get_var_index_max();

    abstract void implement();

    void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
        this.node_id = node_id;
        this.sft = sat_f_t;

        // Delayed mode: values travel forward. On hitting the right bottom border they become
        // backward return signals, and the border signal survives. The mirrored rules do the same
        // for symmetric copies at the left border.
        if(sat_f_t.is_delayed) {
            return_true = sat_f_t.add_meta_signal_backward(ID_TRUE + node_id, SAT_Transformer_Split.COLOR_TRUE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);
            return_false = sat_f_t.add_meta_signal_backward(ID_FALSE + node_id, SAT_Transformer_Split.COLOR_FALSE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);
            value_true = sat_f_t.add_meta_signal_forward(ID_TRUE + ID_DELAYED + node_id, SAT_Transformer_Split.COLOR_TRUE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
            value_false = sat_f_t.add_meta_signal_forward(ID_FALSE + ID_DELAYED + node_id, SAT_Transformer_Split.COLOR_FALSE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);
            sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[]{sat_f_t.bottom_right, value_false}, new I_Meta_Signal_OLD[]{sat_f_t.bottom_right, return_false}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_NONE);
            sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_false)}, new I_Meta_Signal_OLD[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_false)}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_NONE);
            sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[]{sat_f_t.bottom_right, value_true}, new I_Meta_Signal_OLD[]{sat_f_t.bottom_right, return_true}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_NONE);
            sat_f_t.add_collision_rule(new I_Meta_Signal_OLD[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_true)}, new I_Meta_Signal_OLD[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_true)}, SAT_Transformer_Split.Rule_Type.SYMMETRIZE_NONE);
        } else {
            // Without delay, a result is sent directly as a slower forward return signal, so value
            // and return share one meta-signal.
            return_true = sat_f_t.add_meta_signal_forward_slower(ID_TRUE + node_id, SAT_Transformer_Split.COLOR_TRUE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);
            return_false = sat_f_t.add_meta_signal_forward_slower(ID_FALSE + node_id, SAT_Transformer_Split.COLOR_FALSE, SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);
            value_true = return_true;
            value_false = return_false;
       }
    }

    abstract SAT_Formula_Split lower_negations(boolean is_negated);

    /**
     * Entry point: the root starts un-negated.
     */
    public SAT_Formula_Split lower_negations() {
        return lower_negations(false);
    }

    public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
        var name = "Return" + id;
        s_t.command_println("\\tikzAGCmakeSignal{"+name+"True}{T$^{\\text{" + id + "}}$}{" + LATEX_COLOR_TRUE+"}%");
        s_t.command_println("\\tikzAGCmakeSignal{"+name+"False}{F$^{\\text{" + id + "}}$}{" + LATEX_COLOR_FALSE+"}%");
        // The ...L command goes to the return signal itself and the plain name to its symmetric
        // copy.
        s_t.set_signal_latex_cmd(return_true, "\\DrawSig" + name + "TrueL");
        s_t.set_signal_latex_cmd(return_false, "\\DrawSig" + name + "FalseL");
        s_t.set_signal_latex_cmd(sft.get_symmetric_meta_signal(return_true), "\\DrawSig" + name + "True");
        s_t.set_signal_latex_cmd(sft.get_symmetric_meta_signal(return_false), "\\DrawSig" + name + "False");

        // Skipped if rule generation has not run, because value_false is still null then.
        if(value_false != null) {
            name = "Value" + id;
            associate_meta_signal_command(s_t, value_true, name + "TrueRi", "t$^{\\text{" + id + "}}$", LATEX_COLOR_TRUE);
            associate_meta_signal_command(s_t, value_false, name + "FalseRi","f$^{\\text{" + id + "}}$", LATEX_COLOR_FALSE);
            associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_true), name + "TrueLe","t$^{\\text{" + id + "}}$", LATEX_COLOR_TRUE);
            associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_false), name + "FalseLe", "f$^{\\text{" + id + "}}$", LATEX_COLOR_FALSE);
        }
    }

    /**
     * Registers a right-arrow command for the signal and a left-arrow one for its symmetric copy,
     * with names suffixed "R" and "L".
     */
    void associate_meta_signal_command_sim(SAT_Transformer_Split s_t, I_Meta_Signal_OLD m_s, String name, String latex, String color) {
        associate_meta_signal_command(s_t, m_s, name+"R", indicate_right_latex(latex), color);
        associate_meta_signal_command(s_t, s_t.get_symmetric_meta_signal(m_s), name+"L", indicate_left_latex(latex), color);
    }

    void associate_meta_signal_command(SAT_Transformer_Split s_t, I_Meta_Signal_OLD m_s, String name, String latex, String color) {
        name = LATEX_PREFIX + name;
        // With no color given, a color is defined from the meta-signal's RGB scaled to [0,1]: red
        // 255 becomes 1.0 and 51 becomes 0.2. Without any color it falls back to black.
        if(color==null) {
            var c = m_s.get_color();
            if(c!=null) {
                color="ColorGENERATED"+name;
                s_t.command_println("\\newrgbcolor{"+color+"}{"+(c.getRed()/255.0)+" "+(c.getGreen()/255.0)+" "+(c.getBlue()/255.0)+"}");
            } else {
                color = "black";
            }
        }
        // The trailing TeX comment carries the meta-signal id, so the emitted commands can be
        // traced back to their signals.
        s_t.command_println("\\tikzAGCmakeSignal{"+name+"}{"+latex+"}{" + color+"} \t% " + m_s.get_id());
        s_t.set_signal_latex_cmd(m_s, "\\DrawSig"+name);
    }

    /**
     * Concatenates s n times. ("ab", 3) gives "ababab", and n of 0 or less gives "".
     */
    public static String power_string(String s, int n) {
        String result = "";
        while(n-->0) {
            result+=s;
        }
        return result;
    }

    private static String indicate_left_latex(String text_latex) {
        return "\\ensuremath{\\overleftarrow{\\text{" + text_latex + "}}}";
    }

    private static String indicate_right_latex(String text_latex) {
        return "\\ensuremath{\\overrightarrow{\\text{" + text_latex + "}}}";
    }

}
