/*
 * Loads a saved signal-machine run from a fixed data directory, normalizes it with
 * Signal_Machine_Normalizing_Scheme, and prints each signal of the resulting configuration as its
 * meta-signal id and the numerator of its start position.
 */
package fr.solraVik.besson.normalizer.test;

import fr.solraVik.besson.normalizer.Signal_Machine_Normalizing_Scheme;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;

import java.io.IOException;

import org.xml.sax.SAXException;

public class Test {

  public static void main(String[] args) throws SAXException, IOException {

    // Only the first configuration of the loaded machine is run; get() throws if the stream is
    // empty.
    I_Run p = Driver_Load_Save.load_SM("./Data/Test/Besson/three_speeds").get_configuration().findFirst().get().run();
    I_Signal_Machine sm = p.get_signal_machine();

    Signal_Machine_Normalizing_Scheme smns = new Signal_Machine_Normalizing_Scheme(sm);

    I_Configuration conf = smns.normalize(p);

    for (I_Signal s : conf.get_signals())
      System.out.println(s.get_meta_signal().id() + " / " + s.get_position_start().get_numerator());

  }

}
