/*
 * Builds a single signal machine and run in the static initializer and shares them across three
 * animation tests. The initializer registers five meta-signals with colours, adds collision rules,
 * places signals and advances the run by collision steps. The tests then wrap the run in a from-to
 * or a reveal sequence and write a GIF. The last test checks that writing into a non-existent
 * directory throws IOException.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.Animation_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Animation_Sequence_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Animation_Sequence_From_To_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Animation_Sequence_Reveal_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class JU_AGC_Animation implements I_Test_Signal_Machine_Constant
{
   /**
    * Dropping everything through ".test." gives "agc.driver.JU_AGC_Animation", which is used in
    * the output file names.
    */
   private static final String
         CLASS_NAME           = MethodHandles.lookup()
                                             .lookupClass()
                                             .getCanonicalName()
                                                   .replaceFirst("^.*.test.", "");
   private static final I_Signal_Machine
         machine              = AGC_Center.create_signal_machine();

   /**
    * ms_black is set inline. The other four are blank finals, so the static block must assign each
    * of them exactly once.
    */
   private static final I_Meta_Signal
         ms_black             = machine.add_meta_signal("noir",   0, 1),
         ms_blue, ms_green, ms_orange, ms_red;

   private static final I_Run
         run;

   /**
    * Signals sit at 0, 150 and 300. The four moving signals all start at 150, between the two
    * outer black signals.
    */
   static final int
         half_width = 150;

   static
   {
      // set_color takes colour names as strings here, including "darkOrange" and "darkGreen".
      ms_black.set_color("black");

      ms_red = machine.add_meta_signal("rouge",       1, 3);
      ms_red.set_color("red");

      ms_orange = machine.add_meta_signal("orange",    -1, 3);
      ms_orange.set_color("darkOrange");

      ms_blue = machine.add_meta_signal("blue",      1, 1);
      ms_blue.set_color("blue");

      ms_green = machine.add_meta_signal("vert",   -1, 1);
      ms_green.set_color("darkGreen");

      // Rules must be declared before the run is created and signals are added, since collisions
      // are resolved against the machine's rule set.
      machine.rule(ms_black,   ms_blue) .to(ms_black,  ms_green);
      machine.rule(ms_black,   ms_green).to(ms_black,  ms_blue);
      // A three-signal collision is declared separately from the two-signal ones, and it yields
      // the same three signals.
      machine.rule(ms_black, ms_green, ms_blue).to
                                       (ms_black, ms_green, ms_blue);
      machine.rule(ms_orange, ms_blue) .to
                        (ms_black, ms_orange, ms_red, ms_green, ms_blue);
      machine.rule(ms_red, ms_green)   .to
                        (ms_black, ms_orange, ms_red, ms_green, ms_blue);

      run = machine.create_configuration().run();

      // The literal is a long while half_width is an int, so half_width is widened to long in the
      // calls below.
      run.add_signal(ms_black,  0L);
      run.add_signal(ms_blue,   half_width);
      run.add_signal(ms_green,  half_width);
      run.add_signal(ms_orange, half_width);
      run.add_signal(ms_red,    half_width);
      run.add_signal(ms_black,  half_width);
      run.add_signal(ms_black,  2*half_width);
      // The run is advanced here once, so every test animates the same precomputed run.
      run.make_collision_step(11L);
   }

   @Test
   public void test_anim() throws IOException
   {
      String
         file_name = "./Output/Test/Animation/"+CLASS_NAME+"-1"+".gif";
      System.out.println("generating "+file_name);

      Animation_Sequence_From_To_Ancient
         des = new Animation_Sequence_From_To_Ancient(run);
      // Four rational bounds are set here: 100, 225, 200 and 350.
      des.set_to(new Rational(100L),
                 new Rational(225L),
                 new Rational(200L),
                 new Rational(350L));

      Animation_Ancient
         dea = new Animation_Ancient(des);

      dea.write_animation(file_name);
   }

   @Test
   public void test_reveal() throws IOException
   {
      String
         file_name = "./Output/Test/Animation/"+CLASS_NAME+"_reveal"+".gif";
      System.out.println("generating "+file_name);

      I_Animation_Sequence_Ancient
         des = new Animation_Sequence_Reveal_Ancient(run);

      Animation_Ancient
         dea = new Animation_Ancient(des);

      dea.write_animation(file_name);
   }

   @Test
   public void test_unwritable_file()
   {
      Animation_Ancient
         dea = new Animation_Ancient(new Animation_Sequence_Reveal_Ancient(run));

      // "./Output/no_such_dir/" is not expected to exist. The test relies on write_animation
      // reporting that as IOException instead of creating the directory.
      assertThrows(IOException.class, () -> dea.write_animation("./Output/no_such_dir/"+CLASS_NAME));
   }

}
