/*
 * Turns a Cellular_Automata into a signal machine that replays it. Every state gets a standing
 * signal and two moving ones. Each rule becomes a collision in which a right-mover, a standing
 * cell and a left-mover meet and are replaced by the output state's three signals. Non-empty
 * border patterns become border and bouncer signals that keep laying pattern cells at the row's
 * ends. The constructor creates the run, declares all signals and rules, then places the starting
 * signals through initialize.
 */
package fr.solraVik.jdl.OLD.cellular_automata_OLD;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;

import java.awt.Color;

public class Cellular_Automata_Simulating_SM extends Signal_Machine_OLD {
	public static final String CA_prefix = "states_";
	public final Cellular_Automata ca;
	I_Meta_Signal_OLD[] states, states_L, states_R;
	/**
	 * Colours cycle through this list by state number, so state 15 gets palette[1].
	 */
	final static Color[] palette = {
			Color.BLACK,
			Color.BLUE,
			Color.CYAN,
			Color.GREEN,
			Color.MAGENTA,
			Color.MAGENTA,
			Color.ORANGE,
			Color.PINK,
			Color.PINK,
			Color.RED,
			Color.YELLOW,
			Color.DARK_GRAY,
			Color.GRAY,
			Color.LIGHT_GRAY };

	/**
	 * Null when the matching pattern is empty; otherwise of even length and at least 2.
	 */
	final I_Meta_Signal_OLD[] border_R, border_L;
	final I_Meta_Signal_OLD bouncer_R, bouncer_L;

	private final Integer[] left_pattern_states, right_pattern_states;

	public final I_Run_OLD run;

	public Cellular_Automata_Simulating_SM(Cellular_Automata ca) {

		this.ca = ca;

		// The run is made before any signal exists and only receives signals in initialize, after
		// every rule has been added.
		this.run = create_configuration().run();

		states = new I_Meta_Signal_OLD[ca.number_of_state];
		states_L = new I_Meta_Signal_OLD[ca.number_of_state];
		states_R = new I_Meta_Signal_OLD[ca.number_of_state];

		for (int i = 0; i < ca.number_of_state; i++) {
			int c = i % palette.length;
			// Each state has a standing signal, given 0 as second argument, and _L and _R variants
			// given -1 and 1.
			states[i] = add_meta_signal(CA_prefix + i, 0, palette[c]);
			states_L[i] = add_meta_signal(CA_prefix + i + "_L", -1, palette[c]);
			states_R[i] = add_meta_signal(CA_prefix + i + "_R", 1, palette[c]);
		}
		int v;
		for (int x = 0; x < ca.number_of_state; x++) {
			for (int y = 0; y < ca.number_of_state; y++) {
				for (int z = 0; z < ca.number_of_state; z++) {
					v = ca.get_transition_output(x, y, z);
					// Rule x y z to v: the left neighbour's R signal, cell y and the right
					// neighbour's L signal meet and leave state v's three signals. A rule left
					// UNDEFINED makes the three signals vanish without output.
					if (v != Cellular_Automata.UNDEFINED) {
						add_collision_rule(new I_Meta_Signal_OLD[] { states_R[x], states[y], states_L[z] },
								new I_Meta_Signal_OLD[] { states_R[v], states[v], states_L[v] });

					} else {
						add_collision_rule(new I_Meta_Signal_OLD[] { states_R[x], states[y], states_L[z] },
								new I_Meta_Signal_OLD[] {});

					}
				}
			}
		}

		// Array order follows the deque, which is the reverse of the order in which
		// add_to_left_pattern received the states.
		this.left_pattern_states = ca.get_left_pattern_array();
		if (left_pattern_states.length != 0) {
			bouncer_L = add_meta_signal("bouncer_L", -2);
			int len = left_pattern_states.length;

			// the border signals alternate two by two, so their number must be even
			int even_len;
			// For example, a pattern of 3 states gets 6 border signals, and indices 0 to 5 read
			// the pattern twice through i % len.
			if (len % 2 == 0) {
				even_len = len;
			} else {
				even_len = 2 * len;
			}

			border_L = new I_Meta_Signal_OLD[even_len];

			for (int i = 0; i < even_len; i++) {
				border_L[i] = add_meta_signal("border_L_" + i, -1);
			}

			// Each pass handles one even and one odd border index. On an even index the border
			// keeps the standing cell and emits its R signal, and on an odd index only the R
			// signal is emitted. Both emit the next border and a bouncer.
			for (int i = 0; i < even_len; i++) {

				add_collision_rule(new I_Meta_Signal_OLD[] { border_L[i], states[left_pattern_states[i % len]] },
						new I_Meta_Signal_OLD[] { border_L[(i + 1) % even_len], bouncer_L, states[left_pattern_states[i % len]], states_R[left_pattern_states[i % len]] });

				i++;

				add_collision_rule(new I_Meta_Signal_OLD[] { border_L[i], states[left_pattern_states[i % len]] },
						new I_Meta_Signal_OLD[] { border_L[(i + 1) % even_len], bouncer_L, states_R[left_pattern_states[i % len]] });

			}

			// When a bouncer meets border i, the border advances to i+1 and lays a standing cell
			// of the next pattern state.
			for (int i = 0; i < even_len; i++) {
				add_collision_rule(new I_Meta_Signal_OLD[] { border_L[i], bouncer_L },
						new I_Meta_Signal_OLD[] { border_L[(i + 1) % even_len], states[left_pattern_states[(i + 1) % len]] });
			}
		} else {
			border_L = null;
			bouncer_L = null;
		}

		this.right_pattern_states = ca.get_right_pattern_array();
		if (right_pattern_states.length != 0) {
			bouncer_R = add_meta_signal("bouncer_R", 2);
			int len = right_pattern_states.length;

			// the border signals alternate two by two, so their number must be even
			int even_len;
			if (len % 2 == 0) {
				even_len = len;
			} else {
				even_len = 2 * len;
			}

			border_R = new I_Meta_Signal_OLD[even_len];

			for (int i = 0; i < even_len; i++) {
				border_R[i] = add_meta_signal("border_R_" + i, 1);
			}

			// Mirror of the left side, with L signals sent inward and the bouncer given 2.
			for (int i = 0; i < even_len; i++) {

				add_collision_rule(new I_Meta_Signal_OLD[] { border_R[i], states[right_pattern_states[i % len]] },
						new I_Meta_Signal_OLD[] { border_R[(i + 1) % even_len], bouncer_R, states[right_pattern_states[i % len]], states_L[right_pattern_states[i % len]] });

				i++;

				add_collision_rule(new I_Meta_Signal_OLD[] { border_R[i], states[right_pattern_states[i % len]] },
						new I_Meta_Signal_OLD[] { border_R[(i + 1) % even_len], bouncer_R, states_L[right_pattern_states[i % len]] });

			}

			for (int i = 0; i < even_len; i++) {
				add_collision_rule(new I_Meta_Signal_OLD[] { border_R[i], bouncer_R },
						new I_Meta_Signal_OLD[] { border_R[(i + 1) % even_len], states[right_pattern_states[(i + 1) % len]] });
			}
		} else {
			border_R = null;
			bouncer_R = null;
		}

		initialize();

	}

