/*
 * Builds a tree of nodes from a word of meta-signals, then compacts it into a DAG, reports
 * per-level statistics and writes Graphviz DOT files. The three-argument constructor sets the
 * signal machine, the node counter and a zero-default count map before creating the root Node with
 * a reference back to this tree. globalFusion walks the children level by level, merges nodes
 * whose words match and rewires their root and child links. numberOfNodes drops by one for each
 * node absorbed.
 */
package fr.solraVik.besson.symbolic_explorer;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tree 
{
	// Attributs	
	private Node n_tree;
	/**
	 * Starts at 1 for the root, grows through increaseNumberOfNodes and falls by one for each node
	 * fused away.
	 */
	private int numberOfNodes;
	/**
	 * Keyed by the childrenSize passed to putFrequency; the value is how many calls passed that
	 * size.
	 */
	private HashMap<Integer, Integer> frequency;
	private I_Signal_Machine sm;
	private int problemSize;
	
	public void putFrequency(int childrenSize) 
	{
		// The overridden get returns 0 for an absent key, so the first call for a size stores 1.
		// Only the three-argument constructor creates this map.
		frequency.put(childrenSize, frequency.get(childrenSize) + 1);
	}
	public void increaseNumberOfNodes() 
	{
		numberOfNodes++;
	}
	
	// Constructeur
	public Tree(Node root) 
	{
		n_tree = root;
	}
	
	public Tree(List<I_Meta_Signal> word,int depth,I_Signal_Machine sm)
	{
		this.sm = sm;
		this.numberOfNodes = 1;
		// missing keys count as 0
		this.frequency = new HashMap<Integer,Integer>() 
		{
			    public Integer get(Object key) {
			        return containsKey(key) ? super.get(key) : 0;
			    }
		};
		// A word of 4 meta-signals gives 3.
		this.problemSize = word.size() - 1;
		this.n_tree = new Node(word,depth,this);
	}
	
	public int getNumberOfNodes() {
		return numberOfNodes;
	}
	public void setNumberOfNodes(int numberOfNodes) {
		this.numberOfNodes = numberOfNodes;
	}
	public I_Signal_Machine getSm() {
		return sm;
	}
	public Map<Integer, Integer> getFrequency() {
		return frequency;
	}
	public int getProblemSize() {
		return problemSize;
	}
	
	
	
	public Node getTree()
	{
		return n_tree;
	}
	
	public Map<Integer, Integer> frequency()
	{
		Map<Integer,Float> freq = new HashMap<Integer,Float>();
		for(int i = 0; i < frequency.size(); i++)
		{
			freq.put(i, frequency.get(i).floatValue()/numberOfNodes*100.0F);
		}
		return frequency;
	}
	
	/**
	 * For each level 0..depth, the root fills a zero-default map for that level, and the level
	 * total goes into numberOfNodesLevel. Each add(i, …) needs the list's size to be at most i, so
	 * an empty list ends up holding the totals in level order.
	 */
	public List<HashMap<Integer, Integer>> levelFrequency(int depth, List<Integer> numberOfNodesLevel)
	{
		List<HashMap<Integer, Integer>> levelFreq = new ArrayList<HashMap<Integer, Integer>>();
		for(int i = 0; i < depth + 1; i++)
		{
			final HashMap<Integer,Integer> freq = new HashMap<Integer,Integer>() 
			{
				    public Integer get(Object key) 
				    {
				        return containsKey(key) ? super.get(key) : 0;
				    }
			};
			n_tree.freqForLevel(i, freq);
			// Summed before the gap filling below, so the zeros added there leave the total
			// unchanged.
			int sum = 0;
			for (Integer value : freq.values()) 
			{
				sum += value;
			}
			numberOfNodesLevel.add(i, sum);
			// size() is re-read after each put, so every gap from 0 up to the largest key is
			// filled. With keys {0, 3}: j=1 and j=2 get 0, size reaches 4 and the loop stops.
			for(int j = 0; j < freq.size(); j++)
				freq.put(j, freq.get(j));
			levelFreq.add(i, freq);
		}
		return levelFreq;
	}

	
	public void writeTree(String directory, String name)
	{
		try {
			PrintStream dotOutput = null;
			// The directory is joined to the name without a separator: "out/" and "t.dot" give
			// "out/t.dot", but "out" gives "outt.dot". A null directory resolves name against the
			// working directory.
			if(directory != null) dotOutput = new PrintStream(new File(directory + name));
			else dotOutput = new PrintStream(new File(name));
			dotOutput.print("graph CollisionTree {\n");
			dotOutput.print(n_tree.toFile("0"));
			dotOutput.print("}");
			dotOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void writeDAG(String directory, String name)
	{
		try {
			PrintStream dotOutput = null;
			if(directory != null) dotOutput = new PrintStream(new File(directory + name));
			else dotOutput = new PrintStream(new File(name));
			dotOutput.print("graph CollisionTree {\n");
			dotOutput.print(n_tree.toDAGFile("0"));
			dotOutput.print("}");
			dotOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void localFusion() 
	{
		n_tree.localFusion();
	}
	
	// follows only the first root of each node
	public Boolean path(Node n, Node nn) 
	{
		if(n != null && n.getRoots() != null) 
		{
			if(n == nn) 
				return true;
			
			for(Node root : n.getRoots()) 
			{
				return path(root, nn);
			} 
		}
		return false;
	}
	
	/**
	 * Makes a take over b's links. Each child of b swaps b for a among its roots, and each root of
	 * b swaps b for a among its children and becomes a root of a. a's children become its own,
	 * followed by b's children it lacked. Marking b and counting it is left to the caller.
	 */
	public void fusion(Node a, Node b) 
	{	
		for(Node c : b.getChildren()) 
		{
			if(!c.getRoots().contains(a))
				c.addRoots(a);
			c.removeRoots(b);
		}
		for(Node n : b.getRoots()) 
		{
			if(!a.getRoots().contains(n))
				a.addRoots(n);
			n.getChildren().remove(b);
			if(!n.getChildren().contains(a))
				n.getChildren().add(a);
		}
		ArrayList<Node> children = new ArrayList<Node>(a.getChildren());
		for(Node c : b.getChildren()) 
		{
			if(!children.contains(c)) 
				children.add(c);
		}
		a.setChildren(children);
	}
	
	private void fusion(List<Node> lp) 
	{	
		for(Node n : lp) 
		{
			for(Node nn : lp) 
			{
				if(nn != n && nn.merged == false) 
				{
					boolean res = true;
					// Words match only if they have the same length and equal id() at every
					// position, e.g. [A,B] matches [A,B] but not [A].
					if(nn.getWord().size() == n.getWord().size()) 
					{
						for(int i = 0; i < nn.getWord().size(); i++) 
						{
							if(!nn.getWord().get(i).id().equals(n.getWord().get(i).id())) 
								res = false;
						}
					}
					else 
						res = false;
						
					if(res) 
					{
						// When n was itself already absorbed, the count is not lowered again.
						if(n.merged == false)
							numberOfNodes--;
						
						for(Node roots : nn.getRoots()) 
						{
							if(!n.getRoots().contains(roots))
								n.getRoots().add(roots);
							roots.getChildren().remove(nn);
							if(!roots.getChildren().contains(n))
								roots.getChildren().add(n); 	
						}
						for(Node child : nn.getChildren()) 
						{
							if(!n.getChildren().contains(child))
								n.getChildren().add(child);
							child.removeRoots(nn);
							if(!child.getRoots().contains(n))
								child.addRoots(n); 	
						}
						// Once flagged, nn is never absorbed again as nn in later pairs.
						nn.merged = true;
					}
				}
			}
		}
	}
	

	public void globalFusion() 
	{
		List<Node> lp = new ArrayList<Node>(n_tree.getChildren());
		List<Node> lf = new ArrayList<Node>();
		Map<List<I_Meta_Signal>, Node> m = new HashMap<List<I_Meta_Signal>, Node>();
		while(!lp.isEmpty())
		{
			lf.clear();
			// The next level is gathered before fusion(lp) rewires links, so it includes children
			// of absorbed nodes; a child of several parents appears more than once.
			for(Node c : lp) 
			{
				lf.addAll(c.getChildren());
			}
			fusion(lp);
			for(Node c : lp)
			{
				// m lives across levels and maps a word to its current kept node.
				Node cc = m.get(c.getWord());
				if(cc != null && cc!=c)
				{
					// If cc lies on c's first-root chain, c is not folded into cc and instead
					// becomes the word's kept node.
					Boolean res = path(c,cc);
					if(res == false && c.merged == false) 
					{
						fusion(cc,c);
						c.merged = true;
						numberOfNodes--;
					}
					else 
						m.put(c.getWord(),c);
				}
				else 
					m.put(c.getWord(),c);
			}
			lp.clear();
			lp.addAll(lf);
		}
	}
	
}
