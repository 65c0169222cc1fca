/*
 * Reads .sm text through SM_IO.read_run, either from a shipped file or from an in-memory UTF-8
 * stream, and checks the machine and where its signals stand at the run's date. One test writes
 * the run back with SM_IO.write and reads that output again so the two can be compared. The
 * helpers turn a string into a stream (text), a machine into a comparable description (machine)
 * and a run into a list of positions (signals).
 */
package fr.solraVik.besson.symbolic_explorer.sm_io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Reading .sm files (Test_SM_File, CollisionTreeExploration on an existing study).
 */
class SM_IO_Test
{
  private static InputStream text(String sm)
  {
    return new ByteArrayInputStream(sm.getBytes(StandardCharsets.UTF_8));
  }

  /** The meta-signals as SM_IO.write prints them, then the rules (ids sorted: their order is free). */
  private static String machine(I_Signal_Machine sm) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    SM_IO.write(sm, out);
    // Comment lines and every line containing "->" are removed from the written text. The rules
    // are then appended from the machine itself, with input ids, output ids and the rule list all
    // sorted, so the order of rules and of their members cannot change the result.
    return out.toString().replaceAll("//[^\n]*\n|[^\n]*->[^\n]*\n", "")
        + sm.get_rule_stream().map(r -> r.in().stream().map(I_Meta_Signal::id).sorted().toList() + "->"
            + r.out().stream().map(I_Meta_Signal::id).sorted().toList()).sorted().toList();
  }

  private static String signals(I_Run run)
  {
    String res = "";
    for (I_Signal s : run.get_signals())
      res += s.get_meta_signal().id() + "@" + s.get_position_at(run.get_date()) + " ";
    return res;
  }

  @Test
  void sample_is_read_and_written_back() throws IOException
  {
    I_Run run = SM_IO.read_run("./Documents/SAMPLE_User/exemple_2.sm");
    I_Signal_Machine sm = run.get_signal_machine();
    assertEquals(4, sm.get_nbr_meta_signals());
    assertEquals(5, sm.get_nbr_rules());
    assertEquals("1/3", sm.get_meta_signal("slow").speed().toString());
    // The colour is masked to its low 24 bits so that the alpha byte is left out of the
    // comparison.
    assertEquals(0xFF0000, sm.get_meta_signal("zig").get_color().getRGB() & 0xFFFFFF);
    assertEquals("wall@0 zig@1/2 slow@1 wall@3 ", signals(run));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    SM_IO.write(run, out);
    // The written run is read back from memory; the meta-signals, rules and signal positions must
    // all survive the round trip.
    I_Run again = SM_IO.read_run(text(out.toString()));
    assertEquals(machine(sm), machine(again.get_signal_machine()));
    assertEquals(signals(run), signals(again));
  }

  @Test
  void commands_act_on_the_run() throws IOException
  {
    // "a" has speed 1 and "w" speed 0, and the foreach adds the rule [a, w] -> [w]. y, defined in
    // one context k block, is used in a second block of the same name to place "a" at 0. "a"
    // reaches "w" at 1 at date 1 and only "w" remains, so at date 2 the run holds just w@1.
    I_Run run = SM_IO.read_run(text("< \"a\", 1 > ; < \"w\", 0 > ;\n"
        + "foreach x in < \"a\" > { < $x, \"w\" > -> < \"w\" > ; }\n"
        + "context k { define y = \"a\"; }\n"
        + "context k { $y @ 0; }\n"
        + "\"w\" @ 1;\n"
        + "run to 2;\n"));
    assertEquals("2", run.get_date().toString());
    assertEquals("w@1 ", signals(run));
  }

  @Test
  void syntax_error_gives_its_line()
  {
    // The second line lacks the comma between id and speed, and the message must name that line.
    IOException e = assertThrows(IOException.class,
        () -> SM_IO.read_run(text("< \"a\", 1 > ;\n< \"b\" 0 > ;\n")));
    assertTrue(e.getMessage().startsWith("line 2:"), e.getMessage());
  }
}
