/*
 * Builds the cellular-automaton simulation as signals and rules added to a caller-supplied signal
 * machine and leaves running to the caller, since create_configuration returns a fresh initial
 * configuration on each call. The moving copies travel at different speeds, so no three signals
 * have to meet at once. A right-moving value first meets the stationary value and becomes a
 * stationary pair signal, and the left-moving value later hits that pair to produce the next
 * state. Optional left and right patterns add border and bouncer cycles that emit pattern cells at
 * the edges.
 */
package fr.lorridor.jdl.cellular_automata;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Build and AGC simulating the Cellular_Automata.
 */
public class Cellular_Automata_Simulating_SM_Robust {

    public final I_Signal_Machine sm;
    private static final String CA_PREFIX_DEFAULT = "states_";
    public final String CA_prefix;

    public static final Rational SPEED_LEFT = Rational.MINUS_ONE;
    /**
     * SPEED_LEFT scaled by -3/2, giving 3/2. In the initial layout a right-moving copy starting
     * 1/100 past pos-1 reaches pos after 0.99 / 1.5 = 0.66, while the left-moving copy from pos+1
     * needs 0.99, so the right-moving value arrives first, as the two-step rules expect.
     */
    public static final Rational SPEED_RIGHT = SPEED_LEFT.multiply(-3L, 2L);

    public final Cellular_Automata ca;

    I_Meta_Signal[]
            states, // stationary cell values
            states_L, // left-moving cell values
            states_R; // right-moving cell values

    // stationary signals: right-moving value x has met center value y
    I_Meta_Signal[][] states_L_C;

    static final Color[] palette = {Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.PINK, Color.RED, Color.YELLOW, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY};
    final I_Meta_Signal[] border_R, border_L;
    public final I_Meta_Signal bouncer_R, bouncer_L;
    private final Integer[] left_pattern_states, right_pattern_states;

    public Cellular_Automata_Simulating_SM_Robust(Cellular_Automata ca, I_Signal_Machine sm) {
        this.ca = ca;
        this.sm = sm;

        this.CA_prefix = I_Signal_Machine_Operator_Utilities.find_prefix(CA_PREFIX_DEFAULT, sm); // prefix to be sure the signals are different

        states = new I_Meta_Signal[ca.number_of_state];
        // One pair signal per combination of right-moving value and centre value, number_of_state
        // squared in all.
        states_L_C = new I_Meta_Signal[ca.number_of_state][ca.number_of_state];
        states_L = new I_Meta_Signal[ca.number_of_state];
        states_R = new I_Meta_Signal[ca.number_of_state];
        for (int i = 0; i < ca.number_of_state; i++) {
            int c = i % palette.length;
            this.states[i] = sm.add_meta_signal(CA_prefix + i, 0, palette[c]);
            this.states_L[i] = sm.add_meta_signal(CA_prefix + i + "_L", SPEED_LEFT, palette[c]);
            this.states_R[i] = sm.add_meta_signal(CA_prefix + i + "_R", SPEED_RIGHT, palette[c]);
        }

        /* Write rules */
        // states_R + center value -> states_L_C
        // states_L_C + states_L -> states_R + center value + states_L
        for (int x = 0; x < ca.number_of_state; x++) {
            for (int y = 0; y < ca.number_of_state; y++) {
                int c = x % palette.length;
                // Pair x_y is coloured after the incoming right-moving value x.
                this.states_L_C[x][y] = sm.add_meta_signal(CA_prefix + x + "_" + y, 0, palette[c]);
                sm.rule(states_R[x], states[y])
                        .to(states_L_C[x][y]);
                // The pair already records x and y, so the arriving left-moving z alone selects
                // the output; an undefined output leaves nothing after the collision.
                for (int z = 0; z < ca.number_of_state; z++) {
                    int v = ca.get_transition_output(x, y, z);
                    if (v != Cellular_Automata.UNDEFINED)
                        sm.rule(states_L_C[x][y], states_L[z])
                                .to(states_R[v], states[v], states_L[v]);
                    else
                        sm.rule(states_L_C[x][y], states_L[z]).to();
                }
            }
        }


        this.left_pattern_states = ca.get_left_pattern_array();
        if (left_pattern_states.length != 0) {
            // Border and bouncer names are fixed, without CA_prefix.
            bouncer_L = sm.add_meta_signal("bouncer_L", -2);

            // the border cycle needs an even length: an odd pattern is repeated twice
            int len = left_pattern_states.length,
                    even_len = len % 2 == 0 ? len : 2 * len;

            border_L = new I_Meta_Signal[even_len];

            for (int i = 0; i < even_len; i++) {
                border_L[i] = sm.add_meta_signal("border_L_" + i, -1);
            }

            // Each pass covers indices i and i+1 through the ++i, hence the even length; i % len
            // folds the doubled cycle back, so len 3 gives indices 3 to 5 reusing entries 0 to 2.
            // The even step keeps the pattern cell and adds its right-moving copy, and the odd
            // step replaces the cell with that copy.
            for (int i = 0; i < even_len; i++) {
                sm.rule(border_L[i], this.states[left_pattern_states[i % len]])
                        .to(
                                border_L[(i + 1) % even_len],
                                bouncer_L, this.states[left_pattern_states[i % len]], this.states_R[left_pattern_states[i % len]]
                        );

                sm.rule(border_L[++i], this.states[left_pattern_states[i % len]])
                        .to(
                                border_L[(i + 1) % even_len],
                                bouncer_L, this.states_R[left_pattern_states[i % len]]
                        );
            }

            // A bouncer catching the border signal leaves a stationary cell with the next pattern
            // value and moves the border to its next index.
            for (int i = 0; i < even_len; i++) {
                sm.rule(border_L[i], bouncer_L)
                        .to(
                                border_L[(i + 1) % even_len],
                                this.states[left_pattern_states[(i + 1) % len]]
                        );
            }
        } else {
            border_L = null;
            bouncer_L = null;
        }

        this.right_pattern_states = ca.get_right_pattern_array();
        if (right_pattern_states.length != 0) {
            bouncer_R = sm.add_meta_signal("bouncer_R", 2);

            int len = right_pattern_states.length,
                    even_len = len % 2 == 0 ? len : 2 * len;

            border_R = new I_Meta_Signal[even_len];

            for (int i = 0; i < even_len; i++) {
                border_R[i] = sm.add_meta_signal("border_R_" + i, 1);
            }

            for (int i = 0; i < even_len; i++) {
                // Mirror of the left border, swapping right-moving copies for left-moving ones.
                sm.rule(border_R[i], this.states[right_pattern_states[i % len]])
                        .to(
                                border_R[(i + 1) % even_len],
                                bouncer_R, this.states[right_pattern_states[i % len]], this.states_L[right_pattern_states[i % len]]
                        );

                sm.rule(border_R[++i], this.states[right_pattern_states[i % len]])
                        .to(
                                border_R[(i + 1) % even_len],
                                bouncer_R, this.states_L[right_pattern_states[i % len]]
                        );
            }

            for (int i = 0; i < even_len; i++) {
                sm.rule(border_R[i], bouncer_R)
                        .to(
                                border_R[(i + 1) % even_len],
                                this.states[right_pattern_states[(i + 1) % len]]
                        );
            }
        } else {
            border_R = null;
            bouncer_R = null;
        }
    }

