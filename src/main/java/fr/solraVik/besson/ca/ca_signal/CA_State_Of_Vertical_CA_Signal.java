/*
 * The state of a motionless signal: the state sits at phase divided by scale in the cell, the same
 * on entry and exit.
 */
package fr.solraVik.besson.ca.ca_signal;

import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class CA_State_Of_Vertical_CA_Signal extends CA_State_Of_CA_Signal
{
	
	private int scale;
	
	public CA_State_Of_Vertical_CA_Signal(String name, Color color, Enum_CA_State_Direction direction, CA_Signal signal, int phase, Rational speed,int scale) 
	{
		super(name, color, direction, signal, phase, speed);
		this.scale = scale;
		
		/* a static signal enters and exits the cell at the same position */
		this.entry_position = new Rational(this.phase,scale);	
		// For example, phase 1 with scale 4 gives 1/4 for both positions, so collision checks see
		// no motion within the cell.
		this.exit_position = new Rational(this.phase,scale);
	}
	
	public int getScale() {
		return scale;
	}
	
	
	
}
