package fr.solraVik.besson.ca.kernel;

import java.util.ArrayList;
import java.util.List;

public class CA_Configuration {
	/**
	 * The cells of the configuration.
	 */
	private List<CA_State> cells;
	
	/**
	 * Constructor.
	 * @param cells : The cells of the configuration.
	 */
	public CA_Configuration(List<CA_State> cells) {
		// The list is kept as given, so changes made through getCells() reach the caller's list.
		this.cells = cells;
	}
	
	/**
	 * Copy constructor.
	 * @param c : The configuration to copy.
	 */
	public CA_Configuration(CA_Configuration c) {
		// The copy gets its own list but shares the same CA_State objects, so setting a cell in
		// the copy leaves the original list unchanged.
		this.cells = new ArrayList<CA_State>();
		for(CA_State s : c.getCells())
			this.cells.add(s);
	}

	/**
	 * Getter for the cells of the configuration.
	 * @return List<CA_State> : The cells of the configuration.
	 */
	public List<CA_State> getCells() {
		return cells;
	}
	
	/**
	 * Override of the method toString() to display a configuration.
	 */
	public String toString() {
		StringBuilder res = new StringBuilder("|");
		for(CA_State s : cells)
			res.append(s.getName() + "|");
		return res.toString();
	}
}
