/*
 * Builds a discrete module anchored in space and time from a continuous anchored module. Every
 * duration, width and anchor is multiplied by an integer scale, and continuous signals are mapped
 * to cellular-automaton signals. The mapping constructor first registers the discrete signals,
 * then rebuilds the six frontiers of the floating module and rewrites values in the meta module's
 * syntactic conditions. It then sets the duration and width arguments of the symbol table and
 * finally fills six lists of cell states. Input frontiers take the first state of each signal and
 * output frontiers its last state.
 */
package fr.solraVik.besson.modularization.discrete.module_objects;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Anchored_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Module_Frontier;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.module_objects.Anchored_Module;
import fr.solraVik.besson.modularization.generic.module_objects.Floating_Module;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Discrete_Anchored_Module extends Anchored_Module {

	/* ********************************************************************************************** */
	/* ******************************************* ATTRIBUTS ************************************** */

	private ArrayList<CA_State> in_frontier = new ArrayList<CA_State>();
	/**
	 * The side input lists get one entry per unit of the rounded scaled duration. Like the other
	 * four lists, they start empty and are filled only by the mapping constructor.
	 */
	private ArrayList<CA_State> inL_frontier = new ArrayList<CA_State>();
	private ArrayList<CA_State> inR_frontier = new ArrayList<CA_State>();

	/**
	 * Output lists mirror the inputs: out gets one entry per unit of scaled width and the side
	 * lists one per unit of scaled duration. Each cell holds the last state of the signal placed
	 * there, or the quiescent state.
	 */
	private ArrayList<CA_State> out_frontier = new ArrayList<CA_State>();
	private ArrayList<CA_State> outL_frontier = new ArrayList<CA_State>();
	private ArrayList<CA_State> outR_frontier = new ArrayList<CA_State>();

	/* ********************************************************************************************** */
	/* ******************************************* CONSTRUCTORS *********************************** */

	public Discrete_Anchored_Module(Discrete_Floating_Module fm) {
		// Wraps a floating module without any mapping, so the six state lists stay empty.
		super(fm);
	}

	public Discrete_Anchored_Module(Floating_Module fm, Rational duration, Rational width, Rational time_Anchor,
			Rational space_Anchor, String name) {
		// Takes the measures as given, with no scaling; the state lists stay empty here too.
		super(fm, duration, width, time_Anchor, space_Anchor, name);
	}

	/**
	 * Returns the list itself rather than a copy, so changes a caller makes alter this module; the
	 * same holds for the five getters below.
	 */
	public ArrayList<CA_State> getIn_frontier() {
		return in_frontier;
	}

	public ArrayList<CA_State> getInL_frontier() {
		return inL_frontier;
	}

	public ArrayList<CA_State> getInR_frontier() {
		return inR_frontier;
	}

	public ArrayList<CA_State> getOut_frontier() {
		return out_frontier;
	}

	public ArrayList<CA_State> getOutL_frontier() {
		return outL_frontier;
	}

	public ArrayList<CA_State> getOutR_frontier() {
		return outR_frontier;
	}

	private void create_configuration_space(Map<Rational, CA_State> hashMap) {
		for (Map.Entry<Rational, CA_State> e : hashMap.entrySet()) {
			Rational r = e.getKey();
			r = this.width.multiply(r).add(this.space_Anchor);
		}
	}

	private void create_configuration_time(Map<Rational, CA_State> hashMap) {
		for (Map.Entry e : hashMap.entrySet()) {
		}
	}

	/**
	 * Each of the six frontiers of the floating module must be a Discrete_Module_Frontier, or the
	 * casts throw ClassCastException. The in and out frontiers go through the space variant, the
	 * four side frontiers through the time variant.
	 */
	@Override
	public void create_configurations() {
		create_configuration_space(((Discrete_Module_Frontier) fm.getIn()).getFrontier());
		create_configuration_space(((Discrete_Module_Frontier) fm.getOut()).getFrontier());
		create_configuration_time(((Discrete_Module_Frontier) fm.getInL()).getFrontier());
		create_configuration_time(((Discrete_Module_Frontier) fm.getInR()).getFrontier());
		create_configuration_time(((Discrete_Module_Frontier) fm.getOutL()).getFrontier());
		create_configuration_time(((Discrete_Module_Frontier) fm.getOutR()).getFrontier());
	}

	/**
	 * The && chain short-circuits: the duration check runs only after the floating module passes
	 * its own check, and the width check only after the duration check passes.
	 */
	@Override
	public boolean check_meta_module() {

		/*
		 * (1) check that the associated floating module is a floating meta
		 * module (2) check that the Duration conditions of the associated
		 * floating module is valid w.r.t. its symbol_table (3) check that the
		 * Size conditions of the associated floating module is valid w.r.t. its
		 * symbol_table
		 */
		if (fm.check_meta_module()
				&& fm.check_semantic_conditions(fm.getMeta_module().getConditions().getDuration().getConditions())
				&& fm.check_semantic_conditions(fm.getMeta_module().getConditions().getWidth().getConditions())) {
			return true;
		}
		return false;
	}

	/*
	 * (3) in_frontier filling using the in_frontier built on the Floating, we
	 * assume that both CA_State and I_meta_signal describe the same content
	 */
	private void create_frontiers(Rational duration, Rational width, int scale, Continuous_Anchored_Module cam,
			Map<I_Meta_Signal, CA_Signal> continuous_to_discrete_signals) {

		// New discrete frontiers are installed before anything is added, and the additions below
		// reach these objects through the getters.
		fm.setIn(new Discrete_Module_Frontier());
		fm.setInR(new Discrete_Module_Frontier());
		fm.setInL(new Discrete_Module_Frontier());
		fm.setOut(new Discrete_Module_Frontier());
		fm.setOutR(new Discrete_Module_Frontier());
		fm.setOutL(new Discrete_Module_Frontier());

		// The meta module needs at least three syntactic conditions, each a
		// Discrete_Syntactic_Condition, or get or the cast throws. The first is filled from the in
		// frontier and needs a set value in its third entry, which is zeroed next.
		ArrayList<Map.Entry<Abstract_Argument_State, Argument_Rational>> cond = ((Discrete_Syntactic_Condition) getFm()
				.getMeta_module().getConditions().getSyntactic_conditions().get(0)).getCond();
		cond.get(2).getValue().value = new Rational(0L);

		// Positions are scaled into cell units and paired with the first state of the mapped
		// signal. Each continuous signal on this frontier needs an entry in the map with at least
		// one state, or this throws.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getIn()).getFrontier()) {
			fm.getIn().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates().get(0));
		}
		ArrayList<Rational> gaps = new ArrayList<Rational>();
		Rational previous = Rational.ZERO;

		// Only a position strictly above the last kept one adds a gap, so a signal at 0, a
		// repeated position or a lower one adds nothing. Each gap is the scaled distance from the
		// previous kept position: with scale 4 and positions 0, 1/2 and 1, the gaps are 2 and 2.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getIn()).getFrontier()) {
			if ((e.getValue()).compareTo(previous) > 0) {
				gaps.add((e.getValue().subtract(previous)).multiply(scale));
				previous = e.getValue();

			}
		}
		// The value appended is the width minus the last scaled position, or the width if no
		// position is above 0. With width 8 and gaps [2, 2], the value appended is 4.
		gaps.add(width.subtract(previous.multiply(scale)));
		int cpt = 0;
		// Gaps are handed out in order to entries whose state id is # and whose value is set, so
		// the k-th such entry receives the k-th gap. With gaps [2, 2, 4] and three such entries,
		// they get 2, 2 and 4. More such entries than gaps makes gaps.get throw.
		for (Map.Entry<Abstract_Argument_State, Argument_Rational> e : cond) {
			if (e.getValue() != null) {
				if (e.getKey().getId().equals("#")) {
					e.getValue().value = gaps.get(cpt);
					cpt++;
				}
			}
		}
		// The second condition gets every set value zeroed before the left input frontier is
		// filled.
		cond = ((Discrete_Syntactic_Condition) getFm().getMeta_module().getConditions().getSyntactic_conditions()
				.get(1)).getCond();
		for (Map.Entry<Abstract_Argument_State, Argument_Rational> e : cond) {
			if (e.getValue() != null) {
				e.getValue().value = new Rational(0L);
			}
		}
		// Uses the same scaling and first-state choice as the in frontier, on the left side.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getInL()).getFrontier()) {
			fm.getInL().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates().get(0));
		}
		cond = ((Discrete_Syntactic_Condition) getFm().getMeta_module().getConditions().getSyntactic_conditions()
				.get(2)).getCond();

		// every set variable of this condition is reset to 0
		for (Map.Entry<Abstract_Argument_State, Argument_Rational> e : cond) {
			if (e.getValue() != null) {
				e.getValue().value = new Rational(0L);
			}
		}
		// The right side input also uses the first state of each mapped signal.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getInR()).getFrontier()) {
			fm.getInR().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates().get(0));
		}
		// Output frontiers use the last state of each mapped signal instead. A signal with a
		// single state therefore gives the same state on its input and output sides.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getOut()).getFrontier()) {
			fm.getOut().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates()
							.get(continuous_to_discrete_signals.get(e.getKey()).getStates().size() - 1));
		}
		// The left and right outputs follow the same last-state rule as out.
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getOutL()).getFrontier()) {
			fm.getOutL().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates()
							.get(continuous_to_discrete_signals.get(e.getKey()).getStates().size() - 1));
		}
		for (Map.Entry<I_Meta_Signal, Rational> e : ((Continuous_Module_Frontier) cam.getFm().getOutR()).getFrontier()) {
			fm.getOutR().add_element_in_frontier(e.getValue().multiply(scale),
					continuous_to_discrete_signals.get(e.getKey()).getStates()
							.get(continuous_to_discrete_signals.get(e.getKey()).getStates().size() - 1));
		}

	}

	/**
	 * Every measure of the continuous module is multiplied by scale before reaching the base
	 * constructor, so this module works in cell units. The floating module is created fresh from
	 * the automaton and named after the continuous module.
	 */
	public Discrete_Anchored_Module(Continuous_Anchored_Module cam, int scale,
			Map<I_Meta_Signal, CA_Signal> continuous_to_discrete_signals, CA_Signal_Cellular_Automaton ca,
			Meta_Module mm) {
		super(new Discrete_Floating_Module(ca, cam.name), cam.getDuration().multiply(scale),
				cam.getWidth().multiply(scale), cam.getTime_Anchor().multiply(scale),
				cam.getSpace_Anchor().multiply(scale), cam.name);
		// This must come before create_frontiers and the symbol table loop, because both read the
		// meta module.
		super.getFm().setMeta_module(mm);

		// Recomputed with the same products passed to the base, for frontier building and the
		// symbol table.
		Rational duration = cam.getDuration().multiply(scale);
		Rational width = cam.getWidth().multiply(scale);
		// Each discrete signal is registered in the floating module under its own name before the
		// frontiers are built.
		for (Map.Entry<I_Meta_Signal, CA_Signal> e : continuous_to_discrete_signals.entrySet()) {
			fm.put_in_others(e.getValue().getName(), e.getValue());
		}
		create_frontiers(duration, width, scale, cam, continuous_to_discrete_signals);

		// Each duration argument in the symbol table takes the scaled duration and each width
		// argument the scaled width, so later semantic checks see cell units. Other argument kinds
		// are left as they are.
		for (Map.Entry<String, Abstract_Argument> e : fm.getMeta_module().getSymbol_Table().entrySet()) {
			if (e.getValue() instanceof Argument_Duration) {
				((Argument_Duration) e.getValue()).value = duration;
			}
			if (e.getValue() instanceof Argument_Width) {
				((Argument_Width) e.getValue()).value = width;
			}
		}

		// The in and out lists span the width and are positioned from the space anchor. The four
		// side lists span the duration and use the time anchor. Here the anchors are the inherited
		// fields, read as scaled values.
		Continuous_Module_Frontier in = ((Continuous_Module_Frontier) cam.getFm().getIn());
		in_frontiers(in, in_frontier, continuous_to_discrete_signals, scale, duration, space_Anchor, width,
				ca.quiescent);
		Continuous_Module_Frontier inL = ((Continuous_Module_Frontier) cam.getFm().getInL());
		in_frontiers(inL, inL_frontier, continuous_to_discrete_signals, scale, duration, time_Anchor, duration,
				ca.quiescent);
		Continuous_Module_Frontier inR = ((Continuous_Module_Frontier) cam.getFm().getInR());
		in_frontiers(inR, inR_frontier, continuous_to_discrete_signals, scale, duration, time_Anchor, duration,
				ca.quiescent);
		Continuous_Module_Frontier out = ((Continuous_Module_Frontier) cam.getFm().getOut());
		out_frontiers(out, out_frontier, continuous_to_discrete_signals, scale, duration, space_Anchor, width,
				ca.quiescent);
		Continuous_Module_Frontier outL = ((Continuous_Module_Frontier) cam.getFm().getOutL());
		out_frontiers(outL, outL_frontier, continuous_to_discrete_signals, scale, duration, time_Anchor, duration,
				ca.quiescent);
		Continuous_Module_Frontier outR = ((Continuous_Module_Frontier) cam.getFm().getOutR());
		out_frontiers(outR, outR_frontier, continuous_to_discrete_signals, scale, duration, time_Anchor, duration,
				ca.quiescent);

	}

	/**
	 * Pre-fills size rounded cells with the quiescent state, then writes each signal's first state
	 * into its cell. A later signal mapped to the same index overwrites an earlier one. Entries
	 * are appended, so res must start empty to end with exactly size cells.
	 */
	private void in_frontiers(Continuous_Module_Frontier in, List<CA_State> res,
			Map<I_Meta_Signal, CA_Signal> continuous_to_discrete_signals, int scale, Rational duration,
			Rational anchor, Rational size, CA_State quiescent) {
		// for the in frontier, we consider the time_anchor or the
		// space_anchor depending of the actual case
		for (int cpt = 0; cpt < size.round(); cpt++)
			res.add(quiescent);
		for (Map.Entry<I_Meta_Signal, Rational> e : in.getFrontier()) {
			// Dividing the anchor by scale brings it back to continuous units before the
			// subtraction. With scale 4, anchor 8 and position 3, the index is (3 - 2) * 4 = 4.
			int index = (int) ((e.getValue().subtract(anchor.divide(scale))).multiply(scale)).round();
			// A position on the far edge gives an index equal to the size and is moved to the last
			// cell, so index 4 in a 4-cell list becomes 3. Any other index outside the list makes
			// set throw.
			if (index == res.size())
				index--;
			res.set(index, (CA_State) continuous_to_discrete_signals.get(e.getKey()).getStates().get(0));
		}

	}

	/**
	 * Same layout and index rule as in_frontiers, but each placed cell gets the last state of its
	 * signal.
	 */
	private void out_frontiers(Continuous_Module_Frontier out, List<CA_State> res,
			Map<I_Meta_Signal, CA_Signal> continuous_to_discrete_signals, int scale, Rational duration,
			Rational anchor, Rational size, CA_State quiescent) {
		for (int cpt = 0; cpt < size.round(); cpt++)
			res.add(quiescent);
		for (Map.Entry<I_Meta_Signal, Rational> e : out.getFrontier()) {
			// The mapped signal must exist and have at least one state, or this throws.
			CA_Signal sig = continuous_to_discrete_signals.get(e.getKey());
			int index = (int) ((e.getValue().subtract(anchor.divide(scale))).multiply(scale)).round();
			if (index == res.size())
				index--;
			res.set(index, (CA_State) sig.getStates().get(sig.getStates().size() - 1));
		}
	}
}
