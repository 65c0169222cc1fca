/*
 * Studies how many nodes a Tree of collisions reaches, up to a given depth, for initial words of
 * meta-signals on a signal machine. main dispatches on args[0]: "unm" starts a new study directory
 * "Machine-<name>", adds random rules when the machine has none, builds a Tree per enumerated or
 * sampled word, writes per-word statistics through writeFiles and then aggregates node counts.
 * "jow" studies one word in "word-<word>" and then applies local and global fusion. Any other
 * first argument resumes a study from its machine.sm and params.txt. State passes between runs
 * through files: params.txt holds depth then word size, and a word is computed only when its
 * "word-<w>" directory can be newly created.
 */
package fr.solraVik.besson.symbolic_explorer;

import fr.solraVik.besson.symbolic_explorer.sm_io.SM_IO;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.xml.sax.SAXException;

/**
 * 
 * Main class Used to execute the tests
 * 
 * 3 Use Cases : None existing machine : unm machineName colisionDepth
 * sizeOfTheWord signalMachine.xml to create a new study
 * 
 * One word : jow colisionDepth signalMachine.xml word to study a specific word
 * 
 * existing machine : pathToAlreadyExistingMachineDirectory to continue an
 * already existing study
 *
 */

public class CollisionTreeExploration {
  /**
   * 
   * Limiting the number of words to execute
   */
  public final static int maxWords = 5000;

  /**
   * Printed when the argument count is outside 1..6 and again, with the exception, for any failure
   * not caught as SAXException or IOException.
   */
  public final static String MSG_USE = "Produce the statistics of random words on a given signal machine \nuseage : "
      + "unm machineName colisionDepth sizeOfTheWord signalMachine.xml to create a new study\nor :"
      + " jow colisionDepth signalMachine.xml word to study a specific word"
      + "\nor : pathToAlreadyExistingMachineDirectory to continue an already existing study";

  /**
   * These two helpers wrap the child process's standard output and standard error in line readers
   * so execShell can drain both.
   */
  private static BufferedReader getOutput(Process p) {
    return new BufferedReader(new InputStreamReader(p.getInputStream()));
  }

  private static BufferedReader getError(Process p) {
    return new BufferedReader(new InputStreamReader(p.getErrorStream()));
  }

  /**
   * Main method, computes all the trees (or just one) and do an a stats of the
   * size and some other infos
   * 
   * @param args
   *          : check MSG_USE for the uses cases
   * 
   */
  public static void main(String[] args) {
    // Subcommands need different counts (jow reads up to args[3], unm up to args[4] plus an
    // optional args[5]); too few arguments end in an index exception, which the generic handler
    // below reports with the usage text.
    if (args.length < 1 || args.length > 6) {
      System.out.println(MSG_USE);
      return;
    }

    try {
      Tree t = null;
      if (args[0].equals("unm")) {
        t = newMachineTreatment(args);
        // The ids of the largest tree's word are concatenated into one string and passed to the
        // visualisation script.
        List<I_Meta_Signal> word = t.getTree().getWord();
        String w = new String();
        for (int cpt = 0; cpt < word.size(); cpt++)
          w += word.get(cpt).id();
        /*
         * Creating visualisation
         */
        execShell("./nodesPerLevel.sh " + args[1] + " " + args[2]);
        execShell("./createVisu.sh " + args[1] + " " + t.getNumberOfNodes() + " " + w);
      } else if (args[0].equals("jow")) {
        t = justOneWord(args);

        // Same directory name that justOneWord created, so the dot files land beside that word's
        // statistics.
        String directory = new String("word-" + args[3]);

        // Visualisation of the Tree
        int sizeTree = t.getNumberOfNodes();
        // Order matters: dag.dot is written after local fusion only, dagGlobal.dot after both
        // fusions.
        t.localFusion();
        t.writeTree(directory, "/dag.dot");

        int sizeTreeLocalFusion = t.getNumberOfNodes();
        t.globalFusion();
        int sizeTreeGlobalFusion = t.getNumberOfNodes();
        t.writeDAG(directory, "/dagGlobal.dot");

        execShell("./createVisuMot.sh " + sizeTree + " " + sizeTreeLocalFusion + " " + sizeTreeGlobalFusion + " "
            + args[3] + " " + directory + "/machine.sm" + " " + directory + "/params.txt");
      } else {
        existingMachineTreatment(args);
      }
    } catch (SAXException saxee) {
      System.err.println("FAIL XML reading\n" + saxee);
    } catch (IOException ioe) {
      System.err.println("FAIL opening / reading\n" + ioe);
    } catch (Exception e) {
      System.err.println(MSG_USE + " " + e);
      e.printStackTrace();
    }
  }

