/*
 * Reads a two-counter program from the file named by the first argument and writes it back out in
 * two printed forms and a LaTeX form. It then builds the old signal-machine run for the program,
 * advances it by the number of collision steps given as the second argument, and exports the
 * diagram under the first argument's name. The steps run in order, and an IOException from any of
 * them skips the rest.
 */
package fr.solraVik.jdl.OLD.two_counter.drivers;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.two_counter.Two_Counter_Machine_Writer_OLD;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Latex_Writer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Printer;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.io.IOException;

class Run_Two_Counter_Reader_OLD {
  public static void main(String[] args) {
    try {
      Two_Counter_Reader tcr = new Two_Counter_Reader(args[0]);
      Two_Counter tc = tcr.get_two_counter();
      
      Two_Counter_Printer tcp = new Two_Counter_Printer(tc);
      tcp.print_program(args[0]+"f-save", false);
      tcp.print_program(args[0]+"t-save", true);
      
      Two_Counter_Latex_Writer tclw = new Two_Counter_Latex_Writer(tc);
      tclw.printProgLatex(args[0]+"-save");
     
      Two_Counter_Machine_Writer_OLD tcmw = new Two_Counter_Machine_Writer_OLD(tc);
      I_Run_OLD run = tcmw.create_configuration().run();
      // Integer.parseInt throws NumberFormatException on a non-numeric argument, and the
      // IOException handler below does not catch it.
      run.make_collision_step(Integer.parseInt(args[1]));
      
      Driver_Export_Eps_OLD dps = new Driver_Export_Eps_OLD(run);
      dps.write_diagram(args[0]);      
    }
    catch (IOException ioe) {
      System.out.println("FAIL opening / reading\n"+ioe);
    }
  }
}
