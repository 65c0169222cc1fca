/*
 * Converts a signal machine and its configuration from the older XML format into the AGC format.
 * main fixes one test file name and maps it from a local XML test folder to the AGC test data
 * folder. transfer reads the configuration, rebuilds its machine through AGC_Signal_Machine, and
 * saves that machine with the configuration.
 */
package fr.lorridor.jdl.agc.run;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * transfer-XML
 * <p> Converts signal machines (with space-time diagrams) from the old
 * .xml file format.
 */

public class transfer_XML implements I_Directory_Constant {

    // ======================================================================
    public static void main(final String args[]) {

        // Given without extension, as a base name shared by the source and destination paths.
        final String file_name = "test_FSS";

        transfer(//
                 "./Data_Local/Test/Xml/" + file_name,
                 "./Data/Test/Agc/" + file_name);

    }

    // ======================================================================
    public static void transfer(final String file_name_from,
                                final String file_name_to) {
        // Both paths are printed before reading, so a failed conversion still shows which files
        // were involved.
        System.out.println(file_name_from);
        System.out.println(file_name_to);
        try {
            // ===
            // Read XML file
            final I_Configuration conf = Driver_XML_Read.read(file_name_from);
            // === Create machine as an AGC_Signal_Machine
            final I_Signal_Machine sm =
                    new AGC_Signal_Machine(conf.get_signal_machine()).get_signal_machine();
            // ===
            // Save machine into
            Driver_Load_Save.save(file_name_to, sm, conf);
        } catch (IOException | SAXException e) {
            // On an I/O or XML parsing failure nothing is saved, and the process stops with exit
            // status 0.
            e.printStackTrace();
            System.exit(0);
        }
    }
}
