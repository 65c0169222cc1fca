/*
 * Two configurations count as similar when they are the same object or have equal size; signals
 * are never compared.
 */
package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.I_Configuration;

public class Util_Configuration {

    public static boolean are_similar(I_Configuration c_1, I_Configuration c_2) {
        if (c_1 == c_2) {
            return true;
        } else if (c_1.size() != c_2.size()) {
            return false;
        }
        return true; /* only the sizes are compared */
    }
}
