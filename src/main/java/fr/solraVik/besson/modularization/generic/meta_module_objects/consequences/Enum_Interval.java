package fr.solraVik.besson.modularization.generic.meta_module_objects.consequences;

/** An enumeration of characters which allow to describe intervals */
public enum Enum_Interval {

	/**
	 * Characters that bound an interval. find() maps text back to these values.
	 */
	PARENTHESIS_OPEN ("("), BRACKET_OPEN ("["), PARENTHESIS_CLOSE (")"), BRACKET_CLOSE ("]");

	
	private String desc;
	
	private Enum_Interval (String desc) {
		this.desc = desc;
	}
	
	public String toString () {return this.desc;}
	
	/** Return the enumeration associated to the string given in parameter
	 * @param string the string to translate in an enumeration
	 * @return the enumeration associated to the string given in parameter */
	public static Enum_Interval find (String string) {
		if (string.equals("(")) {return PARENTHESIS_OPEN;}
		if (string.equals("[")) {return BRACKET_OPEN;}
		if (string.equals(")")) {return PARENTHESIS_CLOSE;}
		// Any string other than "(", "[" or ")" becomes BRACKET_CLOSE, including unknown text. A
		// null argument throws NullPointerException.
		return BRACKET_CLOSE;
	}
}
