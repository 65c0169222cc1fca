/*
 * Draws EPS diagrams of the two-counter program "exemple3xp1" compiled with the 2p2 writer. Three
 * runs start from make_start(variant, 1) for variants 1, 3 and 5, each advanced a fixed number of
 * collision steps. Two more show the stopped program extended by a conservatively iterated
 * continuous scaling, one empty and one with the program nested inside. Every diagram uses the
 * same position and date scales, and every output goes to the "fig___" prefix in the output
 * directory.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Conservatively_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer_2p2;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2005_FI_MCU extends Generate {
  private static String FILE = "exemple3xp1";
  private static final String LOCATION_SOURCE =
    "./Data/Use/2005_FI_MCU/";
  private static final String LOCATION_FIG_BASE =
    "./Output/Use/2005_FI_MCU/";  
  private static final String PREFIX_GENERATED = LOCATION_FIG_BASE+"fig_";
  private static final String PREFIX_NOT_TO_COMPILE = LOCATION_FIG_BASE+"fig___";
  
  /**
   * vB is derived from vA, giving 3 and 1; the nested figure passes these to make_start.
   */
  static final int vA = 3;
  static final int vB = vA - 2;

  /**
   * These serve as denominators, so positions are drawn at scale 1/16 and dates at scale 1/8.
   */
  private static final int SCALE_X_Q = 2*8;
  private static final int SCALE_Y_Q =  1*8;

  public static void main(String[] args) throws IOException {
    Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
    // The step counts grow with the variant: 150 for 1, 200 for 3 and 250 for 5.
    faire_pour(1, 6*25);
    faire_pour(3, 8*25);
    faire_pour(5, 10*25);
    faire_vide_enchasse();
  }
  
  /**
   * Re-reads the program on every call and builds the writer with Rational 3. For variant 3 the
   * output is named "fig___exemple3xp1_3_1" in the output directory.
   */
  public static void faire_pour(int variant,int nbr) throws IOException {
    Two_Counter tc = 
      new Two_Counter_Reader(LOCATION_SOURCE + FILE).get_two_counter();    
    Two_Counter_Machine_Writer_2p2 tcmw =
      new Two_Counter_Machine_Writer_2p2(tc,new Rational(3));
    I_Signal_Machine m = tcmw.get_signal_machine();
    I_Run run = tcmw.make_start(variant, 1).run();
    run.make_collision_step(nbr);
    
    I_Driver_Run_Writer_Ancient d_eps =
      AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
    d_eps.set_scale_pos(new Rational(1, SCALE_X_Q));
    d_eps.set_scale_date(new Rational(1, SCALE_Y_Q));
    d_eps.write_diagram(PREFIX_NOT_TO_COMPILE+FILE+"_"+variant+"_1");  
  }    

  /**
   * make_stop is applied before the machine is taken and extended by the scaling operator, so both
   * runs below use the extended machine and can add its signals.
   */
  static void faire_vide_enchasse() throws IOException {
// Fichier de base
    Two_Counter_Machine_Writer_2p2 tcmw =
      new Two_Counter_Machine_Writer_2p2(LOCATION_SOURCE + FILE, new Rational(1));
//Stop (donc sans rien)
    tcmw.make_stop();
    I_Signal_Machine sm = tcmw.get_signal_machine();
//Le squelette du reseau principal est termine
//Extension a une reseau scale_continuously_conservatively_iterated
    Scale_Continuously_Conservatively_Iterated isc =
      new Scale_Continuously_Conservatively_Iterated(sm);
    isc.set_color_iter_scale_continuously_conservatively(Color_Constant.get_color("darkPurple"));
/*-------------------------------------------------------*/
//Avec start: etat regulier simple
    I_Run run = tcmw.make_start().run();
    // Only three scaling signals are placed here, with no left border, at absolute positions 0, 0
    // and 190, then the run is advanced 15 steps.
    run.add_signal(isc.scaleLo, new Rational(0));
    run.add_signal(isc.scaleHi, new Rational(0));
    run.add_signal(isc.borderRi, new Rational(190));
    run.make_collision_step(15);
    I_Driver_Run_Writer_Ancient d_eps =
      AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
    d_eps.set_scale_pos(new Rational(1, SCALE_X_Q));
    d_eps.set_scale_date(new Rational(1, SCALE_Y_Q));
    d_eps.write_diagram(PREFIX_NOT_TO_COMPILE+FILE + "-vide");  
/*-------------------------------------------------------*/
//Avec start enchasse: etat regulier (donc enchasse dans un motion)
    run = tcmw.make_start(vA, vB).run();
    run.add_signal_relative_position(isc.scaleLo, new Rational(-20, 100));
    run.add_signal_relative_position(isc.scaleHi, new Rational(0, 100));
    run.add_signal_relative_position(isc.borderRi, new Rational(150, 100));
    run.make_collision_step(132);
    d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);    
    d_eps.set_scale_pos(new Rational(1, SCALE_X_Q));
    d_eps.set_scale_date(new Rational(1, SCALE_Y_Q));
     
    d_eps.write_diagram(PREFIX_NOT_TO_COMPILE+FILE + "-enchasse");  
  }  
}
