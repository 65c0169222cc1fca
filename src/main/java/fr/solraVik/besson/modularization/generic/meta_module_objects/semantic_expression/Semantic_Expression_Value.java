/*
 * Abstract grouping type between Semantic_Expression and the leaves and functions; it adds no
 * members.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

public abstract class Semantic_Expression_Value extends Semantic_Expression 
{

}
