package fr.lorridor.jdl.agc.run;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Utility class for calling with a unique command line
 */
public class Run_XML {

    static public final String MSG_USE =
            "Produce the space-time diagram (.pdf) corresponding to the run of a signal machine\n" +
                    "use : file(.xml) #iterations [destination file(.pdf)]";

    /**
     * Parses arguments as a (file, #iterations).
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Needs at least the file and the iteration count; a third argument names the output.
        if (args.length < 2) {
            System.out.println(MSG_USE);
            return;
        }
        // Reads from an XML file.
        try {
            // Removes a trailing ".xml" so the same base name serves for reading and as the
            // default output name.
            final String base_name = args[0].replaceFirst(".xml$", "");
            final I_Run run = Driver_XML_Read.read(base_name).run();
            // Extends the signals of the run
            try {
                // If the count is not an integer or stepping fails, the error is printed and the
                // diagram is still written from the run as it stands.
                run.make_collision_step(Integer.parseInt(args[1]));
            } catch (Exception e) {
                System.err.println("Syntax: java RunXML file #iterations\n" +
                                   e);
                e.printStackTrace();
            }
            final I_Export d_pdf =
                    AGC_Center.create_driver_sm_writer("PDF", run.get_signal_machine());
            // Writes a PDF file either next to the XML file or into the file
            // specified in the third argument.
            final String out_name = 2 == args.length ? base_name : args[2];
            d_pdf.generate_diagam_writer(run).write_diagram(out_name);
        } catch (SAXException saxee) {
            System.err.println("FAIL XML readin\n" + saxee);
        } catch (IOException ioe) {
            System.err.println("FAIL opening / reading\n" + ioe);
        } catch (Exception e) {
            System.err.println("Syntax: java RunXML file #iterations\n" + e);
            e.printStackTrace();
        }
    }
}
