/*
 * Holds one list of signal names used as a collision rule's output.
 */
package fr.solraVik.besson.symbolic_explorer;

import java.util.ArrayList;

public class OutputSignals {
	  public ArrayList<String> rule;
	  
	  public OutputSignals(ArrayList<String> rule) {
	    this.rule = rule;
	  }
	  
	  public ArrayList<String> getRule() {
	    return rule;
	  }
}
