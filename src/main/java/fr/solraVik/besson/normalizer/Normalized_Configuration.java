package fr.solraVik.besson.normalizer;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Run;

/**
 * 
 * The Normalized_Configuration class is a class that represent a normalized
 * configuration.
 * 
 */
public class Normalized_Configuration extends Run {

	/**
	 * ID - The original configuration which was normalized.
	 */
	public final I_Configuration original_configuration;

	/**
	 * Constructor Normalized_Configuration - This constructor instantiates a new
	 * normalized configuration from a given original configuration.
	 * 
	 * @param sm
	 *            - the normalized signal machine the configuration runs on.
	 * @param original_configuration
	 *            - the original configuration.
	 */
	public Normalized_Configuration(I_Signal_Machine sm, I_Configuration original_configuration) {
		// The run is built on the normalized signal machine, and the original is kept unchanged in
		// a public final field.
		super(sm);
		this.original_configuration = original_configuration;
	}

}
