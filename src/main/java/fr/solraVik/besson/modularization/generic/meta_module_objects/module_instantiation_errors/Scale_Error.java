/*
 * A checked exception with no message or fields, unlike the ModuleInstantiationError subclasses
 * here.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.module_instantiation_errors;

public class Scale_Error extends Exception {

	private static final long serialVersionUID = -1445322199083201755L;

}
