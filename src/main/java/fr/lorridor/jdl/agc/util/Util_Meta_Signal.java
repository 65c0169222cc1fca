package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Class of utility functions for the library.
 * Put here some functions that don't really fit in the AGC Model
 * but are included as they are of some use.
 */
public final class Util_Meta_Signal {
    /**
     * Private constructor : only static functions included
     */
    private Util_Meta_Signal() {
    }

    /**
     * Comparator of meta-signals, reverse of their natural order
     */
    public static final Comparator<I_Meta_Signal> meta_signal_comparator = (o1, o2) -> o2.compareTo(o1);

    /**
     * Sorts an array of meta-signals according to the comparator
     * (reverse of their natural order).
     *
     * @param t the array to be modified and sorted
     */
    public static void sort(I_Meta_Signal[] t) {
        // Sorts in place, from greatest to smallest in natural order.
        Arrays.sort(t, meta_signal_comparator);
    }

    /**
     * Creates a string from an array of meta-signals that are represented as quoted identifiers separated by commas.
     *
     * @param t the array of meta-signals
     * @return the resulting string
     */
    public static String to_string(I_Meta_Signal[] t) {
        // A null array throws in Arrays.stream before reaching the null check, so "UNDEF" only
        // comes from a null iterable.
        return to_string(Arrays.stream(t)::iterator);
    }

    /**
     * Creates a string from an iterable of meta-signals that are represented as identifiers separated by commas.
     *
     * @param t the iterable of meta-signals
     * @return the resulting string
     */
    public static String to_string(Iterable<I_Meta_Signal> t) {
        // A null iterable gives "UNDEF" and an empty one gives "". For example, ids a and b give
        // "a", "b" with the quotes included.
        if (t == null)
            return "UNDEF";
        else {
            String sep = "";
            StringBuilder result = new StringBuilder();
            for (I_Meta_Signal ms : t) {
                // sep is empty only before the first element, so there is no leading or trailing
                // comma.
                result.append(sep).append("\"").append(ms.id()).append("\"");
                sep = ", ";
            }
            return result.toString();
        }
    }

    /**
     * Creates a string from an array of meta-signals that are represented as identifiers and speeds separated by commas.
     *
     * @param t the array of meta-signals
     * @return the resulting string
     */
    public static String to_string_speed(I_Meta_Signal[] t) {
        // Unlike to_string, there is no null check; a null array throws.
        return to_string_speed(Arrays.asList(t));
    }

    /**
     * Creates a string from an iterable of meta-signals that are represented as identifiers and speeds separated by commas.
     *
     * @param t the iterable of meta-signals
     * @return the resulting string
     */
    public static String to_string_speed(Iterable<I_Meta_Signal> t) {
        String sep = "";
        StringBuilder result = new StringBuilder();
        for (I_Meta_Signal ms : t) {
            result.append(sep).append("\"").append(ms.id()).append("\" (").append(ms.speed()).append(")");
            sep = ", ";
        }
        return result.toString();
    }

    /**
     * Compares two meta-signals to check if they are considered similar (same identifier and speed)
     *
     * @param ms_1 the first meta-signal
     * @param ms_2 the second meta-signal
     * @return <code>true</code> iff the two meta-signals have the same identifier and the same speed
     */
    public static boolean are_similar(I_Meta_Signal ms_1, I_Meta_Signal ms_2) {
        // Both null, or the same instance, counts as similar. Exactly one null counts as not
        // similar. Colour is not compared.
        if (ms_1 == ms_2) {
            return true;
        } else if (ms_1 == null || ms_2 == null) {
            return false;
        } else {
            return ms_1.id().equals(ms_2.id()) && ms_1.speed().equals(ms_2.speed());
        }
    }
}
