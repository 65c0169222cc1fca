/*
 * Runs a thread over triples of output sets for the collisions a+b, a+c and b+c, skipping a triple
 * whose mirror under symetrics is already recorded. For each triple it copies the run's signal
 * machine and sets the three rules. It then writes the machine into a directory named after them
 * and explores every seven-signal word through Tree when fewer than 5000 exist. Finally it writes
 * per-word and summary files and runs two shell scripts. An existing directory is left untouched,
 * and numThread selects triples by parity of i+j+k.
 */
package fr.solraVik.besson.symbolic_explorer;

import fr.solraVik.besson.symbolic_explorer.sm_io.SM_IO;
import fr.solraVik.besson.symbolic_explorer.sm_io.kernel.SM_Context_Stack;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class SymetricExploration extends Thread {
	/**
	 * Parity, 0 or 1, of i+j+k that this thread handles.
	 */
	int numThread;
	OutputSignals[] T;
	/**
	 * Maps each T index to the index of its mirrored output set.
	 */
	int[] symetrics;
	String machine;
	String upToIgnore;
	
	/**
	 * Each name plus a comma, then the comma before "}" removed: ["a","b"] gives "{a,b}", and [""]
	 * gives "{,}" then "{}".
	 */
	private static String ruleToString(ArrayList<String> rule)
	{
		String res = new String("{");
		for(String s : rule) res = res.concat(s + ",");
		res = res.concat("}"); 
		res = res.replace(",}", "}");
		return res;
	}
	
	public SymetricExploration(int numThread, OutputSignals[] t, int[] symetrics, String machine, String upToIgnore)
	{
		this.numThread = numThread;
		this.symetrics = symetrics;
		this.machine = machine;
		this.upToIgnore = upToIgnore;
		this.T = t;
	}
	
	public void run()
	{
		I_Run run;
		try {
			// A read failure ends the thread.
			run = SM_IO.read_run(machine);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		int i = 0;
		int j = 0;
		int k = 0;
		// Triples recorded as mirrors of those already handled.
		ArrayList<Symetric> S = new ArrayList<Symetric>();
		boolean ignore = true;
		// Runs i, j and k over 0..T.length-1 with k innermost, stopping when i returns to a
		// multiple of T.length; eight sets give 512 triples.
		while( i%T.length != 0 || i == 0 )
		{
			if((k+j+i)%2 == numThread)
			{
				Symetric symTest = new Symetric(i, j, k);
				// Skips the triple when an equal Symetric was recorded earlier.
				if(!S.contains(symTest))
				{
					// A fresh copy per triple keeps rules set here out of later machines.
					I_Signal_Machine sm = new SM_Context_Stack().copy(run.get_signal_machine());
					// Records the mirror: each index is mapped through symetrics, and the first
					// and third positions swap.
					Symetric sym = new Symetric(symetrics[k], symetrics[j], symetrics[i]);
					S.add(sym);
					ArrayList<I_Meta_Signal> sigout = new ArrayList<I_Meta_Signal>();
					for(int l=0; l<T[i].rule.size(); l++)
					{
						// Empty names are skipped, so T[0] yields a rule with no output signal.
						if(!T[i].rule.get(l).equals("")) sigout.add(sm.get_meta_signal(T[i].rule.get(l)));
					}
					ArrayList<I_Meta_Signal> sigin = new ArrayList<I_Meta_Signal>();
					sigin.add( sm.get_meta_signal("a") );
					sigin.add( sm.get_meta_signal("b") );
					sm.rule(sigin).to(sigout);
					
					sigout = new ArrayList<I_Meta_Signal>();
					for(int l=0; l<T[j].rule.size(); l++)
					{
						if(!T[j].rule.get(l).equals("")) sigout.add(sm.get_meta_signal(T[j].rule.get(l)));
					}
					sigin = new ArrayList<I_Meta_Signal>();
					sigin.add( sm.get_meta_signal("a") );
					sigin.add( sm.get_meta_signal("c") );
					sm.rule(sigin).to(sigout);
					
					sigout = new ArrayList<I_Meta_Signal>();
					for(int l=0; l<T[k].rule.size(); l++)
					{
						if(!T[k].rule.get(l).equals("")) sigout.add(sm.get_meta_signal(T[k].rule.get(l)));
					}
					sigin = new ArrayList<I_Meta_Signal>();
					sigin.add( sm.get_meta_signal("b") );
					sigin.add( sm.get_meta_signal("c") );
					sm.rule(sigin).to(sigout);
					
					String rule1 = ruleToString(T[i].rule);
					String rule2 = ruleToString(T[j].rule);
					String rule3 = ruleToString(T[k].rule);
				    
				    try {
				    	
				    	String directory = "Machine-"+rule1+"_"+rule2+"_"+rule3;
						File dir = new File(directory);
						    
					    // mkdir returns false when the directory exists, sending control to the
					    // else branch and skipping the triple.
					    boolean wordDirectorySuccess = dir.mkdir();
						
					    if (wordDirectorySuccess) {
							
							System.out.println("Directory: " + directory + " created");
							
							SM_IO.write(sm, directory+"/machine.sm");
							
							PrintStream params = new PrintStream(new File(directory+"/params.txt"));
							//Number of configurations
							params.print(10);
							//Word size
							params.append("\n7");
							params.close();
					        
					        int depth = 10;
					        int wordSize = 7;
					        int maxWords = 5000;
							
							List<I_Meta_Signal> signals_ = sm
									.get_meta_signal_stream()
									.collect(Collectors.toList());
							I_Meta_Signal[] signals = signals_.toArray(s -> new I_Meta_Signal[s]);
							
							int maxNumberOfNodes = 0;
							Tree maxTree = null;
							// n^7 words; the enumeration runs only below 5000, that is with at
							// most 3 signals (3^7 = 2187, 4^7 = 16384).
							double possibleWords = Math.pow(sm.get_nbr_meta_signals(),
									wordSize);
							HashMap<String, Integer> numbersOfNodes = new HashMap<String, Integer>();
							if (possibleWords < maxWords) {
								// Word cptj spells cptj in base n, lowest digit first, each digit
								// choosing a signal; e.g. n = 3, cptj = 5 gives signals 2, 1, 0,
								// 0, 0, 0, 0.
								for (int cptj = 0; cptj < possibleWords; ++cptj) {
									ArrayList<I_Meta_Signal> word = new ArrayList<I_Meta_Signal>();
									for (int cptk = 0; cptk < wordSize; ++cptk) {
										if (cptk == 0)
											word.add(signals[cptj%sm.get_nbr_meta_signals()]);
										else
											word.add(signals[(int) (cptj / Math.pow(sm.get_nbr_meta_signals(), cptk))
													% sm.get_nbr_meta_signals()]);
									}
									
									String w="";
									for (int cpt = 0; cpt < word.size(); ++cpt) {
										w += word.get(cpt).id();
									}
									
									String newDirectory = directory+"/word-"+w;
									
									// A word whose directory exists is not explored and gets no
									// entry in numbersOfNodes.
									wordDirectorySuccess = (new File(newDirectory)).mkdir();
									  
									if(wordDirectorySuccess) {
										Tree t = new Tree(word, depth, sm);
										if (t.getNumberOfNodes() > maxNumberOfNodes) {
											maxNumberOfNodes = t.getNumberOfNodes();
											maxTree = t;
										}
										
										numbersOfNodes.put(w, t.getNumberOfNodes());
										CollisionTreeExploration.writeFiles(t, dir.getAbsolutePath(),
												newDirectory, depth);
										
									}
								}
							}
							
							// Entries are ordered by the comparator built over node counts; each
							// line carries its rank cpti, count and word.
							ValueComparator bvc = new ValueComparator(numbersOfNodes);
							TreeMap<String, Integer> sorted_map = new TreeMap<String, Integer>(bvc);
							sorted_map.putAll(numbersOfNodes);
	
							File file = new File(directory+"/numberOfNodes.data");
							PrintStream numberOfNodesOutput = new PrintStream(file);
	
							File f = new File(directory+"/numberOfNodesPerLevel.data");
							PrintStream nodesPerLevel = new PrintStream(f);
	
							int cpti = 1;
	
							for (Map.Entry<String, Integer> entry : sorted_map.entrySet()) {
								numberOfNodesOutput.print(
										cpti + "\t" + String.valueOf(entry.getValue()) + "\t" + entry.getKey() + "\n");
								// Concatenates, from each line of the word's per-level file, the
								// field after the first five-space separator.
								Path path = Paths.get(directory+"/word-" + entry.getKey() + "/numberOfNodesPerLevel.data");
								Scanner scanner = new Scanner(path);
								String wordScanEntry = new String();
								while (scanner.hasNextLine()) {
									String wordScan = scanner.nextLine();
									wordScanEntry += wordScan.split("     ")[1] + "     ";
								}
								scanner.close();
								nodesPerLevel.println(cpti + "     " + wordScanEntry);
								++cpti;
							}
							nodesPerLevel.close();
							numberOfNodesOutput.close();
							// maxTree stays null when nothing was explored, and the DAG and
							// scripts are then skipped.
							if (maxTree != null) {
							maxTree.writeTree(directory,"/dag.dot");
	
							List<I_Meta_Signal> word1 = maxTree.getTree().getWord();
							String w1 = new String();
							for (int cpt = 0; cpt < word1.size(); ++cpt) {
								w1 += word1.get(cpt).id();
							}
	
							CollisionTreeExploration.execShell("./nodesPerLevel.sh " + rule1+"_"+rule2+"_"+rule3 + " " + 10);
							CollisionTreeExploration.execShell(
									"./createVisu.sh " + rule1+"_"+rule2+"_"+rule3 + " " + maxTree.getNumberOfNodes() + " " + w1);
							}
								
						} else {
							System.out.println("Directory: " + directory +
						            " already exists, continuing execution on next directory");
							
							if(directory.equals(upToIgnore)) ignore=false;
						}   
				    }
				    catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			k++;
			if(k%T.length == 0)
			{
				k=0;
				j++;
				if(j%T.length == 0)
				{
					j=0;
					i++;
				}
			}
		}
	}
	
	public static void main(String[] args)
	{
		// The eight sets are the subsets of {a,b,c}, with T[0] holding only the empty name.
		OutputSignals T[] = new OutputSignals[8];
	    for(int i=0; i<8; i++)
	    {
	    	T[i] = new OutputSignals(new ArrayList<String>());
	    }
	    
	    T[0].rule.add("");
	    T[1].rule.add("a");
	    T[2].rule.add("b");
	    T[3].rule.add("c");
	    T[4].rule.add("a");
	    T[4].rule.add("b");
	    T[5].rule.add("a");
	    T[5].rule.add("c");
	    T[6].rule.add("b");
	    T[6].rule.add("c");
	    T[7].rule.add("a");
	    T[7].rule.add("b");
	    T[7].rule.add("c");
	    
	    // The table swaps a and c: {a}↔{c} (1↔3) and {a,b}↔{b,c} (4↔6), while the others map to
	    // themselves.
	    int[] symetrics = new int[8];
	    symetrics[0] = 0;
	    symetrics[1] = 3;
	    symetrics[2] = 2;
	    symetrics[3] = 1;
	    symetrics[4] = 6;
	    symetrics[5] = 5;
	    symetrics[6] = 4;
	    symetrics[7] = 7;
	    
	    // Only the parity-0 thread is started; args[0] names the run file.
	    SymetricExploration s1 = new SymetricExploration(0, T, symetrics, args[0], "Machine-{}_{a}_{b,c}");
	    s1.start();
	}

}
