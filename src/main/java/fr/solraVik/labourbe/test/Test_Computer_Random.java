/*
 * Runs one randomized check of Computer. It builds a shared signal machine with seven meta-signals
 * and adds random collision rules to it. It places two copies of each meta-signal at random
 * positions in [0, 3) and marks each copy for removal with a 1-in-10 chance. It then computes with
 * an ApproximationTool set up with several end cases and a recursive default, and prints the
 * resulting signals and the generated code. setRandomPositions must run before testCompute,
 * because getRandomSC reads the static positions it writes.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.ApproximationTool;
import fr.solraVik.labourbe.Computer;
import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.cases.NoCollisionButIdenticalSpeed;
import fr.solraVik.labourbe.cases.NoCollisions;
import fr.solraVik.labourbe.cases.NoImpactiveCollision;
import fr.solraVik.labourbe.cases.OnlyOneSignal;
import fr.solraVik.labourbe.cases.ParallelSignals;
import fr.solraVik.labourbe.cases.complicated.Complicated_With_Exception;
import fr.solraVik.labourbe.cases.defaultCase.Recursive_Default;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings({ "static-method" })
public class Test_Computer_Random
{

	// Shared by every static member: each meta-signal below and every rule from addRandomColisions
	// is added to it, and nothing removes rules, so repeated passes in main keep growing the same
	// rule set.
	private static final I_Signal_Machine p = AGC_Center.create_signal_machine();

	private static final I_Meta_Signal kBleu  = p.add_meta_signal("bleu",-1   ,Color.BLUE);
	private static final I_Meta_Signal kVert  = p.add_meta_signal("vert",-1,2 ,Color.GREEN);
	private static final I_Meta_Signal kRose  = p.add_meta_signal("rose",-1,4 ,Color.PINK);
	private static final I_Meta_Signal kNoir  = p.add_meta_signal("noir",0    ,Color.BLACK);
	private static final I_Meta_Signal kJaune = p.add_meta_signal("jaune",1,4 ,Color.YELLOW);
	private static final I_Meta_Signal kOrange= p.add_meta_signal("orange",1,2,Color.ORANGE);
	private static final I_Meta_Signal kRouge = p.add_meta_signal("rouge",1   ,Color.RED);
	
	// Must match the seven meta-signals above, since fillRandom sizes its added array with it and
	// maps indices 0 to 6 onto them.
	private final static int nbMetaSignal = 7;

	// Written by setRandomPositions and read by getRandomSC; they stay null until the first call.
	private static Rational bleu1;
	private static Rational bleu2;
	private static Rational vert1;
	private static Rational vert2;
	private static Rational rose1;
	private static Rational rose2;
	private static Rational noir1;
	private static Rational noir2;
	private static Rational jaune1;
	private static Rational jaune2;
	private static Rational orange1;
	private static Rational orange2;
	private static Rational rouge1;
	private static Rational rouge2;
		
	// Bounds given to every Signals_Container here; randomRat scales by posMaxSC, so every
	// position lies in [0, 3).
	private final static Rational posMinSC = new Rational(0);
	private final static Rational posMaxSC = new Rational(3);
	
	private final static int nbMaxColl = 100;
	
	private final static int nbMaxCollDurringApprox = 50;
	private final static int scale = 5;
	private final static Rational deltaT = new Rational(1);
	
	// Exclusive bounds for randomInt; values below 2 are redrawn, so each rule side gets 2 or 3
	// meta-signals.
	private final static int maxSignalInCollision = 4;
	private final static int maxSignalOutCollision = 4;
	
	private static final int nbMaxRules = 80;
	// Fixed once at class loading, from 0 to 79; addRandomColisions loops with <=, so each call
	// adds nbRules + 1 rules, that is 1 to 80.
	private static final int nbRules = (int) (nbMaxRules * Math.random());
	
	
	private final static int nbTest = 1;
	
	
	// Each pass redraws positions, adds more rules to p, prints all rules so far and runs one
	// computation; the do-while runs the body once before numtest is first compared with nbTest.
	public static void main(String[] args)
	{
		int numtest = 0;
		do
		{

			setRandomPositions();
			
			addRandomColisions();
			printCollisionRules(); // pour vérification par le testeur

			testCompute();
			
		}
		while(++numtest < nbTest);

	}



	private static void testCompute()
	{
		Signals_Container startingSignals = getRandomSC();
		
		
		// End cases are registered before the default is set, and the default is built with this
		// same tool instance.
		ApproximationTool approxTool = new ApproximationTool(scale);
		approxTool.addCaseEnd(new OnlyOneSignal());
		approxTool.addCaseEnd(new ParallelSignals());
		approxTool.addCaseEnd(new NoCollisions());
		approxTool.addCaseEnd(new NoCollisionButIdenticalSpeed());
		approxTool.addCaseEnd(new NoImpactiveCollision(p));
		approxTool.addCaseEnd(new Complicated_With_Exception(p, deltaT, nbMaxCollDurringApprox));
		approxTool.setDefault(new Recursive_Default(approxTool));
		
		Computer computer = new
			Computer(approxTool, p, startingSignals, nbMaxColl, nbMaxCollDurringApprox, scale, deltaT);

		// A failure in compute or in wrapping its result is only printed, and the generated code
		// below is printed either way.
		try
		{
			List<Map.Entry<Rational,I_Meta_Signal>> resultSignals = computer.compute();
			
			Signals_Container SCresults = new Signals_Container(resultSignals,posMinSC,posMaxSC);
			Util.sop("---------------------RESULTS---------------------\n" +
					SCresults);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Util.sop("-----------------------CODE-----------------------\n"
				+ computer.code() + "\n");
	}

	
	private static void setRandomPositions()
	{
		bleu1   = randomRat();
		bleu2   = randomRat();
		vert1   = randomRat();
		vert2   = randomRat();
		rose1   = randomRat();
		rose2   = randomRat();
		noir1   = randomRat();
		noir2   = randomRat();
		jaune1  = randomRat();
		jaune2  = randomRat();
		orange1 = randomRat();
		orange2 = randomRat();
		rouge1  = randomRat();
		rouge2  = randomRat();
	}

	private static void addRandomColisions()
	{
		for(int i=0; i<=nbRules; i++)
		{
			int nbIn;
			do{nbIn = randomInt(maxSignalInCollision);}while(nbIn<2);
			int nbOut;
			do{nbOut = randomInt(maxSignalOutCollision);}while(nbOut<2);
			// les règles de collision contiennent au 2 signaux au minimum

			I_Meta_Signal[] in  = new I_Meta_Signal[nbIn];
			I_Meta_Signal[] out = new I_Meta_Signal[nbOut];
			
			fillRandom(in);
			fillRandom(out);

			// add new rule :
			p.rule(in).to(out);
		}
	}
	
	// Prints every rule held by p, not only those added in the current pass, one per line: input
	// ids, an arrow, then output ids.
	private static void printCollisionRules()
	{
		for(I_Rule r : p.get_rule_iterable())
		{
			for(I_Meta_Signal signal : r.in())
				Util.sopNotLn(" "+ signal.id());
			Util.sopNotLn(" ------------------->\t");
			for(I_Meta_Signal signal : r.out())
				Util.sopNotLn(signal.id() + " ");
			Util.sop("");
		}
		Util.sop("");
	}
	
	
	// Fills tab with distinct meta-signals by drawing indices 0 to 6 and redrawing any already
	// used; tab.length must not exceed nbMetaSignal, or the draw loop never ends. For a length-3
	// tab, draws 2, 2, 5, 0 give kRose, kOrange, kBleu.
	private static void fillRandom(I_Meta_Signal[] tab)
	{
		boolean[] added = new boolean[nbMetaSignal];
		for(int j=0; j < added.length; j++)
			added[j] = false;
		
		for(int i=0; i < tab.length; i++)
		{
			int numMS;
			I_Meta_Signal toAdd;
			do
			{
				numMS = randomInt(nbMetaSignal-0);
				 
				switch (numMS)
				{
				case 0: toAdd = kBleu; break;
				case 1: toAdd = kVert; break;
				case 2: toAdd = kRose; break;
				case 3: toAdd = kNoir; break;
				case 4: toAdd = kJaune; break;
				case 5: toAdd = kOrange; break;
				case 6: toAdd = kRouge; break;
				
				default:
					toAdd = kNoir;
				}
			}
			while(added[numMS]); // si au hasard on choisi un signal qui est déjà contenu dans la règle, on recommence avec un nouveau
			
			tab[i] = toAdd;
			// Marked only after the draw is accepted, so the loops for later slots reject this
			// index.
			added[numMS] = true;
		}
	}

	private static Signals_Container getRandomSC()
	{
		Signals_Container startingSignals = new Signals_Container(posMinSC, posMaxSC);
		// Collects the signals picked for removal, with the same bounds, so they can be taken out
		// in one call after the loop.
		Signals_Container toRemove = new Signals_Container(posMinSC, posMaxSC);
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(bleu1,  kBleu));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(bleu2,  kBleu));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(vert1,  kVert));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(vert2,  kVert));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rose1,  kRose));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rose2,  kRose));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(noir1,  kNoir));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(noir2,  kNoir));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(jaune1, kJaune));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(jaune2, kJaune));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(orange1,kOrange));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(orange2,kOrange));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rouge1, kRouge));
		startingSignals.addSignal(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(rouge2, kRouge));
		
		for(Map.Entry<Rational, I_Meta_Signal> entry : startingSignals.getSignals())
			if((int)(Math.random()*10)==0) // une chance sur 10 de supprimer ce signal
				toRemove.addSignal(entry);
		// Removal happens after the loop, so the signals being iterated are not changed during
		// iteration.
		startingSignals.removeContainedSC(toRemove);
		return startingSignals;
	}

	
	
	
	

/** 
 * Generate random
 * @return a positive or zero rational number, less than posMaxSC
 */
private final static Random random = new Random();
// Draws a double in [0, 3), truncates nb times one million to an int and divides by one million;
// for example, 1.2345678 becomes 1234567/1000000. The value is never negative, so abs leaves it
// unchanged.
public static Rational randomRat()
{
	double nb = (random.nextDouble()*posMaxSC.approx());
	int precision = 1000000;
	Rational result = new Rational((int)(nb*precision), precision);
	result = result.abs();
	// These checks run only when assertions are enabled with -ea.
	assert result.lt(new Rational(3));
	assert Rational.ZERO.compareTo(result)<=0;
	return result;
}

// returns a random integer between 0 (included) and max (not included)
public static int randomInt(int max)
{
	// Truncation maps Math.random() in [0, 1) onto 0 through max-1; with max 7, a draw of 0.99
	// gives 6. The random field is not used here.
	return (int) (max* Math.random());
}

}
