package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.agc.driver.I_Animation_Sequence;

/**
 * A sequence of images made by the ancient drivers, traversed in iteration order.
 */
public interface I_Animation_Sequence_Ancient extends I_Animation_Sequence {

}
