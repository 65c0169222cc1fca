/*
 * Turns a one-dimensional cellular automaton into a signal machine whose collisions perform its
 * updates, then seeds one run with the automaton's initial configuration. Each state gets a
 * stationary, a left-moving and a right-moving meta-signal. A rule fires when a cell's stationary
 * value is hit at once by the right-moving copy from its left neighbour and the left-moving copy
 * from its right neighbour, and it emits the new value in all three forms. Optional left and right
 * patterns add border and bouncer cycles that emit pattern cells at the edges.
 */
package fr.lorridor.jdl.cellular_automata;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.awt.Color;

/**
 * Build and AGC simulating the Cellular_Automata.
 */
public class Cellular_Automata_Simulating_SM extends Signal_Machine {

    public static final String CA_prefix = "states_";

    public final Cellular_Automata ca;
    I_Meta_Signal[] states;
    I_Meta_Signal[] states_L, states_R;
    /**
     * State i is drawn in palette[i % 14], so colours repeat from state 14 on.
     */
    static final Color[] palette = {Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.PINK, Color.RED, Color.YELLOW, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY};
    final I_Meta_Signal[] border_R, border_L;
    final I_Meta_Signal bouncer_R, bouncer_L;
    private final Integer[] left_pattern_states, right_pattern_states;

    public final I_Run run;


    public Cellular_Automata_Simulating_SM(Cellular_Automata ca) {
        this.ca = ca;

        // The run exists before any meta-signal or rule is added; initialize places signals into
        // it as the constructor's last step.
        run = create_configuration().run();

        states = new I_Meta_Signal[ca.number_of_state];
        states_L = new I_Meta_Signal[ca.number_of_state];
        states_R = new I_Meta_Signal[ca.number_of_state];
        for (int i = 0; i < ca.number_of_state; i++) {
            int c = i % palette.length;
            this.states[i] = add_meta_signal(CA_prefix + i, 0, palette[c]);
            this.states_L[i] = add_meta_signal(CA_prefix + i + "_L", -1, palette[c]);
            this.states_R[i] = add_meta_signal(CA_prefix + i + "_R", 1, palette[c]);
        }

        // rules
        for (int x = 0; x < ca.number_of_state; x++) {
            for (int y = 0; y < ca.number_of_state; y++) {
                for (int z = 0; z < ca.number_of_state; z++) {
                    int v = ca.get_transition_output(x, y, z);
                    // With no defined output the three signals end with nothing emitted, so the
                    // cell disappears.
                    if (v != Cellular_Automata.UNDEFINED)
                        rule(states_R[x], states[y], states_L[z])
                                .to(states_R[v], states[v], states_L[v]);
                    else
                        rule(states_R[x], states[y], states_L[z]).to();
                }
            }
        }


        this.left_pattern_states = ca.get_left_pattern_array();
        if (left_pattern_states.length != 0) {
            bouncer_L = add_meta_signal("bouncer_L", -2);

            // the border cycle needs an even length: an odd pattern is repeated twice
            int len = left_pattern_states.length,
                    even_len = len % 2 == 0 ? len : 2 * len;

            border_L = new I_Meta_Signal[even_len];

            for (int i = 0; i < even_len; i++) {
                border_L[i] = add_meta_signal("border_L_" + i, -1);
            }

            // Each pass covers indices i and i+1 through the ++i, hence the even length; i % len
            // folds the doubled cycle back, so len 3 gives indices 3 to 5 reusing entries 0 to 2.
            // The even step keeps the pattern cell and adds its right-moving copy, and the odd
            // step replaces the cell with that copy.
            for (int i = 0; i < even_len; i++) {
                rule(border_L[i], this.states[left_pattern_states[i % len]])
                        .to(
                                border_L[(i + 1) % even_len],
                                bouncer_L, this.states[left_pattern_states[i % len]], this.states_R[left_pattern_states[i % len]]
                        );

                rule(border_L[++i], this.states[left_pattern_states[i % len]])
                        .to(
                                border_L[(i + 1) % even_len],
                                bouncer_L, this.states_R[left_pattern_states[i % len]]
                        );
            }

            // A bouncer catching the border signal leaves a stationary cell with the next pattern
            // value and moves the border to its next index.
            for (int i = 0; i < even_len; i++) {
                rule(border_L[i], bouncer_L)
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
            bouncer_R = add_meta_signal("bouncer_R", 2);

            int len = right_pattern_states.length,
                    even_len = len % 2 == 0 ? len : 2 * len;

            border_R = new I_Meta_Signal[even_len];

            for (int i = 0; i < even_len; i++) {
                border_R[i] = add_meta_signal("border_R_" + i, 1);
            }

            for (int i = 0; i < even_len; i++) {
                rule(border_R[i], this.states[right_pattern_states[i % len]])
                        .to(
                                border_R[(i + 1) % even_len],
                                bouncer_R, this.states[right_pattern_states[i % len]], this.states_L[right_pattern_states[i % len]]
                        );

                rule(border_R[++i], this.states[right_pattern_states[i % len]])
                        .to(
                                border_R[(i + 1) % even_len],
                                bouncer_R, this.states_L[right_pattern_states[i % len]]
                        );
            }

            for (int i = 0; i < even_len; i++) {
                rule(border_R[i], bouncer_R)
                        .to(
                                border_R[(i + 1) % even_len],
                                this.states[right_pattern_states[(i + 1) % len]]
                        );
            }
        } else {
            border_R = null;
            bouncer_R = null;
        }

        initialize();
    }

    void initialize() {
        int pos = 0;

        // Read as numerator over 100, border_L[0], bouncer_L and border_L[1] start 26, 2 and 1
        // hundredths left of the first pattern cell at 0. bouncer_L at speed -2 catches
        // border_L[0] at speed -1 after 0.24, at -0.50.
        if (border_L != null) {
            run.add_signal(border_L[0], pos * 100L - 2 * 10L - 6, 100L);
            run.add_signal(bouncer_L, pos * 100L - 2, 100L);
            run.add_signal(border_L[1], pos * 100L - 1, 100L);

            run.add_signal(states[left_pattern_states[0]], pos);
            run.add_signal(states_R[left_pattern_states[0]], pos * 100L + 1L, 100L);

            pos++;
        }

        // A cell at pos has its moving copies at pos - 1/100 and pos + 1/100; at speeds -1 and 1
        // the copies from pos-1 and pos+1 both reach pos after 0.99, meeting its value together as
        // the three-signal rules need.
        for (var i : ca.get_configuration_iterable()) {
            run.add_signal(states_L[i], pos * 100L - 1, 100L);

            run.add_signal(states[i], pos);

            run.add_signal(states_R[i], pos * 100L + 1, 100L);

            pos++;
        }

        // Mirrors the left border after the last cell, and gives this cell no right-moving copy.
        if (border_R != null) {
            run.add_signal(states_L[right_pattern_states[0]], pos * 100L - 1, 100L);

            run.add_signal(states[right_pattern_states[0]], pos);

            run.add_signal(border_R[1], pos * 100L + 1L, 100L);
            run.add_signal(bouncer_R, pos * 100L + 2L, 100L);
            run.add_signal(border_R[0], pos * 100L + 2 * 10L + 6, 100L);
        }
    }

    /**
     * i must lie in 0 to number_of_state - 1, as for the other getters.
     */
    public I_Meta_Signal get_state_signal(int i) {
        return states[i];
    }

    public I_Meta_Signal get_state_signal_L(int i) {
        return states_L[i];
    }

    public I_Meta_Signal get_state_signal_R(int i) {
        return states_R[i];
    }
}
