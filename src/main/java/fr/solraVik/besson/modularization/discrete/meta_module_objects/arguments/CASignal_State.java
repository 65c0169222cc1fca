/*
 * State given by a signal plus an iteration expression rather than by a name, so it can stand
 * wherever Abstract_Argument_State is expected.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;

public class CASignal_State extends Abstract_Argument_State {

	private Argument_CASignal ca_signal;
	private Semantic_Expression iteration_expression;

	public CASignal_State(Argument_CASignal ca_signal, Semantic_Expression iteration_expression) {
		super("");
		this.ca_signal = ca_signal;
		this.iteration_expression = iteration_expression;
	}

	public Argument_CASignal getCa_signal() {
		return ca_signal;
	}

	public Semantic_Expression getIteration_expression() {
		return iteration_expression;
	}

	@Override
	public String type() {
		return "";
	}

	@Override
	public Code getCode() {
		return Code.CASIGNAL_STATE;
	}

	/**
	 * Built from the two parts: a signal with id s prints as s, then an apostrophe, then the
	 * expression's text.
	 */
	@Override
	public String toString(){
		return (ca_signal + "'" + iteration_expression);
	}

}