  /**
   * Method that create a tree and output all the stats
   * 
   * @param args
   *          : String[] args : command line argument's
   * 
   * 
   * @return The Tree with the maximum number of nodes
   * 
   * @throws IOException
   * @throws SAXException
   * 
   */
  public static Tree newMachineTreatment(String args[]) throws IOException, SAXException {

    /**
     * Initializing
     */
    int depth = Integer.parseInt(args[2]);
    // Arguments for unm: args[1] machine name, args[2] depth, args[3] word size, args[4] XML
    // machine file, args[5] optional "doDag".
    int wordSize = Integer.parseInt(args[3]);
    String directory = "Machine-" + args[1];
    int maxNumberOfNodes = 0;
    Tree maxTree = null;

    File dir = new File(directory);
    // mkdir returns false when the directory already exists (or cannot be made); the process then
    // exits with -1, so a new study never writes into an existing directory.
    boolean wordDirectorySuccess = dir.mkdir();

    if (wordDirectorySuccess) {
      System.out.println("Directory: " + directory + " created");
    } else {
      System.out.println("Directory: " + directory + " already exists, end of execution");
      System.exit(-1);
    }

    I_Run p = Driver_XML_Read.read(args[4]).run();

    /*
     * Getting signalMachine's info
     */
    I_Signal_Machine sm = p.get_signal_machine();

    // The order of this array fixes the digit order used to enumerate words below.
    I_Meta_Signal[] signals = sm.get_meta_signal_stream().collect(Collectors.toList())
        .toArray(s -> new I_Meta_Signal[s]);

    /**
     * If no rules has been entered, creating random rules
     */
    if (sm.get_nbr_rules() == 0) {
      // For every ordered pair of distinct signals (no rule for a signal meeting itself), nbOut is
      // drawn from 0 to get_nbr_meta_signals().
      for (int i = 0; i < signals.length; i++) {
        for (int j = 0; j < signals.length; j++) {
          if (j != i) {
            int nbOut = (int) (Math.random() * (sm.get_nbr_meta_signals() + 1));
            I_Meta_Signal[] sigOut = new I_Meta_Signal[nbOut];
            for (int k = 0; k < nbOut;) {
              // Indices are drawn below nbOut and repeats are redrawn, so sigOut ends up holding
              // signals[0..nbOut-1] once each in random order; for example nbOut = 2 gives
              // signals[0] and signals[1] in either order.
              int signalNumber = ((int) (Math.random() * nbOut));
              boolean exists = false;
              for (int l = 0; l < sigOut.length; l++)
                if (l < k && sigOut[l].id().equals(signals[signalNumber].id()))
                  exists = true;
              // On a repeat, k-- cancels the k++ below so the same slot is drawn again.
              if (exists)
                k--;
              else
                sigOut[k] = signals[signalNumber];
              k++;
            }
            sm.rule(signals[i], signals[j]).to(sigOut);
          }
        }
      }

    }

    /*
     * Printing params (so you can retrieve them)
     */

    SM_IO.write(sm, directory + "/machine.sm");
    // params.txt holds depth on its first line and word size on its second;
    // existingMachineTreatment reads them back in that order.
    PrintStream params = new PrintStream(new File(directory + "/params.txt"));
    params.print(args[2]);
    params.append("\n" + args[3]);
    params.close();

    // For example, 3 meta-signals and word size 4 give 81 words, below maxWords, so every word is
    // enumerated.
    double possibleWords = Math.pow(sm.get_nbr_meta_signals(), wordSize);

    /*
     * Limiting the number of words studied
     */
    Map<String, Integer> numbersOfNodes = new HashMap<>();
    if (possibleWords < maxWords) {
      // Word j is j written in base n (n meta-signals), least significant digit first: digit k is
      // floor(j / n^k) mod n. For n = 3 and j = 5 this gives signals[2], signals[1], signals[0].
      for (int j = 0; j < possibleWords; j++) {
        ArrayList<I_Meta_Signal> word = new ArrayList<>();
        for (int k = 0; k < wordSize; k++) {
          if (k == 0)
            word.add(signals[j % sm.get_nbr_meta_signals()]);
          else
            word.add(signals[((int) (j / Math.pow(sm.get_nbr_meta_signals(), k))) % sm.get_nbr_meta_signals()]);
        }
        String w = new String();
        for (int cpt = 0; cpt < word.size(); cpt++)
          w += word.get(cpt).id();
        String newDirectory = directory + "/word-" + w;

        // A word whose directory already exists is skipped; in the random branch this also drops
        // repeated draws, so fewer than maxWords trees may be built.
        wordDirectorySuccess = new File(newDirectory).mkdir();
        if (wordDirectorySuccess) {
          Tree t = new Tree(word, depth, sm);
          // Strict comparison keeps the earliest word among ties for the maximum.
          if (t.getNumberOfNodes() > maxNumberOfNodes) {
            maxNumberOfNodes = t.getNumberOfNodes();
            maxTree = t;
          }
          numbersOfNodes.put(w, t.getNumberOfNodes());
          writeFiles(t, dir.getAbsolutePath(), newDirectory, depth);
          // With "doDag", fusion happens after writeFiles, so tree.dot keeps the unfused tree and
          // dag.dot the locally fused one.
          if (args.length == 6 && args[5].equals("doDag")) {
            t.localFusion();
            t.writeTree(newDirectory, "/dag.dot");
          }
        }
      }
    } else { // Only maxWords random words are studied
      // Each letter is drawn uniformly from the meta-signals.
      for (int i = 0; i < maxWords; i++) {
        ArrayList<I_Meta_Signal> word = new ArrayList<>();
        String w = "";
        for (int j = 0; j < Integer.parseInt(args[3]); j++) {
          String id = signals[(int) (Math.random() * sm.get_nbr_meta_signals())].id();
          word.add(sm.get_meta_signal(id)); 
          w += id;
        }
        String newDirectory = directory + "/word-" + w;
        wordDirectorySuccess = new File(newDirectory).mkdir();
        if (wordDirectorySuccess) {
          Tree t = new Tree(word, depth, sm);
          if (t.getNumberOfNodes() > maxNumberOfNodes) {
            maxNumberOfNodes = t.getNumberOfNodes();
            maxTree = t;
          }
          numbersOfNodes.put(w, t.getNumberOfNodes());
          writeFiles(t, dir.getAbsolutePath(), newDirectory, depth);
          if (args.length == 6 && args[5].equals("doDag")) {
            t.localFusion();
            t.writeTree(newDirectory, "/dag.dot");
          }
        }
      }
    }
    /**
     * Sorting the results by Number of Nodes
     */

    ValueComparator bvc = new ValueComparator(numbersOfNodes);
    TreeMap<String, Integer> sorted_map = new TreeMap<>(bvc);

    sorted_map.putAll(numbersOfNodes);

    /**
     * Printing the results
     * 
     * A file numberOfNodes.data that has the word as a string and its number of
     * nodes, it is ordered by the number of nodes
     * 
     * A file numberOfNodesPerLevel.data that has the index of the word and the
     * number of nodes at each depth, it is ordered the same as
     * numberOfNodes.data
     * 
     */
    File file = new File(directory + "/numberOfNodes.data");
    PrintStream numberOfNodesOutput = new PrintStream(file);
    File f = new File(directory + "/numberOfNodesPerLevel.data");
    PrintStream nodesPerLevel = new PrintStream(f);
    // Rank i starts at 1 and is shared by both output files, so their lines correspond.
    int i = 1;
    for (Map.Entry<String, Integer> entry : sorted_map.entrySet()) {
      numberOfNodesOutput.print(i + "\t" + String.valueOf(entry.getValue()) + "\t" + entry.getKey() + "\n");
      // Reads the per-word numberOfNodesPerLevel.data that writeFiles wrote; each line is "level
      // count", so splitting on five spaces takes the count, and all levels are joined into one
      // row.
      Path p2 = Paths.get(directory + "/word-" + entry.getKey() + "/numberOfNodesPerLevel.data");
      Scanner s = new Scanner(p2);
      String wordScanEntry = new String();
      while (s.hasNextLine()) {
        String wordScan = s.nextLine();
        wordScanEntry += wordScan.split("     ")[1] + "     ";
      }
      s.close();
      nodesPerLevel.println(i + "     " + wordScanEntry);
      i++;
    }
    nodesPerLevel.close();
    numberOfNodesOutput.close();
    // The largest tree is written to the study root as dag.dot, locally fused only when "doDag"
    // was given.
    if (args.length == 6 && args[5].equals("doDag")) {
      maxTree.localFusion();
    }
    maxTree.writeTree(directory, "/dag.dot");
    return maxTree;
  }

