/*
 * Builds an exception whose message says a rule needs at least two incoming signals. Each
 * constructor renders a different description of the offending rule into that message: meta-signal
 * arrays, a rule object, or arrays of strings.
 */
package fr.solraVik.jdl.OLD.agc.exception;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.exception.Exception_Abstract_Geometrical_Computation;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;

import java.util.Arrays;

@SuppressWarnings("static-method")
public class Exception_At_Least_Two_MS_For_Rule_OLD extends
		Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = -5968044859092343024L;

	/**
	 * The incoming and outgoing meta-signals are each rendered with Util_Meta_Signal_OLD.to_string
	 * and joined by an arrow, so the message reads as "in -> out".
	 */
	public Exception_At_Least_Two_MS_For_Rule_OLD(final I_Meta_Signal_OLD[] ms_in,
			final I_Meta_Signal_OLD[] ms_out) {
		super("There should be at least two in-coming signals : \n "
				+ Util_Meta_Signal_OLD.to_string(ms_in) + "\n -> "
				+ Util_Meta_Signal_OLD.to_string(ms_out));

	}

	public Exception_At_Least_Two_MS_For_Rule_OLD(final I_Rule rule) {
		// String concatenation uses the rule's toString, and prints "null" for a null rule.
		super("There should be at least two in-coming signals : \n " + rule);
	}

	public Exception_At_Least_Two_MS_For_Rule_OLD(final I_Meta_Signal[] ms_in) {
		super("There should be at least two in-coming signals : \n "
				+ Util_Meta_Signal.to_string(ms_in));
	}

	/**
	 * The message is built from Arrays.toString of the incoming identifiers alone.
	 */
	public Exception_At_Least_Two_MS_For_Rule_OLD(final String[] ms_in,
			final String[] ms_out) {
		super("There should be at least two in-coming signals : \n "
				+ Arrays.toString(ms_in));

	}
}
