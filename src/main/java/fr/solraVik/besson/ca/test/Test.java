/*
 * Loads a stored signal machine configuration and converts the machine into a cellular automaton.
 * It then runs that automaton with closed borders on the converted initial configuration and
 * exports the run to img.pdf.
 */
package fr.solraVik.besson.ca.test;

import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.converter.Cellular_Automaton_Converted;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.stop.Stop;
import fr.solraVik.besson.ca.stop.Stop_Run;
import fr.solraVik.besson.normalizer.Signal_Machine_Normalizing_Scheme;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;

import java.io.IOException;

import org.xml.sax.SAXException;

public class Test {
    public static void main(String[] args) throws SAXException, IOException {
        Stop_Run stop = new Stop(400);

        // findFirst().get() throws NoSuchElementException if the loaded data holds no
        // configuration, and only the first configuration is run.
        I_Run input = Driver_Load_Save.load_SM("./Data/Test/Besson/three_speeds").get_configuration().findFirst().get().run();
        I_Signal_Machine sm = input.get_signal_machine();
        Signal_Machine_Normalizing_Scheme smns= new Signal_Machine_Normalizing_Scheme(sm);
        Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(smns);
        CA_Configuration conf = cac.initialize(input);
        // Appends the first cell's state again at the right end, so the row becomes one cell
        // longer than the converted one.
        conf.getCells().add(conf.getCells().get(0));
        CA_Run run = cac.run(conf,stop,new Closed());
        run.run();
        run.print_PDF("img.pdf",2f);
    }
}
