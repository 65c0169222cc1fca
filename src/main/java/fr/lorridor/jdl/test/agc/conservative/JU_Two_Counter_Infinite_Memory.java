/*
 * Drives the reversible 2p2 stack and the two-counter writer through short runs and writes each
 * resulting space-time diagram as an EPS file. Each test builds its own stack or writer, creates a
 * run, adds signals and lets collisions happen, then exports the run. Write failures are only
 * printed, so a missing output directory does not fail the tests. Two tests also assert that the
 * machine is not flagged as clearly non-reversible.
 */
package fr.lorridor.jdl.test.agc.conservative;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Stack_2p2_Rev;
import fr.lorridor.jdl.agc.driver.I_Diagram_Writer;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter_Machine_Writer_2p2_Reversible;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import org.junit.Assert;
import org.junit.jupiter.api.Test;

public class JU_Two_Counter_Infinite_Memory implements I_Directory_Constant
{
   /**
    * The greedy pattern drops everything up to the last "test" plus the character on each side.
    * For example, "fr.lorridor.jdl.test.agc.conservative.JU_Two_Counter_Infinite_Memory" gives
    * "agc.conservative.JU_Two_Counter_Infinite_Memory".
    */
   private static final String
   CLASS_NAME           = MethodHandles.lookup()
                                       .lookupClass()
                                       .getCanonicalName()
                                             .replaceFirst("^.*.test.", "");
   /**
    * Appears only in the error message. The path opened in testTW2p2Rev repeats this name as a
    * literal.
    */
   final static String
         FILE        = "test3xp1";

   /**
    * Passed to every Stack_2p2_Rev built here. The largest stored value, 9, equals it.
    */
   final static int
         MEM_MAX     = 9;

   // Adds a store signal for v, lets it collide, then removes the rightmost signal
   private static void store(Stack_2p2_Rev im, I_Run run, int v)
   {
      run.add_signal(im.get_store(v), 130L, 1L);
      run.make_collision_step(80L);
      run.remove_signal(run.get_rightmost_signal());
   }


   /**
    * Stores five values one after another. Each store removes its rightmost signal before the next
    * value is added, so every store starts from the same rightmost state.
    */
   @Test
   public void testIMBasic()
   {
      Stack_2p2_Rev im = new Stack_2p2_Rev(MEM_MAX);
      I_Run run = im.get_signal_machine_2p2().create_configuration().run();

      // The stack has to be built into the run, here between 0 and 100, before any store signal
      // can interact with it.
      im.build(run, Rational.ZERO, new Rational(100L));

      store(im, run, 1);
      store(im, run, 2);
      store(im, run, 4);
      store(im, run, 6);
      store(im, run, 9);

      I_Diagram_Writer dps = AGC_Center
            .create_driver_sm_writer("EPS", run.get_signal_machine())
            .generate_diagam_writer(run);

      // IOException is printed rather than rethrown, so the test passes even when no file is
      // written.
      try {
         // With CLASS_NAME this gives
         // "./Output/Test/Eps/agc.conservative.JU_Two_Counter_Infinite_Memory" followed by
         // "testIniniteMemory.eps".
         String file_name = "./Output/Test/Eps/"+CLASS_NAME+"testIniniteMemory.eps";
         System.out.print(file_name);
         dps.write_diagram(file_name);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   @Test
   public void testMakeStrore()
   {
      Stack_2p2_Rev im = new Stack_2p2_Rev(MEM_MAX);
      // Reaches the machine through the public field mach, where testIMBasic uses the getter.
      I_Run run = im.mach.create_configuration().run();

      im.build(run, Rational.ZERO, new Rational(100L));

      // make_store returns an array of meta-signals. Only the first element is added to the run.
      I_Meta_Signal kT[] = im.make_store("in", "out", 4);
      Signal_Machine_2p2 p = im.get_signal_machine_2p2();

      run.add_signal(kT[0], 130L, 1L);

      // Reversibility is checked after make_store has added its signals to the machine, so those
      // additions are covered.
      Assert.assertFalse(p.is_clearly_non_reversible());

      run.make_collision_step(80L);

      I_Diagram_Writer dps = AGC_Center
            .create_driver_sm_writer("EPS", run.get_signal_machine())
            .generate_diagam_writer(run);
      try {
         String file_name = "./Output/Test/Eps/"+CLASS_NAME+"testIniniteMemory-makeStore.eps";
         System.out.print(file_name);
         dps.write_diagram(file_name);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   @Test
   public void testTW2p2Rev()
   {
      Two_Counter_Machine_Writer_2p2_Reversible
            tcr = null;

      // If the data file cannot be opened, tcr stays null. The rest of the test is then skipped
      // and the test still passes.
      try {
         tcr = new Two_Counter_Machine_Writer_2p2_Reversible("./Data/Test/TwoCounter/test3xp1");
      }
      catch (IOException ioe)
      {
         System.err.print("Impossible d'ouvrir "+FILE);
      }
      if (tcr != null)
      {
         I_Run run = tcr.make_start(2, 2).run();

         // Checked before any collision step, so this tests the machine the writer built, not the
         // run's progress.
         Assert.assertFalse(tcr.get_signal_machine().is_clearly_non_reversible());

         run.make_collision_step(1000L);

         I_Diagram_Writer dps = AGC_Center
               .create_driver_sm_writer("EPS", run.get_signal_machine())
               .generate_diagam_writer(run);
         try {
            String file_name = "./Output/Test/Eps/"+CLASS_NAME+"testIniniteMemory-tcr.eps";
            System.out.print(file_name);
            dps.write_diagram(file_name);
         } catch (IOException e) {
            e.printStackTrace();
         }

      }
   }

}
