/*
 * An expression node that refers to one annotation on one function parameter. Construction stores
 * both parts, check_Correctness confirms that the annotation belongs to the parameter, and
 * toString and toLatex render them inside "pos(...)".
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.AnnotationDoesNotExistError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;

import java.util.HashMap;

public class Position_Function extends Abstract_Function
{

	private Syntactic_Annotation annotation ;

	public Position_Function(Abstract_Argument_Function_Parameter parameter, Syntactic_Annotation annotation) 
	{
		super(parameter) ;
		this.annotation = annotation ;
	}

	/**
	 * The symbol_Table is ignored. Only the parameter's own annotation collection is searched,
	 * through its contains, and when that search fails the method throws rather than returning
	 * false, so a successful call always returns true.
	 */
	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SemanticExpressionError 
	{
		if (! super.getParameter().getAnnotations().contains(annotation))
		{
			throw new AnnotationDoesNotExistError ("The annotation "+annotation+" does not exist on parameter "+super.getParameter()+"."); 
		}
		return true;
	}

	/**
	 * The parameter and the annotation are joined with no separator: a parameter printed as "p"
	 * and an annotation printed as "a" give "pos(pa)".
	 */
	@Override
	public String toString() 
	{
		return "pos("+super.getParameter()+annotation+")";
	}

	@Override
	public String toLatex() 
	{
		return "pos("+super.getParameter().toLatex()+annotation.toLatex()+")";
	}

	public Syntactic_Annotation getAnnotation() 
	{
		return annotation;
	}

}
