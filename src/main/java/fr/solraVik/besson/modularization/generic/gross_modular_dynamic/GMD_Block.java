/*
 * Declares an empty public class with no fields or methods.
 */
package fr.solraVik.besson.modularization.generic.gross_modular_dynamic;

public class GMD_Block {
}
