package fr.solraVik.labourbe.util;

/**
 * Holds the debug switch; the private constructor blocks instances.
 */
public abstract class Parameters {
    private Parameters() {
        // utility class
    }

    /**
     * if true, all debug statements are printed
     */
    public static final boolean debugMode = false;
}
