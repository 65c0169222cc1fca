/*
 * Abstract node of a boolean formula tree that is compiled into meta signals and collision rules
 * of a SAT_Transformer_Split, and also rendered as LaTeX signal commands. Rule generation runs
 * first. It stores the transformer and node id on every node and creates return signals, which the
 * parent's rules consume, and value signals, which the node's own rules emit. implement and
 * generate_latex_cmd_sat read those fields, so they depend on that pass. lower_negations rebuilds
 * the tree with negations pushed toward the leaves.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Meta_Signal_Type;
import fr.lorridor.jdl.sat.split.SAT_Transformer_Split.Rule_Type;

import java.awt.Color;

public abstract class SAT_Formula_Split {
	public static final String ID_TRUE = "true";
	public static final String ID_FALSE = "false";
	public static final String LATEX_PREFIX = "SAT";
	public static final String LATEX_COLOR_TRUE = "DarkGreen";
	public static final String LATEX_COLOR_FALSE = "Red";
	public static final String ID_DELAYED = "_val";

	SAT_Transformer_Split sft;
	String node_id;
	
	/**
	 * Carry this node's result to the parent; the parent's collision rules take these as input.
	 */
	I_Meta_Signal return_true;
	I_Meta_Signal return_false;
	/**
	 * Emitted by this node's own rules. In delayed mode the bottom rules convert them into the
	 * return signals; otherwise they are the very same objects.
	 */
	I_Meta_Signal value_true;
	I_Meta_Signal value_false;
	
	
	public abstract int size();
	
	public abstract int get_var_index_max();
	
	abstract void implement();
	
	void generate_meta_signals_collisions_rules(SAT_Transformer_Split sat_f_t, String node_id) {
		this.node_id = node_id;
		this.sft = sat_f_t;
	
		// Delayed mode: a result moves forward as a value signal and becomes a backward return
		// signal on meeting bottom_right, or bottom_left for the mirrored side.
		if (sat_f_t.is_delayed) {
			// cree les deux signaux
			return_true = sat_f_t.add_meta_signal_backward(
					ID_TRUE + node_id, 
					SAT_Transformer_Split.COLOR_TRUE, 
					Meta_Signal_Type.SYMMETRIZE_ONLY);
			return_false = sat_f_t.add_meta_signal_backward(
					ID_FALSE + node_id, 
					SAT_Transformer_Split.COLOR_FALSE, 
					Meta_Signal_Type.SYMMETRIZE_ONLY);
			// cree les deux signaux_valeur
			value_true = sat_f_t.add_meta_signal_forward(
					ID_TRUE + ID_DELAYED + node_id, 
					SAT_Transformer_Split.COLOR_TRUE, 
					Meta_Signal_Type.SYMMETRIZE_AUTO);
			value_false = sat_f_t.add_meta_signal_forward(
					ID_FALSE + ID_DELAYED + node_id, 
					SAT_Transformer_Split.COLOR_FALSE, 
					Meta_Signal_Type.SYMMETRIZE_AUTO);
			// ajoute les 4 regles de passe bas
			sat_f_t.add_collision_rule(
					new I_Meta_Signal[] {
							sat_f_t.bottom_right, value_false}, 
					new I_Meta_Signal[] {
							sat_f_t.bottom_right, return_false}, 
					Rule_Type.SYMMETRIZE_NONE);
			// Mirror of the previous rule: the symmetric value signal meeting bottom_left becomes
			// the symmetric return signal, and bottom_left continues.
			sat_f_t.add_collision_rule(
					new I_Meta_Signal[] {
							sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_false)}, 
					new I_Meta_Signal[] {
							sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_false)}, 
					Rule_Type.SYMMETRIZE_NONE);
			sat_f_t.add_collision_rule(
					new I_Meta_Signal[] {
							sat_f_t.bottom_right, value_true}, 
					new I_Meta_Signal[] {
							sat_f_t.bottom_right, return_true}, 
					Rule_Type.SYMMETRIZE_NONE);
			sat_f_t.add_collision_rule(
					new I_Meta_Signal[] {
							sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_true)}, 
					new I_Meta_Signal[] {
							sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_true)}, 
					Rule_Type.SYMMETRIZE_NONE);
		}
		else {
			// Non-delayed mode: one slower forward signal per truth value serves as both return
			// and value, so no bottom rules are added.
			return_true = sat_f_t.add_meta_signal_forward_slower(
					ID_TRUE + node_id, 
					SAT_Transformer_Split.COLOR_TRUE, 
					Meta_Signal_Type.SYMMETRIZE_ONLY);
			return_false = sat_f_t.add_meta_signal_forward_slower(
					ID_FALSE + node_id, 
					SAT_Transformer_Split.COLOR_FALSE, 
					Meta_Signal_Type.SYMMETRIZE_ONLY);
			value_true = return_true;
			value_false = return_false;
		}
	}

	abstract SAT_Formula_Split lower_negations(boolean is_negated);

	/**
	 * Starts with no pending negation; each negation node flips the flag and disappears, so two
	 * nested negations cancel.
	 */
	public SAT_Formula_Split lower_negations() {
		return lower_negations(false);
	}
	
	public void generate_latex_cmd_sat(SAT_Transformer_Split s_t, String id) {
		String name = "Return" + id;
		// Defines the Return<id>True/False commands. The return signal is bound to the L-suffixed
		// name and its mirror to the unsuffixed one.
		s_t.command_println("\\tikzAGCmakeSignal{" + name + "True}{" + 
				"T" + "$^{\\text{" + id + "}}$" +  "}{" + LATEX_COLOR_TRUE + "}%");
		s_t.command_println("\\tikzAGCmakeSignal{" + name + "False}{" +
				"F" + "$^{\\text{" + id + "}}$" +  "}{" + LATEX_COLOR_FALSE + "}%");
		s_t.set_signal_latex_cmd(return_true,  "\\DrawSig" + name + "TrueL");
		s_t.set_signal_latex_cmd(return_false,  "\\DrawSig" + name + "FalseL");
		s_t.set_signal_latex_cmd(sft.get_symmetric_meta_signal(return_true),  "\\DrawSig" + name + "True");
		s_t.set_signal_latex_cmd(sft.get_symmetric_meta_signal(return_false),  "\\DrawSig" + name + "False");
		// Skipped while value_false is still null, that is, before rule generation has run on this
		// node.
		if (value_false != null) {
			name = "Value" + id;
			associate_meta_signal_command(s_t, value_true, name + "TrueRi",
					"t" + "$^{\\text{" + id + "}}$",
					LATEX_COLOR_TRUE);
			associate_meta_signal_command(s_t, value_false, name + "FalseRi",
					"f" + "$^{\\text{" + id + "}}$",
					LATEX_COLOR_FALSE);
			associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_true), name + "TrueLe",
					"t" + "$^{\\text{" + id + "}}$",
					LATEX_COLOR_TRUE);
			associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_false), name + "FalseLe",
					"f" + "$^{\\text{" + id + "}}$",
					LATEX_COLOR_FALSE);
		}
	}

	void associate_meta_signal_command_sim(SAT_Transformer_Split s_t,
			I_Meta_Signal m_s, String name, String latex, String color) {
		// The signal gets name+R with a right arrow over the text; its mirror gets name+L with a
		// left arrow.
		associate_meta_signal_command(s_t, m_s, name + "R", indicate_right_latex(latex), color);
		associate_meta_signal_command(s_t, s_t.get_symmetric_meta_signal(m_s), name + "L", indicate_left_latex(latex), color);
	}
	
	void associate_meta_signal_command(SAT_Transformer_Split s_t,
			I_Meta_Signal m_s, String name, String latex, String color) {
		name = LATEX_PREFIX + name;
		// With no color given, the signal's AWT color is exported as an RGB color scaled to 0..1,
		// so Color.RED gives "1.0 0.0 0.0"; a signal without a color is drawn black.
		if (color == null) {
			Color c = m_s.get_color();
			if (c != null) {
				color = "ColorGENERATED" + name;
				s_t.command_println("\\newrgbcolor{" + color + "}{" +
							c.getRed() / 255d + " " + c.getGreen() / 255d + " " + c.getBlue() / 255d + "}");
			}
			else
				color = "black";
		}
		s_t.command_println("\\tikzAGCmakeSignal{" + name + "}{" + latex + "}{" + color + "} \t% " + m_s.id());
		s_t.set_signal_latex_cmd(m_s,  "\\DrawSig" + name);
	}

	/**
	 * Concatenates s n times: n of zero or less gives "", and ("ab", 3) gives "ababab".
	 */
	public static String power_string(String s, int n) {
		String result = "";
		while (n-- > 0) {
			result += s;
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
