package fr.lorridor.jdl.test.agc.operator;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Signal_Machine_Union;
import fr.lorridor.jdl.agc.util.Util_Print;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

/**
 * Testing operator unify.
 * <p>
 * This main acts as a test main.
 *
 */
public final class Test_Signal_Machine_Union implements I_Directory_Constant {

  /**
   * The dots in the regex match any character and ".*" is greedy; case-sensitive "test" occurs
   * once here, so the name becomes "agc.operator.Test_Signal_Machine_Union".
   */
  private static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");

  /**
   * Out file name.
   */
  private static final String FILE_OUT = "testUnion_FSS+3xp1";

  /**
   * 1st in file name.
   * <p>
   * Assumed existing in the data directory.
   */
  private static final String FILE_1 = "test_FSS";

  /**
   * 2nd in file name.
   * <p>
   * Assumed existing in the data directory.
   */
  private static final String FILE_2 = "test_3xp1";

  /**
   * Executable without parameters returning nothing.
   *
   * @param args arguments passed on the command line
   */
  public static void main(final String[] args) {
    // Both inputs are loaded inside the try, so a missing FILE_1 or FILE_2 skips the union
    // entirely.
    try {

      I_Run run_1 = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/" + FILE_1).get_configuration()
          .findFirst().get()).run();

      I_Run run_2 = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/" + FILE_2).get_configuration()
          .findFirst().get()).run();

      // operator union of two machines into one
      final Signal_Machine_Union mach_union = new Signal_Machine_Union(run_1.get_signal_machine(), run_2.get_signal_machine());
      Util_Print.print_meta_signals(mach_union);
      Util_Print.print_rules(mach_union);

      // The union run starts from the union machine's own configuration; both runs are then
      // imported into it, run_1 first.
      final I_Run run_u = mach_union.create_configuration().run();
      mach_union.import_conf(run_u, run_1);
      mach_union.import_conf(run_u, run_2);

      // Forecasts are printed before any step, so they reflect the imported signals only.
      Util_Print.print_forecasted_collisions(run_u);

      run_u.make_collision_step(10);

      final I_Driver_Run_Writer_Ancient dps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run_u);
      // CLASS_NAME and FILE_OUT are joined without a separator.
      dps.write_diagram("./Output/Test/Eps/" + CLASS_NAME + FILE_OUT);

    } catch (final IOException ioe) {
      System.err.println("FAIL opening / reading\n" + ioe);
    }

    // Printed even when loading failed, since the catch does not exit.
    System.out.println("### FINISHED ###");
  }
}
