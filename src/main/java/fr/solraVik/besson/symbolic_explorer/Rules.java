/*
 * Declares an empty public class with no fields or methods.
 */
package fr.solraVik.besson.symbolic_explorer;

public class Rules {
}
