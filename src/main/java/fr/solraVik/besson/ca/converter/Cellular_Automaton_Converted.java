/*
 * Builds a cellular automaton from the signal machine held by a normalizing scheme. The
 * constructor sorts meta-signals by speed sign and derives the scale and the collision position
 * from the first positive and first negative denominators. It then calls createStates before
 * createRules, because the rules read the state lists and collisions that createStates fills. A
 * moving signal with denominator d gets d states that count its time in one cell, and a stationary
 * signal gets one state. initialize turns a machine configuration into a row of cells, and run
 * wraps such a row in a CA_Run that shares the same empty state.
 */
package fr.solraVik.besson.ca.converter;

import fr.solraVik.besson.ca.borders.I_Border_Behavior;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;
import fr.solraVik.besson.ca.stop.Stop_Run;
import fr.solraVik.besson.normalizer.Signal_Machine_Normalizing_Scheme;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.stream.Collectors;

/**
 * this cellular automaton is converted from an Abstract Geometric Collision Machine (so an agc object)
 */
public class Cellular_Automaton_Converted extends Cellular_Automaton{

	private Signal_Machine_Normalizing_Scheme smns;
	/**
	 * One list per positive-speed meta-signal, in the order of positiveSpeedMS; each list holds
	 * that signal's states 1..d, where d is its speed denominator.
	 */
	private ArrayList<ArrayList<State_And_Meta_Signal>> positiveSpeed;
	/**
	 * One state per zero-speed meta-signal, in the order of nullSpeedMS.
	 */
	private ArrayList<State_And_Meta_Signal> nullSpeed;
	private ArrayList<ArrayList<State_And_Meta_Signal>> negativeSpeed;
	private ArrayList<Cellular_Automaton_Collision> ca_Collisions;
	private ArrayList<I_Meta_Signal> positiveSpeedMS;
	private ArrayList<I_Meta_Signal> nullSpeedMS;
	private ArrayList<I_Meta_Signal> negativeSpeedMS;
	/**
	 * The shared blank cell: it appears in every rule, pads configurations in initialize, and is
	 * passed to collisions and runs.
	 */
	private CA_State emptyState;
	private int scale;
	/**
	 * Integer quotient of dp*dn/(dp+dn), taken from the first positive and first negative
	 * denominators, and passed to every collision.
	 */
	private int collision_Position;

	public Cellular_Automaton_Converted(Signal_Machine_Normalizing_Scheme smns) {
		super(new LinkedList<CA_Rule>(), new LinkedList<CA_State>());
		this.smns = smns;
		I_Meta_Signal[] signals = smns.getMachine().get_meta_signal_stream().collect(Collectors.toList()).toArray(size -> new I_Meta_Signal[size]);
		positiveSpeedMS = new ArrayList<I_Meta_Signal>();
		nullSpeedMS = new ArrayList<I_Meta_Signal>();
		negativeSpeedMS = new ArrayList<I_Meta_Signal>();
		for(I_Meta_Signal s:signals) {
			if(s.speed().is_negative()) {
				negativeSpeedMS.add(s);
			}else if(s.speed().is_positive()) {
				positiveSpeedMS.add(s);
			}else {
				nullSpeedMS.add(s);
			}
		}
		positiveSpeed = new ArrayList<ArrayList<State_And_Meta_Signal>>();
		nullSpeed = new ArrayList<State_And_Meta_Signal>();
		negativeSpeed = new ArrayList<ArrayList<State_And_Meta_Signal>>();
		ca_Collisions = new ArrayList<Cellular_Automaton_Collision>();
		// Needs at least one positive and one negative meta-signal, otherwise get(0) throws
		// IndexOutOfBoundsException. Example: denominators 2 and 3 give 6/5, which BigInteger
		// division truncates to 1.
		collision_Position = (positiveSpeedMS.get(0).speed().get_denominator().multiply(negativeSpeedMS.get(0).speed().get_denominator())).divide(positiveSpeedMS.get(0).speed().get_denominator().add(negativeSpeedMS.get(0).speed().get_denominator())).intValue();
		computeScale();
		createStates();
		createRules();
	}

