/*
 * Common supertype for the condition kinds, adding nothing beyond Chunk.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Chunk;

public abstract class Abstract_Condition
		extends Chunk {
}