	void initialize() {

		// pos counts cell slots; each slot puts an L signal at pos*100-1, the standing signal with
		// pos alone, and an R signal at pos*100+1.
		int pos = 0;

		if (border_L != null && border_L.length > 0) {

			// With a left pattern, slot 0 holds the pattern's first state, with border_L[0], the
			// bouncer and border_L[1] placed to its left. border_L[1] exists because the array has
			// at least two entries, and the row then starts at slot 1.
			run.add_signal(border_L[0], pos * 100L - 26L, 100L);
			run.add_signal(bouncer_L, pos * 100L - 2L, 100L);
			run.add_signal(border_L[1], pos * 100L - 1L, 100L);

			run.add_signal(states[left_pattern_states[0]], pos);
			run.add_signal(states_R[left_pattern_states[0]], pos * 100L + 1L, 100L);

			pos++;
		}

		for (Integer i : ca.get_configuration_iterable()) {

			run.add_signal(states_L[i], pos * 100L - 1L, 100L);
			run.add_signal(states[i], pos);
			run.add_signal(states_R[i], pos * 100L + 1L, 100L);

			pos++;
		}

		// The right border takes the slot after the last cell; with a left pattern and 3 cells,
		// that is slot 4.
		if (border_R != null && border_R.length > 0) {

			run.add_signal(states_L[right_pattern_states[0]], pos * 100L - 1L, 100L);
			run.add_signal(states[right_pattern_states[0]], pos);
			run.add_signal(border_R[1], pos * 100L + 1L, 100L);
			run.add_signal(bouncer_R, pos * 100L + 2L, 100L);
			run.add_signal(border_R[0], pos * 100L + 26L, 100L);

		}

	}

	/**
	 * The index is not checked here; a state outside 0 to number_of_state-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public I_Meta_Signal_OLD get_state_signal(int i) {
		return states[i];
	}

	public I_Meta_Signal_OLD get_state_signal_L(int i) {
		return states_L[i];
	}

	public I_Meta_Signal_OLD get_state_signal_R(int i) {
		return states_R[i];
	}

}
