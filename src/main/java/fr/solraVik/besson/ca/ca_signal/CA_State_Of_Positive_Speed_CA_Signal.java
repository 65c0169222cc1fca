package fr.solraVik.besson.ca.ca_signal;

import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.math.BigInteger;

/**
 * mod never gives a negative value. For speed 2/3, phase 1: 2 mod 3 gives entry 2/3 and exit 4/3,
 * past the cell's end.
 */
public class CA_State_Of_Positive_Speed_CA_Signal extends CA_State_Of_CA_Signal
{
	
	public CA_State_Of_Positive_Speed_CA_Signal(String name, Color color, Enum_CA_State_Direction direction, CA_Signal signal, int phase, Rational speed) 
	{
		super(name, color, direction, signal, phase, speed);
		
		/* entering position of a signal in a cell with a phase */
		this.entry_position = new Rational(speed.get_numerator().multiply(BigInteger.valueOf(phase)).mod(speed.get_denominator()) ,speed.get_denominator());
		/*	entering position + speed = output position  */
		this.exit_position = this.entry_position.add(speed);
	}
	
}
