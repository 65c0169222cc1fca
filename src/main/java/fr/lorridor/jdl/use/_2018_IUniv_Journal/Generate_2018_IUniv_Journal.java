/*
 * Loads each listed .agc file, in array order, with Driver_Load_Save.load_AGC from a data
 * directory named after the id returned by get_conference_id, printing progress to standard
 * output.
 */
package fr.lorridor.jdl.use._2018_IUniv_Journal;

import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;

public class Generate_2018_IUniv_Journal extends Generate {
    private static final String CONFERENCE_ID = Generate_2018_IUniv_Journal.get_conference_id();
    private static final String IN_DIR_DATA_LOCATION = "./Data/Use/" + CONFERENCE_ID + "/";
    static String[] FILE_NAMES = {
            "tmp_1.agc",

            "journal_agc_iuniv_checking-main.agc",
            "journal_agc_iuniv_preparation.agc",
            "journal_agc_iuniv_shrink.agc",
            "journal_agc_iuniv_rule-selection++.agc",
            "journal_agc_iuniv_sample-simulation.agc",

            "test_sm_1.agc",
            "test_sm_2.agc",
            "test_sm_3.agc",
            "test_sm_4.agc",
            "test_sm_5.agc",
            "test_sm_6.agc",
            "test_sm_7.agc",

    };

    public static void main(String[] args) {
        System.out.println("Application Started ...");
        // The try encloses the whole loop, so the first file that throws ends the run and the
        // files after it are never opened; the end message is still printed.
        try {
            for (String file_name : FILE_NAMES) {
                System.out.println("\nOpening: " + file_name + "\n");
                Driver_Load_Save.load_AGC(IN_DIR_DATA_LOCATION + file_name);
            }
        } catch (IOException ioe) {
            System.err.println("FAIL opening / reading\n" + ioe);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
        System.out.println("## END Generation for " + CONFERENCE_ID);
    }
}