	private void createStates() {
		emptyState = new CA_State("L", new Color(255,255,255));
		this.addState(emptyState);
		for(I_Meta_Signal s : positiveSpeedMS) {
			ArrayList<State_And_Meta_Signal> signal = new ArrayList<State_And_Meta_Signal>();
			// Each name is the id followed by the counter, so a signal with denominator 3 gets
			// states id1, id2 and id3.
			for(BigInteger i = new BigInteger("1"); i.compareTo(s.speed().get_denominator()) <= 0; i = i.add(new BigInteger("1"))) {
				State_And_Meta_Signal state = new State_And_Meta_Signal(s.id()+i, s.get_color(), s);
				this.addState(state);
				signal.add(state);
			}
			positiveSpeed.add(signal);
		}
		for(I_Meta_Signal s:negativeSpeedMS) {
			ArrayList<State_And_Meta_Signal> signal = new ArrayList<State_And_Meta_Signal>();
			for(BigInteger i = new BigInteger("1"); i.compareTo(s.speed().get_denominator()) <= 0; i = i.add(new BigInteger("1"))) {
				State_And_Meta_Signal state = new State_And_Meta_Signal(s.id()+i, s.get_color(), s);
				this.addState(state);
				signal.add(state);
			}
			negativeSpeed.add(signal);
		}
		for(I_Meta_Signal s: nullSpeedMS) {
			State_And_Meta_Signal state = new State_And_Meta_Signal(s.id(), s.get_color(), s);
			this.addState(state);
			nullSpeed.add(state);
		}
		// For each positive signal this adds one collision per stationary signal, one per
		// stationary and negative pair, and one per negative signal. With 2 positive, 1 null and 1
		// negative signal that makes 6, and the next loop adds 1 more.
		for(ArrayList<State_And_Meta_Signal> s:positiveSpeed) {
			for(State_And_Meta_Signal s0:nullSpeed) {
				ca_Collisions.add(this.createCollision(s, s0));
				for(ArrayList<State_And_Meta_Signal> sneg:negativeSpeed) {
					ca_Collisions.add(this.createCollision(s, s0, sneg));
				}
			}
			for(ArrayList<State_And_Meta_Signal> sneg:negativeSpeed) {
				ca_Collisions.add(this.createCollision(s, sneg));
			}
		}
		for(State_And_Meta_Signal s0:nullSpeed) {
			for(ArrayList<State_And_Meta_Signal> sneg:negativeSpeed) {
				// The negative list goes in the first argument, so the machine rule is queried
				// with the negative signal before the stationary one.
				ca_Collisions.add(this.createCollision(sneg, s0));
			}
		}
		// Collision states are registered only after every collision has been built.
		for(Cellular_Automaton_Collision cac: ca_Collisions) {
			for(CA_State s:cac.getCollision_States()) {
				this.addState(s);
			}
		}
	}

