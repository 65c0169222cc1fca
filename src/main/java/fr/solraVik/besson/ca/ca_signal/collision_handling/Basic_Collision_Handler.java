package fr.solraVik.besson.ca.ca_signal.collision_handling;

import fr.solraVik.besson.ca.ca_signal.CA_Composite_State_Of_CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_State_Collision;
import fr.solraVik.besson.ca.ca_signal.CA_State_Of_CA_Signal;
import fr.solraVik.besson.ca.ca_signal.Enum_CA_State_Direction;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;
import fr.lorridor.jdl.base.Rational;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * This class is used to handle collisions. This is maybe the hardest part
 * of the process, it obviously isn't the simplest.
 */
public class Basic_Collision_Handler implements I_Collision_Handler {

	/*
	 * Given a ca, a list of collisions and a quiescent state, this add rules to
	 * handle the collisions.
	 */
	@Override
	public void handle_collisions(Cellular_Automaton ca, List<CA_State_Collision> collisions, CA_State quiescent) {
		// we retrieve the ca's states
		List<CA_State> states = ca.getStates();
		// for each collision in the list of collisions
		for (CA_State_Collision c : collisions) {
			// this variables are used to keep states for different case. For
			// example,
			// if there are 3 signals, this creates an evolution.
			// this lists are for meaning of directions :
			// left direction where the signal is on the left while the
			// collision happen,
			// middle direction where the signal is in the middle while the
			// collision happen...
			LinkedList<CA_State> left = new LinkedList<>();
			LinkedList<CA_State> middle = new LinkedList<>();
			LinkedList<CA_State> right = new LinkedList<>();
			// get the place where states collides
			Map.Entry<Rational, Rational> pos_coll = collision_place(c);
			// for each signal of the collision state,
			// it modify a state of the signal to make a collision state evolve
			for (CA_Signal s : c.getOutput_signals()) {
				// this variable are used to keep track of the state in the
				// signal that is nearest to the collision place
				Rational min_dist = Rational.ONE;
				// These defaults are the signal's first state and that state's own direction. They
				// stay when no case below changes them.
				CA_State_Of_CA_Signal to_collide = s.getStates().get(0);
				Enum_CA_State_Direction direction = s.getStates().get(0).direction;

				// This is where the signal stands when it reaches the top of the cell: pos_x + (1
				// - pos_y) * speed. Example: a collision at (1/2, 1/2) with speed 1 gives 1.
				Rational y_distance_to_collision = Rational.ONE.subtract(pos_coll.getValue());
				Rational next_cell_true_exit = y_distance_to_collision.multiply(s.getSpeed());
				next_cell_true_exit = next_cell_true_exit.add(pos_coll.getKey());

				// following code determine where the state very near to the
				// collision place is
				// There are several cases, we don't want to code everything so
				// there just enough to
				// not make errors
				if (pos_coll.getKey().equals(Rational.ZERO) && pos_coll.getValue().equals(Rational.ZERO)
						&& s.getSpeed().is_negative()) {
					direction = Enum_CA_State_Direction.LEFT;
					if (s.getStates().size() > 1)
						to_collide = s.getStates().get(1);
					else
						to_collide = s.getStates().get(0);
				} else if (pos_coll.getKey().equals(Rational.ZERO) && pos_coll.getValue().equals(Rational.ONE)) {
					if (s.getSpeed().is_negative()) {
						direction = Enum_CA_State_Direction.LEFT;
						to_collide = s.getStates().get(0);
					}
					if (s.getSpeed().is_positive()) {
						direction = Enum_CA_State_Direction.MIDDLE;
						to_collide = s.getStates().get(0);
					}
				} else if (pos_coll.getKey().equals(Rational.ONE) && pos_coll.getValue().equals(Rational.ONE)) {
					if (s.getSpeed().is_positive()) {
						direction = Enum_CA_State_Direction.RIGHT;
						to_collide = s.getStates().get(0);
					}
					if (s.getSpeed().is_negative()) {
						direction = Enum_CA_State_Direction.MIDDLE;
						to_collide = s.getStates().get(0);
					}
				} else if (pos_coll.getKey().equals(Rational.ONE) && pos_coll.getValue().equals(Rational.ZERO)
						&& s.getSpeed().is_positive()) {
					direction = Enum_CA_State_Direction.RIGHT;
					if (s.getStates().size() > 1)
						to_collide = s.getStates().get(1);
					else
						to_collide = s.getStates().get(0);
				} else {
					for (int i = 0; i < s.getStates().size(); ++i) {
						CA_State_Of_CA_Signal state = s.getStates().get(i);
						Rational distance = next_cell_true_exit.subtract(state.entry_position_in_cell()).abs();
						// Only states within distance 1 of the exit point are picked. With <=, a
						// later state at the same distance replaces an earlier one.
						if (distance.compareTo(min_dist) <= 0) {
							min_dist = distance;
							to_collide = state;
							// The direction is taken from the state before the nearest one. When
							// the nearest is the first state, it wraps to the last state.
							int pred_ind = i - 1;
							if (pred_ind < 0)
								pred_ind = s.getStates().size() - 1;
							direction = s.getStates().get(pred_ind).direction;
						}
					}
				}

				// we add the right direction, or we do nothing if we could not
				// found
				// any state
				if (to_collide != null) {
					switch (direction) {
					case RIGHT:
						right.add(to_collide);
						break;
					case MIDDLE:
						middle.add(to_collide);
						break;
					case LEFT:
						left.add(to_collide);
						break;
					}
				}
			}

			// simple rules to add states to our collisions

			if (!left.isEmpty()) {
				ca.addRule(new CA_Rule(quiescent, quiescent, c, find_state(left, states)));
			}
			if (!middle.isEmpty()) {
				ca.addRule(new CA_Rule(quiescent, c, quiescent, find_state(middle, states)));
			}
			if (!right.isEmpty()) {
				ca.addRule(new CA_Rule(c, quiescent, quiescent, find_state(right, states)));
			}
		}

	}

