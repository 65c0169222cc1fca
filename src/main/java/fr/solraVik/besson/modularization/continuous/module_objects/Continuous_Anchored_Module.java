/*
 * Converts a floating module's relative frontier positions into absolute ones by scaling each
 * value and adding an anchor. The in and out frontiers use width and space_Anchor, and the four
 * side frontiers use duration and time_Anchor, all fields inherited from Anchored_Module.
 * Validation first runs the floating module's own checks, then its duration and width conditions.
 * Duration and width expressions resolve to this module's values, and every other expression goes
 * to the floating module.
 */
package fr.solraVik.besson.modularization.continuous.module_objects;

import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Width;
import fr.solraVik.besson.modularization.generic.module_objects.Anchored_Module;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.Map;

public class Continuous_Anchored_Module extends Anchored_Module {

	public boolean CORRECT;

	public Continuous_Anchored_Module(Continuous_Floating_Module fm) {
		super(fm);
	}

	/**
	 * Rewrites each entry in place, so a second call would scale values that are already absolute;
	 * for example, width 4, space_Anchor 10 and value 1/2 give 4*1/2+10 = 12.
	 */
	private void create_configuration_space(ArrayList<Map.Entry<I_Meta_Signal, Rational>> set) {
		for (Map.Entry<I_Meta_Signal, Rational> e : set)
			e.setValue(width.multiply(e.getValue()).add(space_Anchor));
	}

	/**
	 * Same transform on the time axis; for example, duration 3, time_Anchor 5 and value 2/3 give
	 * 3*2/3+5 = 7.
	 */
	private void create_configuration_time(ArrayList<Map.Entry<I_Meta_Signal, Rational>> set) {
		for (Map.Entry<I_Meta_Signal, Rational> e : set)
			e.setValue(duration.multiply(e.getValue()).add(time_Anchor));
	}

	@Override
	public void create_configurations() {
		// getFrontier hands back the frontier's own list, so these rewrites are seen by every
		// module that shares the frontier objects.
		create_configuration_space(((Continuous_Module_Frontier) fm.getIn()).getFrontier());
		create_configuration_space(((Continuous_Module_Frontier) fm.getOut()).getFrontier());
		create_configuration_time(((Continuous_Module_Frontier) fm.getInL()).getFrontier());
		create_configuration_time(((Continuous_Module_Frontier) fm.getInR()).getFrontier());
		create_configuration_time(((Continuous_Module_Frontier) fm.getOutL()).getFrontier());
		create_configuration_time(((Continuous_Module_Frontier) fm.getOutR()).getFrontier());
	}

	@Override
	public boolean check_meta_module() {
		// The floating module's check runs first, which fills its signal and annotation lookups
		// before the duration and width conditions are evaluated; the chain stops at the first
		// failure.
		if (!fm.check_meta_module() || !fm.check_semantic_conditions(
				fm.getMeta_module().getConditions().getDuration().getConditions())
				|| !fm.check_semantic_conditions(fm.getMeta_module().getConditions().getWidth().getConditions()))
			return false;
		return true;
	}

	protected Rational semantic_expression_rational_value(Semantic_Expression se) {
		if (se instanceof Semantic_Expression_Duration)
			return duration;
		else if (se instanceof Semantic_Expression_Width)
			return width;
		else
			return fm.semantic_expression_rational_value(se);
	}

}
