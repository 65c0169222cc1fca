package fr.lorridor.jdl.base;

/**
 * Division by zero throw this exception but only the object {@link Rational} is concerned.
 */
public class Exception_Rational_Null_Division extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;
	private static final String STRING_DIVISION_BY_0 = "Division by 0";

	/**
	 * The fixed prefix is prepended, e.g. "Division by 0 in division".
	 */
	public Exception_Rational_Null_Division(String msg) {
		super(Exception_Rational_Null_Division.STRING_DIVISION_BY_0 + " " + msg);
	}

}
