package fr.solraVik.jdl.OLD.cellular_automata_OLD;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Emulate a Cellular Automata (CA)
 * 
 * Symmetry is kept, direct signal from pointer are sent in rules.
 */
public class Cellular_Automata_Simulating_SM_Robust {

	public final I_Signal_Machine_OLD sm;
	private final static String CA_PREFIX_DEFAULT = "states_";
	public final String CA_prefix;
	public final static Rational SPEED_LEFT = Rational.MINUS_ONE;
	public final static Rational SPEED_RIGHT = SPEED_LEFT.multiply(-3, 2);
	public final Cellular_Automata ca;

	I_Meta_Signal_OLD[] states, // Center state signal.
			states_L, // Left signal
			states_R; // Right signal

	I_Meta_Signal_OLD[][] states_L_C; // Left signal before collision
										// :state_L_C[left][center]

	static final Color[] palette = new Color[] { // Cyclic color palette
			Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA,
			Color.MAGENTA, Color.ORANGE, Color.PINK, Color.PINK, Color.RED,
			Color.YELLOW, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY };

	final I_Meta_Signal_OLD border_R[], border_L[];
	public final I_Meta_Signal_OLD bouncer_R, bouncer_L;
	private final Integer[] left_pattern_states, right_pattern_states;

	/**
	 * Simulate a specific Cellular automata on the given signal machine.
	 */
	public Cellular_Automata_Simulating_SM_Robust(Cellular_Automata ca,
			I_Signal_Machine_OLD sm) {

		this.ca = ca;
		this.sm = sm;
		CA_prefix = I_Signal_Machine_Operator_Utilities_OLD.find_prefix(
				CA_PREFIX_DEFAULT, sm);

		// Signal declaration
		states = new I_Meta_Signal_OLD[ca.number_of_state];
		states_L_C = new I_Meta_Signal_OLD[ca.number_of_state][ca.number_of_state];
		states_L = new I_Meta_Signal_OLD[ca.number_of_state];
		states_R = new I_Meta_Signal_OLD[ca.number_of_state];

		int c;
		for (int i = 0; i < ca.number_of_state; i++) {
			// Colours cycle through the 14 palette entries, so state 14 reuses palette[0].
			c = i % palette.length;
			states[i] = sm.add_meta_signal(CA_prefix + i, 0, palette[c]);
			states_L[i] = sm.add_meta_signal(CA_prefix + i + "_L", SPEED_LEFT,
					palette[c]);
			states_R[i] = sm.add_meta_signal(CA_prefix + i + "_R", SPEED_RIGHT,
					palette[c]);
		}

		for (int x = 0; x < ca.number_of_state; x++) {

			for (int y = 0; y < ca.number_of_state; y++) {
				// Collision signals take the colour of x, the right-moving state that produced
				// them.
				c = x % palette.length;
				states_L_C[x][y] = sm.add_meta_signal(CA_prefix + x + "_" + y,
						0, palette[c]);

				// Collision with the right
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(states_R[x], states[y]),
						I_Signal_Machine_OLD.out(states_L_C[x][y]));

				for (int z = 0; z < ca.number_of_state; z++) {
					int v = ca.get_transition_output(x, y, z);
					// -1 marks an undefined transition. The collision then has no output, so both
					// incoming signals vanish.
					if (v != -1)
						// collision with left produce 2 signal: one left and
						// one right.
						sm.add_collision_rule(
								I_Signal_Machine_OLD.in(states_L_C[x][y],
										states_L[z]),
								// Normal transition:
								I_Signal_Machine_OLD.out(states_R[v],
										states[v], states_L[v]));
					else
						// Undefined transition results in product disappearance
						sm.add_collision_rule(
								I_Signal_Machine_OLD.in(states_L_C[x][y],
										states_L[z]), null);

				}
			}
		}

		// Pattern L

		// The signal modeling the pattern is:
		// - supposed to be left of the arm of the CA.
		// - symmetrically imposed.
		// Hence complete pattern to an even lenght array.
		left_pattern_states = ca.get_left_pattern_array();

		if (left_pattern_states.length != 0) {
			// The bouncer moves at -2, faster than the border signals at -1.
			bouncer_L = sm.add_meta_signal("bouncer_L", -2);
			final int len = left_pattern_states.length;
			// An odd pattern length is doubled so border indices keep alternating even/odd across
			// the wrap at (i + 1) % even_len. Length 3 gives 6 borders reading states 0,1,2,0,1,2;
			// length 4 stays 4.
			final int even_len = (len % 2 == 0 ? len : 2 * len);

			border_L = new I_Meta_Signal_OLD[even_len];
			for (int i = 0; i < even_len; i++)
				border_L[i] = sm.add_meta_signal("border_L_" + i, -1);

			for (int i = 0; i < even_len; i++) {
				// Passing by those signal produces the state of the right of it
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_L[i],
								states[left_pattern_states[i % len]]),
						// The right transition is produced in fact at the preceding
						// signal:
						I_Signal_Machine_OLD
								.out(border_L[(i + 1) % even_len],
										bouncer_L,
										states[left_pattern_states[i % len]],
										states_R[left_pattern_states[i % len]]));

