/*
 * Supertype for the machine-specific conditions held by Conditions, adding no members.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

public abstract class Abstract_Machine_Specific_Condition
		extends Abstract_Condition {
}