  /**
   * Method to study one word
   * 
   *
   * @return The Tree corresponding the the study of that word
   * @throws IOException
   * @throws SAXException
   * 
   */
  public static Tree justOneWord(String[] args) throws IOException, SAXException {
    // Arguments for jow: args[1] depth, args[2] XML machine file, args[3] the word.
    String directory = new String("word-" + args[3]);

    int depth = Integer.parseInt(args[1]);
    ArrayList<I_Meta_Signal> word = new ArrayList<>();

    I_Run p = Driver_XML_Read.read(args[2]).run();
    I_Signal_Machine sm = p.get_signal_machine();
    String givenWord = args[3];
    // Each character of the word is looked up as one meta-signal id, so ids must be single
    // characters.
    for (int i = 0; i < givenWord.length(); i++)
      word.add(sm.get_meta_signal(givenWord.substring(i, i + 1)));
    File dir = new File(directory);
    // The mkdir result is ignored, so rerunning the same word writes over the files in the
    // existing directory.
    dir.mkdir();

    SM_IO.write(sm, directory + "/machine.sm");
    PrintStream params = new PrintStream(new File(directory + "/params.txt"));
    params.print(args[1]);
    // The word's length is stored as the word size, in the same two-line format unm uses.
    params.append("\n" + args[3].length());
    params.close();

    Tree t = new Tree(word, depth, sm);

    writeFiles(t, dir.getAbsolutePath(), directory, depth);

    return t;

  }

