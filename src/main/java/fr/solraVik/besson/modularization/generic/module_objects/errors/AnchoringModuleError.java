/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package fr.solraVik.besson.modularization.generic.module_objects.errors;

public class AnchoringModuleError extends Exception {

    /**
     * A fixed serialization id keeps serialized instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

}
