/*
 * Maps signal arrays to the arrays of their meta-signals, optionally sorted in descending order
 * through Util_Meta_Signal_OLD.sort, and joins signals into a comma-separated string.
 */
package fr.solraVik.jdl.OLD.agc.util;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;

final public class Util_Signal_OLD {
    
    private Util_Signal_OLD () {}
    
    public static I_Meta_Signal_OLD[] signal_to_meta_signal (I_Signal_OLD[] sig) {
	// The result has the same length and index order, with meta[i] belonging to sig[i].
	I_Meta_Signal_OLD[] meta = new I_Meta_Signal_OLD [sig.length];
	for (int i = 0; i < sig.length; i++)
	    meta [i] = sig[i].get_meta_signal ();
	return meta;
    }
    
    public static I_Meta_Signal_OLD[] signal_to_meta_signal_ordered (I_Signal_OLD[] sig) {
	I_Meta_Signal_OLD [] meta = Util_Signal_OLD.signal_to_meta_signal (sig);
	// Sorting works on the freshly built array, so the caller's signal array keeps its order.
	Util_Meta_Signal_OLD.sort (meta);
	return meta;
    }
    
    public static String to_string (I_Signal_OLD[] sig) {
	String sep = "";
	StringBuilder result = new StringBuilder ();
	for (I_Signal_OLD element : sig) {
	    result.append (sep).append (element);
	    // The separator is a bare comma, unlike the ", " used for meta-signal lists.
	    sep = ",";
	}
	return result.toString ();
    }
}
