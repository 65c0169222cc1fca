package fr.solraVik.besson.ca.ca_signal;

/*
 * class used to describe in which direction the signal is going 
 * 
 * RIGHT signal go to the right
 *  MIDDLE signal is static
 *  LEFT signal go to the left
 */
public enum Enum_CA_State_Direction
{
	/**
	 * MIDDLE is every phase's initial value; only phases that cross into a neighbour cell get
	 * RIGHT or LEFT.
	 */
	RIGHT, MIDDLE, LEFT;
}
