/*
 * Reads the same automaton file twice. The first copy prints five iterations as text. The second,
 * freshly read copy is wrapped in a signal machine simulation whose run takes 20 collision steps
 * and is drawn as an EPS diagram. A read error prints a message, and the finished marker is
 * printed in either case.
 */
package fr.lorridor.jdl.test.cell_auto;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Reader;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Simulating_SM;

import java.io.FileReader;
import java.io.IOException;

public class Test_Cellular_Automata implements I_Directory_Constant {
	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args) {
		try {
			FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
			Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
			ca.set_do_print(true);
			ca.iterate(5);
			fr1.close();

//			run eps
			fr1 = new FileReader("./Data/Test/Cell_Aut/w110.ca");
			ca = Cellular_Automata_Reader.read(fr1);
			final I_Run run = (new Cellular_Automata_Simulating_SM(ca)).run;
			run.make_collision_step(20);
			
			I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			d_eps.write_diagram(DIRECTORY_EPS_OUT + "CA_test.ps");
		} catch (IOException ioe) {
			System.err.println("erreur de lecture");
		}
		System.out.println("### FINISHED ###");

	}
}
