/*
 * Builds a conservative signal machine with seven coloured meta-signals, prints them, adds
 * collision rules and then prints the rules. Two additions are wrapped to catch
 * Exception_Non_Conservative_Rule_OLD and print "OK" with it when the machine rejects them. The
 * other additions are unguarded, so a rejection there ends main.
 */
package fr.solraVik.jdl.OLD.test;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Exception_Non_Conservative_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;

import java.awt.Color;

public class TestConservative_OLD {

    public static void main(String[] args) {
	Signal_Machine_Conservative_OLD p = new Signal_Machine_Conservative_OLD();

	final I_Meta_Signal_OLD kNoir = p.add_meta_signal("noir", 0, 1);
	kNoir.set_color(Color.black);
	final I_Meta_Signal_OLD kRouge = p.add_meta_signal("rouge", 1, 2);
	kRouge.set_color(Color.red);
	final I_Meta_Signal_OLD kOrange = p.add_meta_signal("orange", -1, 2);
	kOrange.set_color(Color.orange);
	final I_Meta_Signal_OLD kBleu = p.add_meta_signal("bleu", 1, 1);
	kBleu.set_color(Color.blue);
	final I_Meta_Signal_OLD kVert = p.add_meta_signal("vert", -1, 1);
	kVert.set_color(Color.green);
	// This overload takes an extra leading integer, 2 here and 4 for kVert4; both of these
	// meta-signals appear only in the last rule.
	final I_Meta_Signal_OLD kVert2 = p.add_meta_signal(2, "vert2", -1, 1);
	kVert2.set_color(Color.green);
	final I_Meta_Signal_OLD kVert4 = p.add_meta_signal(4, "vert4", -1, 1);
	kVert4.set_color(Color.green);

	Util_Print_OLD.print_meta_signals(p);

	p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kBleu }, new I_Meta_Signal_OLD[] { kNoir, kVert });
	p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kVert }, new I_Meta_Signal_OLD[] { kNoir, kBleu });
	p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kOrange }, new I_Meta_Signal_OLD[] { kNoir, kRouge });

	p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kRouge }, new I_Meta_Signal_OLD[] { kNoir, kOrange });

	// Same inputs and outputs as the kNoir/kOrange rule added above.
	p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kOrange }, new I_Meta_Signal_OLD[] { kNoir, kRouge });
	try {
	    // The outputs repeat the three inputs and add kVert and kBleu.
	    p.add_collision_rule(new I_Meta_Signal_OLD[] { kNoir, kOrange, kRouge },
		    new I_Meta_Signal_OLD[] { kNoir, kOrange, kRouge, kVert, kBleu });
	} catch (Exception_Non_Conservative_Rule_OLD ncre) {
	    // "OK" is printed only when the rule was rejected; if it is accepted, nothing is printed.
	    System.err.println("OK" + ncre);
	}
	try {
	    // Two inputs collapse to the single output kNoir.
	    p.add_collision_rule(new I_Meta_Signal_OLD[] { kRouge, kVert }, new I_Meta_Signal_OLD[] { kNoir });
	} catch (Exception_Non_Conservative_Rule_OLD ncre) {
	    System.err.println("OK" + ncre);
	}
	// Unguarded, so a rejection here ends main before print_rules runs.
	p.add_collision_rule(new I_Meta_Signal_OLD[] { kRouge, kNoir, kVert2 }, new I_Meta_Signal_OLD[] { kVert4 });
	Util_Print_OLD.print_rules(p);
    }
}