				// Second index of the pair: an odd border re-emits only the right-moving state,
				// while an even border also leaves the stationary state behind. This relies on
				// even_len being even, so i never reaches even_len here.
				i++;
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_L[i],
								states[left_pattern_states[i % len]]),
						// The right transition is produced in fact at the preceding
						// signal:
						I_Signal_Machine_OLD.out(border_L[(i + 1) % even_len],
								bouncer_L,
								states_R[left_pattern_states[i % len]]));

			}
			// On each bouncer hit, the border passes to the next one and drops the stationary
			// state of the next pattern cell, index (i + 1) % len.
			int i;

			// Passing on states in negative direction is irrelevant.
			for (i = 0; i < even_len; i++)
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_L[i], bouncer_L),
						I_Signal_Machine_OLD.out(

								border_L[(i + 1) % even_len],
								states[left_pattern_states[(i + 1) % len]]));

		} else {
			// With no left pattern, border and bouncer stay null. create_configuration then skips
			// them, and get_border_L throws NullPointerException.
			border_L = null;
			bouncer_L = null;
		}

		// Right pattern:

		right_pattern_states = ca.get_right_pattern_array();
		// Mirror of the left pattern: borders move at speed 1 and the bouncer at 2.
		if (right_pattern_states.length != 0) {
			bouncer_R = sm.add_meta_signal("bouncer_R", 2);
			final int len = right_pattern_states.length;
			final int even_len = (len % 2 == 0 ? len : 2 * len);

			border_R = new I_Meta_Signal_OLD[even_len];
			for (int i = 0; i < even_len; i++)
				border_R[i] = sm.add_meta_signal("border_R_" + i, 1);

			for (int i = 0; i < even_len; i++) {
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_R[i],
								states[right_pattern_states[i % len]]),
						// The left transition is produced in fact at the succeeding
						// signal:
						I_Signal_Machine_OLD
								.out(border_R[(i + 1) % even_len],
										bouncer_R,
										states[right_pattern_states[i % len]],
										states_L[right_pattern_states[i % len]]));
				i++;
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_R[i],
								states[right_pattern_states[i % len]]),
						// The left transition is produced in fact at the succeeding
						// signal:
						I_Signal_Machine_OLD
								.out(border_R[(i + 1) % even_len],
										bouncer_R,
										states_L[right_pattern_states[i % len]]));

			}
			int i;

			// Passing on states in negative direction is irrelevant.
			for (i = 0; i < even_len; i++)
				sm.add_collision_rule(
						I_Signal_Machine_OLD.in(border_R[i], bouncer_R),
						I_Signal_Machine_OLD.out(

								border_R[(i + 1) % even_len],
								states[right_pattern_states[(i + 1) % len]]));

		} else {
			border_R = null;
			bouncer_R = null;
		}
	}

	public I_Configuration_OLD create_configuration() {
		I_Configuration_OLD conf = sm.create_configuration();
		int pos = 0;

		// The left pattern takes cell 0 and shifts the CA cells one place right. It gets no
		// left-moving signal, matching the output of the even-border rule.
		if (border_L != null && border_L.length > 0) {
			// Positions are pos*100 + k over 100. With pos 0, the left border starts at -26/100,
			// the bouncer at -2/100 and the second border at -1/100.
			conf.add_signal(border_L[0], pos * 100L - 26, 100);
			conf.add_signal(bouncer_L, pos * 100L - 2, 100);
			conf.add_signal(border_L[1], pos * 100L - 1, 100);
			conf.add_signal(states[left_pattern_states[0]], pos);
			conf.add_signal(states_R[left_pattern_states[0]], pos * 100L + 1,
					100);
			pos++;
		}
		for (int i : ca.get_configuration_iterable()) {
			// Each cell is a stationary state with its left and right movers 1/100 away on each
			// side. A cell at pos 3 uses 299/100, 3 and 301/100.
			conf.add_signal(states_L[i], pos * 100L - 1, 100);
			conf.add_signal(states[i], pos);
			conf.add_signal(states_R[i], pos * 100L + 1, 100);
			pos++;
		}

		if (border_R != null && border_R.length > 0) {

			// The right pattern cell comes after the last CA cell, mirrored: it has no
			// right-moving signal, border_R[1] sits just right of it and border_R[0] at +26/100.
			conf.add_signal(states_L[right_pattern_states[0]], pos * 100L - 1,
					100);
			conf.add_signal(states[right_pattern_states[0]], pos);
			conf.add_signal(border_R[1], pos * 100L + 1, 100);
			conf.add_signal(bouncer_R, pos * 100L + 2, 100);
			conf.add_signal(border_R[0], pos * 100L + 26, 100);
		}

		return conf;

	}

	public I_Meta_Signal_OLD get_state_signal(int i) {
		return states[i];
	}

	public I_Meta_Signal_OLD get_state_signal_L(int i) {
		return states_L[i];
	}

	public I_Meta_Signal_OLD get_state_signal_C_L(int l, int c) {
		return states_L_C[l][c];
	}

	public I_Meta_Signal_OLD get_state_signal_R(int i) {
		return states_R[i];
	}

	public I_Meta_Signal_OLD get_border_L(int i) {
		return border_L[i];
	}

	public I_Meta_Signal_OLD get_border_R(int i) {
		return border_R[i];
	}

}
