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

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * CollisionTreeExploration on the shipped three-signal machine: a new study (unm), then the same
 * study continued from its directory (machine.sm read back).
 */
class CollisionTreeExploration_Test
{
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
      assertEquals(27, nodes.size());
      for (int i = 0; i < nodes.size(); i++)
      {
        String[] row = nodes.get(i).split("\t");
        assertEquals(String.valueOf(i + 1), row[0]);
        assertTrue(Files.exists(dir.resolve("word-" + row[2] + "/tree.dot")));
        // the same word on the same row of both files
        assertTrue(levels.get(i).startsWith(row[0] + " "), levels.get(i));
      }

      CollisionTreeExploration.existingMachineTreatment(new String[] { dir + "/" });
      assertEquals(27, Files.readAllLines(dir.resolve("numberOfNodes.data")).size());
    }
    finally
    {
      try (Stream<Path> walk = Files.walk(dir))
      {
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
    TreeMap<String, Integer> sorted = new TreeMap<>(new ValueComparator(count));
    sorted.putAll(count);
    assertEquals(List.of("aa", "ab", "ba"), List.copyOf(sorted.keySet()));
  }
}
