/*
 * Declares an empty interface extending I_Rule_Export; the SVG driver's writer implements it.
 */
package fr.lorridor.jdl.agc.driver.concrete;

public interface I_Rule_Writer extends I_Rule_Export {

}
