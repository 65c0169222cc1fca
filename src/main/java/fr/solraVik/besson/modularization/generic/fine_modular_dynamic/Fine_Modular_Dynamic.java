package fr.solraVik.besson.modularization.generic.fine_modular_dynamic;

import fr.solraVik.besson.modularization.generic.module_objects.Abstract_Module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fine_Modular_Dynamic {
	/**
	 * contains all the modules of the Meta-Modular Architecture
	 */
	public ArrayList<Abstract_Module> modules;

	/**
	 * Map the pair of links between a pair of Meta_Modules
	 */
	public HashMap<Map.Entry<Abstract_Module, Abstract_Module>, Composition> compositions;

	/**
	 * Void constructor
	 */
	public Fine_Modular_Dynamic() {
		super();
		modules = new ArrayList<Abstract_Module>();
		// Keys follow the Map.Entry contract: two keys are equal when both modules are equal, so
		// lookups depend on Abstract_Module equality.
		compositions = new HashMap<Map.Entry<Abstract_Module, Abstract_Module>, Composition>();
	}

	/**
	 * Add a Abstract_Module to the system
	 * 
	 * @param fm
	 * @return true if the module was added
	 */
	public boolean add_module(Abstract_Module fm) {
		// ArrayList.add always returns true, and duplicates are kept.
		return this.modules.add(fm);
	}

	/**
	 * Add a composition as a link between 2 modules
	 * 
	 * @param modules_tuple
	 * @param links
	 */
	public void put_composition(Map.Entry<Abstract_Module, Abstract_Module> modules_tuple, Composition links) {
		// Replaces any composition already stored for an equal pair. The modules need not have
		// been added first.
		this.compositions.put(modules_tuple, links);
	}

	@Override
	public String toString() {
		return "Fine_Modular_Dynamic [modules=" + modules + ", compositions=[" + compositions + "]";
	}

	public HashMap<Map.Entry<Abstract_Module, Abstract_Module>, Composition> getCompositions() {
		return compositions;
	}
}
