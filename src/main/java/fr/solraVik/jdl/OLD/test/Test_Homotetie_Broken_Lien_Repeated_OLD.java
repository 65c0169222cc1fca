/*
 * Loads a run from ./Data_Local/Test/Xml/test_FSS and builds a Homothety_OLD on its signal
 * machine. It seeds one ender and nine toggle signals and adds a rule by which a toggle meeting
 * the ender leaves only the ender. It then performs 140 collision steps and exports an EPS diagram
 * named from coef and FILE. A failure during the steps is printed, and the export still runs on
 * the run as it stands. XML and I/O failures skip everything that follows them.
 */
package fr.solraVik.jdl.OLD.test;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.OBSOLETE_Driver_XML_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Homothety_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * It tests homothety rescaling.
 */
public class Test_Homotetie_Broken_Lien_Repeated_OLD
	implements I_Directory_Constant {

    /**
     * Used both for the XML input path and in the output name.
     */
    static final String FILE = "test_FSS";

    public static void main(String[] args) {
	// Gives the homothety's last argument as coef/35, here 75/35, and appears in the output name.
	int coef = 75;
	try {

	    // First homothety
	    final Rational speedHomot = new Rational(-4, 2);
	    // Read from the XML data file.
	    final I_Run_OLD run = OBSOLETE_Driver_XML_OLD
		    .read_XML("./Data_Local/Test/Xml/" + FILE).run();

	    // Homothety: h1
	    Homothety_OLD h1 = new Homothety_OLD(run.get_signal_machine(), new Rational(2, 3),
		    speedHomot, new Rational(coef, 35));

	    // The ender starts at relative position 105/100.
	    run.add_signal_relative_position(h1.ms_ender, new Rational(105, 100));
	    // All nine toggles share the same relative position, -10/100.
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-10, 100));

	    // A toggle meeting the ender is absorbed, and the ender goes on alone.
	    run.get_signal_machine().add_collision_rule(
		    I_Signal_Machine_OLD.in(h1.ms_toggle, h1.ms_ender), I_Signal_Machine_OLD.out(h1.ms_ender));
	    // Run the simulation.

	    try {
		run.make_collision_step(140);
	    } catch (Exception e) {
		// Exceptions from stepping are printed but not rethrown, so the diagram is still written.
		System.err.println("FAIL making collisions\n" + e + "\n");
		e.printStackTrace(System.err);
	    }
	    final Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD(run);

	    // With coef 75 this writes ./Output/Test/Eps/rep-75-test_FSS-scl.
	    dps.write_diagram("./Output/Test/Eps/" + "rep-" + coef + "-" + FILE + "-scl");
	} catch (SAXException saxee) {
	    System.err.println("FAIL XML readin\n" + saxee);

	} catch (IOException ioe) {
	    System.err.println("FAIL opening / reading\n" + ioe + "\n");
	    ioe.printStackTrace(System.err);
	}

    }

}
