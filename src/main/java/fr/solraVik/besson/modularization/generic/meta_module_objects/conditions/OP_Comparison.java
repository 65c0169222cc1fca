/*
 * Comparison operators, each carrying the textual symbol that toString returns.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

/**
 * eq, inf, less or eq, not eq
 */
public enum OP_Comparison{
	EQUALS("=="), LESS("<"), LESS_OR_EQUAL("<="), DIFFERENT("!=");

	private String desc;

	OP_Comparison (String desc) {
		this.desc = desc;
	}

	@Override
	public String toString () {
		return desc;
	}

	/**
	 * Maps a symbol back to its constant; any unrecognised string, such as ">", falls back to
	 * EQUALS instead of failing.
	 */
	public static OP_Comparison op_comparison (String s) {
		if (s.equals ("==")) {
			return EQUALS;
		} else if (s.equals ("<")) {
			return LESS;
		} else if (s.equals ("<=")) {
			return LESS_OR_EQUAL;
		} else if (s.equals ("!=")) {
			return DIFFERENT;
		} else {
			return EQUALS;
		}
	}

	/**
	 * Only LESS_OR_EQUAL gets a LaTeX command; the others print their plain symbol.
	 */
	public String toLatex()
	{
		if(this==LESS_OR_EQUAL)
			return "\\leq";
		return desc;
	}
}
