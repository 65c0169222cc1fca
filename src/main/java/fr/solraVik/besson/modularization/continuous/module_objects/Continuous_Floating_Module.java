/*
 * Floating module for continuous signal machines. It holds six frontiers of (meta-signal,
 * position) entries, a map from meta-module argument ids to meta-signals, and a map from syntactic
 * annotations to frontier positions. check_meta_module fills both maps first, then checks machine
 * conditions, matches every collision condition against the machine's rules, and checks syntactic
 * and semantic conditions. The maps then feed semantic_expression_rational_value for speed and
 * position functions.
 */
package fr.solraVik.besson.modularization.continuous.module_objects;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.Collision_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Reg_Ex;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Machine_Specific_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Position_Function;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Speed_Function;
import fr.solraVik.besson.modularization.generic.module_objects.Floating_Module;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class Continuous_Floating_Module extends Floating_Module {

	/**
	 * Must be set through setSm before check_meta_module or toString, since both dereference it.
	 */
	protected I_Signal_Machine sm;
	/**
	 * Keyed by argument id and filled by get_meta_signal_correspondence.
	 */
	private HashMap<String, I_Meta_Signal> ms_correspondence = new HashMap<String, I_Meta_Signal>();
	/**
	 * Filled by associate_annotations with the position of the frontier entry at each annotated
	 * index.
	 */
	private HashMap<Syntactic_Annotation, Rational> annotations_association = new HashMap<Syntactic_Annotation, Rational>();

	public Continuous_Floating_Module(String name) {
		super(name);
		// Every frontier starts empty; meta_module and sm are left unset by this constructor.
		this.in = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.inL = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.inR = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.out = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.outL = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.outR = new Continuous_Module_Frontier(new ArrayList<Map.Entry<I_Meta_Signal, Rational>>());
		this.others = new HashMap<String, Object>();
	}

	/**
	 * Assigns references rather than copying, so this module and fm share their frontiers, others
	 * and both maps; changes made through one are visible through the other.
	 */
	public Continuous_Floating_Module(Continuous_Floating_Module fm, String name) {
		super(name);
		this.meta_module = fm.getMeta_module();
		this.in = fm.getIn();
		this.inL = fm.getInL();
		this.inR = fm.getInR();
		this.others = fm.others;
		this.out = fm.out;
		this.outL = fm.outL;
		this.outR = fm.outR;
		this.annotations_association = fm.annotations_association;
		this.ms_correspondence = fm.ms_correspondence;
		this.sm = fm.sm;
	}

	public I_Signal_Machine getSm() {
		return sm;
	}

	public void setSm(I_Signal_Machine sm) {
		this.sm = sm;
	}

	@Override
	public String toString() {
		String s_others = "";
		// Meta-signal values are printed by id, and every other value by its toString.
		for (Map.Entry<String, Object> e : others.entrySet())
			if (e.getValue() instanceof I_Meta_Signal)
				s_others += e.getKey().toString() + " : " + ((I_Meta_Signal) (e.getValue())).id() + "\n";
			else
				s_others += e.getKey().toString() + " : " + e.getValue().toString() + "\n";
		return "Meta-module : \n" + meta_module + "\n\nDuration : \n" + "\n\nNbr meta-signals : \n"
				+ sm.get_nbr_meta_signals() + "\n\nInput bottom frontier : \n" + in + "\n\nInput left frontier : \n"
				+ inL + "\n\nInput right frontier : \n" + inR + "\n\nOutput top frontier : \n" + out
				+ "\n\nOutput left frontier : \n" + outL + "\n\nOutput right frontier : \n" + outR + "\n\nOthers : \n"
				+ s_others + "\n\n";
	}

	/**
	 * A meta-signal stored in others under an argument's id takes precedence over the machine's
	 * signal of that id; for example, if others maps "a" to X, argument "a" resolves to X.
	 */
	private void get_meta_signal_correspondence() {
		for (Map.Entry<String, Abstract_Argument> e : meta_module.getSymbol_Table().entrySet())
			if (e.getValue() instanceof Argument_MetaSignal) {
				if (others.containsKey(e.getValue().getId()))
					ms_correspondence.put(e.getValue().getId(), (I_Meta_Signal) others.get(e.getValue().getId()));
				else
					ms_correspondence.put(e.getValue().getId(), sm.get_meta_signal(e.getValue().getId()));
			}
	}

	/**
	 * Each machine-specific condition is cast to Collision_Condition and must match at least one
	 * rule on both inputs and outputs. The first condition with no match prints a message and
	 * returns false, and an empty condition list yields true.
	 */
	private boolean check_collision_rules() {
		Iterable<I_Rule> coll_rules = this.sm.get_rule_iterable();
		boolean collision_is_correct;
		for (Abstract_Machine_Specific_Condition cc : meta_module.getConditions().getMachine_specific_conditions()) {
			Collision_Condition c = (Collision_Condition) cc;
			collision_is_correct = false;
			// The scan continues after a match, which leaves the result unchanged.
			for (I_Rule rule : coll_rules) {
				if (same_meta_signals(rule.in(), c.getInput_signals())
						&& same_meta_signals(rule.out(), c.getOutput_signals()))
					collision_is_correct = true;
			}
			if (!collision_is_correct) {
				System.err.println("Incorrect collision");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean check_meta_module() {
		// Both lookups must be filled before the checks, because same_meta_signals and semantic
		// evaluation read them.
		this.get_meta_signal_correspondence();
		this.associate_annotations();
		if (!this.check_semantic_conditions(meta_module.getConditions().getMachine_conditions())
				|| !this.check_collision_rules() || !this.check_syntactic_conditions()
				|| !this.check_semantic_conditions(meta_module.getConditions().getSemantic_conditions()))
			return false;
		return true;
	}

	/**
	 * Pairs syntactic conditions 0, 1 and 2 with in, inR and inL, and syntactic consequences 0, 1
	 * and 2 with out, outR and outL. The i-th meta-signal of each reg-ex maps to the i-th entry of
	 * its frontier, so each frontier needs at least as many entries as its reg-ex has
	 * meta-signals. An annotation that appears twice keeps the last position written.
	 */
	private void associate_annotations() {
		// Input
		Syntactic_Annotation sa;
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConditions()
				.getSyntactic_conditions().get(0).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConditions().getSyntactic_conditions().get(0).getReg_ex()).getAnnotations().get(i);
			// A meta-signal without an annotation records nothing.
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.in).getFrontier().get(i)
							.getValue());
		}
		// Index 1 is the right side and index 2 the left, for both conditions and consequences.
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConditions()
				.getSyntactic_conditions().get(1).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConditions().getSyntactic_conditions().get(1).getReg_ex()).getAnnotations().get(i);
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.inR).getFrontier()
							.get(i).getValue());
		}
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConditions()
				.getSyntactic_conditions().get(2).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConditions().getSyntactic_conditions().get(2).getReg_ex()).getAnnotations().get(i);
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.inL).getFrontier()
							.get(i).getValue());
		}
		// Output
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConsequences()
				.getSyntactic_consequences().get(0).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConsequences().getSyntactic_consequences().get(0).getReg_ex()).getAnnotations().get(i);
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.out).getFrontier()
							.get(i).getValue());
		}
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConsequences()
				.getSyntactic_consequences().get(1).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConsequences().getSyntactic_consequences().get(1).getReg_ex()).getAnnotations().get(i);
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.outR).getFrontier()
							.get(i).getValue());
		}
		for (int i = 0; i < ((Continuous_Syntactic_Reg_Ex) meta_module.getConsequences()
				.getSyntactic_consequences().get(2).getReg_ex()).getMeta_signals().size(); i++) {
			sa = ((Continuous_Syntactic_Reg_Ex) meta_module
					.getConsequences().getSyntactic_consequences().get(2).getReg_ex()).getAnnotations().get(i);
			if (sa == null)
				continue;
			this.annotations_association.put(sa,
					((Continuous_Module_Frontier) this.outL).getFrontier()
							.get(i).getValue());
		}
	}

	/**
	 * Lengths must match, and each rule input id must equal the mapped id of some argument,
	 * whatever the order. For example, ids {x, y} against arguments mapping to {y, x} give true.
	 * Every argument id must be present in ms_correspondence. Membership is checked only from the
	 * rule side, so rule ids {x, x} also pass against mappings {x, y}.
	 */
	private boolean same_meta_signals(I_Meta_Signal[] tab, LinkedList<Argument_MetaSignal> list) {
		boolean is_in;
		if (tab.length != list.size())
			return false;
		for (int i = 0; i < tab.length; i++) {
			is_in = false;
			for (Argument_MetaSignal s : list) {
				if (ms_correspondence.get(s.getId()).id().equals(tab[i].id())) {
					is_in = true;
					break;
				}
			}
			if (!is_in)
				return false;
		}
		return true;
	}

	/**
	 * Like the input overload, this matches the mapped id of each argument, through
	 * ms_correspondence, against the rule output; order is ignored.
	 */
	private boolean same_meta_signals(I_Rule_Out tab, LinkedList<Argument_MetaSignal> list) {
		if (tab.size() != list.size())
			return false;
		for (Argument_MetaSignal s : list)
			if (!tab.contains(ms_correspondence.get(s.getId()).id()))
				return false;
		return true;
	}

	/**
	 * A speed function returns the speed of its parameter's mapped meta-signal. A position
	 * function returns the position recorded for its annotation, or defers to the superclass when
	 * none is recorded; every other expression also goes to the superclass.
	 */
	@Override
	public Rational semantic_expression_rational_value(Semantic_Expression se) {
		if (se instanceof Speed_Function) {
			Speed_Function sf = (Speed_Function) se;
			return ms_correspondence.get(sf.getParameter().getId()).speed();
		} else if (se instanceof Position_Function) {
			Position_Function pf = (Position_Function) se;
			// The scan compares keys with equals and returns the stored position of the first
			// match.
			for (Map.Entry<Syntactic_Annotation, Rational> e : annotations_association.entrySet())
				if (e.getKey().equals(pf.getAnnotation()))
					return annotations_association.get(e.getKey());
			return super.semantic_expression_rational_value(se);
		} else
			return super.semantic_expression_rational_value(se);
	}

}