	private void createRules() {
		//positives
		for(ArrayList<State_And_Meta_Signal> list: positiveSpeed) {
			// A lone positive signal with denominator d counts through its states 1..d while both
			// its neighbours are empty.
			for(int i = 1; i < list.size(); i++) {
				this.addRule(new CA_Rule(emptyState, list.get(i-1), emptyState, list.get(i)));
			}
			// The empty cell to the right of a last-state signal takes state 1, so the signal
			// reappears one cell further right every d steps.
			this.addRule(new CA_Rule(list.get(list.size()-1), emptyState, emptyState, list.get(0)));
			for(CA_State s0:nullSpeed) {
				// The counting rules are repeated with s0 on either side, so a stationary
				// neighbour does not block a signal. The stationary cell keeps s0 while the signal
				// has not reached its last state.
				if(list.size()>=2) {
					for(int i = 1; i < list.size(); i++) {
						this.addRule(new CA_Rule(s0, list.get(i-1), emptyState, list.get(i)));
						this.addRule(new CA_Rule(list.get(i-1), s0, emptyState, s0));
						this.addRule(new CA_Rule(emptyState, list.get(i-1), s0, list.get(i)));
					}
					this.addRule(new CA_Rule(list.get(list.size()-1), emptyState, s0, list.get(0)));
				}else {
					// With denominator 1, an empty cell between the signal and s0 takes the
					// signal's only state.
					this.addRule(new CA_Rule(list.get(list.size()-1), emptyState, s0, list.get(list.size()-1)));
				}
			}
		}
		for(State_And_Meta_Signal s0:nullSpeed) {
			// A stationary state with two empty neighbours stays as it is.
			this.addRule(new CA_Rule(emptyState, s0, emptyState, s0));
			int cptNeg = 0;
			for(ArrayList<State_And_Meta_Signal> list_neg: negativeSpeed) {
				this.addRule(new CA_Rule(list_neg.get(list_neg.size()-1), s0, emptyState, s0));
				int cptPos = 0;
				for(ArrayList<State_And_Meta_Signal> list: positiveSpeed) {
					this.addRule(new CA_Rule(list_neg.get(list_neg.size()-1), s0, list.get(list.size()-1), s0));
					// Both branches pair indices 1..min(sizes), with negative states to the left
					// of s0 and positive states to its right. Example: sizes 2 and 3 give the
					// pairs (1,1) and (2,2).
					if(list.size()< list_neg.size()) {
						for(int i = 1; i <= list.size(); i++) {
							this.addRule(new CA_Rule(list_neg.get(i-1), s0, list.get(i-1), s0));
						}
					}else {
						for (int i = 1; i<= list_neg.size();i++) {
							this.addRule(new CA_Rule(list_neg.get(i-1), s0, list.get(i-1), s0));
						}	
					}
					// cptNeg counts the negative lists already visited and cptPos the positive
					// ones. Each counter serves as a state index into the other kind of list, and
					// the rule is added only while both indices stay below the last state.
					if(cptNeg < list.size()-1 && cptPos < list_neg.size()-1) {
						this.addRule(new CA_Rule(list.get(cptNeg), s0, list_neg.get(cptPos), s0));
					}
					cptPos++;	
					// Every positive state left of s0 combined with every negative state right of
					// it keeps s0; sizes 2 and 3 give 6 rules.
					for(int i = 0; i < list.size(); i++) {
						for(int j = 0; j < list_neg.size(); j++) {
							this.addRule(new CA_Rule(list.get(i), s0, list_neg.get(j), s0));
						}
					}
				}
				cptNeg++;
			}
			for(ArrayList<State_And_Meta_Signal> list: positiveSpeed) {
				this.addRule(new CA_Rule(emptyState, s0, list.get(list.size()-1), s0));
			}
		}

		//negatives
		for(ArrayList<State_And_Meta_Signal> list_neg: negativeSpeed) {
			// Mirror of the positive case: the count runs through states 1..d, and the empty cell
			// to the left of a last state takes state 1.
			for(int i = 1; i < list_neg.size(); i++) {
				this.addRule(new CA_Rule(emptyState, list_neg.get(i-1), emptyState, list_neg.get(i)));
			}
			this.addRule(new CA_Rule(emptyState, emptyState, list_neg.get(list_neg.size()-1), list_neg.get(0)));
			for(CA_State s0:nullSpeed) {
				if(list_neg.size()>=2) {
					for(int i = 1; i < list_neg.size(); i++) {
						this.addRule(new CA_Rule(emptyState, list_neg.get(i-1), s0, list_neg.get(i)));
						this.addRule(new CA_Rule(s0, list_neg.get(i-1), emptyState, list_neg.get(i)));
						this.addRule(new CA_Rule(emptyState, s0, list_neg.get(i-1), s0));
					}
					// From the last state, the empty cell between s0 and the signal takes state 1.
					this.addRule(new CA_Rule(s0, emptyState, list_neg.get(list_neg.size()-1), list_neg.get(0)));
				}else {
					this.addRule(new CA_Rule(s0, emptyState, list_neg.get(list_neg.size()-1), list_neg.get(list_neg.size()-1)));
				}
			}
		}

		// Collision rules are added after all the movement rules.
		for(Cellular_Automaton_Collision cac: ca_Collisions) {
			for(CA_Rule rule:cac.getCollision_Rules()) {
				this.addRule(rule);
			}
		}
	}


