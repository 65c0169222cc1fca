package fr.lorridor.jdl.agc;

/**
 * The function giving the output of a collision for which no rule is defined.
 *
 */
@FunctionalInterface
public interface I_Undefined_Rule_Function {
	/**
	 * Generates the output {@link I_Meta_Signal meta-signals} of an undefined
	 * rule from the ones that were received in parameter.
	 *
	 * @param ms_in the input meta-signals of the collision.
	 * @return the whole new set of meta signals.
	 */
	public abstract I_Meta_Signal[] get_undefined_rule_output(
			I_Meta_Signal[] ms_in);
}
