/*
 * Checks Util_Print's text output for a small plain example machine by capturing each printout in
 * memory and comparing it with an exact expected string. The test prints the meta-signals, then
 * the collision rules, and then, after ten collision steps, the forecasted collisions. Each
 * capture uses a new ByteArrayOutputStream wrapped in a UTF-8 PrintStream, which is closed before
 * its bytes are decoded with the same charset.
 */
package fr.lorridor.jdl.test.agc.util;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class JU_Util implements I_Test_Signal_Machine_Constant {

  /**
   * Removes the package prefix up to and including "test.", so
   * "fr.lorridor.jdl.test.agc.util.JU_Util" becomes "agc.util.JU_Util".
   */
  static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");

  private static final Charset charset = StandardCharsets.UTF_8;

  @Test
  public void test_cournter_example() throws IOException {

    final I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Agc/" + "example_plain").get_configuration()
        .findFirst().get())
        .run();

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Autoflush is on, and the encoding is given by name so that writing and decoding both use
    // UTF-8.
    PrintStream ps = new PrintStream(baos, true, charset.name());

    Util_Print.print_meta_signals(run.get_signal_machine(), ps);
    // Closing the stream flushes any buffered bytes before the array is read.
    ps.close();
    baos.close();
    String content = new String(baos.toByteArray(), charset);

    // Eleven meta-signals a to k are expected, with speeds from 8 down to -8. All are printed with
    // blue except j and k.
    Assertions.assertEquals("## List of defined meta-signals\n"//
        + "ms ( \"a\", 8, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"b\", 4, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"c\", 2, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"d\", 1, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"e\", 1/2, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"f\", 0, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"g\", -1/2, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"h\", -1, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"i\", -2, java.awt.Color[r=0,g=0,b=255] )\n"//
        + "ms ( \"j\", -4, java.awt.Color[r=255,g=0,b=255] )\n"//
        + "ms ( \"k\", -8, java.awt.Color[r=255,g=0,b=255] )\n"//
        + "", content);

    baos = new ByteArrayOutputStream();
    ps = new PrintStream(baos, true, charset.name());

    Util_Print.print_rules(run.get_signal_machine(), ps);
    ps.close();
    baos.close();
    content = new String(baos.toByteArray(), charset);
    // Nine rules are expected, each pairing two neighbouring signals into an empty result, and no
    // rule covers the pair g and f.
    Assertions.assertEquals("## List of collision rules\n{ \"b\", \"a\" } --> {}\n{ \"c\", \"b\" } --> {}\n{ \"d\", \"c\" } --> {}\n{ \"e\", \"d\" } --> {}\n{ \"f\", \"e\" } --> {}\n{ \"h\", \"g\" } --> {}\n{ \"i\", \"h\" } --> {}\n{ \"j\", \"i\" } --> {}\n{ \"k\", \"j\" } --> {}\n", content);

    // After ten steps the printout must report that no collision is left to forecast.
    run.make_collision_step(10);
    baos = new ByteArrayOutputStream();
    ps = new PrintStream(baos, true, charset.name());
    Util_Print.print_forecasted_collisions(run, ps);
    ps.close();
    baos.close();
    content = new String(baos.toByteArray(), charset);
    Assertions.assertEquals("## List of forecasted collisions\n"//
        + "no forecasted collisions"//
        + "\n", content);

  }

}
