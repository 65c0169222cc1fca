/*
 * Empty class with no members.
 */
package fr.solraVik.jdl.OLD.agc.driver;

class Driver_Movie_ImageDataSource_OLD
	{
	}