  /**
   * Method to study all the already known words
   * 
   * args[0] : the path of the machine directory
   * 
   */
  public static void existingMachineTreatment(String args[]) throws IOException, SAXException {

    // The machine is reloaded from the study's machine.sm rather than from the original XML, so
    // any random rules are kept.
    I_Run p = SM_IO.read_run(args[0] + "/machine.sm");
    I_Signal_Machine sm = p.get_signal_machine();

    Path path = Paths.get(args[0] + "/params.txt");
    Scanner s = new Scanner(path);
    int depth = Integer.parseInt(s.nextLine());
    int wordSize = Integer.parseInt(s.nextLine());

    s.close();

    // Splitting and rejoining on "/" drops a trailing slash, e.g. "Machine-x/" becomes
    // "Machine-x", since split discards trailing empty strings.
    String[] aux = args[0].split("/");
    String directory = aux[0];

    for (int i = 1; i < aux.length; i++)
      directory += "/" + aux[i];

    double possibleWords = Math.pow(sm.get_nbr_meta_signals(), wordSize);

    I_Meta_Signal[] signals = sm.get_meta_signal_stream().collect(Collectors.toList())
        .toArray(s2 -> new I_Meta_Signal[s2]);

    path = Paths.get(directory + "/numberOfNodes.data");
    s = new Scanner(path);
    // Previous counts are taken from the second tab-separated column of each line.
    ArrayList<Integer> numbersOfNodes = new ArrayList<>();
    while (s.hasNextLine()) {
      numbersOfNodes.add(Integer.parseInt(s.nextLine().split("\t")[1]));
    }
    s.close();
    // Words are enumerated in the same base-n order as newMachineTreatment; existing word
    // directories are skipped, and computed counts only newly built trees, capped at maxWords.
    for (int j = 0, computed = 0; j < possibleWords && computed < maxWords; j++) {
      String w = new String();
      ArrayList<I_Meta_Signal> word = new ArrayList<>();
      for (int k = 0; k < wordSize; k++) {
        if (k == 0) {
          word.add(signals[j % sm.get_nbr_meta_signals()]);
          w += signals[j % sm.get_nbr_meta_signals()].id();
        } else {
          word.add(signals[((int) (j / Math.pow(sm.get_nbr_meta_signals(), k))) % sm.get_nbr_meta_signals()]);
          w += signals[((int) (j / Math.pow(sm.get_nbr_meta_signals(), k))) % sm.get_nbr_meta_signals()].id();
        }
      }
      String newDirectory = directory + "/word-" + w;
      boolean wordDirectorySuccess = new File(newDirectory).mkdir();
      if (wordDirectorySuccess) {
        Tree t = new Tree(word, depth, sm);
        numbersOfNodes.add(t.getNumberOfNodes());
        computed++;

        writeFiles(t, directory, newDirectory, depth);

      }
    }
    // The file is rewritten sorted ascending with a 0-based index and the count only, without the
    // word column the unm run wrote.
    Collections.sort(numbersOfNodes);
    File file = new File(directory + "/numberOfNodes.data");
    PrintStream numberOfNodesOutput = new PrintStream(file);
    for (int i = 0; i < numbersOfNodes.size(); i++)
      numberOfNodesOutput.print(i + "\t" + String.valueOf((numbersOfNodes.get(i)) + "\n"));
    numberOfNodesOutput.close();
  }

