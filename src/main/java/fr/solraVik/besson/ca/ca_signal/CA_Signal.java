package fr.solraVik.besson.ca.ca_signal;

import fr.solraVik.besson.ca.ca_signal.auto_rules.CA_Cellular_Automaton_Auto_Rules;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A signal is a cycle of phase states, one per unit of the speed's denominator, plus the rules
 * that advance it by one phase per step.
 */
public class CA_Signal
{

	private List<CA_State_Of_CA_Signal> states;
	private List<CA_Rule> rules;
	private Rational speed;
	private String name;

	/**
	 * Creates a new signal 
	 * @param name Name of the signal.
	 * @param c Color of the signal
	 * @param speed Speed of the signal (must be between -1 and 1  or equal 0)
	 * @param quiescent Frozen State of the automaton
	 * @param scale scale 
	 */
	public CA_Signal(String name, Color c, Rational speed, CA_State quiescent, int scale)
	{
		this.states = new ArrayList<CA_State_Of_CA_Signal>();
		this.rules = new ArrayList<CA_Rule>();
		this.name = name;
		this.speed = speed;
		
		int denom;
		int num ;
		int j;
		
		/* if the speed is null */
		if(speed.compareTo(Rational.ZERO) == 0) 
		{
			// Zero speed: scale phases, each rewriting to itself between quiescent cells, so a
			// static signal keeps its phase; no moving rules are built.
			for(int i = 0; i < scale; i++)
			{
				CA_State_Of_Vertical_CA_Signal null_speed = new CA_State_Of_Vertical_CA_Signal(name+"_"+i, c, Enum_CA_State_Direction.MIDDLE, this, i, Rational.ZERO,scale);
				states.add(null_speed);
				addRule(new CA_Rule(quiescent, null_speed, quiescent, null_speed));	
			}
			return;
		}
		
		/* Creation of the phases */
		for(int i = 0; i < speed.get_denominator().intValue(); i++) 
		{
		
			// Phase states are created first because the rules below refer to the next phase by
			// index.
			if(speed.is_negative())
				states.add(new CA_State_Of_Negative_Speed_CA_Signal(name+"_"+i, c, Enum_CA_State_Direction.MIDDLE, this, i, speed));
			else
				states.add(new CA_State_Of_Positive_Speed_CA_Signal(name+"_"+i, c, Enum_CA_State_Direction.MIDDLE, this, i, speed));
				
		} 
		
		/* Creation of the rules */
		 
		denom = speed.get_denominator().intValue();
		num = speed.get_numerator().intValue();
		// j accumulates the numerator; a phase moves into the neighbour cell only when j exceeds
		// denom. For 2/3: phase 0 stays (j=2), phase 1 moves (j=4, then 1), phase 2 moves, giving
		// 2 cells per 3 steps.
		j = 0;
		for(int i = 0; i < denom; i++) 
		{
			 // The last phase always moves and loops back to phase 0, closing the cycle.
			 if(i == denom - 1) {
				if(speed.is_positive()) 
				{
					// A cell whose left neighbour holds the last phase takes phase 0, so the
					// signal shifts one cell right.
					addRule(new CA_Rule(states.get(i), quiescent, quiescent, states.get(0)));
					states.get(i).direction = Enum_CA_State_Direction.RIGHT;
				}	
				else 
				{
					addRule(new CA_Rule(quiescent, quiescent, states.get(i), states.get(0)));
					states.get(i).direction = Enum_CA_State_Direction.LEFT;
				}
			} 
			 else 
			 {
					if(speed.is_positive()) 
					{
						j += num;
						if(j > denom) 
						{
							addRule(new CA_Rule(states.get(i), quiescent, quiescent, states.get(i+1)));
							j %= denom;
							states.get(i).direction = Enum_CA_State_Direction.RIGHT;
						} 
						else
						{
							addRule(new CA_Rule(quiescent, states.get(i), quiescent, states.get(i+1)));	
						}
					}
					 
					else
					{
						// Absolute values let j count cells moved whatever sign the Rational
						// keeps; the rules mirror the positive case but read the right neighbour.
						if(num < 0) 
							num = -num;
						if(denom < 0) 
							denom = -denom;
						j += num;
						if(j > denom) 
						{
							addRule(new CA_Rule(quiescent, quiescent, states.get(i), states.get(i+1)));
							j %= denom;
							states.get(i).direction = Enum_CA_State_Direction.LEFT;
						} 
						else
						{
							addRule(new CA_Rule(quiescent, states.get(i), quiescent, states.get(i+1)));		
						}
					}
				}
			 
		}
		
		
	}
	
	/**
	 * Get the states of the signal
	 * @return the states of the signal
	 */
	public List<CA_State_Of_CA_Signal> getStates() 
	{
		// Returns the internal list; collision code indexes it by phase, so its order must stay as
		// built.
		return states;
	}
	/**
	 * Get the rules of the signal
	 * @return the rules of the signal
	 */
	public List<CA_Rule> getRules() 
	{
		return rules;
	}
	
	/**
	 * Get the speed of the signal
	 * @return the speed of the signal
	 */
	public Rational getSpeed() 
	{
		return speed;
	}
	
