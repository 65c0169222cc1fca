/*
 * Marks an iterable sequence of BufferedImage frames; it adds no members.
 */
package fr.lorridor.jdl.agc.driver;

import java.awt.image.BufferedImage;

public interface I_Animation_Sequence extends Iterable<BufferedImage> {
	
}
