/*
 * Loads each listed .agc file with Driver_Load_Save.load_AGC from the data directory for this
 * fixed conference id. The try sits inside the loop, so a file that fails to load is reported and
 * the loop continues with the next file.
 */
package fr.lorridor.jdl.use._2018_ND_SM;

import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;

public class Generate_2018_NS_SM extends Generate {
    private static final String CONFERENCE_ID = "2018_ND_SM";
    private static final String IN_DIR_DATA_LOCATION = "./Data/Use/" + CONFERENCE_ID + "/";
    static String[] FILE_NAMES = {
            "test_lib_augmented-SM.agc",
    };
    public static void main(String[] args) {
        System.out.println("Application Started ...");
        for (String file_name : FILE_NAMES) {
            System.out.println("\nOpening: " + file_name + "\n");

            try {
                Driver_Load_Save.load_AGC(IN_DIR_DATA_LOCATION + file_name);
            } catch (IOException ioe) {
                System.err.println("FAIL opening / reading\n" + ioe);
            } catch (Exception e) {
                // Prints the exception itself rather than only its message, so its class name is
                // shown too.
                System.err.println(e);
                e.printStackTrace();
            }
        }
        System.out.println("## END Generation for " + CONFERENCE_ID);
    }
}
