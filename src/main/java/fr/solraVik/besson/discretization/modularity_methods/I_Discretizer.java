package fr.solraVik.besson.discretization.modularity_methods;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.Discrete_Meta_Module;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Fine_Modular_Dynamic;
import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.util.List;
import java.util.Map;

/**
 * Creates a discrete Fine_Modular_Dynamic and assigns some Discrete_Meta_Module to it.
 * Then a CA_Configuration may be generated in order to allow processing (execution
 * of the modular dynamic system).
 */
public interface I_Discretizer {
	
	/**
	 * Maps each meta-signal through corresp to its CA signal and attaches the given meta modules
	 * to the resulting dynamic.
	 */
	public
	Fine_Modular_Dynamic discretize(Map<I_Meta_Signal,CA_Signal> corresp,List<Discrete_Meta_Module> discrete_meta_modules);
	
	/**
	 * Test calls this after discretize, on the same discretizer.
	 */
	public
	CA_Configuration generate_configuration() ;
	
}
