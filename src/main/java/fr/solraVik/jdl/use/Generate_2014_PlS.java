/*
 * Loads the saved signal machine goto-color from the conference data directory. It runs that
 * machine's first configuration for 15 collision steps and writes the result as a PDF at scale 5
 * into the conference output directory, which is created first.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2014_PlS extends Generate {

    private static final String FILE = "goto-color";
    private static final int COLLISION_NBR = 15;

    private static final String DIR_SOURCE = "./Data/Use/" + get_conference_id() + "/";
    private static final String DIR_OUTPUT = "./Output/Use/" + get_conference_id() + "/";

    public static void main(String[] args) throws IOException {
        System.out.println("### Strating ###" + get_conference_id());

        Files.createDirectories(Paths.get(DIR_OUTPUT));

        System.out.println(DIR_SOURCE +FILE);
        Driver_Load_Save.AGC_Loaded_SM dia = Driver_Load_Save.load_SM(DIR_SOURCE +FILE);
        // Only the first configuration is used. If the loaded machine has none, get on the empty
        // Optional throws NoSuchElementException.
        I_Configuration conf = dia.get_configuration().findFirst().get();
        I_Run run = conf.run();
        run.make_collision_step(COLLISION_NBR);
        I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        System.out.println(d_pdf);
        d_pdf.set_scale(new Rational(5));
        String pdf_filename = DIR_OUTPUT + "goto-color";
        System.out.println(pdf_filename);
        d_pdf.write_diagram(pdf_filename);

        System.out.println("### FINISHED ###");
    }
}
