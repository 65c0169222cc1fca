/*
 * Declares an interface with no members, which I_Rule_Writer extends.
 */
package fr.lorridor.jdl.agc.driver.concrete;

public interface I_Rule_Export {

}
