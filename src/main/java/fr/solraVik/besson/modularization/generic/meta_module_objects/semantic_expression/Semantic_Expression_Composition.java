/*
 * A binary node holding a left expression, an operator and a right expression. Both rendering
 * methods recurse into the operands and place the operator between them. No parentheses are added,
 * so grouping must come from Semantic_Expression_Parenthesized nodes.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;

import java.util.HashMap;

public class Semantic_Expression_Composition extends Semantic_Expression
{
	private Semantic_Expression left ;
	private OP_Expression_Enum op ;
	private Semantic_Expression right ;
	
	public Semantic_Expression_Composition(Semantic_Expression left, OP_Expression_Enum op, Semantic_Expression right) 
	{
		this.left = left ;
		this.op = op ;
		this.right = right ;
	}

	public Semantic_Expression getLeft() 
	{
		return left;
	}

	public OP_Expression_Enum getOp() 
	{
		return op;
	}


	public Semantic_Expression getRight() 
	{
		return right ;
	}

	/**
	 * Returns true without calling check_Correctness on either operand.
	 */
	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) 
	{
		return true;
	}
	
	/**
	 * Operands and operator are joined with no spaces, so left "3", PLUS and right "4" give "3+4".
	 * In toLatex, MODULO turns the same operands into "3\%4".
	 */
	@Override
	public String toString()
	{
		return left.toString()+op+right.toString() ;
	}

	@Override
	public String toLatex() 
	{
		return left.toLatex()+op.toLatex()+right.toLatex() ;
	}
}
