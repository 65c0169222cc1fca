/*
 * Converts a five-signal Signals_Container to an I_Run with Signals_Container_To_I_Run and
 * compares it with a run filled by hand. The run signals are compared by start position and
 * meta-signal, in both directions, and OK or KO is printed.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.converter.Signals_Container_To_I_Run;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Test_SC_To_I_Run
{

	public static void main(String[] args)
	{
		I_Signal_Machine p = AGC_Center.create_signal_machine();
		I_Meta_Signal kNoir = p.add_meta_signal("noir",0,1,Color.black);
		I_Meta_Signal kRouge = p.add_meta_signal("rouge",1,2,Color.red);
		I_Meta_Signal kVert = p.add_meta_signal("vert",-1,2,Color.green);

		Signals_Container SC = new Signals_Container(new Rational(0), new Rational(5));
		SC.addSignal(new Rational(1), kNoir);
		SC.addSignal(new Rational(3, 2), kRouge);
		SC.addSignal(new Rational(2), kVert);
		SC.addSignal(new Rational(3), kRouge);
		SC.addSignal(new Rational(5), kNoir);

		
		Signals_Container_To_I_Run toRunConverter = new Signals_Container_To_I_Run(p);
		
		I_Run run = toRunConverter.getRun(SC);
		
		
		I_Run expectedRun = p.create_configuration().run();
		expectedRun.add_signal(kNoir,1L);
		expectedRun.add_signal(kRouge,3L,2L);
		expectedRun.add_signal(kVert,2L);
		expectedRun.add_signal(kRouge,3L);
		expectedRun.add_signal(kNoir,5L);
		
		// checkEquality only shows that each signal of its first run has a match in its second, so
		// calling it both ways catches extra signals on either side. Counts are not compared: two
		// kNoir at 1 would still match a single one.
		Util.sopNotLn("TEST SC TO RUN : " +(checkEquality(run, expectedRun) && checkEquality(expectedRun, run)?"OK":"KO"));

	}

	/**
	 * Scans run2 once for each signal of run1 and stops at the first match on both start position
	 * and meta-signal.
	 */
	private static boolean checkEquality(I_Run run1, I_Run run2)
	{
		for(I_Signal s1 : run1.get_signals())
		{
			boolean found = false;
			for(I_Signal s2 : run2.get_signals())
				if(	s1.get_position_start().equals(s2.get_position_start()) &&
					s1.get_meta_signal().equals(s2.get_meta_signal()))
				{
					found = true;
					break;
				}
			if(!found)
				return false;
		}
		return true;
	}

}