  /**
   * Writes the statistics files and the tree of a word
   */
  public static void writeFiles(Tree t, String directory, String newDirectory, int depth)
      throws FileNotFoundException, IOException {
    // sumLevel starts empty and is filled by levelFrequency; it holds the node count per level
    // written below.
    List<Integer> sumLevel = new ArrayList<>();
    List<HashMap<Integer, Integer>> levelFreq = t.levelFrequency(depth, sumLevel);
    PrintStream writer = new PrintStream(new File(newDirectory + "/frequencyPerLevel.data"));
    for (int k = 0; k < levelFreq.size(); k++) {
      String out = new String(k + "\t");
      // Each row prints values for keys 0..size-1; a missing key in that range prints "null".
      for (int l = 0; l < levelFreq.get(k).size(); l++)
        out += String.valueOf(levelFreq.get(k).get(l)) + "\t";
      writer.println(out);
    }
    writer.close();

    writer = new PrintStream(new File(newDirectory + "/numberOfChildrenFrequency.data"));
    Map<Integer, Integer> childFrequency = t.getFrequency();
    // Line i gives how often i appears as a key of getFrequency, with the same "null" output for
    // gaps in the keys.
    for (int i = 0; i < childFrequency.size(); i++)
      writer.print(i + "     " + String.valueOf(childFrequency.get(i)) + "\n");
    writer.close();
    // Lines are "level     count" with five spaces, the separator newMachineTreatment splits on
    // when aggregating.
    writer = new PrintStream(new File(newDirectory + "/numberOfNodesPerLevel.data"));
    for (int i = 0; i < sumLevel.size(); i++)
      writer.print(i + "     " + String.valueOf(sumLevel.get(i)) + "\n");
    writer.close();

    t.writeTree(newDirectory, "/tree.dot");
  }

  public static void execShell(String command) throws IOException, InterruptedException {
    String ligne = "";
    // Runtime.exec(String) splits the command on whitespace and runs no shell, so arguments
    // containing spaces would be split.
    Process p = Runtime.getRuntime().exec(command);
    BufferedReader output = getOutput(p);
    BufferedReader error = getError(p);

    while ((ligne = output.readLine()) != null);
    while ((ligne = error.readLine()) != null)
      System.out.println(ligne);
    p.waitFor();
  }

}
