/*
 * Static helpers for arrays of meta-signals: a descending comparator with an in-place sort, and
 * two formatters that quote each id and join the entries with ", ".
 */
package fr.solraVik.jdl.OLD.agc.util;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.util.Arrays;
import java.util.Comparator;

final public class Util_Meta_Signal_OLD {

    private Util_Meta_Signal_OLD () {}
    
    // Ordre total décroissant sur les méta-signaux (comparaison inversée).
    public static final Comparator<I_Meta_Signal_OLD> meta_signal_comparator =
	(I_Meta_Signal_OLD o1, I_Meta_Signal_OLD o2) -> o2.compareTo (o1);

    /**
     * Sorts in place with the largest first, so a caller that needs the original order must copy
     * the array beforehand.
     */
    public static void sort (I_Meta_Signal_OLD[] t) {
	Arrays.sort (t, meta_signal_comparator);
    }
    
    public static String to_string (I_Meta_Signal_OLD[] t) {
	// A null array prints as UNDEF, while an empty array yields the empty string; print_rules
	// relies on that difference.
	if (t == null) return "UNDEF";
	String sep = "";
	StringBuilder result = new StringBuilder();
	for (I_Meta_Signal_OLD ms : t) {
	    result.append(sep).append("\"").append(ms.get_id()).append("\"");
	    sep = ", ";
	}
	return result.toString ();
    }
    
    public static String to_string_speed (I_Meta_Signal_OLD[] t) {
	String sep = "";
	StringBuilder result = new StringBuilder();
	for (I_Meta_Signal_OLD ms : t) {
	    // Each entry reads "id" (speed), for example "a" (1), "b" (2) for two entries.
	    result.append(sep).append("\"").append(ms.get_id()).append("\" (").append(ms.speed()).append(")");
	    sep = ", ";
	}
	return result.toString ();
    }
}
