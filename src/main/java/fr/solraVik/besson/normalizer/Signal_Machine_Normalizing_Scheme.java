package fr.solraVik.besson.normalizer;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal_Machine;

/**
 * Wraps one normalized machine and optional configuration normalizers applied before and after
 * translation.
 */
public class Signal_Machine_Normalizing_Scheme {

	/**
	 * The configuration normalizer used for pre-normalization.
	 */
	private I_Configuration_Normalizer pre_normalization;

	/**
	 * The configuration normalizer used for post-normalization.
	 */
	private I_Configuration_Normalizer post_normalization;

	private Normalized_Signal_Machine nsm;

	/**
	 * Default constructor Signal_Machine_Normalizing_Scheme - This
	 * constructor is used to normalize the given signal machine.
	 * 
	 * @param sm the signal machine to be normalized.
	 */
	public Signal_Machine_Normalizing_Scheme(I_Signal_Machine sm) {
		// Built once per scheme; construction fails if the machine has fewer than three distinct
		// speeds.
		nsm = new Normalized_Signal_Machine(sm);
		pre_normalization = null;
		// Nothing in this class sets either normalizer afterwards, so normalize only translates.
		post_normalization = null;
	}

	/**
	 * Function normalize - This function returns a normalized configuration
	 * from the given configuration by computing the normalization of the
	 * different pre-normalization, the translation of the configuration and the
	 * different post-normalization of each normalizers in the signal machine
	 * normalizing scheme.
	 * 
	 * @param configuration - the configuration to normalize
	 * @return a normalized configuration derived from the given configuration.
	 */
	public Normalized_Configuration normalize(I_Configuration configuration) {
		
		I_Configuration result;
		
		if (pre_normalization != null) {
			I_Configuration conf = pre_normalization.normalize(configuration);
			result = nsm.translate(conf);
		} else {
			result = nsm.translate(configuration);
		}

		if (post_normalization != null) {
			result = post_normalization.normalize(result);
		}

		// translate returns a Normalized_Configuration. A post-normalizer returning another type
		// would make this cast throw ClassCastException.
		return (Normalized_Configuration) result;
	}
	
	public Normalized_Signal_Machine getMachine() {
		return nsm;
	}
}
