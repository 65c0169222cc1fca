/*
 * Builds a plain signal machine with five coloured meta-signals and collision rules. It then
 * starts a run with seven signals and prints the signals present and the forecast collisions.
 * Finally it performs 11 collision steps and writes the run as an EPS diagram. Only IOException is
 * caught, and only around the stepping and the export.
 */
package fr.solraVik.jdl.OLD.test;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.lorridor.jdl.I_Directory_Constant;

import java.io.IOException;

public class TestFSS_OLD implements I_Directory_Constant {
    /**
     * Base name of the diagram, written under ./Output/Test/Eps/.
     */
    static String FILE = "testFSS";

    public static void main(String[] args) {
	I_Signal_Machine_OLD p = new Signal_Machine_OLD();

	final I_Meta_Signal_OLD noir = p.add_meta_signal("noir", 0, 1);
	noir.set_color("black");
	final I_Meta_Signal_OLD rouge = p.add_meta_signal("rouge", 1, 3);
	rouge.set_color("red");
	final I_Meta_Signal_OLD orange = p.add_meta_signal("orange", -1, 3);
	orange.set_color("darkOrange");
	final I_Meta_Signal_OLD bleu = p.add_meta_signal("bleu", 1, 1);
	bleu.set_color("blue");
	final I_Meta_Signal_OLD vert = p.add_meta_signal("vert", -1, 1);
	vert.set_color("darkGreen");

	Util_Print_OLD.print_meta_signals(p);

	// noir meeting bleu gives noir and vert, and the next rule reverses this.
	p.add_collision_rule(I_Signal_Machine_OLD.in(noir, bleu), I_Signal_Machine_OLD.out(noir, vert));
	p.add_collision_rule(I_Signal_Machine_OLD.in(noir, vert), I_Signal_Machine_OLD.out(noir, bleu));
	p.add_collision_rule(I_Signal_Machine_OLD.in(noir, vert, bleu),
		I_Signal_Machine_OLD.out(noir, vert, bleu));
	// orange meeting bleu, or rouge meeting vert, releases all five meta-signals from the meeting
	// point.
	p.add_collision_rule(I_Signal_Machine_OLD.in(orange, bleu),
		I_Signal_Machine_OLD.out(noir, orange, rouge, vert, bleu));
	p.add_collision_rule(I_Signal_Machine_OLD.in(rouge, vert),
		I_Signal_Machine_OLD.out(noir, orange, rouge, vert, bleu));

	Util_Print_OLD.print_rules(p);
	final I_Run_OLD run = p.create_configuration().run();
	// noir is placed at 0 and 1000; the other five signals, including a third noir, all start at
	// 500.
	run.add_signal(noir, 0);
	run.add_signal(noir, 1000);
	run.add_signal(bleu, 500);
	run.add_signal(vert, 500);
	run.add_signal(orange, 500);
	run.add_signal(rouge, 500);
	run.add_signal(noir, 500);
	Util_Print_OLD.print_present_signals(run);
	Util_Print_OLD.print_forecasted_collisions(run);
	try {
	    // Only 11 collision steps are computed before export; an IOException here prints "FAIL
	    // writing".
	    run.make_collision_step(11);
	    final Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD(run);
	    dps.write_diagram("./Output/Test/Eps/" + FILE);
	} catch (IOException ioe) {
	    System.err.println("FAIL writing\n" + ioe);
	}
    }
}
