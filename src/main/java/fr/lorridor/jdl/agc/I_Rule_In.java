package fr.lorridor.jdl.agc;

/**
 * The input definition of a {@link I_Rule rule}.
 *
 */
public interface I_Rule_In extends I_Rule_Out, Comparable<I_Rule_In> {
	/**
	 * Gets the signal machine.
	 *
	 * @return the signal machine
	 */
	public abstract I_Signal_Machine get_signal_machine();
}
