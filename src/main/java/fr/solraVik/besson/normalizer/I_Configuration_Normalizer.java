package fr.solraVik.besson.normalizer;

import fr.lorridor.jdl.agc.I_Configuration;

/**
 * 
 * 
 * A Configuration_Normalizer normalize a given configuration.
 * 
 */
public interface I_Configuration_Normalizer {

	/**
	 * Function normalize - This function returns a normalized configuration
	 * from a given configuration.
	 * 
	 * @param configuration
	 *            - the configuration to be normalized.
	 * @return the normalized configuration.
	 */
	I_Configuration normalize(I_Configuration configuration);

}
