/*
 * Builds a signal machine that runs a cyclic tag system. create_configuration lays out the word
 * and productions as stationary signals at consecutive integer positions, and the collision rules
 * move reader and copy signals through that layout. go_RR reads the first word bit, which becomes
 * is_one or is_zero and travels right to the left-end separator. There it becomes update_one or
 * update_zero and sweeps the current production, sending each bit rightwards as a moving copy
 * across the remaining separators.
 */
package fr.lorridor.jdl.cyclic_tag_system;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.awt.Color;

public class Cyclic_Tag_System_Simulating_SM
extends Signal_Machine {

    public final I_Meta_Signal separator ;
    public final I_Meta_Signal separator_end_left ;
    public final I_Meta_Signal separator_end_right;
    public final I_Meta_Signal separator_end_left_R ;
    public final I_Meta_Signal separator_RR ;
    public final I_Meta_Signal halt;
    public final I_Meta_Signal halt_R;
    public final I_Meta_Signal halt_RR;
    public final I_Meta_Signal go;
    public final I_Meta_Signal go_RR;
    public final I_Meta_Signal go_LL;
    public final I_Meta_Signal zero;
    public final I_Meta_Signal one;
    public final I_Meta_Signal zero_R;
    public final I_Meta_Signal one_R;
    public final I_Meta_Signal zero_RR;
    public final I_Meta_Signal one_RR;
    public final I_Meta_Signal is_one;
    public final I_Meta_Signal is_zero;
    public final I_Meta_Signal update_one;
    public final I_Meta_Signal update_zero;
    public final I_Meta_Signal update;

    public final Cyclic_Tag_System cts;

    public Cyclic_Tag_System_Simulating_SM(Cyclic_Tag_System cts) {
        this.cts = cts;

        // The number after each name is its speed: 0 for stationary signals, 1 for _R, 2 for _RR
        // and the sweeping signals, and -2 for go_LL.
        halt = add_meta_signal("halt", 0, Color.RED);
        halt_R = add_meta_signal("halt_R", 1, Color.RED);
        halt_RR = add_meta_signal("halt_RR", 2, Color.RED);
        go = add_meta_signal("go", 0, Color.BLUE);
        go_RR = add_meta_signal("go_RR", 2, Color.BLUE);
        go_LL = add_meta_signal("go_LL", -2, Color.BLUE);
        separator = add_meta_signal("seprator", 0, Color.ORANGE);
        separator_end_left = add_meta_signal("seprator_end_left", 0, Color.MAGENTA);
        separator_end_right = add_meta_signal("left_end", 0, Color.MAGENTA);
        separator_end_left_R = add_meta_signal("seprator_end_left_R", 1, Color.MAGENTA);
        separator_RR = add_meta_signal("seprator_RR", 2, Color.ORANGE);

        zero = add_meta_signal("zero", 0, Color.GRAY);
        one = add_meta_signal("one", 0, Color.GREEN);
        zero_R = add_meta_signal("zero_R", 1, Color.GRAY);
        one_R = add_meta_signal("one_R", 1, Color.GREEN);
        zero_RR = add_meta_signal("zero_RR", 2, Color.GRAY);
        one_RR = add_meta_signal("one_RR", 2, Color.GREEN);

        is_zero = add_meta_signal("is_zero", 2, Color.GRAY);
        is_one = add_meta_signal("is_one", 2, Color.GREEN);
        update_zero = add_meta_signal("update_zero", 2, Color.GRAY);
        update_one = add_meta_signal("update_one", 2, Color.GREEN);
        update = add_meta_signal("update", 2, Color.GREEN);

        rule(one, go_RR).to(is_one, go);
        rule(zero, go_RR).to(is_zero, go);
        // If go_RR reaches the left-end separator with no word bit before it, nothing is read and
        // go_RR vanishes.
        rule(go_RR, separator_end_left).to(separator_end_left);
        // go_LL returning to the go left by the last read relaunches go_RR from there; a halt met
        // first absorbs go_LL.
        rule(go, go_LL).to(go_RR);
        rule(go_LL, halt).to(halt);
        rule(is_one, separator_end_left).to(update_one, separator_end_left_R);
        rule(is_zero, separator_end_left).to(update_zero, separator_end_left_R);
        rule(update_zero, separator).to(update, separator);
        rule(update_one, separator).to(update, separator);
        // separator_end_left_R reaching the next separator makes it the new left end, sends go_LL
        // back for the next step and emits separator_RR rightwards.
        rule(separator, separator_end_left_R).to(
            go_LL, separator_end_left, separator_RR);

        rule(update, separator_end_right).to(
            separator_end_right, separator_end_left_R);
        rule(separator_end_left_R, separator_RR).to(separator_end_right);
        rule(separator_end_right, separator_RR).to(separator, separator_RR);
        // Under update_one a production bit stays and also emits a moving copy; under update_zero
        // the copy replaces it. Copies speed up past a separator, slow down after the right end
        // and stop at separator_RR.
        rule(update_zero, zero).to(update_zero, zero_R);
        rule(update_one, zero).to(update_one, zero_R, zero);
        rule(zero_R, separator).to(separator, zero_RR);
        rule(zero_RR, separator_end_right).to(separator_end_right, zero_R);
        rule(zero_R, separator_RR).to(separator_RR, zero);
        rule(update_zero, one).to(update_zero, one_R);
        rule(update_one, one).to(update_one, one_R, one);
        rule(one_R, separator).to(separator, one_RR);
        rule(one_RR, separator_end_right).to(separator_end_right, one_R);
        rule(one_R, separator_RR).to(separator_RR, one);

        rule(update_zero, halt).to(update_zero, halt_R);
        rule(update_one, halt).to(update_one, halt_R, halt);
        rule(halt_R, separator).to(separator, halt_RR);
        rule(halt_RR, separator_end_right).to(separator_end_right, halt_R);
        rule(halt_R, separator_RR).to(separator_RR, halt);
    }

    @Override
    public I_Configuration create_configuration() {
        I_Configuration conf = super.create_configuration();

        // For example, word 10 with productions 11 and h gives go_RR at 0, one at 1, zero at 2,
        // separator_end_left at 3, one at 4 and 5, separator at 6, halt at 7 and
        // separator_end_right at 8.
        int pos = 0;
        conf.add_signal(go_RR, pos++);
        String s = cts.get_word();

        for (int i = 0; i < s.length(); i++) {
            conf.add_signal(s.charAt(i) == '1' ? one : zero, pos++);
        }

        // Only the first production is preceded by separator_end_left; each later one gets a plain
        // separator.
        I_Meta_Signal sep = separator_end_left;

        for (String s1: cts.productions) {
            conf.add_signal(sep, pos++);
            sep = separator;
            if (s1.equals(Cyclic_Tag_System.HALT)) {
                conf.add_signal(halt, pos++);
                continue;
            }
            for (int i = 0; i < s1.length(); i++) {
                conf.add_signal(s1.charAt(i) == '1' ? one : zero, pos++);
            }
        }

        conf.add_signal(separator_end_right, pos);
        return conf;
    }
}
