/*
 * Checks two scaling operators on the signal machine read from the XML file test3xp1. Each test
 * reads the file into a new run, attaches the operator's three signals at fixed relative
 * positions, and runs 50 collision steps. It then writes an EPS diagram suffixed "-scl" or
 * "-scl-iter". An XML or I/O failure is printed to stderr and skips whatever steps remain, but the
 * finish message is still printed.
 */
package fr.solraVik.jdl.OLD.test.operator;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.OBSOLETE_Driver_XML_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Conservatively_Iterated_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Conservatively_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

import org.xml.sax.SAXException;

public class Test_Iter_Scale_Continuously_Conservatively_OLD implements I_Directory_Constant{
	
	
	static final String FILE = "test3xp1";
	
	
	public static void main(String[] args) {
		test_scaling_conservatively();
		
	}
	
	
	/**
	 * Number of collision steps each of the two runs makes: 1 * 50 = 50.
	 */
	static final int ITER_NBR_SCALE = 1 * 50;
	
	
	static void test_scaling_conservatively(){
		
		try {
			System.out.println("### TEST  SCALING CONTIONUOUSLY CONSERVATIVELY  ###");
			I_Run_OLD run = OBSOLETE_Driver_XML_OLD.read_XML("./Data/Test/Xml/" + FILE).run();
			wrap_scale_continuously_conservatively(run);
			run.make_collision_step(ITER_NBR_SCALE);
			Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD(run);
			System.out.println("./Output/Test/Eps/"+FILE+"-scl");
			dps.write_diagram("./Output/Test/Eps/"+FILE+"-scl");
			
			
			System.out.println("### TEST ITER SCALING CONTIONUOUSLY CONSERVATIVELY  ###");
			// The file is read again so the iterated operator starts from a new run, not from the
			// run already advanced by 50 steps.
			run = OBSOLETE_Driver_XML_OLD.read_XML("./Data/Test/Xml/" + FILE).run();
			wrap_iter_scale_continuously_conservatively(run);
			run.make_collision_step(ITER_NBR_SCALE);
			dps = new Driver_Export_Eps_OLD(run);
			dps.write_diagram("./Output/Test/Eps/"+FILE+"-scl-iter");
			
			
		} catch (SAXException saxee) {
			System.err.println("FAIL XML readin\n" + saxee);
		} catch (IOException ioe) {
			System.err.println("FAIL opening / reading\n" + ioe);
		}
		System.out.println("###  FINISHED  ###");
		
		
	}
	
	
	/**
	 * Adds scaleLo, scaleHi and borderRi at relative positions -10/100, 0/100 and 110/100, that is
	 * -0.1, 0 and 1.1. This must be done before make_collision_step, which is what moves these
	 * signals.
	 */
	static void wrap_scale_continuously_conservatively(I_Run_OLD run){
		Scale_Continuously_Conservatively_OLD sch = new Scale_Continuously_Conservatively_OLD(run.get_signal_machine());
		run.add_signal_relative_position(
				sch.scaleLo, new Rational(-10L, 100L)
		);
		run.add_signal_relative_position(
				sch.scaleHi, new Rational(0L, 100L)
		);
		run.add_signal_relative_position(
				sch.borderRi, new Rational(110L, 100L)
		);
	}
	
	
	/**
	 * Uses the same three positions as the non-iterated wrapper, so the two diagrams differ only
	 * in which operator built the signals.
	 */
	static void wrap_iter_scale_continuously_conservatively(I_Run_OLD run){
		Scale_Continuously_Conservatively_Iterated_OLD sch = new Scale_Continuously_Conservatively_Iterated_OLD(run.get_signal_machine());
		run.add_signal_relative_position(
				sch.scaleLo, new Rational(-10L, 100L)
		);
		run.add_signal_relative_position(
				sch.scaleHi, new Rational(0L, 100L)
		);
		run.add_signal_relative_position(
				sch.borderRi, new Rational(110L, 100L)
		);
	}


	
	
}
