/*
 * Loads a saved signal machine, adds an operator's meta-signals to a fresh run of its first
 * configuration, runs a fixed number of collision steps and writes the resulting diagram as a PDF.
 * main calls testScaling, which tries five scaling operators in turn, and then
 * testProvideSimpleTranslation. Each wrap method builds one operator from the run's signal machine
 * and places that operator's signals at relative positions. Every subtest reloads the file, so no
 * run state passes from one subtest to the next. Input comes from ./Data/Test/AGC and each diagram
 * goes to ./Output/Test/Pdf as FILE plus a suffix naming the operator.
 */
package fr.lorridor.jdl.test.agc.operator;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.operator.Scale_Both_Freeze_Iterated;
import fr.lorridor.jdl.agc.operator.Scale_Continuously;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Iterated;
import fr.lorridor.jdl.agc.operator.Scale_Freeze;
import fr.lorridor.jdl.agc.operator.Scale_Freeze_Iterated;
import fr.lorridor.jdl.agc.operator.Translate;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;

/**
 * Testing various operators on signal machines.
 */
public class Test_Signal_Machine_Operators implements I_Directory_Constant {

  /**
   * Initial signal machine.
   */
  static final String FILE = "bande";

  /**
   * Number of collision steps done in the translation test and the continuous scaling test.
   */
  static final int ITER_NBR_SCALE = 30;

  /**
   * Main function.
   * 
   * @param args
   *        command line arguments
   */
  public static void main(final String[] args) {

    // Each test catches its own IOException, so a failed load or write in testScaling still lets
    // the translation test run.
    testScaling();

    testProvideSimpleTranslation();

    System.out.println("### FINISHED ###");

  }

  /**
   * Test providing simple translation operator.
   */
  static void testProvideSimpleTranslation() {

    System.out.println("### TEST SIMPLE TRANSLATION ###");

      try {

        // The loaded file must hold at least one configuration, because Optional.get throws
        // NoSuchElementException on an empty stream and only IOException is caught here.
        I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();

        // The first argument is the element at index 1 of get_min_max_abs_speed scaled by 3/2, so
        // a value of 2 gives 3. The second argument is the fixed rational -3.
        final Translate translate = new Translate(run.get_signal_machine(),
            run.get_signal_machine().get_min_max_abs_speed()[1].multiply(new Rational(3, 2)), new Rational(-3));

        // Two toggle signals are added at the same relative position -2/10, and ender1 is then
        // placed at 11/10.
        run.add_signal_relative_position(translate.toggle, new Rational(-2, 10));
        run.add_signal_relative_position(translate.toggle, new Rational(-2, 10));
        run.add_signal_relative_position(translate.ender1, new Rational(11, 10));

        // The collision steps run only after all three signals are in place, so the diagram
        // includes the operator's signals from the start.
        run.make_collision_step(ITER_NBR_SCALE);

        // The writer is created after the steps have run, so the exported PDF shows the run as it
        // stands after them.
        final I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-tra");

      } catch (final IOException ioe) {
        System.err.println("FAIL opening / reading\n" + ioe);
      }

  }

  /**
   * @param p
   *        signal machine and its perturbations
   */
  static void wrapScaleContinuously(final I_Run p) {
    // The operator is built from the run's own signal machine, so its meta-signals can be added to
    // this run.
    final Scale_Continuously sc = new Scale_Continuously(p.get_signal_machine());
    p.add_signal_relative_position(sc.ms_scale_low, new Rational(-10, 100));
    p.add_signal_relative_position(sc.ms_scale_high, new Rational(-10, 100));
    // ms_scale_low and ms_scale_high share the position -1/10, and ms_border_left goes at 11/10.
    p.add_signal_relative_position(sc.ms_border_left, new Rational(110, 100));

  }

  /**
   * @param p
   *        signal machine and its perturbations
   */
  static void wrapScaleFreeze(final I_Run p) {
    // The second constructor argument is the rational 30. Signals go at -1/10, then at 0 for
    // scaleLo and borderLe, and endRi at 11/10.
    final Scale_Freeze sch = new Scale_Freeze(p.get_signal_machine(), new Rational(30));
    p.add_signal_relative_position(sch.scaleHi, new Rational(-10, 100));
    // new Rational(00, 100) is simply zero, because the integer literal 00 equals 0.
    p.add_signal_relative_position(sch.scaleLo, new Rational(00, 100));
    p.add_signal_relative_position(sch.borderLe, new Rational(0, 100));
    p.add_signal_relative_position(sch.endRi, new Rational(110, 100));
  }

