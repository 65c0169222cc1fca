/*
 * Checks that the factory builds the requested machine kind and that each kind rejects or accepts
 * rules by its own rule check. The 2p2 machine accepts the blue-red collision only when it yields
 * two outputs. The conservative machine rejects an empty output and accepts a single dark-orange
 * output once that signal's energy is set to 2.
 */
package fr.lorridor.jdl.test.agc.conservative;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.conservative.Exception_Non_2p2_Rule;
import fr.lorridor.jdl.agc.conservative.Exception_Non_Conservative_Rule;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingSupplier;

public class JU_AGC_Conservative implements I_Test_Signal_Machine_Constant
{

   @Test
   public void test_illegal_constructions_2p2()
   {
      I_Signal_Machine
            mach = AGC_Center.create_signal_machine("2P2");
      // The factory result is identified only by the suffix of its class name.
      Assertions.assertTrue(mach.getClass().getName().endsWith("Signal_Machine_2p2"));

      I_Meta_Signal
            msRed        = mach.add_meta_signal(ID_RED, 1, 2),
            msBlue       = mach.add_meta_signal(ID_BLUE, 1, 1),
            msDarkOrange = mach.add_meta_signal(ID_DARK_ORANGE, -1, 2);

      // Rules are only checked once to() is called. Both the empty output list and the one-signal
      // list make the 2p2 machine throw.
      Assertions.assertThrows
            (Exception_Non_2p2_Rule.class, () -> mach.rule(msBlue, msRed).to());
      Assertions.assertThrows
            (   Exception_Non_2p2_Rule.class,
                () -> mach.rule(msBlue, msRed).to(msDarkOrange));
      // The cast picks the ThrowingSupplier overload. The lambda returns a value, so without the
      // cast it also fits Executable and the call would be ambiguous.
      Assertions.assertDoesNotThrow
            ((ThrowingSupplier<?>) () -> mach.rule(msBlue, msRed).to(msDarkOrange, msRed));
   }

   @Test
   public void test_illegal_constructions_conservative()
   {
      // The factory returns the interface type. The cast throws ClassCastException if the string
      // selects another implementation.
      Signal_Machine_Conservative
            mach = (Signal_Machine_Conservative) AGC_Center
                  .create_signal_machine("CONSERVATIVE");

      Assertions.assertTrue(mach.getClass().getName().endsWith("Signal_Machine_Conservative"));

      I_Meta_Signal
            msRed        = mach.add_meta_signal(ID_RED, 1, 2),
            msBlue       = mach.add_meta_signal(ID_BLUE, 1, 1),
            msDarkOrange = mach.add_meta_signal(ID_DARK_ORANGE, -1, 2);

      Assertions.assertThrows
            (   Exception_Non_Conservative_Rule.class,
                () -> mach.rule(msBlue, msRed).to());
      Assertions.assertThrows
            (   Exception_Non_Conservative_Rule.class,
                () -> mach.rule(msBlue, msRed).to());

      // The energy is set through a static accessor keyed by the meta-signal. The read-back proves
      // the value is stored before the rule that depends on it is built.
      Signal_Machine_Conservative.set_energy(msDarkOrange, 2);
      Assertions.assertEquals(2, Signal_Machine_Conservative.get_energy(msDarkOrange));
      Assertions.assertDoesNotThrow
            ((ThrowingSupplier<?>) () -> mach.rule(msBlue, msRed).to(msDarkOrange));
   }

}
