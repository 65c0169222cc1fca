package fr.solraVik.besson.ca.kernel;

import java.util.List;
import java.util.TreeMap;

public class Cellular_Automaton {
	/**
	 * The list of relevant rules.
	 */
	private List<CA_Rule> rules;
	/**
	 * an easier way to store rules to browse configurations.
	 */
	private TreeMap<String,CA_State> rules_Map = new TreeMap<String,CA_State>();
	/**
	 * The list of relevant states
	 */
	private List<CA_State> states;
	
	/**
	 * The rules passed here are also entered in rules_Map, the table evolve reads.
	 */
	public Cellular_Automaton(List<CA_Rule> rules, List<CA_State> states) {
		this.rules = rules;
		this.states = states;
		for(CA_Rule rule : rules)
			this.getRules_Map().put(rule_Key(rule.getStates()[0], rule.getStates()[1], rule.getStates()[2]), rule.getResult());
	}
	
	public List<CA_Rule> getRules() {
		return rules;
	}
	
	public List<CA_State> getStates() {
		return states;
	}
	
	public TreeMap<String,CA_State> getRules_Map() {
		return rules_Map;
	}
	
	/**
	 * This method returns a new configuration based on a configuration passed in parameter and based on the rules of the cellular automaton.
	 * @param c : The base configuration for the evolution.
	 * @param default_State : The state used when no rule matches.
	 * @return CA_Configuration : A new configuration.
	 */
	public CA_Configuration evolve(CA_Configuration c, CA_State default_State) {
		// Starting from a copy keeps the first and last cells of c. Keys are read only from c, so
		// updated cells never affect neighbours in the same step.
		CA_Configuration res = new CA_Configuration(c);
		
		// With fewer than three cells the loop does nothing and an unchanged copy is returned.
		for(int position = 1;position < c.getCells().size()-1;position++) {
			String key = rule_Key(c.getCells().get(position-1), c.getCells().get(position), c.getCells().get(position+1));
			
			CA_State result = this.getRules_Map().get(key);
			if(result != null)
				res.getCells().set(position, result);
			else {
				res.getCells().set(position, default_State);
			}
		}
		
		return res;
	}
	
	/**
	 * The key of a neighbourhood in rules_Map: the three state names with a separator, so that
	 * names of different lengths do not run together ("" then "L" and "L" then "" differ).
	 */
	protected static String rule_Key(CA_State left, CA_State middle, CA_State right) {
		return left.getName() + "," + middle.getName() + "," + right.getName();
	}
	
	public void addState(CA_State state) {
		states.add(state);
	}
	
	/**
	 * Add a rule to the automaton.
	 * @param rule : The rule to add.
	 */
	public void addRule(CA_Rule rule) {
		// A rule with a null result is added to neither the list nor the map.
		if(rule.getResult() != null) {
			rules.add(rule);
			String key = rule_Key(rule.getStates()[0], rule.getStates()[1], rule.getStates()[2]);
			// A later rule with the same key replaces the earlier result in the map, while both
			// stay in the list.
			this.getRules_Map().put(key,rule.getResult());
		}
	}
	
	/**
	 * Add a list of rules to the current cellular automaton.
	 * @param rules : The list of rules to add.
	 * @return bool : true if successful.
	 */
	public boolean addAllRules(List<CA_Rule> rules) {
		for(CA_Rule r : rules)
			addRule(r);
		// This always returns true.
		return true;
	}
	
	/**
	 * Override the method toString() of Object.class.
	 * This method displays the list of states and rules.
	 */
	public String toString() {
		String result = "";
		result += "States : \n";
		for(CA_State s : states) {
			result += s + " ; ";
		}
		result += "\nRules : \n";
		for(CA_Rule r : rules) {
			result += r + "\n";
		}
		return result;
	}
}
