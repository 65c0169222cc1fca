/*
 * Loads a run from ./Data_Local/Test/Xml/test_FSS into a new Signal_Machine_OLD and builds two
 * Homothety_OLD instances on that machine. Both use the same speed, and their first factors
 * differ. A swapper created through h2's swap object links the two. By the added rules, an h1
 * toggle meeting preSwp becomes an h2 toggle and launches the swapper signal sttSwp, and any h1
 * toggle that then meets sttSwp also becomes an h2 toggle. After 140 collision steps, with any
 * failure printed, the run is exported as an EPS diagram. XML or I/O failures stop it.
 */
package fr.solraVik.jdl.OLD.test;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.OBSOLETE_Driver_XML_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Homothety_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * It tests homothety rescaling and the swapper with pre-swappers /
 * synchronized swap (line breaker)
 */
public class Test_Homotetie_Broken_Line_OLD
	implements I_Directory_Constant {
    static final String FILE = "test_FSS";

    public static void main(String[] args) {
	// Gives both homotheties their last argument as coef/35 and appears in the output name.
	int coef = 75;
	try {
	    // First homothety
	    final Rational speedHomot = new Rational(-4, 3);
	    // Read from the XML data file.
	    final I_Run_OLD run = OBSOLETE_Driver_XML_OLD.read_XML("./Data_Local/Test/Xml/" + FILE,
		    new Signal_Machine_OLD()).run();

	    // Homothety: h1
	    Homothety_OLD h1 = new Homothety_OLD(run.get_signal_machine(), new Rational(2, 3), speedHomot,
		    new Rational(coef, 35));

	    // First h1 toggle at -30/100; a second one is placed at the same position after preSwp.
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-30, 100));
	    // Second homothety
	    Homothety_OLD h2 = new Homothety_OLD(run.get_signal_machine(), new Rational(4, 2), speedHomot,
		    new Rational(coef, 35));
	    // h2's ender starts at 110/100, the same relative position later given to preSwp.
	    run.add_signal_relative_position(h2.ms_ender, new Rational(110, 100));
	    // Binary relay/swapper
	    String suf1 = h1.smo_swap.signal_suffix;
	    // Both suffixes are printed to stderr and then passed to create_swapper.
	    String suf2 = h2.smo_swap.signal_suffix;
	    System.err.println(suf1 + " " + suf2);
	    // Create a middle meta signal.
	    final I_Meta_Signal_OLD sttSwp = h2.smo_swap.create_swapper(speedHomot, suf1, suf2);
	    // Create meta signal for pre-swapper / synchronized meta signal propagator.
	    final I_Meta_Signal_OLD preSwp = run.get_signal_machine().add_meta_signal("preSwp",
		    new Rational(-2, 3));
	    // The swap completes end
	    final I_Meta_Signal_OLD swpEnd = run.get_signal_machine().add_meta_signal("swpEnd",
		    new Rational(0));

	    /////// End regular config

	    run.add_signal_relative_position(preSwp, new Rational(110, 100));
	    run.add_signal_relative_position(h1.ms_toggle, new Rational(-30, 100));

	    // preSwp is not among the outputs; the h1 toggle goes on as an h2 toggle together with
	    // sttSwp.
	    run.get_signal_machine().add_collision_rule(
		    I_Signal_Machine_OLD.in(h1.ms_toggle, preSwp),
		    I_Signal_Machine_OLD.out(h2.ms_toggle, sttSwp));
	    run.get_signal_machine().add_collision_rule(I_Signal_Machine_OLD.in(swpEnd, sttSwp), null);
	    // sttSwp is not among this rule's outputs, only the h2 toggle.
	    run.get_signal_machine().add_collision_rule(
		    I_Signal_Machine_OLD.in(h1.ms_toggle, sttSwp), 
		    I_Signal_Machine_OLD.out(h2.ms_toggle));

	    // Run the simulation.

	    try {
		run.make_collision_step(140);
	    } catch (Exception e) {
		// Stepping failures are printed without rethrowing, so the export below still runs.
		System.err.println("FAIL making collisions\n" + e + "\n");
		e.printStackTrace(System.err);
	    }

	    final Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD(run);

	    // With coef 75 this writes ./Output/Test/Eps/HomotLigneBri-75-test_FSS-scl.
	    dps.write_diagram("./Output/Test/Eps/" + "HomotLigneBri-" + coef + "-" + FILE + "-scl");
	} catch (SAXException saxee) {
	    System.err.println("FAIL XML readin\n" + saxee);

	} catch (IOException ioe) {
	    System.err.println("FAIL opening / reading\n" + ioe + "\n");
	    ioe.printStackTrace(System.err);
	}

    }

}
