/*
 * Describes one state of a cellular automaton: a name used in the keys of the rules and a color
 * used for drawing. Both are fixed at construction, and the name doubles as the printed form.
 */
package fr.solraVik.besson.ca.kernel;

import java.awt.Color;

/**
 * equals and hashCode are not overridden, so two states with the same name and color are still
 * distinct keys in maps and sets.
 */
public class CA_State {
	/**
	 * The name of the state, used in the keys of the rules.
	 */
	private final String name;
	/**
	 * The color of the state in the diagrams.
	 */
	private final Color color;

	/**
	 * Constructor for a new state.
	 * States are compared by identity.
	 * @param name : The name of the state.
	 * @param color : The color of the state.
	 */
	public CA_State(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	/**
	 * Getter for the name of the state.
	 * @return String : The name of the state.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter for the color of the state.
	 * @return Color : The color of the state.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Override of the method toString(): the name of the state.
	 */
	@Override
	public String toString() {
		return name;
	}
}