	/**
	 * Get the name of the signal
	 * @return the name of the signal
	 */
	public String getName() 
	{
		return name;
	}
	
	/**
	 * Adding a new rule
	 * @param r new rule
	 * @return the successful value of the operation
	 */
	public boolean addRule(CA_Rule r) 
	{
		return rules.add(r);
	}
	
	/**
	 * Add the states and rules of the signal to the cellular automaton of signals
	 * 
	 * @param ca Cellular automaton signal in which we want to add the states and rules of the signal
	 * @return Whether the modification was successful
	 */
	public boolean add_to_CA(CA_Signal_Cellular_Automaton ca) 
	{

		// An add reporting false stops the chain, and earlier additions are not undone.
		if(ca.getSignals().add(this)) 
		{
			if(ca.getStates().addAll(states)) 
				if(ca.addAllRules(rules))
					return true;	
		}
		
		return false;
	}
	
	/**
	 * Add the states of the signal to an automaton with automatic rule
	 * @param ca Cellular automaton in which we want to add the states of the signal
	 * @return Whether the modification was successful
	 **/
	public boolean add_to_auto_CA(CA_Cellular_Automaton_Auto_Rules ca) 
	{
		return ca.getStates().addAll(states);
	}

	@Override
	public String toString()
	{
		return "CA_Signal [states=" + states + ", rules=" + rules + ", speed=" + speed + ", name=" + name + "]";
	}
	/**
	 * Describes how two signals collide
	 * @param left The left signal
	 * @param right The right signal
	 * @return The result of the collision
	 */
	public static boolean collision(CA_State_Of_CA_Signal left, CA_State_Of_CA_Signal right)	
	{
		/* same speed signals never interact */
		if(left.speed.compareTo(right.speed) == 0) 
			return false;
		/* if both signal going in two directions immediate collision is done */
		if(left.direction == Enum_CA_State_Direction.RIGHT && right.direction == Enum_CA_State_Direction.LEFT) 
			return true;
		
		// Otherwise compare where both signals leave the cell at their next phase, wrapping past
		// the last phase to 0.
		int next_left_phase = left.phase+1;
		int next_right_phase = right.phase+1;
			
		if(next_left_phase >= left.signal.getStates().size() ) 
			next_left_phase = 0; 
		if( next_right_phase >= right.signal.getStates().size()) 
			next_right_phase = 0;
		
		Rational end_cell_left = left.signal.getStates().get(next_left_phase).exit_position_in_cell();
		Rational end_cell_right = right.signal.getStates().get(next_right_phase).exit_position_in_cell();
		
		/* The left signal goes to the right and the right signal is static */
		/* or the left signal is static and the right signal goes to the left */
		/* Check if one of this two conditions apply */
		if( ((left.direction == Enum_CA_State_Direction.RIGHT && right.direction == Enum_CA_State_Direction.MIDDLE) ||
			(left.direction == Enum_CA_State_Direction.MIDDLE && right.direction == Enum_CA_State_Direction.LEFT)) &&
		 end_cell_left.compareTo(end_cell_right) >= 0)
				return true;
		
		// Every other direction pair, such as two signals moving the same way, gives false.
		return false;
	}
	
	
	/**
	 * Describes how two signals collide at distance approaching by moving at different speeds
	 * @param x The left signal
	 * @param y The right signal
	 * @return The result of the near collision
	 */
	public static boolean distant_collision(CA_State_Of_CA_Signal x, CA_State_Of_CA_Signal y)	
	{
		
		/* same speed signals never interact */
		if(x.speed.compareTo(y.speed) == 0) 
			return false;
		
		
		// Only a right-moving x meeting a left-moving y is checked; here the next phase wraps by
		// the speed's denominator.
		if(x.direction == Enum_CA_State_Direction.RIGHT && y.direction == Enum_CA_State_Direction.LEFT) 
		{
		
		int next_x_phase = x.phase+1;
		int next_y_phase = y.phase+1;
			
		if(x.phase == x.speed.get_denominator().intValue()-1) 
			next_x_phase = 0; 
		if(y.phase == y.speed.get_denominator().intValue()-1) 
			next_y_phase = 0;
		
		// if one of the signal goes to the wrong direction
		if(x.speed.is_negative() || y.speed.is_positive()) 
			return false; 
		
		Rational end_cell_left = x.signal.getStates().get(next_x_phase).exit_position_in_cell();
		Rational end_cell_right = y.signal.getStates().get(next_y_phase).exit_position_in_cell();
		
		if(end_cell_left.compareTo(end_cell_right) >= 0)
				return true;
		}
		return false;
	}
	
	/**
	 * Describes how three signals collide
	 * @param x The left signal (movement to the right)
	 * @param y The middle signal (static)
	 * @param z The right signal (movement to the left)
	 * @return The result of the collision (always false)
	 */
	public static boolean collision(CA_State_Of_CA_Signal x, CA_State_Of_CA_Signal y, CA_State_Of_CA_Signal z)	
	{
		return false;
	}

	@Override
	public int hashCode()
	{
		// Equality and hashing use only name, so two signals with the same name but different
		// speeds count as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CA_Signal other = (CA_Signal) obj;
		if (name == null)
		{
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	
	
}
