/*
 * Exception for a rule given fewer than two in-coming meta-signals; the message names the list it
 * got.
 */
package fr.lorridor.jdl.agc.exception;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;

import java.util.Arrays;

/**
 * A rule needs at least two in-coming signals.
 */
public class Exception_At_Least_Two_MS_For_Rule extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_At_Least_Two_MS_For_Rule(final I_Meta_Signal[] ms_in) {
		// Meta-signals are listed through Util_Meta_Signal.
		super("There should be at least two in-coming signals : \n "
				+ Util_Meta_Signal.to_string(ms_in));
	}

	public Exception_At_Least_Two_MS_For_Rule(final String[] ms_in) {
		// Identifiers are listed as Arrays.toString prints them, for example [a].
		super("There should be at least two in-coming signals : \n "
				+ Arrays.toString(ms_in));
	}
}