  /**
   * @param p
   *        signal machine and its perturbations
   */
  static void wrapIterScaleContinuously(final I_Run p) {
    final Scale_Continuously_Iterated sch = new Scale_Continuously_Iterated(p.get_signal_machine());
    p.add_signal_relative_position(sch.ms_scale_low, new Rational(-10, 100));
    p.add_signal_relative_position(sch.ms_scale_high, new Rational(00, 100));
    p.add_signal_relative_position(sch.ms_border_right, new Rational(0, 100));
    p.add_signal_relative_position(sch.ms_border_left, new Rational(110, 100));
  }

  /**
   * @param p
   *        signal machine and its perturbations
   */
  static void wrapIterScaleFreeze(final I_Run p) {
    final Scale_Freeze_Iterated sch = new Scale_Freeze_Iterated(p.get_signal_machine(), new Rational(30));
    // Both colours are set before any signal is added to the run.
    sch.set_color_scale_freeze_iter(Color.red);
    sch.set_color_scale_freeze(Color.blue);
    p.add_signal_relative_position(sch.scaleHi, new Rational(-10, 100));
    p.add_signal_relative_position(sch.scaleLo, new Rational(00, 100));
    p.add_signal_relative_position(sch.borderLe, new Rational(0, 100));
    p.add_signal_relative_position(sch.endRi, new Rational(110, 100));
  }

  /**
   * @param p
   *        signal machine and its perturbations
   */
  static void wrapIterScaleBothFreeze(final I_Run p) {
    // Six signals are placed here: toggleHi at -1/10, three at 0, borderRi at 11/10 and trace at
    // 1/3.
    final Scale_Both_Freeze_Iterated sch = new Scale_Both_Freeze_Iterated(p.get_signal_machine(), new Rational(30));
    sch.set_color_iter_scale_both_freeze(Color.blue);
    p.add_signal_relative_position(sch.toggleHi, new Rational(-10, 100));
    p.add_signal_relative_position(sch.toggleLo, new Rational(00, 100));
    p.add_signal_relative_position(sch.scale, new Rational(0, 100));
    p.add_signal_relative_position(sch.toggle, new Rational(0, 100));
    p.add_signal_relative_position(sch.borderRi, new Rational(110, 100));
    p.add_signal_relative_position(sch.trace, new Rational(1, 3));
  }

  /**
   * Test various operators on signal machines:
   * 
   * - continuously scaling the toggle; - freezing the toggle until the scale hits it; - starting scale
   * operator remaining behind the toggle; - starting scale operator freezing on the toggle and scaling it by the
   * remaining gap.
   */
  static void testScaling() {

      try {

        System.out.println("### TEST SCALING CONTIONUOUSLY ###");

        // Each subtest below reloads FILE and starts a new run, so earlier operators never leak
        // into later ones.
        I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();
        wrapScaleContinuously(run);
        // Step counts differ by subtest: 30 here, 15 for freeze, 30 for iterated continuous
        // scaling, and 60 for both iterated freeze tests.
        run.make_collision_step(ITER_NBR_SCALE);

        I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-scl");

        System.out.println("### TEST SCALING FREEZE  ###");

        run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();
        wrapScaleFreeze(run);
        run.make_collision_step(15);
        d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-sclFr");

        System.out.println("### TEST ITER SCALING CONTIONUOUSLY   ###");

        run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();
        wrapIterScaleContinuously(run);
        run.make_collision_step(30);
        d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-scl-iter");

        System.out.println("### TEST ITER SCALING FREEZE  ###");

        run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();
        wrapIterScaleFreeze(run);
        run.make_collision_step(60);
        d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-scl-iterFr");

        System.out.println("### TEST ITER BOTH SCALING FREEZE  ###");

        run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE).get_configuration()
            .findFirst().get()).run();
        wrapIterScaleBothFreeze(run);
        run.make_collision_step(60);
        d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        d_pdf.write_diagram("./Output/Test/Pdf/" + FILE + "-scl-iterBothFr");

      } catch (final IOException ioe) {
        // One try block covers all five subtests, so the first IOException skips every subtest
        // after it.
        System.err.println("FAIL opening / reading\n" + ioe);
      }

  }

}
