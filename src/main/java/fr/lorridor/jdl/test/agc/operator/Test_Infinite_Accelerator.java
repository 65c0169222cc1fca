/*
 * Loads a stored signal machine, takes its first configuration as a run, and adds the four entry
 * signals of a Scale_Freeze_Iterated operator built on that machine. Each run is stepped and
 * written out as an EPS diagram. The first pass places the signals with relative positions and
 * takes 100 steps. The run is then reset, the signals are placed again with add_signal, and a
 * second EPS file is written after 50 steps.
 */
package fr.lorridor.jdl.test.agc.operator;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Scale_Freeze_Iterated;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public class Test_Infinite_Accelerator implements I_Directory_Constant {

	static final String FILE = "test_3xp1";

	public static void main( final String[] args) {
		testOld();
	}
	
	static void testOld() {
		try {
				// findFirst().get() throws if the file holds no configuration; that exception is
				// not an IOException, so the catch below does not handle it.
				I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/test_3xp1").get_configuration().findFirst().get()).run();

				Scale_Freeze_Iterated schr = new Scale_Freeze_Iterated(run.get_signal_machine());
				// The positions are fractions: -20/100 = -1/5, 0 and 110/100 = 11/10.
				run.add_signal_relative_position(schr.scaleLo, new Rational(-20L, 100L));
				run.add_signal_relative_position(schr.scaleHi, new Rational(0L, 100L));
				run.add_signal_relative_position(schr.borderLe, new Rational(0L, 100L));
				run.add_signal_relative_position(schr.endRi, new Rational(110L, 100L));

				// A failure during stepping is only printed, so the diagram of the partial run is
				// still written.
				try {
					run.make_collision_step(100L);
				} catch(Exception re) {
					System.err.println("## ERROR  \n" + re);
				}

				I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				d_eps.write_diagram("./Output/Test/Eps/infiniteAcc-test_3xp1-scl");


				run.reset_to_initial_configuration();

				run.add_signal(schr.scaleLo, new Rational(0L, 100L));
				run.add_signal(schr.scaleHi, new Rational(0L, 100L));
				run.add_signal(schr.borderLe, new Rational(0L, 100L));
				run.add_signal(schr.endRi, new Rational(110L, 100L));

				// This driver is created before stepping, unlike the first pass, where it is
				// created after.
				d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
				run.make_collision_step(50L);
				d_eps.write_diagram("./Output/Test/Eps/infiniteAcc-scl");
				
			} catch(IOException ioe) {
				System.err.println("FAIL opening / reading\n" + ioe);
			}
	} 

	}
