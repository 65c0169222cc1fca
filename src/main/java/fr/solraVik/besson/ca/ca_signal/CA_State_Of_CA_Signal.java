package fr.solraVik.besson.ca.ca_signal;

import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Common base of a signal's phase states; positions are fractions of a cell and stay null unless a
 * subclass constructor sets them.
 */
public abstract class CA_State_Of_CA_Signal extends CA_State {

	/**
	 * Rewritten by CA_Signal after construction, only for phases that move into a neighbour cell.
	 */
	public Enum_CA_State_Direction direction;
	public int phase;
	public Rational speed;
	public CA_Signal signal;
	protected Rational entry_position;
	protected Rational exit_position;
	
	public CA_State_Of_CA_Signal(String name, Color color, Enum_CA_State_Direction direction, CA_Signal signal, int phase, Rational speed) {
		super(name, color);
		this.direction = direction;
		this.signal = signal;
		this.phase = phase;
		this.speed = speed;
		
		
	}
	
	/** 
	 * @return the entry position of the signal in the cell 
	 **/
	public Rational entry_position_in_cell() {
		return this.entry_position;
	}
	
	/** 
	 * @return the exit position of the signal in the cell 
	 **/
	public Rational exit_position_in_cell() {
		return this.exit_position;
	}

}
