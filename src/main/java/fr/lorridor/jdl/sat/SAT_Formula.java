/*
 * Parses a SAT formula string into a tree of SAT_Formula nodes, then turns each node into
 * meta-signals and collision rules on a shared SAT_Transformer, and finally into LaTeX drawing
 * commands. generate_meta_signals_collisions_rules must run on a node first. It stores sft, the
 * node id and the return/value signals, which implement and generate_latex_cmd_sat later read.
 * lower_negations rewrites the tree before that, pushing negations down to the variables.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.sat.driver.SAT_Lexer;
import fr.lorridor.jdl.sat.driver.SAT_Parser;

import java.awt.Color;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.TokenStream;

public abstract class SAT_Formula {
	
	private static final String T_TEXT = "T$^{\\text{";
	private static final String F_TEXT = "F$^{\\text{";
	private static final String TIKZ_AG_CMAKE_SIGNAL = "\\tikzAGCmakeSignal{";
	
	
	
	/**
	 * Runs the ANTLR lexer and parser over the string and returns the value attribute built by the
	 * formula start rule.
	 */
	public static SAT_Formula generate_sat_formula(String formula_str) throws RecognitionException{
		CharStream cs = CharStreams.fromString(formula_str);
		SAT_Lexer lexer = new SAT_Lexer(cs);
		TokenStream tokens = new CommonTokenStream(lexer);
		SAT_Parser parser = new SAT_Parser(tokens);
		return parser.formula().value;
	}

	public static final String ID_TRUE = "true";
	public static final String ID_FALSE = "false";
	
	public static final String LATEX_PREFIX = "SAT";
	
	public static final String LATEX_COLOR_TRUE = "DarkGreen";
	public static final String LATEX_COLOR_FALSE = "Red";
	
	
	/**
	 * Recursive measures of the tree: a leaf has size 1 and zero operators, and a variable reports
	 * its own index as the maximum.
	 */
	public abstract int size();
	public abstract int get_var_index_max();
	public abstract int get_operateur_count();
	
	public static final String ID_DELAYED = "_val";
	
	/**
	 * In delayed mode, return_* are backward signals and value_* are separate forward signals
	 * whose ids carry _val. Otherwise value_* are the same objects as return_*.
	 */
	I_Meta_Signal return_true;
	I_Meta_Signal return_false;
	
	I_Meta_Signal value_true;
	I_Meta_Signal value_false;

	
	
	SAT_Transformer sft;
	String node_id;
	
	abstract void implement();
	

	/**
	 * Subclasses must call this before reading value_* or return_*, since those fields are only
	 * set here.
	 */
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		this.node_id=node_id;
		
		sft = sat_f_t;
		if(sat_f_t.is_delayed){
			return_true =  sat_f_t.add_meta_signal_backward(ID_TRUE+node_id, SAT_Transformer.COLOR_TRUE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_ONLY);
			return_false =  sat_f_t.add_meta_signal_backward(ID_FALSE+node_id,SAT_Transformer.COLOR_FALSE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_ONLY);
			value_true =  sat_f_t.add_meta_signal_forward(ID_TRUE+ID_DELAYED+node_id, SAT_Transformer.COLOR_TRUE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
			value_false =  sat_f_t.add_meta_signal_forward(ID_FALSE+ID_DELAYED+node_id, SAT_Transformer.COLOR_FALSE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);
			// Where a value signal meets bottom_right, it becomes the matching return signal. The
			// mirrored value signal does the same at bottom_left. Both sides are spelled out, with
			// SYMMETRIZE_NONE.
			sat_f_t.rule(new I_Meta_Signal[]{sat_f_t.bottom_right,value_false},
							new I_Meta_Signal[]{sat_f_t.bottom_right,return_false},
							SAT_Transformer.Rule_Type.SYMMETRIZE_NONE);
			sat_f_t.rule(new I_Meta_Signal[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_false)},
				new I_Meta_Signal[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_false)},
				SAT_Transformer.Rule_Type.SYMMETRIZE_NONE);
			sat_f_t.rule(new I_Meta_Signal[]{sat_f_t.bottom_right,value_true},
							new I_Meta_Signal[]{sat_f_t.bottom_right,return_true},
							SAT_Transformer.Rule_Type.SYMMETRIZE_NONE);
			sat_f_t.rule(new I_Meta_Signal[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(value_true)},
				new I_Meta_Signal[]{sat_f_t.bottom_left, sat_f_t.get_symmetric_meta_signal(return_true)},
				SAT_Transformer.Rule_Type.SYMMETRIZE_NONE);
			
		}else{
			// Without delay, one slower forward signal per truth value serves as both value and
			// return, so no conversion rule is added.
			return_true =  sat_f_t.add_meta_signal_forward_slower(ID_TRUE+node_id, SAT_Transformer.COLOR_TRUE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_ONLY);
			return_false =  sat_f_t.add_meta_signal_forward_slower(ID_FALSE+node_id,SAT_Transformer.COLOR_FALSE,SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_ONLY);
			value_true=return_true;
			value_false=return_false;
		}
}

	abstract SAT_Formula lower_negations(boolean is_negated);

	/**
	 * Starts with no pending negation; the result may be this node or new nodes, so callers must
	 * use the returned tree.
	 */
	public SAT_Formula lower_negations() {
		return lower_negations(false);
	}

	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		
		String name;
		name="Return"+id;
		// Two standalone commands, e.g. Return1cTrue and Return1cFalse for id 1c, printed without
		// being attached to any signal.
		s_t.command_println(TIKZ_AG_CMAKE_SIGNAL+name+"True}{"+indicate_left_latex(T_TEXT+id+"}}$")+"}{"+LATEX_COLOR_TRUE+"}%");
		s_t.command_println(TIKZ_AG_CMAKE_SIGNAL+name+"False}{"+indicate_left_latex(F_TEXT+id+"}}$")+"}{"+LATEX_COLOR_FALSE+"}%");
		
		associate_meta_signal_command(s_t, return_true, name+"TRUELe", indicate_left_latex(T_TEXT+id+"}}$"), LATEX_COLOR_TRUE);
		associate_meta_signal_command(s_t, return_false, name+"FALSELe", indicate_left_latex(F_TEXT+id+"}}$"), LATEX_COLOR_FALSE);
		associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(return_true), name+"TRUERi", indicate_right_latex(T_TEXT+id+"}}$"), LATEX_COLOR_TRUE);
		associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(return_false), name+"FALSERi", indicate_right_latex(F_TEXT+id+"}}$"), LATEX_COLOR_FALSE);

		// value_false is set in both branches of rule generation, so this block runs whenever
		// rules exist. Without delay, it registers commands again for the same objects as
		// return_*.
		if(value_false!=null){
			name="Value"+id;
			associate_meta_signal_command(s_t, value_true, name+"TrueRi", indicate_right_latex("t$^{\\text{"+id+"}}$"), LATEX_COLOR_TRUE);
			associate_meta_signal_command(s_t, value_false, name+"FalseRi", indicate_right_latex("f$^{\\text{"+id+"}}$"), LATEX_COLOR_FALSE);
			associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_true), name+"TrueLe", indicate_left_latex("t$^{\\text{"+id+"}}$"), LATEX_COLOR_TRUE);
			associate_meta_signal_command(s_t, sft.get_symmetric_meta_signal(value_false), name+"FalseLe", indicate_left_latex("f$^{\\text{"+id+"}}$"), LATEX_COLOR_FALSE);
		}
	}

	void associate_meta_signal_command_sim(SAT_Transformer s_t, I_Meta_Signal m_s, String name, String latex, String color) {
		associate_meta_signal_command(s_t, m_s, name+"R", indicate_right_latex(latex), color);
		associate_meta_signal_command(s_t, s_t.get_symmetric_meta_signal(m_s), name+"L", indicate_left_latex(latex), color);
	}

	/**
	 * Prefixes the name with SAT and prints a tikzAGCmakeSignal line that ends with the signal id
	 * as a LaTeX comment. It then records DrawSig plus the name as the signal's command.
	 */
	void associate_meta_signal_command(SAT_Transformer s_t, I_Meta_Signal m_s, String name, String latex, String color) {
		name=LATEX_PREFIX+name;
		// With no colour given, the signal's colour is defined with components scaled to 0..1,
		// e.g. (255,0,0) gives 1.0 0.0 0.0. A signal without a colour gets black.
		if(color==null){
			Color c = m_s.get_color();
			if(c != null){
				color="ColorGENERATED"+name;
				s_t.command_println("\\newrgbcolor{"+color+"}{"+(c.getRed()/255.)+" "+(c.getGreen()/255.)+" "+(c.getBlue()/255.)+"}");
			}else{
				color = "black";
			}
		}
		s_t.command_println(TIKZ_AG_CMAKE_SIGNAL+name+"}{"+latex+"}{"+color+"} \t% "+m_s.id());
		s_t.set_signal_latex_cmd(m_s, "\\DrawSig"+name);
	}
	

	/**
	 * Concatenates s n times; n of zero or below gives the empty string, e.g. ("n", 3) gives
	 * "nnn".
	 */
	public static String power_string(String s, int n){
		String result = "";
		while(n-- > 0){
			result+=s;
		}
		return result;
	}
	
	
	
	/**
	 * The left and right variants put an over-arrow on the label, showing the signal's direction.
	 */
	private static String indicate_left_latex(String text_latex) {
		return "\\ensuremath{\\overleftarrow{\\text{"+text_latex+"}}}";
	}

	private static String indicate_right_latex(String text_latex) {
		return "\\ensuremath{\\overrightarrow{\\text{"+text_latex+"}}}";
	}

}
