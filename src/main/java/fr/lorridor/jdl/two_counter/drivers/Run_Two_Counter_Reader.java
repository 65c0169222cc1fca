/*
 * Command-line driver that reads a two-counter program from the file named by the first argument
 * and saves it back as plain text and as LaTeX. It then turns the program into a signal-machine
 * run, advances that run by the step count given as the second argument, and writes the run as an
 * EPS diagram.
 */
package fr.lorridor.jdl.two_counter.drivers;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer;

import java.io.IOException;

/**
 * The Class Run_Two_Counter_Reader.
 */
public class Run_Two_Counter_Reader  {

	/**
	 * main(String[] argv).
	 * <p>__________ parameter________ </p>
	 * <p>________File name of the two counter to read           </p>
	 * <p>________time to stop run in step                        </p>
	 */
	public static void main(String[] argv) {
			try {
				Two_Counter_Reader tcr = new Two_Counter_Reader(argv[0]);
				Two_Counter two_counter = tcr.get_two_counter();
				Two_Counter_Printer tcp = new Two_Counter_Printer(two_counter);
				// The two text copies differ only by the flag: the "f-save" copy has no numbers,
				// while the "t-save" copy numbers each non-label instruction from 1.
				tcp.print_program(argv[0] + "f-save",false);
				tcp.print_program(argv[0] + "t-save",true);
				Two_Counter_Latex_Writer tclw = new Two_Counter_Latex_Writer(two_counter);
				tclw.printProgLatex(argv[0] + "-save");
				Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer(two_counter);
				I_Run run = tcmw.create_configuration().run();
				// argv[1] must parse as an int; a non-number raises NumberFormatException, which
				// is not an IOException and so is not handled below.
				run.make_collision_step(Integer.parseInt(argv[1]));
				I_Driver_Run_Writer_Ancient d_eps =
						AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
						// The diagram is named after argv[0], next to the saved copies.
						d_eps.write_diagram(argv[0]);
					  } catch (IOException ioe) {
						System.out.println("FAIL opening / reading\n"+ioe);
					}
	}
}
