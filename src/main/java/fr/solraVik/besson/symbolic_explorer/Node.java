/*
 * Builds, at construction, a tree of collision configurations for a word of signals. Each node
 * takes every pair of neighbouring signals whose speed difference is negative and builds a linear
 * problem for that gap, with rows comparing it to every other closing gap. When the problem
 * solves, the node adds a child whose word has the pair rewritten by the machine's rule. Gap
 * variables are carried as substitutions over the top word's gaps, so each child's problem extends
 * its parent's. Finished trees can be printed, written as DOT text, counted per level, and have
 * children with identical words merged.
 */
package fr.solraVik.besson.symbolic_explorer;

import fr.solraVik.leton.simplex.Problem;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class Node {
  public boolean merged;
  
  /**
   * Shared by every node of one exploration: it supplies the signal machine and problem size, and
   * receives node counts and child-count frequencies.
   */
  private Tree tree;
  private List<I_Meta_Signal> word;
  /**
   * Constraints under which this node is reached; exploration sets it to null once children are
   * built.
   */
  private Problem problem;
  private ArrayList<Node> children;
  /**
   * Node that created this one, null for the top node; createVariableTab uses this to tell the two
   * cases apart.
   */
  private Node root;
  /**
   * Parent's gap variables, one per gap of the parent's word, from which this node's variables are
   * derived.
   */
  private Variable variables[];
  /**
   * Index of the parent gap whose collision produced this node, -1 for the top node.
   */
  private int varNumber;
  /**
   * Values read from this node's solved problem; stays null on the top node.
   */
  private Rational[] solution;
  /**
   * Parents of this node, starting with the creating node, which is null for the top node.
   */
  private ArrayList<Node> roots;
  /**
   * DOT name given by toDAGFile; empty until the node has been written.
   */
  private String id;

  /**
   * Top-node constructor: the node has no problem, no parent variables and identity substitutions,
   * and the whole tree exists when the constructor returns.
   */
  public Node(List<I_Meta_Signal> word, int collisionDepth, Tree tree)
  {
    this.merged = false;
    this.word = word;
    this.problem = null;
    this.children = new ArrayList<Node>();
    this.root = null;
    this.variables = null;
    this.varNumber = -1;
    this.tree = tree;
    this.roots = new ArrayList<Node>();
    this.roots.add(root);
    this.id = "";
    // Passes the gap count as problem size; exploration asserts it exceeds 1, so with assertions
    // enabled the top word needs at least three signals.
    this.exploration(collisionDepth, word.size()-1);
  }
  
  /**
   * Child constructor, called from exploration with the parent, the parent's variables and the
   * index of the collided gap.
   */
  private Node(List<I_Meta_Signal> word, Problem problem, Node root, Variable variables[], 
      int varNumber, int depth)
  {
    this.merged = false;
    this.word = word;
    this.problem = problem;
    this.children = new ArrayList<Node>();
    this.root = root;
    this.variables = variables;
    this.varNumber = varNumber;
    this.tree = root.tree;
    this.roots = new ArrayList<Node>();
    this.roots.add(root);
    this.id = "";
    // The solution must be read here, before exploration sets problem to null at its end.
    solution = new Rational[tree.getProblemSize()];
    problem.getSolution(solution);
    this.exploration(depth, tree.getProblemSize());
  }

  public Rational[] getSolution() {
	return solution;
}

public ArrayList<Node> getChildren() {
	return children;
}

public void setChildren(ArrayList<Node> children) {
	this.children = children;
}

public Node getRoot() {
	return root;
}

public List<I_Meta_Signal> getWord() {
	  return word;
}

  public ArrayList<Node> getRoots() {
	return roots;
}

public void setRoots(ArrayList<Node> roots) {
	this.roots = roots;
}
  public void addRoots(Node n)
  {
	  this.roots.add(n);
  }
  public void removeRoots(Node n)
  {
	  this.roots.remove(n);
  }

  public String getId() {
	return id;
}

/**
   * This private method creates one variable per gap between two consecutive
   * signals of the word, with its substitution expressed in the variables of the root.
   * @return the Variable array
   */
  private Variable[] createVariableTab()
  {
    assert(word.size() > 1) : "The word should be at least two signals long";

    Variable vars[] = new Variable[word.size()-1];
    for(int i = 0; i < vars.length; ++i)
    {
      // Right signal speed minus left signal speed, so a negative value means the two signals
      // approach.
      Rational speed = word.get(i+1).speed().subtract(word.get(i).speed());
      vars[i] = new Variable(speed);
      // Top node: each gap's substitution is the unit vector on its own index, making the top
      // word's gaps the base variables.
      if(root == null)
      {
        Rational tab[] = new Rational[vars.length];
        for(int j = 0; j < tab.length; ++j)
        {
          tab[j] = Rational.ZERO;
        }
        tab[i] = Rational.ONE;
        vars[i].setSubstitution(tab);
      }
      else
      {
        // Coefficients over the parent's gaps; the collided gap varNumber receives minus
        // speed_r/speed_varNumber for each parent gap r used, e.g. speeds 1 and -2 add +1/2.
        Rational presubst[] = new Rational[variables.length];
        for(int j = 0; j < presubst.length; ++j)
        {
          presubst[j] = Rational.ZERO;
        }
        // Gaps left of the collision keep their parent index.
        if(i < varNumber)
        {
          // The collision emits no signal and this is the gap just left of it, so the new gap
          // spans parent gaps i, varNumber and varNumber+1; e.g. a parent of 5 signals colliding
          // at gap 2 gives child gap 1 spanning parent gaps 1, 2 and 3.
          if(word.size() == root.word.size()-2 
                && i == varNumber-1
                    && varNumber < variables.length)
          {
            presubst[i] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[varNumber+1].getSpeed().divide(variables[varNumber].getSpeed()));
            presubst[varNumber+1] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[i].getSpeed().divide(variables[varNumber].getSpeed()));
          }
          else
          {
            presubst[i] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[i].getSpeed().divide(variables[varNumber].getSpeed()));
          } 
        }
        else if(word.size() < root.word.size())
        {
          // Shorter child, gap at or right of the collision: the index shifts by the number of
          // lost signals, e.g. parent of 5 signals, collision at gap 2 emitting one signal, child
          // gap 2 maps to parent gap 3.
          int rank = i - (word.size()-root.word.size());
          presubst[rank] = Rational.ONE;
          
          presubst[varNumber] = presubst[varNumber]
              .subtract(variables[rank].getSpeed().divide(variables[varNumber].getSpeed()));
        }
        else if((word.size() <= root.word.size() || i < varNumber
              || i > varNumber + word.size() - root.word.size())
              && (word.size() != root.word.size() || i != varNumber))
        {
          // variables produced by the collision itself keep a zero substitution
          if(i > varNumber
              && i < varNumber + (word.size() - root.word.size()))
          {
            presubst[i] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[i].getSpeed().divide(variables[varNumber].getSpeed()));
          }
          else if(i-(word.size()-root.word.size()) <= -1)
          {
            presubst[0] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[0].getSpeed().divide(variables[varNumber].getSpeed()));
          }
          else
          {
            // Child at least as long as the parent: gaps right of the collision shift left by the
            // number of added signals, e.g. parent of 4 signals, collision at gap 1 emitting three
            // signals, child gap 3 maps to parent gap 2.
            int rank = i - (word.size()-root.word.size());
            presubst[rank] = Rational.ONE;
            presubst[varNumber] = presubst[varNumber]
                .subtract(variables[rank].getSpeed().divide(variables[varNumber].getSpeed()));
          }
        }
        // Sums each parent substitution weighted by presubst, expressing the child gap in top-word
        // gaps; taking the length from variables[0] keeps every substitution at the top word's gap
        // count.
        Rational subst[] = new Rational[variables[0].getSubstitution().length];
        for(int j = 0; j < subst.length; ++j)
        {
          subst[j] = Rational.ZERO;
        }
        for(int k = 0; k < presubst.length; ++k)
        {
          Rational aux[] = new Rational[variables[k].getSubstitution().length];
          for(int l = 0; l < variables[k].getSubstitution().length; ++l)
          {
            aux[l] = variables[k].getSubstitution()[l].multiply(presubst[k]);
          }

          for(int l = 0; l < subst.length; ++l)
          {
            subst[l] = subst[l].add(aux[l]);
          }
        }
        vars[i].setSubstitution(subst);
      }
    }
    return vars;
  }

  /**
   * Returns the problem for gap varNumber colliding: null when a row turns all zero, otherwise a
   * problem holding oldP's rows plus new ones, or oldP itself.
   */
  private Problem createProblem(Variable[] vars, int varNumber,
		  Problem oldP, int depth, int sizeProblem)
  {
	  assert(vars != null) : "The Variable array must not be empty";
	  // Counting stops at two; since varNumber itself approaches, two means at least one competing
	  // gap.
	  int nbVarNeg = 0;
	  for(int i = 0; i < vars.length && nbVarNeg != 2; i++)
	  {
		  if(vars[i].getSpeed().signum() < 0) nbVarNeg++;
	  }
	  if(nbVarNeg >= 2)
	  {
		  Problem newP = null;
		  // At the top node a fresh problem over vars.length variables is made; below it, the
		  // parent's problem goes to the Problem copy constructor and is extended.
		  if (oldP == null) newP = new Problem(vars.length);
		  else newP = new Problem(oldP);
		  
		  for(int i = 0; i < vars.length; ++i)
		  {
			  // One row for each other approaching gap i.
			  if(i != varNumber && vars[i].getSpeed().signum() < 0)
			  {
				  Rational[] tab = new Rational[vars.length];
				  Rational[] aux = vars[i].getSubstitution().clone();
				  // Top node: substitutions are unit vectors, so the row x_varNumber −
				  // (s_varNumber/s_i)·x_i is written directly, e.g. speeds -1 and -2 give -1/2 on
				  // x_i.
				  if(oldP == null)
				  {
					  for(int j = 0; j < tab.length; ++j)
		              {
		                  tab[j] = Rational.ZERO;
		              }
					  tab[varNumber] = Rational.ONE;
					  tab[i] = vars[varNumber].getSpeed().divide(vars[i].getSpeed()).negate();
				  }
				  else
				  {
					  // The same row in top-word variables: varNumber's substitution minus i's
					  // substitution scaled by s_varNumber/s_i.
					  tab = vars[varNumber].getSubstitution().clone();
					  for(int j = 0; j < aux.length; ++j)
					  {
						  aux[j] = aux[j].multiply(vars[varNumber].getSpeed().divide(vars[i].getSpeed()));
					  }
		              for(int k = 0; k < vars[i].getSubstitution().length; ++k)
		              {
		                  tab[k] = tab[k].subtract(aux[k]);
		              }
				  }
				  // An all-zero row means gaps varNumber and i always close together, so no child is
				  // built.
				  boolean test = true;
                  for(int k = 0; k < tab.length && test; ++k)
                  {
                      if(!tab[k].equals(Rational.ZERO))
                      {
                          test = false;
                      }
                  }
                  if(!test) newP.addLessConstraint(tab, Rational.ZERO);
                  else return null;
			  }
		  }
		  return newP;
	  }
	  else
	  {
		  // No competing gap, so no comparison row is added. At the top node a problem with the
		  // single row −x_varNumber and bound zero is created; elsewhere oldP itself is returned,
		  // so the child shares its parent's Problem object.
		  if(oldP == null)
		  {
			  Rational[] tab = new Rational[vars.length];
			  for(int j = 0; j < tab.length; ++j)
              {
                  tab[j] = Rational.ZERO;
              }
			  tab[varNumber] = (Rational.ONE).negate();
			  oldP = new Problem(vars.length);
			  oldP.addLessConstraint(tab, Rational.ZERO);
		  }
		  return oldP;
	  }
  }
  
  /**
   * This private method creates all the possible children to the {@link Node}. 
   * It does so by trying a collision for every pair of neighbouring signals that
   * approach each other, using the rewrite function to generate the resulting words
   * and then creating a Problem to solve for each of them.
   * Only the reachable children are kept as {@link Node}.
   * 
   * @param depth : an int which gives the maximum number of further collisions to explore
   */
  private void exploration(int depth, int sizeProblem)
  {
    assert (sizeProblem > 1) : "The problem must have at least two variables";

    // Leaf when depth is used up or the word has at most one signal and thus no gap.
    if(!(depth <= 0 || 1 >= word.size()))
    {
      // These variables become the parent variables of every child built below.
      Variable[] vars = createVariableTab();
      
      for(int i = 0; i < vars.length; ++i)
      {
        if (vars[i].getSpeed().signum() < 0)
        {
        	// Node creation
        	Problem p = createProblem(vars, i, problem, depth, sizeProblem);
        	// null means an all-zero row and a false solve() means unmet constraints; either way
        	// no child is added.
        	if(p != null && p.solve())
        	{
        		tree.increaseNumberOfNodes();
        		// The child constructor explores its own subtree before returning, so the tree is
        		// built depth first.
        		Node child = new Node(this.rewriteWord(i), 
        				p, this, vars, i, depth-1);
        	
        		this.children.add(child);
        	}
        }   
      }
    }
    this.problem = null;
    // Records the child count once per node, after exploration, so leaves report zero.
    tree.putFrequency(this.children.size());
  }

  private ArrayList<I_Meta_Signal> rewriteWord(int left)
  {
    assert(left >= 0) : "The left signal must be at least position 0";

    // Works on a copy, leaving this node's word unchanged.
    ArrayList<I_Meta_Signal> loc_word = new ArrayList<I_Meta_Signal>(word);
    I_Meta_Signal[] signal_in = new I_Meta_Signal[2];                         //rewriting
    signal_in[0] = loc_word.get(left);
    signal_in[1] = loc_word.get(left+1);
    I_Meta_Signal[] signal_out = 
        tree.getSm().rule(signal_in).out()
        .stream()
        .collect(Collectors.toList())
        .toArray(s->new I_Meta_Signal[s]);
    
    // Removing left+1 before left keeps index left on the pair's first signal; e.g. word abcd,
    // left 1, outputs xy give axyd.
    loc_word.remove(left+1);
    loc_word.remove(left);                                                           //add resulting word
    for(int i = 0; i < signal_out.length; ++i)                                       //to a local variable
    {
      loc_word.add(left+i, signal_out[i]);
    }

    return loc_word;
  }

  /**
   * The solution is copied into sizeProblem slots, so missing entries print as null and extra ones
   * are dropped.
   */
  public String toString(int sizeProblem)
  {
    String result = new String();

    for(int i = 0; i < word.size(); ++i)
    {
      result += word.get(i).id();
    }
    result += "\n";

    result += "Problem : \n";
    result += problem;
    
    Rational loc_solution[] = new Rational[sizeProblem];
    if(solution != null) System.arraycopy(solution, 0, loc_solution, 0, Math.min(sizeProblem, solution.length));
    result += "\nSolution : \n" + Arrays.toString(loc_solution);

    return result;
  }

  /**
   * Prints descendants in preorder; this node itself is not printed.
   */
  public void print(int sizeProblem)
  {
    for(Node n : children)
    {
      System.out.println(n.toString(sizeProblem));
      n.print(sizeProblem);
    }
  }

  /**
   * Each child's name is the parent's number with the child index appended, e.g. node 0 has
   * children 00 and 01; a node reached along two paths is written twice.
   */
  public String toFile(String nodeNumber)
  {
    assert(!nodeNumber.isEmpty()) : "The nodeNumber must have a value";

    String result = new String();

    String w = new String();
    for(int i = 0; i < word.size(); ++i)
    {
      w += word.get(i).id();
    }

    result += "Node" + nodeNumber + "[label=\"" + w + "\"];\n";

    for(int i = 0; i < children.size(); ++i)
    {
      result += "Node" + nodeNumber + " -- Node" + nodeNumber + i + ";\n";
      result += children.get(i).toFile(nodeNumber+i);
    }

    return result;
  }
  
  /**
   * Writes each node once: the first visit stores nodeNumber in id, edges to already written
   * children use their stored id, and a node with an id returns an empty string; ids persist
   * across calls.
   */
  public String toDAGFile(String nodeNumber)
  {
	  String result = new String();
	  
	  String w = new String();
	  for(int i = 0; i < word.size(); ++i)
	  {
	    w += word.get(i).id();
	  }
	  
	  if(id.equals(""))
	  {
		  result += "Node" + nodeNumber + "[label=\"" + w + "\"];\n";
		  this.id = nodeNumber;
		  for(int i = 0; i < children.size(); ++i)
		  {
			  if(children.get(i).getId().equals(""))
			  {
				  result += "Node" + nodeNumber + " -- Node" + nodeNumber + i + ";\n";
				  result += children.get(i).toDAGFile(nodeNumber+i);
			  }
			  else
			  {
				  result += "Node" + nodeNumber + " -- Node" + children.get(i).getId() + ";\n";
			  }
		  }
	  }
	  return result;
  }
  
  /**
   * Walks down level steps and counts each node's child count there; freq must already hold a key
   * for every such count, since get is unboxed.
   */
  public void freqForLevel(int level, HashMap<Integer, Integer> freq)
  {
	  if(level == 0)
	  {
		  freq.put(children.size(), freq.get(children.size()).intValue()+1);
	  }
	  else
	  {
		  for(int i = 0; i < children.size(); ++i)
		  {
			  children.get(i).freqForLevel(level-1, freq);
		  }
	  }
  }
  
  
  /**
   * Merges each pair of distinct children (Object identity) with equal signal-id sequences through
   * nodeFusion, which removes from children during these loops, then recurses into the remaining
   * children.
   */
  public void localFusion()
  {
	  Node n;
	  for(int k = 0; k < children.size(); ++k)
	  {
		  n = children.get(k);
		  for(int i = 0; i < children.size(); ++i)
		  {
			  if(!n.equals(children.get(i)))
			  {
				  boolean same = true;
				  List<I_Meta_Signal> loc_word = children.get(i).getWord();
				  if(loc_word.size() == n.getWord().size())
				  {
					  for(int j = 0; j < loc_word.size() && same; ++j)
					  {
						  if(!loc_word.get(j).id().equals(n.getWord().get(j).id())) same = false;
					  }
				  }
				  else
				  {
					  same = false;
				  }
				  if(same)
				  {
					  this.nodeFusion(n, children.get(i));
				  }
			  }
		  }
	  }
	  
	  for(Node no : children)
	  {
		 no.localFusion(); 
	  }
  }
  
  /**
   * getChildren returns a's own list, so a gains b's children; b is removed from its parent's
   * children, its children take a as root and the node count drops by one, while roots lists stay
   * unchanged.
   */
  public void nodeFusion(Node a, Node b)
  {
	  ArrayList<Node> newChildren = a.getChildren();
	  newChildren.addAll(b.getChildren());
	  
	  Node bRoot = b.getRoot();
	  bRoot.getChildren().remove(b);
	  
	  for(Node n : b.getChildren())
	  {
		  n.root = a;
	  }
	  tree.setNumberOfNodes(tree.getNumberOfNodes()-1);
  }
}
