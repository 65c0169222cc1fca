package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic;

/** A class to indicate the annotation used to describe a frontier and its corresponding number in the system */
public class Syntactic_Annotation {

	/** An enumeration to represent the type of the annotation */
	private Enum_Annotation annotation;
	/** A number */
	private int number;

	/** Create a new annotation using an annotation and a number 
	 * @param annotation the annotation stored in the object
	 * @param number the corresponding number */
	public Syntactic_Annotation (Enum_Annotation annotation, int number) {
		// toString() appends the number after the symbol, so INPUT_RIGHT with 3 prints as \i>3.
		this.annotation = annotation;
		this.number = number;
	}
	
	/** @return the annotation */
	public Enum_Annotation getE () {return this.annotation;}
	/** @return the number */
	public int getNumber () {return this.number;}

	/** Return a string representing the coding of an annotation and its corresponding number */
	public String toString () {return annotation.toString() + this.number;}
	/** Return a string representing the coding of an annotation and its corresponding number using a specific arrow */
	public String toLatex () {return annotation.toLatex() + this.number;}
	
	/**
	 * Two annotations are equal only when both the enum value and the number match.
	 */
	public boolean equals(Object obj) {
		if (this.annotation.equals(((Syntactic_Annotation) obj).getE()) && this.number == ((Syntactic_Annotation) obj).getNumber()) {return true;}
		return false;
	}
}
