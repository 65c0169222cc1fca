/*
 * Reads the running Java specification version and exits with status 1 below the minimum, then
 * gives AGC source from standard input or a named file to a new Driver_Import_AGC_OLD, printing
 * any failure to standard error.
 */
package fr.solraVik.jdl.OLD.agc.run;

import fr.solraVik.jdl.OLD.agc.driver.Driver_Import_AGC_OLD;

import java.io.IOException;

/**
 * Driver to run an Abstract Geometrical Computation code in Signal Machine
 */
public class Run_AGC_OLD {

    private static final int JAVA_VERSION_MINIMUM = 11;

    private static final String ERROR_MESSAGE_JAVA_VERSION = "Must use Java 18 or higher to run";

    private static int get_version() {
	String version = System.getProperty("java.specification.version");
	// Old forms such as "1.8" yield "8" from the character after "1."; newer forms such as "17.0"
	// keep the part before the first dot.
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

    public static void main(String[] args) {

	if (get_version() < JAVA_VERSION_MINIMUM) {
	    System.err.println(ERROR_MESSAGE_JAVA_VERSION);
	    System.exit(1);
	}

	try {
	    if (args.length < 1) {
		System.err.println("Use ^d to finish the input, agc code is executed then");
		new Driver_Import_AGC_OLD(System.in,"standard input");
	    } else {
		// A trailing .agc is stripped and then added back, so "prog" and "prog.agc" both open
		// "prog.agc".
		String base_name = args[0].replaceFirst(".agc$", "");
		new Driver_Import_AGC_OLD(base_name+".agc");

	    }
	} catch (IOException ioe) {
	    System.err.println("FAIL opening / reading: .." + '\n' + ioe);
	} catch (Exception e) {
	    System.err.println("Syntax: java file #iterations" + '\n' + e);
	    e.printStackTrace();
	}

    }

}
