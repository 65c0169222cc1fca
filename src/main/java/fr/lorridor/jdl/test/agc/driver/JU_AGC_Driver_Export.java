/*
 * Exercises every export driver type (EPS, GIF, PDF, PNG, SVG, TIFF) on the same shared content.
 * The static initializer builds two machines with coloured and styled meta-signals and rules, runs
 * each one for a few collision steps and keeps selected rules. test_driver writes the rules, the
 * full diagram, then a clipped and scaled diagram. It then does the same for the second run and
 * for a machine loaded from a data file. Any exception there is printed, not failed. test_rule
 * checks that lookups by meta-signal and by id return equal rules.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver.I_Diagram_Writer;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.lang.invoke.MethodHandles;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class JU_AGC_Driver_Export implements I_Test_Signal_Machine_Constant
{
   private static final String
         CLASS_NAME  = MethodHandles.lookup()
                                       .lookupClass()
                                       .getCanonicalName()
                                             .replaceFirst("^.*.test.", "");

   private static final I_Signal_Machine
         sm_1        = AGC_Center.create_signal_machine();

   /**
    * orange and blue_1 are kept as fields so that rules can be looked up by them after the static
    * block.
    */
   private static final I_Meta_Signal
         black_1, blue_1, orange;

   private static final I_Run
         run_1;

   private static final I_Rule
         rule_1a, rule_1b;

   private static final I_Signal_Machine
         sm_2;
   static final I_Run
         run_2;

   private static final I_Rule
         rule_2;

   static
   {
      // Besides its colour, each meta-signal gets a "line_style" property, and each of them has a
      // different style.
      black_1 = sm_1.add_meta_signal("black", 0, 1);
      black_1.set_color(COLOR_BLACK);
      black_1.set_property("line_style", "loosely dotted");

      I_Meta_Signal
           purple,
           red,
           green;

      // purple is created with one numeric argument, unlike the other signals. No rule mentions
      // it.
      purple = sm_1.add_meta_signal("purple", 0);
      purple.set_color(COLOR_RED);
      purple.set_property("line_style", "densely dotted");

      red = sm_1.add_meta_signal("red", 1, 3);
      red.set_property("line_style", "dotted");
      red.set_color(COLOR_RED);

      orange = sm_1.add_meta_signal("orange", -1, 3);
      orange.set_color("darkOrange");
      orange.set_property("line_style", "loosely dashed");


      blue_1 = sm_1.add_meta_signal("blue", 1, 1);
      blue_1.set_color(ID_BLUE);
      blue_1.set_property("line_style", "dashed");

      green = sm_1.add_meta_signal("green",
                                   -1, 1);
      green.set_color("darkGreen");
      green.set_property("line_style", "loosely dotted");

      sm_1.rule(black_1, blue_1)        .to(black_1, green);
      sm_1.rule(black_1, green)         .to(black_1, blue_1);
      sm_1.rule(black_1, green, blue_1) .to(black_1, green, blue_1);
      sm_1.rule(orange, blue_1)         .to(black_1, orange, red, green, blue_1);
      // Unlike the matching rule in sm_2, this output has no red signal.
      sm_1.rule(red, green)           .to(black_1, orange, green, blue_1);

      run_1 = sm_1.create_configuration().run();

      run_1.add_signal(black_1,  0L);
      run_1.add_signal(black_1,  100L);
      run_1.add_signal(blue_1,   50L);
      run_1.add_signal(green,    50L);
      run_1.add_signal(orange,   50L);
      run_1.add_signal(red,      50L);
      run_1.add_signal(black_1,  50L);
      // purple is placed at 60, away from the collision at 50.
      run_1.add_signal(purple,      60L);
      // Both runs are advanced before any test runs, so every driver exports the same state.
      run_1.make_collision_step(11L);

      // Calling rule() without to() only fetches the existing rule object. test_rule compares it
      // with the rule found by rule_id("orange", "blue").
      rule_1a = sm_1.rule(orange, blue_1);
      // rule_id looks the rule up by the signals' string ids. test_rule checks it against
      // rule(black_1, blue_1).
      rule_1b = sm_1.rule_id("black", "blue");
// -----------------------------------------------------------------------------
      sm_2 = AGC_Center.create_signal_machine();
      // set_color returns the meta-signal, so creation and colouring chain in one expression.
      I_Meta_Signal black = sm_2.add_meta_signal("black", 0, 1).set_color("black");
      I_Meta_Signal red1;

      I_Meta_Signal orange1;

      I_Meta_Signal blue;

      I_Meta_Signal green1;
            red1 = sm_2.add_meta_signal("rouge",  1,  3).set_color("red");
      orange1 = sm_2.add_meta_signal("orange", -1,  3).set_color("darkOrange");
      blue = sm_2.add_meta_signal("blue",   1, 1).set_color("blue");
      green1 = sm_2.add_meta_signal("green", -1, 1).set_color("darkGreen");

      sm_2.rule(black, blue).to(black, green1);
      sm_2.rule(black,  green1).to(black, blue);
      sm_2.rule(black,  green1, blue).to(black, green1, blue);
      // The value returned by to() is kept. test_rule shows it equals the rule later found by id.
      rule_2 = sm_2.rule(orange1,  blue).to(black, red1, green1, blue);
      sm_2.rule(red1, green1)    .to(black, orange1,  red1, green1, blue);

      run_2 = sm_2.create_configuration().run();

      run_2.add_signal(black,  0L);
      run_2.add_signal(black,  100L);
      run_2.add_signal(blue,   50L);
      run_2.add_signal(green1,  50L);
      run_2.add_signal(orange1,  50L);
      run_2.add_signal(red1,  50L);
      run_2.add_signal(black,  50L);
      run_2.make_collision_step(9L);
   }


   /**
    * Writes four files per machine and three for the loaded example, all with names built from
    * dir_name and CLASS_NAME. The catch block covers every Exception, so failures only print a
    * stack trace.
    */
   private static void test_driver(String driver_type, String dir_name)
   {
      try {
// -----------------------------------------------------------------------------
         String
               file_name_full = dir_name+CLASS_NAME;

         I_Export
               d_sm_1 = AGC_Center.create_driver_sm_writer(driver_type, sm_1);

         String file_name_rule_1 = file_name_full+"_rule_1a";

         System.out.println(file_name_rule_1);
         d_sm_1.write_rule(file_name_rule_1, rule_1a);

         String file_name_rule_2 = file_name_full+"_rule_1b";
         System.out.println(file_name_rule_2);
         // This overload of write_rule takes an extra Rational, here 181.
         d_sm_1.write_rule(file_name_rule_2, rule_1b, new Rational(181L));

         I_Diagram_Writer
               derw = d_sm_1.generate_diagam_writer(run_1);
// -----------------------------------------------------------------------------
         String file_name_run_1 = file_name_full+"_run_1a";

         System.out.println(file_name_run_1);
         derw.write_diagram(file_name_run_1);

         // Clip and scale are set on the same writer that already wrote _run_1a, so they affect
         // only the later _run_1b output.
         derw.set_clip(new Rational(20L), new Rational(60L),
                       new Rational(80L), new Rational(120L));
         derw.set_scale(new Rational(1L, 2L));

         String file_name_run_2 = file_name_full+"_run_1b";
         System.out.println(file_name_run_2);
         derw.write_diagram(file_name_run_2);

// -----------------------------------------------------------------------------
         I_Export
               d_sm_2 = AGC_Center.create_driver_sm_writer(driver_type, sm_2);

         I_Diagram_Writer
               rw_3 = d_sm_2.generate_diagam_writer(run_2);
         // Position and date scales are set separately here, 2 and 3/4, instead of the single
         // scale used above.
         rw_3.set_scale_pos(2);
         rw_3.set_scale_date(new Rational(3L, 4L));

         String file_name_run_3 = file_name_full + "_run_2";
         System.out.println(file_name_run_3);
         rw_3.write_diagram(file_name_run_3);

         String file_name_rule_3 = file_name_full+"_rule_3";
         System.out.println(file_name_rule_3);
         d_sm_2.write_rule(file_name_rule_3, rule_2, new Rational(10L));

// -----------------------------------------------------------------------------
         I_Configuration
               conf_example = Driver_Load_Save
                                    .load_SM("./Data/Test/Agc/"+FILE_EXAMPLE_PLAIN)
                                          .get_configuration().findFirst().get();
         I_Run run_plain = conf_example.run();

         run_plain.make_collision_step(10L);
         I_Export w_plain = AGC_Center
               .create_driver_sm_writer(driver_type, run_plain.get_signal_machine());

         I_Diagram_Writer d_plain = w_plain.generate_diagam_writer(run_plain);

         // The scale of 10 stays set for all three writes of d_plain. Only the clip start changes
         // between them.
         d_plain.set_scale(10);

         String file_name = file_name_full+"_"+FILE_EXAMPLE_PLAIN+"_1";
         System.out.println(file_name);
         d_plain.write_diagram(file_name);

         file_name = file_name_full+"_"+FILE_EXAMPLE_PLAIN+"_2";
         System.out.println(file_name);
         // The clip start is set to 3/4 and then to 1 on the same writer, so each file differs
         // from the previous one only by that value.
         d_plain.set_clip_start(new Rational(3L, 4L));
         d_plain.write_diagram(file_name);

         file_name = file_name_full+"_"+FILE_EXAMPLE_PLAIN+"_3";
         System.out.println(file_name);
         d_plain.set_clip_start(1);
         d_plain.write_diagram(file_name);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each format test passes a driver type and an output directory. GIF, PNG and TIFF share one
    * directory.
    */
   @Test
   void test_eps()
   {
      test_driver("EPS", "./Output/Test/Eps/");
   }

   @Test
   void test_gif()
   {
      test_driver("GIF", "./Output/Test/Buffered_Image/");
   }

   @Test
   void test_pdf()
   {
      test_driver("PDF", "./Output/Test/Pdf/");
   }

   @Test
   void test_png()
   {
      test_driver("PNG", "./Output/Test/Buffered_Image/");
   }

   @Test
   void test_rule()
   {
      // Depends on the machine returning equal rule objects whether a rule is fetched by
      // meta-signals or by string ids.
      Assertions.assertEquals(rule_1a, sm_1.rule_id("orange", "blue"));
      Assertions.assertEquals(rule_1b, sm_1.rule(black_1,  blue_1));
      Assertions.assertEquals(rule_2,  sm_2.rule_id("orange", "blue"));
   }
   @Test
   void test_svg()
   {
      test_driver("SVG", "./Output/Test/Svg/");
   }

   @Test
   void test_tiff()
   {
      test_driver("TIFF", "./Output/Test/Buffered_Image/");
   }
}
