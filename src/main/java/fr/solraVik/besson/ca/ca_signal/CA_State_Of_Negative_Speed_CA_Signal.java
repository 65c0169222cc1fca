package fr.solraVik.besson.ca.ca_signal;

import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.math.BigInteger;

/**
 * Positions count from the right. remainder keeps the dividend's sign, so adding one maps speed
 * -1/3, phase 2 to entry 1/3 and exit 0.
 */
public class CA_State_Of_Negative_Speed_CA_Signal extends CA_State_Of_CA_Signal
{
	
	public CA_State_Of_Negative_Speed_CA_Signal(String name, Color color, Enum_CA_State_Direction direction, CA_Signal signal, int phase, Rational speed) 
	{
		super(name, color, direction, signal, phase, speed);
		
		/* entering position of a signal in a cell with a phase */
		this.entry_position = new Rational(speed.get_numerator().multiply(BigInteger.valueOf(phase)).remainder(speed.get_denominator()) ,speed.get_denominator()).add(Rational.ONE);
		/*	entering position + speed = output position  */
		this.exit_position = this.entry_position.add(speed);
	}
	
}
