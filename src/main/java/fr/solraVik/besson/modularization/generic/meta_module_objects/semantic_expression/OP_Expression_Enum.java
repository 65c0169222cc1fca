package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

/**
 * This enumeration contains the different possible mathematical operations on expressions
 */
public enum OP_Expression_Enum 
{
	PLUS    ("+"),
	MINUS   ("-"),
	PRODUCT ("*"),
	DIVIDE  ("/"),
	MODULO  ("%"),
	DIVIDE_INTEGRAL("/%");
	
	private String desc;
	
	private OP_Expression_Enum(String desc)
	{
		this.desc = desc;
	}
	
	public String toString()
	{
		return desc;
	}
	
	/**
	 * Percent starts a comment in LaTeX, so every percent sign is escaped.
	 */
	public String toLatex ()
	{
		if (desc.equals("%")) return "\\%" ;
		if (desc.equals("/%")) return "/\\%" ;
		return desc ;
	}
	
	/**
	 * @param s : a String describing an OP_Expression_Enum
	 * @return the OP_Expression_Enum corresponding to s. If s does not correspond to any mathematical operation, 
	 * the function returns PLUS
	 */
	public static OP_Expression_Enum op_expression (String s)
	{
		// Matching is exact and case-sensitive; a null input throws NullPointerException.
		if (s.equals("+")) return PLUS ;
		else if (s.equals("-")) return MINUS ;
		else if (s.equals("*")) return PRODUCT ;
		else if (s.equals("/")) return DIVIDE ;
		else if (s.equals("%")) return MODULO ;
		else if (s.equals("/%")) return DIVIDE_INTEGRAL ;
		else return PLUS ;
	}
}