	/**
	 * Looks up the machine rule for the positive and stationary meta-signals. Each output signal
	 * is matched to a state list by the meta-signal of that list's first state; a stationary
	 * output is wrapped in a one-element list, and every matching list is kept. The positive input
	 * is passed in its last state.
	 */
	private Cellular_Automaton_Collision createCollision(ArrayList<State_And_Meta_Signal> s, State_And_Meta_Signal s0) {
		I_Meta_Signal[] input_signals = new I_Meta_Signal[2];
		input_signals[0] = s.get(0).getMeta_signal();
		input_signals[1] = s0.getMeta_signal();
		I_Rule_Out output_signals = this.smns.getMachine().rule(input_signals).out();
		ArrayList<ArrayList<State_And_Meta_Signal>> output_States = new ArrayList<ArrayList<State_And_Meta_Signal>>();
		for(I_Meta_Signal output:output_signals) {
			// The sign comes from the numerator here, while the constructor uses is_negative and
			// is_positive.
			if(output.speed().get_numerator().compareTo(BigInteger.ZERO) < 0) {
				for(ArrayList<State_And_Meta_Signal> list:negativeSpeed) {
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
					}
				}
			}else if (output.speed().get_numerator().compareTo(BigInteger.ZERO) == 0) {
				for(State_And_Meta_Signal state:nullSpeed) {
					if(state.getMeta_signal().equals(output)) {
						ArrayList<State_And_Meta_Signal> list_null = new ArrayList<State_And_Meta_Signal>();
						list_null.add(state);
						output_States.add(list_null);
					}
				}
			}else {
				for(ArrayList<State_And_Meta_Signal> list:positiveSpeed){
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
					}
				}
			}
		}
		return new Cellular_Automaton_Collision(s.get(s.size()-1), s0, emptyState, output_States, this.collision_Position);
	}

	/**
	 * Same mapping for the three-way meeting, with inputs ordered positive, stationary, negative;
	 * both moving inputs are passed in their last states.
	 */
	private Cellular_Automaton_Collision createCollision(ArrayList<State_And_Meta_Signal> s, State_And_Meta_Signal s0,
			ArrayList<State_And_Meta_Signal> sneg) {
		I_Meta_Signal[] input_signals = new I_Meta_Signal[3];
		input_signals[0] = s.get(0).getMeta_signal();
		input_signals[1] = s0.getMeta_signal();
		input_signals[2] = sneg.get(0).getMeta_signal();
		I_Rule_Out output_signals = this.smns.getMachine().rule(input_signals).out();
		ArrayList<ArrayList<State_And_Meta_Signal>> output_States = new ArrayList<ArrayList<State_And_Meta_Signal>>();
		for(I_Meta_Signal output:output_signals) {
			if(output.speed().get_numerator().compareTo(BigInteger.ZERO) < 0) {
				for(ArrayList<State_And_Meta_Signal> list:negativeSpeed) {
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
					}
				}
			}else if (output.speed().get_numerator().compareTo(BigInteger.ZERO) == 0) {
				for(State_And_Meta_Signal state:nullSpeed) {
					if(state.getMeta_signal().equals(output)) {
						ArrayList<State_And_Meta_Signal> list_null = new ArrayList<State_And_Meta_Signal>();
						list_null.add(state);
						output_States.add(list_null);
					}
				}
			}else {
				for(ArrayList<State_And_Meta_Signal> list:positiveSpeed){
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
					}
				}
			}
		}
		return new Cellular_Automaton_Collision(s.get(s.size()-1), s0, sneg.get(sneg.size()-1), emptyState, output_States, this.collision_Position);
	}

	/**
	 * Unlike the other two overloads, a moving output here takes only its first matching list,
	 * while a stationary output still takes every match.
	 */
	private Cellular_Automaton_Collision createCollision(ArrayList<State_And_Meta_Signal> s,
			ArrayList<State_And_Meta_Signal> sneg) {
		I_Meta_Signal[] input_signals = new I_Meta_Signal[2];
		input_signals[0] = s.get(0).getMeta_signal();
		input_signals[1] = sneg.get(0).getMeta_signal();
		I_Rule_Out output_signals = this.smns.getMachine().rule(input_signals).out();
		ArrayList<ArrayList<State_And_Meta_Signal>> output_States = new ArrayList<ArrayList<State_And_Meta_Signal>>();
		for(I_Meta_Signal output:output_signals) {
			if(output.speed().get_numerator().compareTo(BigInteger.ZERO) < 0) {
				// only the first matching list is taken
				for(ArrayList<State_And_Meta_Signal> list:negativeSpeed) {
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
						break;
					}
				}
			}else if (output.speed().get_numerator().compareTo(BigInteger.ZERO) == 0) {
				for(State_And_Meta_Signal state:nullSpeed) {
					if(state.getMeta_signal().equals(output)) {
						ArrayList<State_And_Meta_Signal> list_null = new ArrayList<State_And_Meta_Signal>();
						list_null.add(state);
						output_States.add(list_null);
					}
				}
			}else {
				for(ArrayList<State_And_Meta_Signal> list:positiveSpeed){
					if(list.get(0).getMeta_signal().equals(output)) {
						output_States.add(list);
						break;
					}
				}
			}
		}
		return new Cellular_Automaton_Collision(s.get(s.size()-1), sneg.get(sneg.size()-1), emptyState, output_States, this.collision_Position);
	}

	/**Initializes a configuration of automaton
	 * @param configuration a configuration of a agc containing a list of signal
	 * the leftmost signal is preceded by ["scale"] - 1 empty states, and a unit of space is ["scale"] cells
	 * @return the initial configuration of the cellular automaton
	 */
	public CA_Configuration initialize(I_Configuration configuration) {
		ArrayList<CA_State> states = new ArrayList<CA_State>();
		// allStates and allSignals are both ordered positive, negative, null. For moving signals,
		// index i in one matches index i in the other; the null ones are all in the last list.
		ArrayList<ArrayList<State_And_Meta_Signal>> allStates = new ArrayList<ArrayList<State_And_Meta_Signal>>(positiveSpeed);
		allStates.addAll(negativeSpeed);
		allStates.add(nullSpeed);
		ArrayList<I_Meta_Signal> allSignals = new ArrayList<I_Meta_Signal>(positiveSpeedMS);
		allSignals.addAll(negativeSpeedMS);
		allSignals.addAll(nullSpeedMS);
		for(I_Signal s:configuration.get_signals()) {
			// empty cells up to the signal's cell
			while(states.size() < this.scale - 1 + s.get_position_start().subtract(configuration.get_leftmost_signal().get_position_start()).multiply(this.scale).floor().intValue()) {
				states.add(emptyState);
			}
			boolean found = false;
			for(int i = 0; i < allSignals.size();i++) {
				if(s.get_meta_signal().id().equals(allSignals.get(i).id())) {
					// An index below the number of moving lists means a moving signal, which
					// starts in its state 1. Example: 2 positive, 1 negative and 2 null signals
					// give allStates size 4, so i=3 and i=4 map to nullSpeed indices 0 and 1.
					if(i<allStates.size()-1) {
						states.add(allStates.get(i).get(0));
					}else {
						states.add(nullSpeed.get(i-allStates.size()+1));
					}
					found = true;
					break;
				}
			}
			if(!found) {
				// An unmatched signal still takes one cell.
				states.add(emptyState);
			}
		}
		return new CA_Configuration(states);
	}

	/** initializes a CA_RUN
	 * @param conf the config of the starting cellular automaton
	 * @param stop when to stop the cellular automation
	 * @param border allows to describe the behavior of the borders, ie the behavior for the first and last states of the configuration
	 * @return the run of this automaton
	 */
	public CA_Run run(CA_Configuration conf, Stop_Run stop, I_Border_Behavior border) {
		// The run gets this automaton's empty state, the same one used in the rules and for
		// padding.
		return new CA_Run(conf, this, stop, border, emptyState);
	}
	/**
	 * compute number of CA_states between two signals
	 */
	private void computeScale() {
		// Example: a first negative denominator of 3 and a first positive denominator of 2 give a
		// scale of 3*(3+2)=15.
		this.scale = 3*(negativeSpeedMS.get(0).speed().get_denominator().intValue() + positiveSpeedMS.get(0).speed().get_denominator().intValue());
	}

}
