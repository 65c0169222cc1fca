/*
 * Rational argument reporting type "Duration" and code DURATION; since it inherits value and
 * printing, its code, not an instanceof Argument_Rational test, separates it from a plain
 * rational.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

/**
 * a duration argument
 */
public class Argument_Duration
		extends Argument_Rational {
	@Override
	public String type () {
		return "Duration";
	}

	public Argument_Duration (String id) {
		super (id);
	}

	@Override
	public fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument.Code getCode () {
		return Code.DURATION;
	}

}
