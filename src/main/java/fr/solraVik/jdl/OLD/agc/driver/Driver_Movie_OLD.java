/*
 * Empty class with no members.
 */
package fr.solraVik.jdl.OLD.agc.driver;

	public class Driver_Movie_OLD
	{
}
