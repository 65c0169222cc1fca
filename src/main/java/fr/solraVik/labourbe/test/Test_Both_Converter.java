/*
 * Checks that converting a Signals_Container to a run and back is stable. SC0 becomes conf1 and is
 * read back as SC1; SC1 becomes conf2 and is read back as SC2. The test passes only if SC0 equals
 * SC1 and SC1 equals SC2, and both runs are drawn along the way.
 */
package fr.solraVik.labourbe.test;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.converter.Configuration_To_Signals_Container;
import fr.solraVik.labourbe.converter.Signals_Container_To_I_Run;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Test_Both_Converter {
    public static void main(String[] args) {
	// PARAMETRAGES PREALABLES
	// différents signaux
	I_Signal_Machine p = AGC_Center.create_signal_machine();
	I_Meta_Signal kNoir = p.add_meta_signal("noir", 0, 1, Color.black);
	I_Meta_Signal kRouge = p.add_meta_signal("rouge", 1, 2, Color.red);
	I_Meta_Signal kVert = p.add_meta_signal("vert", -1, 2, Color.green);
	// Pas d'interactions

	// declarations des differentes configurations/ou signals containers
	I_Configuration conf1 = p.create_configuration();
	I_Configuration conf2 = p.create_configuration();
	Rational min = new Rational(0L);
	Rational max = new Rational(5);
	Rational scale = new Rational(5);
	// Bounds 0 to 5; noir and vert share position 2, so the round trip has to keep both signals at
	// one position.
	Signals_Container SC0 = new Signals_Container(min, max);
	SC0.addSignal(new Rational(2), kNoir);
	SC0.addSignal(new Rational(3, 2), kRouge);
	SC0.addSignal(new Rational(2), kVert);
	SC0.addSignal(new Rational(3), kRouge);
	SC0.addSignal(new Rational(4), kNoir);
	Util.sop("SC0\n" + SC0
		+ "\n-------------------------------SC0 to config1-----------------------------------------\n");
	Signals_Container_To_I_Run toRunConverter = new Signals_Container_To_I_Run(p);
	// The result of getRun is stored as an I_Configuration, replacing the configuration created
	// above.
	conf1 = toRunConverter.getRun(SC0);
	Util.printPDF("test_both.conf1", conf1, scale);
	Util.sop("\n-------------------------------config1 to SC1-----------------------------------------\n");
	// Built with the same min and max as SC0, so the containers read back have the same bounds as
	// the original.
	Configuration_To_Signals_Container confToSC = new Configuration_To_Signals_Container(min, max);
	Signals_Container SC1 = confToSC.convert(conf1);
	Util.sop(SC1
		+ "\n-------------------------------SC1 to config2-----------------------------------------\n");
	conf2 = toRunConverter.getRun(SC1);
	Util.printPDF("test_both.conf2", conf2, scale);
	Util.sop("\n-------------------------------config2 to SC2-----------------------------------------\n");
	Signals_Container SC2 = confToSC.convert(conf2);
	Util.sop(SC2.toString());
	// Both equalities must hold for OK; an error in the first conversion alone already gives KO.
	Util.sopNotLn("TEST OF BOTH CONVERTER :" + (SC0.equals(SC1) && SC1.equals(SC2) ? "OK" : "KO"));
    }
}
