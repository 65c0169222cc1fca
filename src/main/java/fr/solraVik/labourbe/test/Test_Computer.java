/*
 * Runs Computer on nine starting signals with a fixed rule set and compares the textual code it
 * produces with an expected string. main must call addColisions before testCompute, because the
 * rules live on the static signal machine that is handed to Computer; printRules in between only
 * lists them. The comparison is an exact string match. Any change to the rules, positions,
 * nbMaxColl, nbCell, deltaT or the format of code() therefore turns the result into KO.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.Computer;
import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Test_Computer {
    /**
     * Both containers span 0 to 3; every starting position lies between 1/5 and 29/10.
     */
    private static final Rational posMinSC = new Rational(0);
    private static final Rational posMaxSC = new Rational(3);
    private static final I_Signal_Machine signalMachine = AGC_Center.create_signal_machine();
    private static final I_Meta_Signal kBleu = signalMachine.add_meta_signal("bleu", -1, Color.BLUE);
    private static final I_Meta_Signal kVert = signalMachine.add_meta_signal("vert", -1, 2, Color.GREEN);
    private static final I_Meta_Signal kRose = signalMachine.add_meta_signal("rose", -1, 4, Color.PINK);
    private static final I_Meta_Signal kNoir = signalMachine.add_meta_signal("noir", 0, Color.BLACK);
    private static final I_Meta_Signal kJaune = signalMachine.add_meta_signal("jaune", 1, 4, Color.YELLOW);
    private static final I_Meta_Signal kOrange = signalMachine.add_meta_signal("orange", 1, 2, Color.ORANGE);
    private static final I_Meta_Signal kRouge = signalMachine.add_meta_signal("rouge", 1, Color.RED);
    /**
     * Positions are given in hundredths, for example rouge1 = 50/100 = 1/2 and bleu2 = 20/100 =
     * 1/5; orange2 and rose1 are both 29/10.
     */
    private static final Rational rouge1 = new Rational(50, 100);
    private static final Rational rouge2 = new Rational(105, 100);
    private static final Rational vert = new Rational(165, 100);
    private static final Rational bleu1 = new Rational(130, 100);
    private static final Rational bleu2 = new Rational(20, 100);
    private static final Rational orange1 = new Rational(280, 100);
    private static final Rational orange2 = new Rational(290, 100);
    private static final Rational rose1 = new Rational(290, 100);
    private static final Rational rose2 = new Rational(270, 100);
    /**
     * Passed to the Computer constructor together with nbCell and deltaT.
     */
    private static final int nbMaxColl = 50;
    private static final int nbCell = 5;
    private static final Rational deltaT = new Rational(1);

    public static void main(String[] args) {
	// Must run first, so that compute sees the rules.
	addColisions();
	printRules();
	testCompute();
    }

    /**
     * add to the signal_machine the collisions to be calculated by computer
     */
    public static void addColisions() {
	// Each rule maps its colliding input signals to its outputs; the last five make noir absorb
	// vert, rouge, rose, orange or bleu and leave a single noir.
	signalMachine.rule(kRouge, kBleu).to(kJaune, kRouge);
	signalMachine.rule(kVert, kJaune).to(kBleu, kRouge, kJaune);
	signalMachine.rule(kNoir, kVert).to(kNoir);
	signalMachine.rule(kNoir, kRouge).to(kNoir);
	signalMachine.rule(kNoir, kRose).to(kNoir);
	signalMachine.rule(kNoir, kOrange).to(kNoir);
	signalMachine.rule(kNoir, kBleu).to(kNoir);
    }

    /**
     * print to the console the collision defined into signal_machine.
     */
    public static void printRules() {
	// For every rule, prints its input ids, an arrow, its output ids, then an empty line.
	for (I_Rule r : signalMachine.get_rule_iterable()) {
	    for (I_Meta_Signal signal : r.in())
		Util.sop("\t" + signal.id());
	    Util.sop(" ------------------->\t");
	    for (I_Meta_Signal signal : r.out())
		Util.sop(signal.id());
	    Util.sop("");
	}
    }

    /**
     * 
     * @return the signals starting in the signal_machine for computer to make
     *         looking for collisions.
     */
    public static List<Map.Entry<Rational, I_Meta_Signal>> getSignalList() {
	// Kept in insertion order, not sorted by position; Computer receives the list in this order.
	List<Map.Entry<Rational, I_Meta_Signal>> startingSignals = new LinkedList<>();
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rouge1, kRouge));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rouge2, kRouge));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(vert, kVert));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(bleu1, kBleu));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(bleu2, kBleu));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(orange1, kOrange));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(orange2, kOrange));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rose1, kRose));
	startingSignals.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rose2, kRose));
	return startingSignals;
    }

    /**
     * run a test of computer object having to return the collision calculated and
     * code it was run with.
     */
    private static void testCompute() {
	List<Map.Entry<Rational, I_Meta_Signal>> startingSignals = getSignalList();
	Signals_Container SCstart = new Signals_Container(startingSignals, posMinSC, posMaxSC);
	// Sorted only for the printout that follows.
	SCstart.sortASC();
	Util.sop("\n-----------------STARTING SIGNALS------------------------\n" + SCstart);
	// Built from the same starting list and the shared machine.
	Computer computer = new Computer(signalMachine, startingSignals, nbMaxColl, nbCell, deltaT);
	Util.sop("\n---------------------------COMPUTE----------------------------\n");
	try {
	    // The result is wrapped in a container with the same 0 to 3 bounds just to print it.
	    List<Map.Entry<Rational, I_Meta_Signal>> resultSignals = computer.compute();
	    Signals_Container SCresults = new Signals_Container(resultSignals, posMinSC, posMaxSC);
	    Util.sop("\n----------------------------RESULTS----------------------------------\n\n" + SCresults + "\n");

	} catch (Exception e) {
	    // Only the message is printed; execution goes on to print code() and compare it.
	    Util.sop(e.getMessage());
	}
	Util.sop("-------------------------------CODE--------------------------------\n\n" + computer.code() + "\n\n");
	// Expected output of code(), compared character for character below.
	String expectedCode = "[C5][(7/5,jaune);(7/5,rouge);(8/5,rouge)]\nDEBUG[(Left,0),(LeftBorder,0),(Mid,5),(RightBorder,0),(Right,1)]";
	Util.sop("-------------------------------EXPECTED CODE--------------------------------\n\n" + expectedCode
		+ "\n\n");
	Util.sopNotLn("TEST OF COMPUTER :");
	// compareTo returning 0 means the two strings are identical.
	Util.sop(computer.code().compareTo(expectedCode) == 0 ? "OK (computer.code() is same as expected code)"
		: "KO (computer.code() differs from expected code)");

    }

}
