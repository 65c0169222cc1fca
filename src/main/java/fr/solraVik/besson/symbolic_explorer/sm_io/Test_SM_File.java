/*
 * Reads a sample run from a path relative to the working directory and prints its machine in SM
 * format, then the whole run in LaTeX.
 */
package fr.solraVik.besson.symbolic_explorer.sm_io;

import fr.lorridor.jdl.agc.I_Run;

public class Test_SM_File 
{	    
	public static void main (String args[]) throws Exception
	{
		I_Run run = SM_IO.read_run("./Documents/SAMPLE_User/exemple_2.sm");
		System.out.print ("Fomat SM_language\n");
		SM_IO.write(run.get_signal_machine(),System.out);	    
		System.out.print ("Fomat LaTeX\n");
		SM_IO.write_LaTeX(run,System.out);		
	}
}