    /**
     * Asks sm for a new configuration on every call and stores nothing, so each call rebuilds the
     * whole initial layout.
     */
    public I_Configuration create_configuration() {
        I_Configuration conf = sm.create_configuration();

        int pos = 0;

        if (border_L != null) {
            // Read as numerator over 100, border_L[0], bouncer_L and border_L[1] start 26, 2 and 1
            // hundredths left of the first pattern cell at 0. bouncer_L at speed -2 catches
            // border_L[0] at speed -1 after 0.24, at -0.50.
            conf.add_signal(border_L[0], pos * 100L - 2 * 10L - 6, 100L);
            conf.add_signal(bouncer_L, pos * 100L - 2, 100L);
            conf.add_signal(border_L[1], pos * 100L - 1, 100L);

            conf.add_signal(states[left_pattern_states[0]], pos);
            conf.add_signal(states_R[left_pattern_states[0]], pos * 100L + 1L, 100L);

            pos++;
        }

        // A cell at pos gets its value at pos and its moving copies at pos - 1/100 and pos +
        // 1/100.
        for (var i : ca.get_configuration_iterable()) {
            conf.add_signal(states_L[i], pos * 100L - 1, 100L);

            conf.add_signal(states[i], pos);

            conf.add_signal(states_R[i], pos * 100L + 1, 100L);

            pos++;
        }

        // Mirrors the left border after the last cell, and gives this cell no right-moving copy.
        if (border_R != null) {
            conf.add_signal(states_L[right_pattern_states[0]], pos * 100L - 1, 100L);

            conf.add_signal(states[right_pattern_states[0]], pos);

            conf.add_signal(border_R[1], pos * 100L + 1L, 100L);
            conf.add_signal(bouncer_R, pos * 100L + 2L, 100L);
            conf.add_signal(border_R[0], pos * 100L + 2 * 10L + 6, 100L);
        }

        return conf;
    }

    public I_Meta_Signal get_state_signal(int i) {
        return states[i];
    }

    public I_Meta_Signal get_state_signal_L(int i) {
        return states_L[i];
    }

    /**
     * The first index is the value carried by the right-moving signal, and the second is the
     * centre value it met.
     */
    public I_Meta_Signal get_state_signal_C_L(int l, int c) {
        return states_L_C[l][c];
    }

    public I_Meta_Signal get_state_signal_R(int i) {
        return states_R[i];
    }

    /**
     * border_L is null when the left pattern is empty, so this then throws NullPointerException; i
     * must be below the pattern length, doubled if odd.
     */
    public I_Meta_Signal get_border_L(int i) {
        return border_L[i];
    }

    /**
     * Same as get_border_L, for the right pattern.
     */
    public I_Meta_Signal get_border_R(int i) {
        return border_R[i];
    }
}
