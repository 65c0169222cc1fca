/*
 * Rational argument reporting type "Width" and code WIDTH; since it inherits value and printing,
 * its code, not an instanceof Argument_Rational test, separates it from a plain rational.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

/**
 * a Width argument
 */
public class Argument_Width
		extends Argument_Rational {
	@Override
	public String type () {
		return "Width";
	}

	public Argument_Width (String id) {
		super (id);
	}

	@Override
	public fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument.Code getCode () {
		return Code.WIDTH;
	}

}
