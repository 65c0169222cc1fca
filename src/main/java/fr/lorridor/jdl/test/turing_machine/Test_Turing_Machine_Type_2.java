/*
 * Reads a type-2 Turing machine from "test-copy" and prints it together with its input stream. It
 * builds the shrinking signal-machine translation, opens a run on its sm field and installs the
 * translation's signals into it. The run then advances 655 collisions, and ten more one at a time,
 * printing the present signals and forecast collisions before each single step. Finally it writes
 * the diagram to PDF at scale 2.
 */
package fr.lorridor.jdl.test.turing_machine;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.kernel.Run;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_Reader;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine;
import fr.lorridor.jdl.turing_machine.type_2.driver.Turing_Machine_Type_2_To_Signal_Machine_Shrinking;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;

public class Test_Turing_Machine_Type_2 implements I_Directory_Constant {
	
	final static String FILES = "test-copy";
	
	public static void main(String[] args) throws IOException, RecognitionException {
		Turing_Machine_Type_2 tmt2 = Turing_Machine_Type_2_Reader.read(DIR_TEST_INPUT_TURING_MACHINE+FILES);
		System.out.println(tmt2);
		System.out.println("STREAM IN:"+tmt2.get_stream_in());
		
		Turing_Machine_Type_2_To_Signal_Machine tmt2_sm =
				new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tmt2);
		I_Run run = tmt2_sm.sm.create_configuration().run();
		
		// Signals are installed into the run before any collision step is made.
		tmt2_sm.install_all(run, Rational.ZERO, new Rational(50));
		
		run.make_collision_step(655);
		for (int i=0; i<10; i++) {
			Util_Print.print_present_signals(run);
			// The cast is needed because this printer takes the kernel Run rather than I_Run; any
			// other I_Run implementation would throw ClassCastException here.
			Util_Print.print_forecasted_collisions((Run)run);
			run.make_collision_step(1);
		}
		I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
		d_pdf.set_scale(new Rational(2));
		d_pdf.write_diagram(DIR_TEST_OUTPUT_PDF+"test_tur_mach_2");
	} //main
}
