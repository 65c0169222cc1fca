/*
 * Reads the automaton described in w110.ca twice and uses it two ways. First it iterates five
 * steps with printing on. Then it wraps the automaton in a signal-machine simulation, computes 20
 * collision steps of that run and exports the diagram as PostScript. Any IOException skips the
 * remaining work and prints one message, and FINISHED is still printed.
 */
package fr.solraVik.jdl.OLD.test.cell_auto;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_Reader;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_Simulating_SM;
import fr.lorridor.jdl.I_Directory_Constant;

import java.io.FileReader;
import java.io.IOException;

/**
 * test specific files visible here 
 */
public class Test_Cellular_Automata implements I_Directory_Constant
{
	static final String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args)
	{
		try
		{
			{
				final FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
				Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
				ca.set_do_print(true);
				ca.iterate(5);
				fr1.close();
			}
			{
				// A new reader is opened because the first one was read through and closed.
				FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
				Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
				I_Run_OLD sm =  new Cellular_Automata_Simulating_SM(ca).run;
				sm.make_collision_step(20);
				Driver_Export_Eps_OLD d_ps = new Driver_Export_Eps_OLD(sm);
				d_ps.write_diagram(DIRECTORY_EPS_OUT
						+ "CA_test.ps");
			}
		}
		catch (IOException ioe)
		{
			System.err.println("erreur de lecture");
		}
		System.out.println("### FINISHED ###");
	}
}
