/*
 * Argument base that also exposes syntactic annotations; the constructor leaves that protected
 * list unset, so a subclass must assign it, and the getter hands out the list itself.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;

import java.util.LinkedList;

public abstract class Abstract_Argument_Function_Parameter
		extends Abstract_Argument {

	protected LinkedList<Syntactic_Annotation> annotations;

	public LinkedList<Syntactic_Annotation> getAnnotations () {
		return annotations;
	}

	public Abstract_Argument_Function_Parameter (String id) {
		super (id);
	}

}
