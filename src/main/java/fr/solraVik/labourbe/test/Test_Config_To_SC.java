/*
 * Builds a configuration of five signals at integer positions and converts it with
 * Configuration_To_Signals_Container over [0, 100]. It builds by hand a container with the same
 * signals and bounds, then prints OK or KO depending on whether the two are equal.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.converter.Configuration_To_Signals_Container;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Test_Config_To_SC
{

	public static void main(String[] args)
	{
		I_Signal_Machine p = AGC_Center.create_signal_machine();
		I_Meta_Signal kNoir = p.add_meta_signal("noir",0,1,Color.black);
		I_Meta_Signal kRouge = p.add_meta_signal("rouge",1,2,Color.red);
		I_Meta_Signal kVert = p.add_meta_signal("vert",-1,2,Color.green);

		I_Configuration conf1 = p.create_configuration();
		conf1.add_signal(kNoir,0L);
		conf1.add_signal(kRouge,33L);
		conf1.add_signal(kRouge,34L);
		conf1.add_signal(kVert,56L);
		conf1.add_signal(kNoir,100L);

		// The bounds equal the smallest and largest positions used, 0 and 100.
		Rational min = new Rational(0);
		Rational max = new Rational(100);
		Configuration_To_Signals_Container confToSC =
				new Configuration_To_Signals_Container(min, max);

		Signals_Container resultConfToSC = confToSC.convert(conf1);
		
		Signals_Container expectedResult = new Signals_Container(min, max);
		expectedResult.addSignal(Rational.ZERO, kNoir);
		expectedResult.addSignal(new Rational(33), kRouge);
		expectedResult.addSignal(new Rational(34), kRouge);
		expectedResult.addSignal(new Rational(56), kVert);
		expectedResult.addSignal(new Rational(100), kNoir);
		
		// The verdict comes from Signals_Container.equals, and no newline is printed after it.
		Util.sopNotLn("TEST CONFIG TO SC : " +((resultConfToSC.equals(expectedResult))?"OK":"KO"));
		
	}

}
