/*
 * Command-line driver: reads a two-counter program from the file named by args[0], saves it twice
 * as text (print flag false and true) and once in LaTeX, then builds a signal machine
 * configuration from it, runs args[1] collision steps and exports the run with the EPS driver
 * under a name built from args[0].
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Latex_Writer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Printer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

class Run_Two_Counter_OLD 
{
	public static void main(String args[])
	{
		// Only IOException is caught and printed; a missing argument or a non-integer args[1] ends
		// main with the uncaught exception.
		try{
			///////////////////////
			// Create a Two counter from the input file 
			Two_Counter_Reader tcr= new Two_Counter_Reader(args[0]) ;
			Two_Counter tc= tcr.get_two_counter() ;
			///////////////////////
			// Write it 
			Two_Counter_Printer tcp= 
				new Two_Counter_Printer(tc) ;
			tcp.print_program(args[0]+"f-save",false) ;
			tcp.print_program(args[0]+"t-save",true) ;
			///////////////////////
			// Write it in Latex 
			Two_Counter_Latex_Writer tclw=
				new Two_Counter_Latex_Writer(tc) ;
			tclw.printProgLatex(args[0]+"-save") ;
			///////////////////////
			// Transform it in a Signal machine 
			Two_Counter_Machine_Writer_OLD tcmw= 
				new Two_Counter_Machine_Writer_OLD(tc) ;
			I_Configuration_OLD conf=tcmw.create_configuration() ;
			///////////////////////
			// run it and draw it 
			I_Run_OLD run = conf.run() ;
			run.make_collision_step(Integer.parseInt(args[1])) ;
			Driver_Export_Eps_OLD dps= 
				new Driver_Export_Eps_OLD(run) ;
			dps.write_diagram(args[0]) ;
		}
		catch(IOException ioe)
		{
			System.out.println("FAIL opening / reading\n"+ioe) ;
		}

	}
	

}
