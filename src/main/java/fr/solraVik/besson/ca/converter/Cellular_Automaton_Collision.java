package fr.solraVik.besson.ca.converter;

import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * This Class will represent a collision.
 *
 */
public class Cellular_Automaton_Collision {

	// This will be the message for collisions
	private static final String COLLISION = "collision";

	// States and Rules that compose our Cellular Automaton.
	private ArrayList<State_And_Meta_Signal> input_States = new ArrayList<>();
	private ArrayList<ArrayList<State_And_Meta_Signal>> output_States;
	private ArrayList<CA_State> collision_States;
	private ArrayList<CA_Rule> collision_Rules;
	private CA_State quiescent_state;
	// This one will be necessary
	private int collision_Position;

	/**
	 * Constructor
	 * 
	 * @param state_and_meta_signal1
	 * @param state_and_meta_signal2
	 * @param quiescent_state
	 * @param output_States
	 * @param collision_Position
	 */
	public Cellular_Automaton_Collision(State_And_Meta_Signal state_and_meta_signal1,
			State_And_Meta_Signal state_and_meta_signal2, CA_State quiescent_state,
			ArrayList<ArrayList<State_And_Meta_Signal>> output_States, int collision_Position) {
		this.output_States = output_States;
		collision_States = new ArrayList<>();
		collision_Rules = new ArrayList<>();
		this.quiescent_state = quiescent_state;
		this.collision_Position = collision_Position;
		input_States.add(state_and_meta_signal1);
		input_States.add(state_and_meta_signal2);
		// The starting collision state is named after the incoming states, so that two collisions
		// do not share its rules, while every state created later is named "collision".
		CA_State collision = new CA_State(state_and_meta_signal1.getName() + "+" + state_and_meta_signal2.getName(), new Color(0, 0, 0));
		collision_States.add(collision);
		// The input rule places the two signals by direction. A right-moving first and a
		// left-moving second meet across a quiescent middle cell. A right-moving first with a
		// non-left-moving second sit side by side. Otherwise the second is placed before the
		// first.
		if (state_and_meta_signal1.getMeta_signal().speed().is_positive()) {
			if (state_and_meta_signal2.getMeta_signal().speed().is_negative()) {
				// This is bouncing case because the signals are moving toward
				// each other "on the same direction"
				collision_Rules.add(new CA_Rule(state_and_meta_signal1, quiescent_state, state_and_meta_signal2,
						collision));
			} else {
				// We could enumerate all different cases manually..
				// This is the case when explicitly the collision state don't
				// appear.
				collision_Rules
						.add(new CA_Rule(state_and_meta_signal1, state_and_meta_signal2, quiescent_state, collision));
			}
		}
		// Otherwise the first signal does not move right
		else {
			collision_Rules
					.add(new CA_Rule(quiescent_state, state_and_meta_signal2, state_and_meta_signal1, collision));
		}
		// Exit rules are appended after the input rule, so index 0 of collision_Rules is always
		// the input rule.
		establish_States_And_Rules(collision);
	}

	/**
	 * Constructor
	 * 
	 * @param state_and_meta_signal1
	 * @param state_and_meta_signal2
	 * @param state_and_meta_signal3
	 * @param quiescent_state
	 * @param output_States
	 * @param collision_Position
	 */
	public Cellular_Automaton_Collision(State_And_Meta_Signal state_and_meta_signal1,
			State_And_Meta_Signal state_and_meta_signal2, State_And_Meta_Signal state_and_meta_signal3,
			CA_State quiescent_state, ArrayList<ArrayList<State_And_Meta_Signal>> output_States, int collision_Position) {
		this.output_States = output_States;
		collision_States = new ArrayList<>();
		collision_Rules = new ArrayList<>();
		this.quiescent_state = quiescent_state;
		this.collision_Position = collision_Position;
		input_States.add(state_and_meta_signal1);
		input_States.add(state_and_meta_signal2);
		input_States.add(state_and_meta_signal3);
		CA_State collision = new CA_State(state_and_meta_signal1.getName() + "+" + state_and_meta_signal2.getName() + "+" + state_and_meta_signal3.getName(), new Color(0, 0, 0));
		collision_States.add(collision);
		// X and Y are codified in the states and so
		// we just need to write the rule
		collision_Rules.add(
				new CA_Rule(state_and_meta_signal1, state_and_meta_signal2, state_and_meta_signal3, collision));
		establish_States_And_Rules(collision);
	}

