/*
 * Argument holding a Rational in a public, mutable field, named by its id or printed through its
 * value.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.arguments;

import fr.lorridor.jdl.base.Rational;

/**
 * a duration or a dimension argument
 */
public class Argument_Rational
		extends Abstract_Argument {

	public Rational value;

	/**
	 * Leaves value null; only the two-argument constructor sets it.
	 */
	public Argument_Rational (String id) {
		super (id);
	}

	public Argument_Rational (String id, Rational value) {
		super (id);
		this.value = value;
	}

	/**
	 * When the id is empty, printing falls back to the stored rational; otherwise the id is shown.
	 */
	@Override
	public String toString () {
		if (id.equals (""))
			return value.toString ();
		return id;
	}

	@Override
	public String type () {
		return "Rational";
	}

	@Override
	public fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument.Code getCode () {
		return Code.RATIONAL;
	}
}
