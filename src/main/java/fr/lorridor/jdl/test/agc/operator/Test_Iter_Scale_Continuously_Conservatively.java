/*
 * Runs the same stored machine twice, once with a Scale_Continuously_Conservatively operator and
 * once with its iterated variant. Both operators get the same three entry signals, and each run
 * takes the same number of collision steps before it is written as an EPS diagram. The file is
 * loaded again for the second pass rather than reusing the first run, so the iterated operator
 * starts from the machine as stored in the file.
 */
package fr.lorridor.jdl.test.agc.operator;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Conservatively;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Conservatively_Iterated;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

/**
 * testing iterative scaling algorithm
 */
public class Test_Iter_Scale_Continuously_Conservatively implements I_Directory_Constant {

	static final private String FILE = "test_3xp1";

	/**
	 * Number of collision steps made in each of the two passes.
	 */
	static private final int ITER_NBR_SCALE = 50;


	public static void main( final String[] args) {
		test_scaling_conservatively();
	}

	static void test_scaling_conservatively() {
		try {
			System.out.println("### TEST  SCALING CONTIONUOUSLY CONSERVATIVELY  ###"); 

			Driver_Load_Save.AGC_Loaded_SM sm_l = Driver_Load_Save.load_SM("./Data/Test/Agc/" + FILE);
			I_Run run = sm_l.get_configuration_first().run();

			wrap_scale_continuously_conservatively(run);

			run.make_collision_step(ITER_NBR_SCALE);
			I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			System.out.println("./Output/Test/Eps/" + FILE + "-scl");
			d_eps.write_diagram("./Output/Test/Eps/" + FILE + "-scl");

			// ---
			System.out.println("### TEST ITER SCALING CONTIONUOUSLY CONSERVATIVELY  ###"); 

			sm_l = Driver_Load_Save.load_SM("./Data/Test/Agc/" + FILE);
			run = sm_l.get_configuration_first().run();

			wrap_iter_scale_continuously_conservatively(run);

			run.make_collision_step(ITER_NBR_SCALE);
			d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			d_eps.write_diagram("./Output/Test/Eps/" + FILE + "-scl-iter");

		} catch(IOException ioe) {
			System.err.println("FAIL opening / reading\n" + ioe);
		}
		System.out.println("###  FINISHED  ###");
	}


	/**
	 * Building the operator on the run's own machine gives access to its meta-signals through
	 * fields; they are placed at -10/100, 0 and 110/100, the same positions as the iterated
	 * version below.
	 */
	static void wrap_scale_continuously_conservatively(final I_Run p) {
		Scale_Continuously_Conservatively sch =
			new Scale_Continuously_Conservatively(p.get_signal_machine());
		p.add_signal_relative_position( sch.scaleLo, new Rational(-10L, 100L));
		p.add_signal_relative_position( sch.scaleHi, new Rational(0L, 100L));
		p.add_signal_relative_position( sch.borderRi, new Rational(110L, 100L));
	}

	static void wrap_iter_scale_continuously_conservatively(final I_Run p) {
		Scale_Continuously_Conservatively_Iterated sch =
			new Scale_Continuously_Conservatively_Iterated(p.get_signal_machine());
		p.add_signal_relative_position( sch.scaleLo, new Rational(-10L, 100L));
		p.add_signal_relative_position( sch.scaleHi, new Rational(0L, 100L));
		p.add_signal_relative_position( sch.borderRi, new Rational(110L, 100L));
	}

}
