/*
 * Holds a Rational speed and an optional array of Rational substitutions; each constructor leaves
 * the fields it does not take as null.
 */
package fr.solraVik.besson.symbolic_explorer;

import fr.lorridor.jdl.base.Rational;

public class Variable {
	
	private Rational speed;
	private Rational substitution[];
	
	public Variable(Rational speed, Rational[] substitution) 
	{
		super();
		this.speed = speed;
		// The array reference is stored as passed, so later changes the caller makes to it show
		// through getSubstitution.
		this.substitution = substitution;
	}
	
	public Variable(Rational speed) 
	{
		super();
		this.speed = speed;
	}
	public Variable() 
	{
		super();
	}
	
	public Rational getSpeed() 
	{
		return speed;
	}
	
	public void setSpeed(Rational speed) 
	{
		this.speed = speed;
	}
	
	public Rational[] getSubstitution() 
	{
		return substitution;
	}
	
	public void setSubstitution(Rational[] substitution) 
	{
		this.substitution = substitution;
	}
	
	
}
