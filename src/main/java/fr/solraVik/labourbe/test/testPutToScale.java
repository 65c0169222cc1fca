/*
 * Checks that rescaling a Signals_Container is reversible. Seven signals are placed in [1, 2] and
 * sorted, and the container's text is taken. The container is then rescaled to [0, 5] and back to
 * [1, 2], printing it at each step. OK is printed only if the final text equals the first.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class testPutToScale
{

	static I_Signal_Machine p = AGC_Center.create_signal_machine();

	static I_Meta_Signal kBleu  = p.add_meta_signal("bleu",-1   ,Color.BLUE);
	static I_Meta_Signal kVert  = p.add_meta_signal("vert",-1,2 ,Color.GREEN);
	static I_Meta_Signal kRose  = p.add_meta_signal("rose",-1,4 ,Color.PINK);
	static I_Meta_Signal kNoir  = p.add_meta_signal("noir",0    ,Color.BLACK);
	static I_Meta_Signal kJaune = p.add_meta_signal("jaune",1,4 ,Color.YELLOW);
	static I_Meta_Signal kOrange= p.add_meta_signal("orange",1,2,Color.ORANGE);
	static I_Meta_Signal kRouge = p.add_meta_signal("rouge",1   ,Color.RED);

	public static void main(String[] args)
	{

		// Positions are written as hundredths: debut is 1 and fin is 2, the same as oldMin and
		// oldMax.
		Rational debut = new Rational(100,100);
		Rational bleu0 = new Rational(110,100);
		Rational vert = new Rational(130,100);
		Rational rouge = new Rational(140,100);
		Rational rose = new Rational(150,100);
		Rational orange = new Rational(180,100);
		Rational fin = new Rational(200,100);

		Rational oldMin = new Rational(1);
		Rational oldMax = new Rational(2);
		Signals_Container sc = new Signals_Container(oldMin, oldMax);

		sc.addSignal(debut, kNoir);
		sc.addSignal(fin, kNoir);
		sc.addSignal(rouge, kRouge);
		sc.addSignal(vert, kVert);
		sc.addSignal(bleu0, kBleu);
		sc.addSignal(rose, kRose);
		sc.addSignal(orange, kOrange);
		// Sorted before the first snapshot, since the check compares text, so signal order affects
		// the verdict.
		sc.sortASC();
		
		Rational newMin = new Rational(0);
		Rational newMax = new Rational(5);
		
		Util.sop("\n-------------SC scale ("+sc.getMinValue()+","+sc.getMaxValue()+")");
		String start = sc.toString();
		Util.sop(start);
		sc.putToScale(newMin,newMax);

		Util.sop("\n-------------new scaled ("+sc.getMinValue()+","+sc.getMaxValue()+")");
		Util.sop(sc.toString());

		// Scales back to the original bounds so the text can match the snapshot.
		sc.putToScale(oldMin,oldMax);
		
		Util.sop("\n-------------new scaled ("+sc.getMinValue()+","+sc.getMaxValue()+")");
		String result = sc.toString(); 
		Util.sop(sc.toString());

		// An exact string comparison, so any difference in a printed position or in order gives
		// KO.
		Util.sop("TEST SCALLING :" + ((start.equals(result))?"OK":"KO"));
		
	}

}
