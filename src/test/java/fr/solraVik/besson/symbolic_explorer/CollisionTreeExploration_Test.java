/*
 * Runs the collision-tree explorer, first end to end and then piece by piece. newMachineTreatment
 * with the "unm" arguments builds a study directory Machine-<NAME> under the working directory.
 * The test reads back its two data files and checks them against each other.
 * existingMachineTreatment then reruns the study from that directory, and the directory is deleted
 * whatever the outcome. Two smaller tests check the ordering ValueComparator gives a TreeMap, and
 * Tree.globalFusion on a machine written to a temporary XML file.
 */
package fr.solraVik.besson.symbolic_explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/**
 * CollisionTreeExploration on the shipped three-signal machine: a new study (unm), then the same
 * study continued from its directory (machine.sm read back).
 */
class CollisionTreeExploration_Test
{
  /**
   * The study directory is "Machine-" followed by this name, relative to the working directory, so
   * the test removes it itself when it finishes.
   */
  private static final String NAME = "JUnit_Explorer";

  @Test
  void new_study_then_existing_directory() throws IOException, SAXException
  {
    Path dir = Paths.get("Machine-" + NAME);
    try
    {
      CollisionTreeExploration.newMachineTreatment(
          new String[] { "unm", NAME, "3", "3", "Data/Example/Symbolic_Explorer/abc.xml" });
      List<String> nodes = Files.readAllLines(dir.resolve("numberOfNodes.data"));
      List<String> levels = Files.readAllLines(dir.resolve("numberOfNodesPerLevel.data"));
      // Each file is expected to hold 27 rows, one per word.
      assertEquals(27, nodes.size());
      for (int i = 0; i < nodes.size(); i++)
      {
        // Rows are tab-separated: column 0 is the row number counted from 1, and column 2 is the
        // word whose folder word-<word> must contain tree.dot.
        String[] row = nodes.get(i).split("\t");
        assertEquals(String.valueOf(i + 1), row[0]);
        assertTrue(Files.exists(dir.resolve("word-" + row[2] + "/tree.dot")));
        // the same word on the same row of both files
        assertTrue(levels.get(i).startsWith(row[0] + " "), levels.get(i));
      }

      // The existing study is named by its directory path with a trailing slash; after the rerun
      // the node file still has 27 rows.
      CollisionTreeExploration.existingMachineTreatment(new String[] { dir + "/" });
      assertEquals(27, Files.readAllLines(dir.resolve("numberOfNodes.data")).size());
    }
    finally
    {
      try (Stream<Path> walk = Files.walk(dir))
      {
        // Sorting the paths in reverse order puts files before the directories that contain them,
        // so each directory is already empty when File::delete reaches it; delete results are
        // ignored.
        walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
  }

  @Test
  void words_with_the_same_count_are_all_kept()
  {
    java.util.Map<String, Integer> count = new java.util.HashMap<>();
    count.put("ab", 4);
    count.put("ba", 4);
    count.put("aa", 1);
    // Keys are ordered through their counts. Because "ab" and "ba" both have 4, the expected three
    // keys show that the comparator does not treat equal counts as equal keys, which would make
    // the TreeMap drop one of them.
    TreeMap<String, Integer> sorted = new TreeMap<>(new ValueComparator(count));
    sorted.putAll(count);
    assertEquals(List.of("aa", "ab", "ba"), List.copyOf(sorted.keySet()));
  }

  /**
   * "ab" vanishes and "bc" or "ac" leave "c", so "c" is reached from "abc" and again through "ac";
   * global fusion keeps the first one and links "ac" to it.
   */
  @Test
  void global_fusion_links_the_kept_node(@TempDir Path dir) throws IOException, SAXException
  {
    Path xml = dir.resolve("abc.xml");
    Files.writeString(xml, """
        <signalMachine>
          <meta_signal id="a" speed="1"><color rgb="#FF0000"/></meta_signal>
          <meta_signal id="b" speed="0"><color rgb="#00A000"/></meta_signal>
          <meta_signal id="c" speed="-1"><color rgb="#0000FF"/></meta_signal>
          <rule><in idref="a"/><in idref="b"/></rule>
          <rule><in idref="a"/><in idref="c"/><out idref="c"/></rule>
          <rule><in idref="b"/><in idref="c"/><out idref="c"/></rule>
        </signalMachine>
        """);
    I_Signal_Machine sm = Driver_XML_Read.read(xml.toString()).run().get_signal_machine();
    Tree t = new Tree(List.of(sm.get_meta_signal("a"), sm.get_meta_signal("b"), sm.get_meta_signal("c")), 4, sm);
    t.globalFusion();
    t.writeDAG(dir + "/", "dag.dot");
    // "c" is kept once as Node00. Node01 ("ac") links back to Node00 instead of holding a second
    // "c" node of its own.
    assertEquals(List.of("graph CollisionTree {", "Node0[label=\"abc\"];", "Node0 -- Node00;", "Node00[label=\"c\"];",
        "Node0 -- Node01;", "Node01[label=\"ac\"];", "Node01 -- Node00;", "}"), Files.readAllLines(dir.resolve("dag.dot")));
  }
}
