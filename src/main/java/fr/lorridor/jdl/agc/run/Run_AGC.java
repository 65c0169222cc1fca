package fr.lorridor.jdl.agc.run;

import fr.lorridor.jdl.agc.driver.Driver_Load_Save;

import java.io.IOException;

/**
 * Utility class for calling with a unique command line
 */
public class Run_AGC {

    /**
     * Checked at startup against the major number returned by get_version.
     */
    public static final int JAVA_VERSION_MINIMUM = 17;

    /**
     * Returns the major Java version: "1.8" gives 8, "17" gives 17 and "21.0" gives 21. A value
     * that is not a number after this trimming throws NumberFormatException.
     */
    private static int get_version() {
        String version = System.getProperty("java.specification.version");
        if (version.startsWith("1.")) {
            version = version.substring(2, 3);
        } else {
            int dot = version.indexOf('.');
            if (dot != -1) {
                version = version.substring(0, dot);
            }
        }
        return Integer.parseInt(version);
    }

    private final static String ERROR_MESSAGE_JAVA_VERSION =
            "Must use Java 17 or higher to run";

    /**
     * Loads the given argument as an agc or an sm file.
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Prints an error message if the Java version is less than 17 and fails.
        if (get_version() < JAVA_VERSION_MINIMUM) {
            System.err.println(ERROR_MESSAGE_JAVA_VERSION);
            // Exits with status 1 before any file is read.
            System.exit(1);
        }
        try {
            // Reads from the standard input when no file is given.
            if (args.length < 1) {
                System.err.println("Use ^d to finish the input, agc code is executed then");
                Driver_Load_Save.load(System.in, "standard input");
            } else {
                final String base_name = args[0];
                // Only the ".agc_sm" suffix selects the signal machine loader; any other name,
                // with or without an extension, is loaded as AGC.
                if (base_name.endsWith(".agc_sm")) {
                    Driver_Load_Save.load_SM(base_name);
                } else {
                    // Loads a configuration in AGC file format.
                    Driver_Load_Save.load_AGC(base_name);
                }
            }
        } catch (IOException ioe) {
            // Reports the failure and returns, leaving the exit status unchanged.
            System.err.println("FAIL opening / reading: ..\n" + ioe);
        } catch (Exception e) {
            System.err.println("Syntax: java file #iterations\n" + e);
            e.printStackTrace();
        }
    }
}