	/**
	 * @return collision_States
	 */
	public ArrayList<CA_State> getCollision_States() {
		// This returns the internal list itself, so changes made by the caller show up here.
		return collision_States;
	}

	/**
	 * 
	 * @return collision_Rules
	 */
	public ArrayList<CA_Rule> getCollision_Rules() {
		return collision_Rules;
	}

	/**
	 * This is the part of the collision transition rules creation. This is the
	 * heart of the algorithm. Due to certains limitations, it is difficult to
	 * have a same model for every collision. Sometimes a color will appear/
	 * disappear (fills this lack). Sometimes a sign just have to bounce (fills
	 * this lack)...
	 * 
	 * @param collision
	 */
	private void establish_States_And_Rules(CA_State collision) {
		/*
		 * -------------------------------------------------------------- We will
		 * begin by extracting the signals and the first states composing them We
		 * will have either 1,2 or 3 signals. Each case must be handle manually
		 * because of repeated state
		 * --------------------------------------------------------------
		 */
		switch (output_States.size()) {
		// With a single exiting signal of zero speed, the collision is replaced in place.
		// Otherwise the collision cell steps through states 1 to denominator-1 and then hands
		// state 0 to the neighbour on the side of travel. Example: speed 1/3 gives collision,
		// state 1, state 2, then state 0 in the next cell. Speed 1 skips the stepping.
		case 1:
			// output_States = all the signals exiting the collision
			State_And_Meta_Signal output = output_States.get(0).get(output_States.get(0).size() - 1);
			if (output.getMeta_signal().speed().get_numerator().compareTo(BigInteger.ZERO) == 0) {
				collision_Rules.add(new CA_Rule(quiescent_state, collision, quiescent_state, output));
			} else {
				CA_State collision_Evolution = collision;
				for (int i = 1; i < output.getMeta_signal().speed().get_denominator().intValue(); i++) {
					collision_Rules
							.add(new CA_Rule(quiescent_state, collision_Evolution, quiescent_state, output_States.get(0).get(i)));
					collision_Evolution = output_States.get(0).get(i);
				}
				if (output.getMeta_signal().speed().is_negative()) {
					collision_Rules
							.add(new CA_Rule(quiescent_state, quiescent_state, collision_Evolution, output_States.get(0).get(0)));
				} else {
					collision_Rules
							.add(new CA_Rule(collision_Evolution, quiescent_state, quiescent_state, output_States.get(0).get(0)));
				}
			}
			break;
		case 2:
			ArrayList<State_And_Meta_Signal> first_signal = output_States.get(0);
			ArrayList<State_And_Meta_Signal> second_signal = output_States.get(1);
			State_And_Meta_Signal first = first_signal.get(0);
			State_And_Meta_Signal second = second_signal.get(0);

			if ((first.getMeta_signal().speed().is_positive() && second.getMeta_signal().speed().is_negative())
					|| (second.getMeta_signal().speed().is_positive()
							&& first.getMeta_signal().speed().is_negative())) {
				/*
				 * ------------------------------------------------------ If we
				 * reach this part of the algorithm, this mean the two signals
				 * are bouncing
				 * ------------------------------------------------------
				 */
				BigInteger i = new BigInteger("1");
				ArrayList<CA_State> commons = new ArrayList<>();
				// The bouncing signals share min(d1, d2) - 1 intermediate collision states, d
				// being the speed denominators. Example: speeds 1/3 and 1/5 give two.
				while (i.compareTo(first.getMeta_signal().speed().get_denominator()) < 0
						&& i.compareTo(second.getMeta_signal().speed().get_denominator()) < 0) {
					CA_State aux;
					// Only the step numbered collision_Position - 1 is grey; every other
					// intermediate state is black.
					if (collision_Position - 1 == i.intValue()) {
						aux = new CA_State(COLLISION, new Color(100, 100, 100));
					} else {
						aux = new CA_State(COLLISION, new Color(0, 0, 0));
					}
					commons.add(aux);
					collision_States.add(aux);
					i = i.add(new BigInteger("1"));
				}
				// Store the first common state is possible
				if (commons.size() > 0) {
					collision_Rules.add(new CA_Rule(quiescent_state, collision, quiescent_state, commons.get(0)));
				}

				for (int j = 1; j < commons.size(); j++) {
					collision_Rules
							.add(new CA_Rule(quiescent_state, commons.get(j - 1), quiescent_state, commons.get(j)));
				}
				final CA_State last_common = commons.isEmpty() ? collision : commons.get(commons.size() - 1);
				// The signal with the smaller denominator leaves from the last common state, on
				// the side it moves to. The other keeps evolving in place from index
				// commons.size() + 1 of its state list.
				if (first.getMeta_signal().speed().get_denominator()
						.compareTo(second.getMeta_signal().speed().get_denominator()) < 0) {
					if (first.getMeta_signal().speed().is_negative()) {
						collision_Rules.add(new CA_Rule(quiescent_state, quiescent_state,
								last_common, first_signal.get(0)));
					} else {
						collision_Rules.add(new CA_Rule(last_common, quiescent_state,
								quiescent_state, first_signal.get(0)));
					}
					collision_Rules.add(new CA_Rule(quiescent_state, last_common, quiescent_state,
							second_signal.get(commons.size() + 1)));
				} else if (first_signal.size() > second_signal.size()) {
					if (second.getMeta_signal().speed().is_negative()) {
						collision_Rules.add(new CA_Rule(quiescent_state, quiescent_state,
								last_common, second_signal.get(0)));
					} else {
						collision_Rules.add(new CA_Rule(last_common, quiescent_state,
								quiescent_state, second_signal.get(0)));
					}
					collision_Rules.add(new CA_Rule(quiescent_state, last_common, quiescent_state,
							first_signal.get(commons.size() + 1)));
				} else {
					leave(last_common);
				}
				/*
				 * --------------------------------------------------- This section
				 * is only useful for the part between the first sign and the
				 * first collision (cursor) between the two signs
				 * ---------------------------------------------------
				 */

				// Enforcing the fact R is the smaller ratio (it is just to
				// shorten code)
				if (first_signal.size() >= second_signal.size()) {
					ArrayList<State_And_Meta_Signal> aux = first_signal;
					State_And_Meta_Signal aux_state = first;
					first_signal = second_signal;
					second_signal = aux;
					first = second;
					second = aux_state;
				}

				/*
				 * There remain 3 cases : (1) (2) : R<(C-R) and R=(C-R) case 3 :
				 * R > C-R
				 */

				if (first_signal.size() < second_signal.size() - first_signal.size()) {
					// case 1
					for (int j = 0; j < first_signal.size() - 1; j++) {
						// Each step pairs a rule moving the shorter signal on with a rule
						// advancing the longer one in the cell next to it.
						collision_Rules.add(new CA_Rule(quiescent_state, first_signal.get(j),
								second_signal.get(first_signal.size() + j), first_signal.get(j + 1)));
						collision_Rules.add(new CA_Rule(first_signal.get(j),
								second_signal.get(first_signal.size() + j), quiescent_state,
								second_signal.get(first_signal.size() + j + 1)));
					}
					collision_Rules
							.add(new CA_Rule(first_signal.get(first_signal.size() - 1),
									second_signal.get(first_signal.size() * 2 - 1), quiescent_state,
									second_signal.get(first_signal.size() * 2)));
				} else if (first_signal.size() == second_signal.size()
						|| first_signal.size() == second_signal.size() - first_signal.size()) {
					// case 2 : there aren't any rules
				} else {
					// case 3
					for (int j = 0; j < second_signal.size() - first_signal.size() - 1; j++) {
						collision_Rules.add(new CA_Rule(quiescent_state, first_signal.get(j),
								second_signal.get(first_signal.size() + j), first_signal.get(j + 1)));
						collision_Rules.add(new CA_Rule(first_signal.get(j),
								second_signal.get(first_signal.size() + j), quiescent_state,
								second_signal.get(first_signal.size() + j + 1)));
					}
					collision_Rules.add(new CA_Rule(quiescent_state,
							first_signal.get(second_signal.size() - first_signal.size() - 1),
							second_signal.get(second_signal.size() - 1),
							first_signal.get(second_signal.size() - first_signal.size())));
				}
			} else {
				/*
				 * ---------------------------------------------------- If we
				 * reach this part of the algorithm, this mean the two signals are
				 * not bouncing
				 * ----------------------------------------------------
				 */

				// First we swap the signals if the second one has more than one state or the first
				// one does not move: the collision cell becomes the second, the first leaves it
				if (second_signal.size() > 1 || first.getMeta_signal().speed().is_zero()) {
					ArrayList<State_And_Meta_Signal> aux = first_signal;
					State_And_Meta_Signal aux_state = first;
					first_signal = second_signal;
					second_signal = aux;
					first = second;
					second = aux_state;
				}

				CA_State collision_Evolution = collision;
				// The collision states are created
				for (int i = 0; i < first_signal.size() - 1; i++) {
					CA_State aux;
					if (collision_Position - 1 == i) {
						aux = new CA_State(COLLISION, new Color(100, 100, 100));
					} else {
						aux = new CA_State(COLLISION, new Color(0, 0, 0));
					}
					collision_States.add(aux);
					collision_Rules.add(new CA_Rule(quiescent_state, collision_Evolution, quiescent_state, aux));
					collision_Evolution = aux;
				}
				collision_Rules.add(new CA_Rule(quiescent_state, collision_Evolution, quiescent_state, second));
				// Possibility to leave the collision state
				if (first.getMeta_signal().speed().is_positive()) {
					collision_Rules
							.add(new CA_Rule(collision_Evolution, quiescent_state, quiescent_state, first));
					for (int i = 0; i < first_signal.size(); i++) {
						collision_Rules.add(new CA_Rule(quiescent_state, second, first_signal.get(i), second));
					}
				} else {
					collision_Rules.add(new CA_Rule(quiescent_state, quiescent_state, collision_Evolution, first));
					for (int i = 0; i < first_signal.size(); i++) {
						collision_Rules.add(new CA_Rule(first_signal.get(i), second, quiescent_state, second));
					}
				}
			}
			break;
		case 3:
			first_signal = output_States.get(0);
			second_signal = output_States.get(1);
			ArrayList<State_And_Meta_Signal> third_signal = output_States.get(2);
			first = first_signal.get(0);
			second = second_signal.get(0);
			State_And_Meta_Signal third = third_signal.get(0);
			/*
			 * -------------------------------------------------- Now, we will create
			 * the collision states & rules for the collision state
			 * -------------------------------------------------
			 */
			ArrayList<CA_State> collision_Evolutions = new ArrayList<>();
			collision_Evolutions.add(collision);
			CA_State collision_Evolution = collision;
			// The third signal sets how many intermediate collision states exist.
			// collision_Evolutions holds the starting state at index 0 and the state after k steps
			// at index k.
			for (int i = 0; i < third_signal.size() - 1; i++) {
				CA_State aux;
				if (collision_Position - 1 == i) {
					aux = new CA_State(COLLISION, new Color(100, 100, 100));
				} else {
					aux = new CA_State(COLLISION, new Color(0, 0, 0));
				}
				collision_States.add(aux);
				collision_Rules.add(new CA_Rule(quiescent_state, collision_Evolution, quiescent_state, aux));
				collision_Evolution = aux;
				collision_Evolutions.add(collision_Evolution);
				// After first_signal.size() - 1 steps, state 0 of the first signal is sent to the
				// left cell. For a one-state first signal, this rule is never added here.
				if (i == first_signal.size() - 2) {
					collision_Rules
							.add(new CA_Rule(quiescent_state, quiescent_state, collision_Evolution, first));
				}
			}

			/*
			 * -------------------------------------------------- Now, we will create
			 * all the rules for the three case because there is few steps (but
			 * complex steps) We assume the first signal to exit is due left then
			 * the second then the third.
			 * --------------------------------------------------
			 */
			if (first_signal.size() < third_signal.size() - first_signal.size()) {
				for (int i = 0; i < first_signal.size() - 1; i++) {
					collision_Rules.add(new CA_Rule(quiescent_state, first_signal.get(i),
							collision_Evolutions.get(first_signal.size() + i), first_signal.get(i + 1)));
					collision_Rules.add(new CA_Rule(first_signal.get(i),
							collision_Evolutions.get(first_signal.size() + i), quiescent_state,
							collision_Evolutions.get(first_signal.size() + i + 1)));
				}
				collision_Rules
						.add(new CA_Rule(first_signal.get(first_signal.size() - 1),
								collision_Evolutions.get(first_signal.size() * 2 - 1), quiescent_state,
								collision_Evolutions.get(first_signal.size() * 2)));
				collision_Rules.add(new CA_Rule(quiescent_state,
						collision_Evolutions.get(collision_Evolutions.size() - 1), quiescent_state, second));
				collision_Rules.add(new CA_Rule(collision_Evolutions.get(collision_Evolutions.size() - 1),
						quiescent_state, quiescent_state, third));
				for (int i = 0; i < third_signal.size() - 1; i++) {
					collision_Rules.add(new CA_Rule(quiescent_state, second, third_signal.get(i), second));
					collision_Rules.add(
							new CA_Rule(second, third_signal.get(i), quiescent_state, third_signal.get(i + 1)));
				}
			} else if (first_signal.size() != second_signal.size()) {
				for (int i = 0; i < third_signal.size() - first_signal.size() - 1; i++) {
					collision_Rules.add(new CA_Rule(quiescent_state, first_signal.get(i),
							collision_Evolutions.get(first_signal.size() + i), first_signal.get(i + 1)));
					collision_Rules.add(new CA_Rule(first_signal.get(i),
							collision_Evolutions.get(first_signal.size() + i), quiescent_state,
							collision_Evolutions.get(first_signal.size() + i + 1)));
				}
				collision_Rules.add(new CA_Rule(first_signal.get(third_signal.size() - first_signal.size() - 1),
						collision_Evolutions.get(collision_Evolutions.size() - 1), quiescent_state, second));
				collision_Rules.add(new CA_Rule(collision_Evolutions.get(collision_Evolutions.size() - 1),
						quiescent_state, quiescent_state, third_signal.get(0)));
				// The offset k = third.size() - first.size() - 1 maps index i of the first signal
				// to index i - k of the third, so both advance together once second appears.
				// Example: sizes 3 and 4 give k = 0.
				for (int i = third_signal.size() - first_signal.size() - 1; i < first_signal.size() - 1; i++) {
					collision_Rules.add(new CA_Rule(quiescent_state, first_signal.get(i),
							collision_Evolutions.get(third_signal.size() - first_signal.size() + i + 1),
							first_signal.get(i + 1)));
					collision_Rules.add(new CA_Rule(first_signal.get(i + 1), second,
							third_signal.get(i - (third_signal.size() - first_signal.size() - 1)), second));
					collision_Rules
							.add(new CA_Rule(second, third_signal.get(i - (third_signal.size() - first_signal.size() - 1)),
									quiescent_state,
									third_signal.get(i - (third_signal.size() - first_signal.size() - 1) + 1)));
				}
				collision_Rules.add(new CA_Rule(quiescent_state,
						first_signal.get(third_signal.size() - first_signal.size() - 1),
						collision_Evolutions.get(third_signal.size() - 1),
						first_signal.get(third_signal.size() - first_signal.size())));
				for (int i = 0; i < third_signal.size() - 1; i++) {
					collision_Rules.add(new CA_Rule(quiescent_state, second, third_signal.get(i), second));
					collision_Rules.add(
							new CA_Rule(second, third_signal.get(i), quiescent_state, third_signal.get(i + 1)));
				}
			} else {
				leave(collision_Evolution);
			}
			break;
		}
	}

	/**
	 * Every output leaves the given state as the single output of case 1 does: its first state
	 * goes to the next cell on its side, or stays in the cell for a zero speed.
	 * 
	 * @param from
	 */
	private void leave(CA_State from) {
		for (ArrayList<State_And_Meta_Signal> output : output_States) {
			if (output.get(0).getMeta_signal().speed().is_negative()) {
				collision_Rules.add(new CA_Rule(quiescent_state, quiescent_state, from, output.get(0)));
			} else if (output.get(0).getMeta_signal().speed().is_positive()) {
				collision_Rules.add(new CA_Rule(from, quiescent_state, quiescent_state, output.get(0)));
			} else {
				collision_Rules.add(new CA_Rule(quiescent_state, from, quiescent_state, output.get(0)));
			}
		}
	}

}
