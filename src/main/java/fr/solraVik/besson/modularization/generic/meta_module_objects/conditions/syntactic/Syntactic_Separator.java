package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic;

/** An enumeration for a separator found in a connector.
 * These separators separate several syntactic conditions */
public enum Syntactic_Separator {
	
	/**
	 * Separators between syntactic conditions, printed by toString() as their single character.
	 */
	COMMA(","), DOT("."), SEMICOLON (";");
	
	private String desc;
	
	private Syntactic_Separator (String desc) {
		this.desc = desc;
	}
	
	public String toString() {return this.desc;}
	
	/** Return an instance of the enumeration which corresponds to the string given in parameter
	 * @param syntactic_separator the string which will be converted in an element of the enumeration */
	public static Syntactic_Separator syntactic_separator (String syntactic_separator) {
		if (syntactic_separator.equals(",")) {return COMMA;}
		if (syntactic_separator.equals(".")) {return DOT;}
		// Any string other than "," or "." becomes SEMICOLON, including unknown text. A null
		// argument throws NullPointerException.
		return SEMICOLON;
	}
}
