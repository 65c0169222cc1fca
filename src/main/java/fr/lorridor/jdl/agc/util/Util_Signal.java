/*
 * Static helpers over arrays of signals: one maps each signal to its meta-signal, and the other
 * joins their string forms.
 */
package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal;

final public class Util_Signal {

	private Util_Signal() {
	}

	/**
	 * Keeps the order of sig; the result has the same length.
	 */
	public static I_Meta_Signal[] signal_to_meta_signal(final I_Signal[] sig) {
		final I_Meta_Signal[] meta = new I_Meta_Signal[sig.length];
		for (int i = 0; i < sig.length; i++) {
			meta[i] = sig[i].get_meta_signal();
		}
		return meta;
	}

	public static String to_string(final I_Signal[] sig) {
		// The separator is empty before the first element, so [a, b] prints as a,b with no
		// trailing comma; an empty array gives an empty string.
		String sep = "";
		final StringBuilder result = new StringBuilder();
		for (final I_Signal element : sig) {
			result.append(sep).append(element);
			sep = ",";
		}
		return result.toString();
	}
}
