/*
 * AND node in the signal-machine construction of a formula. Its conjunction signal meets the first
 * child result to arrive and turns into a function signal. That signal then meets the other
 * child's result. A true first result gives the identity function, so the answer is the other
 * result; a false one gives constant false. For example, left false then right true becomes
 * function_false, then value_false.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

public class SAT_Conjunction extends SAT_Binary_Operator{

	public static final String SYMB_CONJONCTION = ".";
	public static final String ID_CONJONCTION = "and";
	public static final Color COLOR_CONJONCTION = Color.PINK;
	public static final String LATEX_COLOR_CONJUNCTION = "DarkPink";
	I_Meta_Signal m_s_conjunction;
	I_Meta_Signal m_s_function_id;
	I_Meta_Signal m_s_function_false;
	
	 public SAT_Conjunction(SAT_Formula left, SAT_Formula right) {
		super(left,right);
	}

	public String toString(){	return "(" + formula_left + SYMB_CONJONCTION + formula_right + ")";	}
	
	
	@Override
	void implement() {
		super.implement();
		
		this.sft.add_signal_to_beam(m_s_conjunction);
	}


	@Override
	void generate_meta_signals_collisions_rules(SAT_Transformer sat_f_t, String node_id) {
		// The inherited call must come first: it builds the children's return signals and this
		// node's fields that create_function_id and create_function_false read.
		super.generate_meta_signals_collisions_rules(sat_f_t, node_id);
		m_s_conjunction = sat_f_t.add_meta_signal_forward(
													ID_CONJONCTION+node_id,
													COLOR_CONJONCTION,
													SAT_Transformer.Meta_Signal_Type.SYMMETRIZE_AUTO);

		m_s_function_id = create_function_id();
		m_s_function_false = create_function_false();

		// Each child result has its own rule, so the answer does not depend on which child returns
		// first.
		sat_f_t.rule(new I_Meta_Signal[]{m_s_conjunction, formula_left.return_true}, new I_Meta_Signal[]{m_s_function_id}
				, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_conjunction, formula_right.return_true}, new I_Meta_Signal[]{m_s_function_id}
				, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_conjunction, formula_left.return_false}, new I_Meta_Signal[]{m_s_function_false}
				, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);
		sat_f_t.rule(new I_Meta_Signal[]{m_s_conjunction, formula_right.return_false}, new I_Meta_Signal[]{m_s_function_false}
				, SAT_Transformer.Rule_Type.SYMMETRIZE_IN_OUT);

	}


	/**
	 * Pushes a negation down by De Morgan's law: not(a.b) becomes (not a)+(not b), with the
	 * negation passed to both children.
	 */
	@Override
	SAT_Formula  lower_negations(boolean is_negated){
		return is_negated ?
				new SAT_Disjunction(formula_left.lower_negations(true),formula_right.lower_negations(true)):
				new SAT_Conjunction(formula_left.lower_negations(false),formula_right.lower_negations(false));
	}


	@Override
	public void generate_latex_cmd_sat(SAT_Transformer s_t, String id) {
		super.generate_latex_cmd_sat(s_t, id);
		String name = "Conjunction" + id;
		associate_meta_signal_command_sim(s_t, m_s_conjunction, name, "\\ensuremath{\\wedge^{\\text{"+id+"}}}", LATEX_COLOR_CONJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_id, name+"Id", "\\ensuremath{id^{\\text{"+id+"}}}", LATEX_COLOR_CONJUNCTION);
		associate_meta_signal_command_sim(s_t, m_s_function_false, name+"False", "\\ensuremath{f()^{\\text{"+id+"}}}", LATEX_COLOR_CONJUNCTION);
	}

}