	/*
	 * Given a list of states and a list of states, find a state in all_states
	 * equivalent to looked_states
	 */
	private CA_State find_state(List<CA_State> looked_states, List<CA_State> all_states) {
		// quick trick if the list of state is of size 1 to optimize our code
		if (looked_states.size() == 1)
			return looked_states.get(0);

		// we parse all state to find the good one
		for (CA_State current_state : all_states) {
			if (current_state instanceof CA_Composite_State_Of_CA_Signal) {
				CA_Composite_State_Of_CA_Signal s = (CA_Composite_State_Of_CA_Signal) current_state;
				CA_Composite_State_Of_CA_Signal signal = (CA_Composite_State_Of_CA_Signal) current_state;
				// we check all states in the list
				for (CA_State ls : looked_states) {
					CA_State_Of_CA_Signal ls_sig_state = (CA_State_Of_CA_Signal) ls;
					for (int i = 0; i < s.signals.size(); ++i) {
						CA_Signal sig = s.signals.get(i);
						if (sig.equals(ls_sig_state.signal)) {
							if (s.phase.get(i) == ls_sig_state.phase) {
								break;
							}
						}
					}

				}
			}
		}
		// if its here, i didn't coded enough. Anyway it didn't encounter the
		// case itself for now
		System.out.println(looked_states);
		return null;
	}

	/*
	 * Given a collision state, this return the place of the collision The pair
	 * (x,y) is returned with x the absolute position and y the position in the
	 * cell
	 */
	private Map.Entry<Rational, Rational> collision_place(CA_State_Collision c) {
		// this is where the collision happen but it's relative to the
		// state of signal x and y.
		CA_State_Of_CA_Signal x = c.getColliding_states().get(0);
		// The collision time solves x.entry + x.speed * t = y.entry + y.speed * t, so the two
		// colliding states must have different speeds, since their difference is the divisor. Only
		// the first two colliding states are used. Example: entries 0 and 1 with speeds 1 and -1
		// give t = 1/2 and position 1/2.
		CA_State_Of_CA_Signal y = c.getColliding_states().get(1);
		Rational speed_x_y = x.speed.subtract(y.speed);
		Rational dist_x_y = y.entry_position_in_cell().subtract(x.entry_position_in_cell());
		Rational coll_y = dist_x_y.divide(speed_x_y);
		Rational coll_x = x.speed.multiply(coll_y).add(x.entry_position_in_cell());
		return new AbstractMap.SimpleEntry<Rational, Rational>(coll_x, coll_y);
	}

}
