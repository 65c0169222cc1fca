/*
 * Builds a signal machine with seven meta-signals, colors them in main, and adds random collision
 * rules. It places one of each meta-signal at a random position in [0, 3). Two configurations are
 * built with the same signals: one adds them by meta-signal object, the other by id. Both are run
 * up to date 2 or 50 collisions and written as PDF diagrams under ./Output/Test/Pdf/, so the two
 * can be compared by eye.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;
import java.util.Random;

public class test_SM_Clone implements I_Directory_Constant
{

	static I_Signal_Machine p = AGC_Center.create_signal_machine();

	static I_Meta_Signal kBleu  = p.add_meta_signal("bleu", -1);
	static I_Meta_Signal kVert  = p.add_meta_signal("vert", -1, 2);
	static I_Meta_Signal kRose  = p.add_meta_signal("rose", -1, 4);
	static I_Meta_Signal kNoir  = p.add_meta_signal("noir", 0);
	static I_Meta_Signal kJaune = p.add_meta_signal("jaune", 1, 4);
	static I_Meta_Signal kOrange= p.add_meta_signal("orange", 1, 2);
	static I_Meta_Signal kRouge = p.add_meta_signal("rouge", 1);
	/**
	 * Must equal the seven meta-signals above, since fillRandom maps indices 0 to 6 onto them.
	 */
	static final int nbMetaSignal = 7;

	
	public static void main(String[] args)
	{
		//set color to meta signal for run representation
		kBleu.set_color(Color.BLUE);
		kVert.set_color(Color.GREEN);
		kRose.set_color(Color.PINK);
		kNoir.set_color(Color.BLACK);
		kJaune.set_color(Color.YELLOW);
		kOrange.set_color(Color.ORANGE);
		kRouge.set_color(Color.RED);

		// Random positions, then random rules
		
		Rational bleu1   = randomRat();
		// One start position per meta-signal; both configurations below reuse these values.
		Rational vert1   = randomRat();
		Rational rose1   = randomRat();
		Rational noir1   = randomRat();
		Rational jaune1  = randomRat();
		Rational orange1 = randomRat();
		Rational rouge1  = randomRat();
		
		addRandomColisions();
		Util.sop("Rules:\n");
		for(I_Rule rule : p.get_rule_iterable())
		{
			for(I_Meta_Signal signal : rule.in())
				Util.sopNotLn(" "+ signal.id());
			Util.sopNotLn(" ------------------->\t");
			for(I_Meta_Signal signal : rule.out())
				Util.sopNotLn(signal.id() + " ");
			Util.sop("");
		}
		
		I_Configuration conf1 = p.create_configuration();
		conf1.add_signal(kBleu,  bleu1);
		conf1.add_signal(kVert,  vert1);
		conf1.add_signal(kRose,  rose1);
		conf1.add_signal(kNoir,  noir1);
		conf1.add_signal(kJaune, jaune1);
		conf1.add_signal(kOrange,orange1);
		conf1.add_signal(kRouge, rouge1);

		
		I_Run run1 = conf1.run();

		I_Configuration conf2 = p.create_configuration();
		// Same signals and positions as conf1, but given by id, so both runs should start from the
		// same signals.
		conf2.add_signal(kBleu.id(),  bleu1);
		conf2.add_signal(kVert.id(),  vert1);
		conf2.add_signal(kRose.id(),  rose1);
		conf2.add_signal(kNoir.id(),  noir1);
		conf2.add_signal(kJaune.id(), jaune1);
		conf2.add_signal(kOrange.id(),orange1);
		conf2.add_signal(kRouge.id(), rouge1);

		I_Run run2 = conf2.run();
		
		//export to PDF
		Rational date = new Rational(2);
		// Both runs use date 2 and at most 50 collisions, so their diagrams are comparable.
		int nb_Max_Collisions = 50;
		run1.make_collision_until_limited(date, nb_Max_Collisions);
		Rational scale= new Rational(5);
		I_Driver_Run_Writer_Ancient exp =
				AGC_Center.create_driver_export_run_writer_ancient("PDF", run1);
		exp.set_scale(scale);
		try
		{
			// Frame 1 of the current thread's stack trace is main, so the base name ends with this
			// class's qualified name.
			String file_name_base = "./Output/Test/Pdf/" + Thread.currentThread().getStackTrace()[1].getClassName();
			exp.write_diagram(file_name_base+".run1");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		
		run2.make_collision_until_limited(date, nb_Max_Collisions);
		exp =
				AGC_Center.create_driver_export_run_writer_ancient("PDF", run2);
		exp.set_scale(scale);
		try
		{
			String file_name_base = "./Output/Test/Pdf/" + Thread.currentThread().getStackTrace()[1].getClassName();
			exp.write_diagram(file_name_base+".run2(cloned)");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** Generate random
	 * 
	 * @return a positive or zero rational number, less than 3
	 */
	private final static Random random = new Random();
	private static Rational randomRat()
	{
		double nb = (random.nextDouble()*3);
		int precision = 1000000;
		Rational result = new Rational((int)(nb*precision), precision);
		result = result.abs();
		assert result.lt(new Rational(3));
		assert Rational.ZERO.compareTo(result)<=0;
		return result;
	}

	// returns a random integer between 0 (included) and max (not included)
	private static int randomInt(int max)
	{
		// nextInt throws IllegalArgumentException when max is 0 or less; here max is 7 or 100.
		return random.nextInt(max);
	}
	
	private static void addRandomColisions()
	{
		// nextInt(7) gives 0 to 6 and values below 2 are redrawn, so each rule side has 2 to 6
		// meta-signals, never more than the seven fillRandom can pick from.
		int maxSignalInCollision = 7;
		int maxSignalOutCollision = 7;


		
		// From 0 to 99, and the loop uses <=, so 1 to 100 rules are added.
		int nbMaxRule= randomInt(100);
		for(int i=0; i<=nbMaxRule; i++)
		{
			int nbIn;
			do
			{
				nbIn = randomInt(maxSignalInCollision);
			}
			while(nbIn<2);
			int nbOut;
			do
			{
				nbOut = randomInt(maxSignalOutCollision);
			}
			while(nbOut<2);
			// les règles de collision contiennent au 2 signaux au minimum

			I_Meta_Signal[] in  = new I_Meta_Signal[nbIn];
			I_Meta_Signal[] out = new I_Meta_Signal[nbOut];
			
			fillRandom(in);
			fillRandom(out);

			// add new rule :
			p.rule(in).to(out);
		}
	}
	/**
	 * Picks distinct meta-signals by redrawing used indices; for a side of 6, the last slot keeps
	 * drawing until it hits the only index of seven still unused.
	 */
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
			added[numMS] = true;
		}
	}
}
