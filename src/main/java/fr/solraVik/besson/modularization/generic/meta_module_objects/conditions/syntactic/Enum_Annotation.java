package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic;

/** An enumeration to model all annotations used in conditions over frontiers:
 * 1 - input frontier with arguments below the frontier symbol
 * 2 - input frontier with arguments on the right of the frontier symbol
 * 3 - input frontier with arguments on the left of the frontier symbol
 * 4 - output frontier with arguments above the frontier symbol
 * 5 - output frontier with arguments on the right of the frontier symbol
 * 6 - output frontier with arguments on the left of the frontier symbol
 * */
public enum Enum_Annotation  {
	/**
	 * These strings are the exact spellings that annotation() matches and toString() prints. In
	 * Java source each "\\" is one backslash, so INPUT_RIGHT prints as \i>.
	 */
	INPUT_DOWN("\\i"), INPUT_RIGHT("\\i>"), INPUT_LEFT("\\i<"), OUTPUT_UP("\\o"), OUTPUT_LEFT("\\o<"),
	OUTPUT_RIGHT("\\o>"), NONE("");
	
	private String desc;
	
	private Enum_Annotation (String desc) {this.desc = desc;}
	
	@Override
	public String toString() {return this.desc;}
	
	/** Return specific symbol to represent input or output arrows using the latex form */
	public String toLatex() {
		// NONE matches none of these tests, so its LaTeX form is null.
		if (this.desc.equals("\\i")) {return "\\ii";}
		if (this.desc.equals("\\i>")) {return "\\iiR";}
		if (this.desc.equals("\\i<")) {return "\\iiL";}
		if (this.desc.equals("\\o")) {return "\\oo";}
		if (this.desc.equals("\\o>")) {return "\\ooR";}
		if (this.desc.equals("\\o<")) {return "\\ooL";}
		return null;
	}
	
	/** Return an instance of the enumeration which corresponds to the string given in parameter
	 * @param a the string which will be converted in an element of the enumeration */
	public static Enum_Annotation annotation (String a) {
		// Unknown strings map to NONE and never to null. A null argument throws
		// NullPointerException.
		if (a.equals("\\i")) {return INPUT_DOWN;}
		if (a.equals("\\i>")) {return INPUT_RIGHT;}
		if (a.equals("\\i<")) {return INPUT_LEFT;}
		if (a.equals("\\o")) {return OUTPUT_UP;}
		if (a.equals("\\o>")) {return OUTPUT_RIGHT;}
		if (a.equals("\\o<")) {return OUTPUT_LEFT;}
		return NONE;
	}
}
