/*
 * Command-line entry point that reads a two-counter program from the file named by the first
 * argument. It saves the program back twice through the printer, with the flag false and then
 * true, and once as LaTeX. It then builds a signal machine from the program, runs it for the
 * number of collision steps given by the second argument, and writes the run as an EPS diagram.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Latex_Writer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Printer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

public class Run_Two_Counter {

	public static void main(String args[]) throws IOException {
		Two_Counter_Reader tcr = new Two_Counter_Reader(args[0]);
		Two_Counter tc = tcr.get_two_counter();
		Two_Counter_Printer tcp = new Two_Counter_Printer(tc);
		// Output names append suffixes to the input path: for "prog" these are "progf-save",
		// "progt-save" and "prog-save", while the diagram receives "prog" itself.
		tcp.print_program(args[0] + "f-save", false);
		tcp.print_program(args[0] + "t-save", true);
		Two_Counter_Latex_Writer tclw = new Two_Counter_Latex_Writer(tc);
		tclw.printProgLatex(args[0] + "-save");
		Two_Counter_Machine_Writer tcmw = new Two_Counter_Machine_Writer(tc);
		I_Configuration conf = tcmw.create_configuration();
		I_Run run = conf.run();
		// A non-integer second argument makes parseInt throw NumberFormatException here, after
		// every save file has already been written.
		run.make_collision_step(Integer.parseInt(args[1]));
		I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
		d_eps.write_diagram(args[0]);
	}
}
