/*
 * Generates EPS diagrams for the two-counter program "mettreAZero" read from the conference data
 * directory. Each figure builds a fresh run, adds or removes signals, advances a fixed number of
 * collision steps and writes through the ancient EPS driver. The first figure shows a plain run,
 * the next two embed the machine in an iterated continuous scaling (empty, then with the program
 * nested), and the last three show the iterated-continuously variant and two all-run views.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter_All_Run;
import fr.lorridor.jdl.two_counter.Two_Counter_Iter_Continuosly;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2005_CiE extends Generate {
  /**
   * This must stay declared first: it is computed by a method call, so the directory strings
   * below, initialized in textual order, would otherwise read it as null.
   */
  private static final String CONFERENCE_ID = get_conference_id();
  
  private static final String OUT_DIR = 
    "./Output/Use/"+CONFERENCE_ID+"/";
  
  private static final String PREFIX_NOT_TO_COMPILE = OUT_DIR+"fig___"+CONFERENCE_ID+"_";
  
  private static final String FILE = "mettreAZero"; 
  
  private static final String DIR_INPUT_HDR =
    "./Data/Use/"+CONFERENCE_ID+"/";
  
  public static void main(String[] args) throws IOException {
    System.out.println("## START Generation for "+CONFERENCE_ID);
    // Creates any missing parent directories and does nothing if the directory already exists.
    Files.createDirectories(Paths.get(OUT_DIR));

    // This first writer is given the path with the ".2counter" extension, while the later writers
    // receive the path without it.
    Two_Counter_Machine_Writer tcmw = new Two_Counter_All_Run(DIR_INPUT_HDR + FILE +
                                                              ".2counter");
      
    I_Run run = tcmw.create_configuration().run();
    run.make_collision_step(400);
      
    I_Driver_Run_Writer_Ancient d_eps =
      AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(PREFIX_NOT_TO_COMPILE + FILE);
    
    tcmw = new Two_Counter_Machine_Writer(DIR_INPUT_HDR+ FILE, 
                                          new Rational(2,3),
                                          new Rational(1,6));
      
    I_Signal_Machine machine = tcmw.get_machine();
    Scale_Continuously_Iterated isc =
      new Scale_Continuously_Iterated(machine);
    isc.set_color_iter_scale_continuously(Color_Constant.get_color("darkPurple"));

    // The run comes from the machine extended by the scaling operator, with its four signals at
    // absolute positions 0, 0, 0 and 190, advanced 15 steps.
    run = machine.create_configuration().run();
    run.add_signal(isc.ms_scale_low, new Rational(0));
    run.add_signal(isc.ms_scale_high, new Rational(0));
    run.add_signal(isc.ms_border_left, new Rational(0));
    run.add_signal(isc.ms_border_right, new Rational(190));
    run.make_collision_step(15);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(OUT_DIR + FILE + "-vide");
      
    // Unlike the absolute positions above, these are relative: -20/100, 0, 0 and 120/100, that is
    // -0.2, 0, 0 and 1.2.
    run = tcmw.create_configuration(4,4).run();
    run.add_signal_relative_position(isc.ms_scale_low, new Rational(-20,100));
    run.add_signal_relative_position(isc.ms_scale_high, new Rational(0,100));
    run.add_signal_relative_position(isc.ms_border_left, new Rational(0,100));
    run.add_signal_relative_position(isc.ms_border_right, new Rational(120,100));
    run.make_collision_step(132);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(OUT_DIR + FILE + "-enchasse");

    // ------------------------------------------------------------------------

    System.out.println("### Making TWO COUNTER STOP IN ITERATED CONTINUOUS  ###");
    Two_Counter_Iter_Continuosly tcic = 
      new Two_Counter_Iter_Continuosly(DIR_INPUT_HDR + FILE);
    run = tcic.create_configuration(4,4).run();
    run.make_collision_step(150);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(OUT_DIR + FILE + "-iter");      
      
    System.out.println("### Making TEST ALL POSSIBLE VALUES FOR COUNTERS ###");
    Two_Counter_All_Run tcar =
      new Two_Counter_All_Run(DIR_INPUT_HDR + FILE);
    run = tcar.create_configuration().run();
    run.make_collision_step(750);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(OUT_DIR + FILE + "-allRun");

    System.out.println("### Making TEST ALL POSSIBLE LEFT SIGNALS ###");
    tcar =
      new Two_Counter_All_Run(DIR_INPUT_HDR + FILE);
    // A fresh all-run is advanced 750 steps, four signals are removed with index -1, and the run
    // is then advanced 31 more steps.
    run = tcar.create_configuration().run();run.make_collision_step(750);
    run.remove_signal(-1);run.remove_signal(-1);
    run.remove_signal(-1);run.remove_signal(-1);
    run.make_collision_step(31);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS",run);
    d_eps.write_diagram(OUT_DIR + FILE + "-allRun-left");
          
  System.out.println("## END Generation for "+CONFERENCE_ID);
    
  }
}
