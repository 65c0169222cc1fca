/*
 * Runs the single file "test3" twice. First it builds a continuously iterating two-counter signal
 * machine, advances 800 collisions and writes a PDF at scale 1/5. Then it does the same for the
 * all-run version without a scale call, printing each output path before writing. The variable
 * tcar, declared as Two_Counter_Iter_Continuosly, is later given a Two_Counter_All_Run, which
 * compiles only because the all-run class is assignable to that type. DocumentException in the
 * throws clause comes from iText.
 */
package fr.lorridor.jdl.test.two_counter;

import com.itextpdf.text.DocumentException;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter_All_Run;
import fr.lorridor.jdl.two_counter.Two_Counter_Iter_Continuosly;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

/**
 * Tests 2-counter with the library two_counter
 * Tests the iterating version and the version running all possible values for the counters:
 * - Two_Counter_Iter_Continuosly
 * - Two_Counter_All_Run
 *
 */
public class Test_Two_Counter_All_Run implements I_Directory_Constant {
	/**
	 * The name without the package up to "test.", so names read like
	 * "two_counter.Test_Two_Counter_All_Runtest3-allRun".
	 */
	final static String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");
	final static String DIRECTORY_PDF_OUT = "./Output/Test/Pdf/Two_Counter/";
	final static String[] FILES = { "test3"};
	
	public static void main(String[] args) throws IOException, DocumentException {
		System.out.println("### TEST TWO COUNTER IN ITERATING STOP STOPS ALL ### "+CLASS_NAME);
		for (String file : FILES) {
			// test in iterating stop with AGC internal library
			Two_Counter_Iter_Continuosly tcar = new Two_Counter_Iter_Continuosly(DIR_TEST_INPUT_2_COUNTER+file);
			tcar.create_configuration();
			I_Run run = tcar.create_configuration().run();
			run.make_collision_step(800);
			I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
			d_pdf.set_scale(new Rational(1,5));
			// The iterating diagram name is built from the file name alone, without CLASS_NAME,
			// unlike the all-run name below.
			String file_name = DIR_TEST_OUTPUT_PDF+file+"-iter";
			System.out.println(file_name);
			d_pdf.write_diagram(file_name);
		
			System.out.println("### TEST ALL POSSIBLE VALUES FOR COUNTERS ###");
			// Reassigning tcar and run reuses the variables; the second run starts from a new
			// configuration, not from the first run's state.
			tcar = new Two_Counter_All_Run(DIR_TEST_INPUT_2_COUNTER+file);
			I_Signal_Machine p = tcar.get_machine();
			run = tcar.create_configuration().run();
			run.make_collision_step(800);
			// A new driver is created for the new run, and no set_scale call is made on it.
			d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
			file_name = DIR_TEST_OUTPUT_PDF+CLASS_NAME +file+"-allRun";
			System.out.println(file_name);
			d_pdf.write_diagram(file_name);
		}
		System.out.println("### FINISHED ### "+CLASS_NAME);
	} //main
} //Test_Two_Counter_All_Run
