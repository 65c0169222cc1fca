package fr.lorridor.jdl.turing_machine;

import java.io.IOException;

/** Transition of a Turning-machine
 * - Next status
 * - symbol writen;
 * - direction of the head: true for right and false for left */
public abstract class TM_Transition_Abstract {
	/** Make a transition in the Turning Machine
	 * @param conf Configuration of the machine
	 * @throws IOException All IO exception */
	protected abstract void make_transition(TM_Configuration conf) throws IOException;
}
