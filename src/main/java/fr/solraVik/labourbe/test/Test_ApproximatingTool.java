/*
 * Runs a fixed series of approximation scenarios through ApproximationTool and collects an OK or
 * KO line for each. Every meta-signal comes from one shared static signal machine. main first
 * registers the case objects and a recursive default on the tool. Each scenario then clears and
 * refills an input container and an expected container, draws the input run, calls
 * correctPositions, compares the result with the expected container and draws the corrected run.
 * Collision rules are added to the shared machine only just before the complicated scenario, so
 * the scenarios before it run with no rules and those after it keep them.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.ApproximationTool;
import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.cases.NoCollisionButIdenticalSpeed;
import fr.solraVik.labourbe.cases.NoCollisions;
import fr.solraVik.labourbe.cases.NoImpactiveCollision;
import fr.solraVik.labourbe.cases.OnlyOneSignal;
import fr.solraVik.labourbe.cases.ParallelSignals;
import fr.solraVik.labourbe.cases.complicated.Complicated_With_Exception;
import fr.solraVik.labourbe.cases.defaultCase.Recursive_Default;
import fr.solraVik.labourbe.converter.Signals_Container_To_I_Run;
import fr.solraVik.labourbe.exception.ApproximationException;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Test_ApproximatingTool {
    /**
     * Shared by every meta-signal below and by the converter and the cases built in main; rules
     * added to it later in main stay in force for every later scenario.
     */
    static I_Signal_Machine signalMachine = AGC_Center.create_signal_machine();
    private static final I_Meta_Signal kBleu = signalMachine.add_meta_signal("bleu", -1, Color.BLUE);
    private static final I_Meta_Signal kVert = signalMachine.add_meta_signal("vert", -1, 2, Color.GREEN);
    private static final I_Meta_Signal kRose = signalMachine.add_meta_signal("rose", -1, 4, Color.PINK);
    private static final I_Meta_Signal kBlanc = signalMachine.add_meta_signal("blanc", 0, Color.WHITE);
    private static final I_Meta_Signal kNoir = signalMachine.add_meta_signal("noir", 0, Color.BLACK);
    private static final I_Meta_Signal kJaune = signalMachine.add_meta_signal("jaune", 1, 4, Color.YELLOW);
    private static final I_Meta_Signal kOrange = signalMachine.add_meta_signal("orange", 1, 2, Color.ORANGE);
    private static final I_Meta_Signal kRouge = signalMachine.add_meta_signal("rouge", 1, Color.RED);
    /**
     * Grey marker, drawn at position 1 in the pictures; it is never put into a Signals_Container.
     */
    static I_Meta_Signal kGrad = signalMachine.add_meta_signal("kgrad", 0, Color.LIGHT_GRAY);
    /**
     * Collision limit handed only to Complicated_With_Exception.
     */
    private static final int nbMaxCollDurringApprox = 50;
    private static final int nbCell = 2;
    /**
     * Also used as the horizon for make_collision_until, for example deltaT.divide(2) = 1/2 in the
     * no-impactive-collision picture.
     */
    private static final Rational deltaT = new Rational(1);
    /**
     * Every container spans 0 to 2; each expected signal sits at 1, which is (0 + 2) / 2.
     */
    private static final Rational lowerBound = new Rational(0);
    private static final Rational upperBound = new Rational(2);

    /**
     * main of Test Approx Tool
     * 
     * @param args
     */
    public static void main(String[] args) {
	// Turns a Signals_Container into a run on the shared machine so that it can be drawn and
	// collided.
	Signals_Container_To_I_Run scToRun = new Signals_Container_To_I_Run(signalMachine);
	ApproximationTool approxTool = new ApproximationTool(nbCell);

	// Cases are appended in this order with addCaseEnd; the default is set separately below.
	approxTool.addCaseEnd(new OnlyOneSignal());
	approxTool.addCaseEnd(new ParallelSignals());
	approxTool.addCaseEnd(new NoCollisions());
	approxTool.addCaseEnd(new NoCollisionButIdenticalSpeed());
	approxTool.addCaseEnd(new NoImpactiveCollision(signalMachine));
	approxTool.addCaseEnd(new Complicated_With_Exception(signalMachine, deltaT, nbMaxCollDurringApprox));

	// The default case is built with a reference to the same tool it is installed in, so both must
	// stay paired if the tool is replaced.
	approxTool.setDefault(new Recursive_Default(approxTool));

	// These three containers are reused by every scenario; each later scenario clears sc and
	// resultExpected first, otherwise signals from the previous scenario would remain.
	Signals_Container sc = new Signals_Container(lowerBound, upperBound);
	Signals_Container scCorrected = new Signals_Container(lowerBound, upperBound);
	Signals_Container resultExpected = new Signals_Container(lowerBound, upperBound);
	// Gains one tab-separated line per scenario and is printed only at the end of the try block,
	// so an exception loses the whole summary.
	String testResult = "";
	Rational scaleToPrint = new Rational(8);
	// only one signal
	sc.addSignal(new Rational(6, 10), kBleu);
	// A single blue signal at 0.6 is expected to end up at 1.
	resultExpected.addSignal(new Rational(1), kBleu);
	I_Run run = scToRun.getRun(sc);
	// White markers at both bounds and the grey one at 1 are added to the drawn run only, not to
	// sc, so they never reach correctPositions.
	run.add_signal(kBlanc, new Rational(0));
	run.add_signal(kGrad, new Rational(1));
	run.add_signal(kBlanc, new Rational(2));
	Util.printPDF("one_signal_case", "OnlyOneSignal", run, scaleToPrint);
	try {
	    scCorrected = approxTool.correctPositions(sc);
	    // Container equality alone decides OK or KO.
	    testResult += "\nOnlyOneSignal\t\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    I_Run result = scToRun.getRun(scCorrected);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kGrad, new Rational(1));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("one_signal_case_corrected", "OnlyOneSignal", result, scaleToPrint);

	    // parallelSignals
	    sc.clear();
	    resultExpected.clear();
	    sc.addSignal(new Rational(6, 10), kBleu);
	    // Three blue signals at 6/10, 1 and 13/10 are expected to collapse into one blue signal at
	    // 1.
	    sc.addSignal(new Rational(10, 10), kBleu);
	    sc.addSignal(new Rational(13, 10), kBleu);
	    resultExpected.addSignal(new Rational(1), kBleu);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("parallel_signal_case", "parallelSignalCase", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nparallelSignalCase\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kGrad, new Rational(1));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("parallel_signal_case_corrected", "parallelSignalCase", result, scaleToPrint);

	    // full once each signal
	    sc.clear();
	    resultExpected.clear();
	    // One signal of each of six kinds, with vert and rose both at 7/10; all six are expected
	    // at 1, one of each.
	    sc.addSignal(new Rational(6, 10), kBleu);
	    sc.addSignal(new Rational(7, 10), kVert);
	    sc.addSignal(new Rational(7, 10), kRose);
	    sc.addSignal(new Rational(9, 10), kJaune);
	    sc.addSignal(new Rational(11, 10), kOrange);
	    sc.addSignal(new Rational(13, 10), kRouge);
	    resultExpected.addSignal(new Rational(1), kBleu);
	    resultExpected.addSignal(new Rational(1), kVert);
	    resultExpected.addSignal(new Rational(1), kRose);
	    resultExpected.addSignal(new Rational(1), kJaune);
	    resultExpected.addSignal(new Rational(1), kOrange);
	    resultExpected.addSignal(new Rational(1), kRouge);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("no_Collision_case", "NoCollision", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nNoCollision\t\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kGrad, new Rational(1));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("no_Collision_case_corrected", "NoCollision", result, scaleToPrint);

	    // no collision but identical speed
	    sc.clear();
	    resultExpected.clear();
	    // Repeated kinds (two bleu, two rose, three orange) are expected to reduce to one signal
	    // each at 1, alongside the single rouge.
	    sc.addSignal(new Rational(6, 10), kBleu);
	    sc.addSignal(new Rational(7, 10), kBleu);
	    sc.addSignal(new Rational(7, 10), kRose);
	    sc.addSignal(new Rational(8, 10), kRose);
	    sc.addSignal(new Rational(9, 10), kOrange);
	    sc.addSignal(new Rational(10, 10), kOrange);
	    sc.addSignal(new Rational(11, 10), kOrange);
	    sc.addSignal(new Rational(13, 10), kRouge);
	    resultExpected.addSignal(new Rational(1), kBleu);
	    resultExpected.addSignal(new Rational(1), kRose);
	    resultExpected.addSignal(new Rational(1), kOrange);
	    resultExpected.addSignal(new Rational(1), kRouge);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("no_Collision_but_identical_speed_case", "NoCollisionButIdenticalSpeed", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nNoCollisionButIdenticalSpeed\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kGrad, new Rational(1));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("no_Collision_but_identical_speed_case_corrected", "NoCollisionButIdenticalSpeed", result,
		    scaleToPrint);

	    // no impactive collision
	    sc.clear();
	    resultExpected.clear();
	    // Four different kinds, each appearing once; the expected container keeps all four at 1.
	    sc.addSignal(new Rational(8, 10), kRouge);
	    sc.addSignal(new Rational(9, 10), kRose);
	    sc.addSignal(new Rational(10, 10), kOrange);
	    sc.addSignal(new Rational(12, 10), kBleu);
	    resultExpected.addSignal(new Rational(1), kBleu);
	    resultExpected.addSignal(new Rational(1), kRose);
	    resultExpected.addSignal(new Rational(1), kOrange);
	    resultExpected.addSignal(new Rational(1), kRouge);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    // Collisions are advanced to time 1/2 only in the drawn run; the tool still receives the
	    // unchanged sc.
	    run.make_collision_until(deltaT.divide(2));
	    Util.printPDF("no_Impactive_Collision_case", "NoImpactiveCollision", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nNoImpactiveCollision\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kGrad, new Rational(1));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("no_Impactive_Collision_case_corrected", "NoImpactiveCollision", result, scaleToPrint);

	    // Complicated_With_Exception
	    // Rouge+Rose-->Noir,Noir+Bleu--->Rouge
	    signalMachine.rule(kRouge, kRose).to(kNoir);
	    signalMachine.rule(kNoir, kBleu).to(kRouge);
	    sc.clear();
	    resultExpected.clear();
	    // From six signals of three kinds, a single noir at 1 is expected.
	    sc.addSignal(new Rational(6, 10), kRouge);
	    sc.addSignal(new Rational(7, 10), kRose);
	    sc.addSignal(new Rational(9, 10), kBleu);
	    sc.addSignal(new Rational(95, 100), kRose);
	    sc.addSignal(new Rational(13, 10), kBleu);
	    sc.addSignal(new Rational(15, 10), kRose);
	    resultExpected.addSignal(new Rational(1), kNoir);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    run.make_collision_until(deltaT);
	    Util.printPDF("complicated_case", "Complicated", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nComplicated\t\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    // Here the corrected run is collided up to deltaT = 1 before the white border markers are
	    // added, and no grey marker is drawn.
	    result.make_collision_until(deltaT);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kBlanc, new Rational(2));
	    Util.printPDF("complicated_case_corrected", "Complicated", result, scaleToPrint);

	    // Default_Exception
	    sc.clear();
	    resultExpected.clear();
	    // Two jaune signals at 51/100 and 6/10 and two rose signals at 13/10 and 15/10; the
	    // summary labels this Remainder, and a single rose at 1 is expected.
	    sc.addSignal(new Rational(51, 100), kJaune);
	    sc.addSignal(new Rational(6, 10), kJaune);
	    sc.addSignal(new Rational(13, 10), kRose);
	    sc.addSignal(new Rational(15, 10), kRose);
	    resultExpected.addSignal(new Rational(1), kRose);
	    run = scToRun.getRun(sc);
	    run.add_signal(kBlanc, new Rational(0));
	    run.add_signal(kGrad, new Rational(1));
	    run.add_signal(kBlanc, new Rational(2));
	    run.make_collision_until(deltaT);
	    Util.printPDF("default_case", "default", run, scaleToPrint);
	    scCorrected = approxTool.correctPositions(sc);
	    testResult += "\nRemainder\t\t\t" + (scCorrected.equals(resultExpected) ? "OK" : "KO");
	    result = scToRun.getRun(scCorrected);
	    // Unlike the previous scenario, the grey marker is added before the collision step and the
	    // white markers after it.
	    result.add_signal(kGrad, new Rational(1));
	    result.make_collision_until(deltaT);
	    result.add_signal(kBlanc, new Rational(0));
	    result.add_signal(kBlanc, new Rational(2));

	    Util.printPDF("default_case_corrected", "default", result, scaleToPrint);
	    // Reached only if no scenario threw, so the summary appears only when every scenario ran.
	    Util.sop(testResult);
	} catch (ApproximationException e) {
	    // An exception in any scenario skips all the following ones.
	    e.printStackTrace();
	}
    }
}
