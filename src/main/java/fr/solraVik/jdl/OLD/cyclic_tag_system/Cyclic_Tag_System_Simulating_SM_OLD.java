/*
 * Builds a signal machine that simulates the given cyclic tag system, then lays out its starting
 * configuration. The constructor first registers every meta-signal and then the collision rules
 * that use them, so the fields are assigned before any rule refers to them. create_configuration
 * reads the word and productions from cts and puts one signal on each consecutive integer
 * position: go_RR, then the word bits, then each production behind a separator, then
 * separator_end_right.
 */
package fr.solraVik.jdl.OLD.cyclic_tag_system;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System;

import java.awt.Color;

public class Cyclic_Tag_System_Simulating_SM_OLD extends Signal_Machine_OLD {
    /**
     * Signals come in families that share a color and differ only in the number passed to
     * add_meta_signal (zero, zero_R, zero_RR take 0, 1, 2); go_LL takes -2.
     */
    public final I_Meta_Signal_OLD separator, separator_end_left, separator_end_right, separator_end_left_R, separator_RR,
            halt, halt_R, halt_RR,
            go, go_RR, go_LL,
            zero, one, zero_R, one_R, zero_RR, one_RR,
            is_one, is_zero, update_one, update_zero, update;

    /**
     * create_configuration reads the word and productions from this system each time it runs.
     */
    public final Cyclic_Tag_System cts;

    public Cyclic_Tag_System_Simulating_SM_OLD(Cyclic_Tag_System cts) {
        super();
        this.cts = cts;
        // signals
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

        // Only zero and one are placed by create_configuration; the _R and _RR variants appear
        // only as outputs of collision rules.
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

        // collisions rules
        add_collision_rule(new I_Meta_Signal_OLD[]{one, go_RR}, new I_Meta_Signal_OLD[]{is_one, go});
        // In each rule the first array holds the signals that meet and the second the signals that
        // leave; here go_RR replaces a word bit with is_one or is_zero and continues as go.
        add_collision_rule(new I_Meta_Signal_OLD[]{zero, go_RR}, new I_Meta_Signal_OLD[]{is_zero, go});
        add_collision_rule(new I_Meta_Signal_OLD[]{go_RR, separator_end_left}, new I_Meta_Signal_OLD[]{separator_end_left});
        add_collision_rule(new I_Meta_Signal_OLD[]{go, go_LL}, new I_Meta_Signal_OLD[]{go_RR});
        // A go_LL that reaches halt is absorbed, so it never meets go and never becomes go_RR
        // again.
        add_collision_rule(new I_Meta_Signal_OLD[]{go_LL, halt}, new I_Meta_Signal_OLD[]{halt});
        // The bit's kind is handed on as update_one or update_zero, and the left marker moves on
        // as separator_end_left_R.
        add_collision_rule(new I_Meta_Signal_OLD[]{is_one, separator_end_left}, new I_Meta_Signal_OLD[]{update_one, separator_end_left_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{is_zero, separator_end_left}, new I_Meta_Signal_OLD[]{update_zero, separator_end_left_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_zero, separator}, new I_Meta_Signal_OLD[]{update, separator});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_one, separator}, new I_Meta_Signal_OLD[]{update, separator});
        // One collision yields three signals: a go_LL, a fresh separator_end_left, and
        // separator_RR.
        add_collision_rule(new I_Meta_Signal_OLD[]{separator, separator_end_left_R}, new I_Meta_Signal_OLD[]{go_LL, separator_end_left, separator_RR});
        add_collision_rule(new I_Meta_Signal_OLD[]{update, separator_end_right}, new I_Meta_Signal_OLD[]{separator_end_right, separator_end_left_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{separator_end_left_R, separator_RR}, new I_Meta_Signal_OLD[]{separator_end_right});
        add_collision_rule(new I_Meta_Signal_OLD[]{separator_end_right, separator_RR}, new I_Meta_Signal_OLD[]{separator, separator_RR});
        // Crossing a production bit, update_one keeps the bit and also emits a zero_R or one_R
        // copy, while update_zero emits the copy without keeping the bit; the one and halt rules
        // below follow the same pattern.
        add_collision_rule(new I_Meta_Signal_OLD[]{update_zero, zero}, new I_Meta_Signal_OLD[]{update_zero, zero_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_one, zero}, new I_Meta_Signal_OLD[]{update_one, zero_R, zero});
        // Copies are relayed: _R crossing separator becomes _RR, _RR crossing separator_end_right
        // falls back to _R, and _R meeting separator_RR becomes the plain bit.
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_R, separator}, new I_Meta_Signal_OLD[]{separator, zero_RR});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_RR, separator_end_right}, new I_Meta_Signal_OLD[]{separator_end_right, zero_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_R, separator_RR}, new I_Meta_Signal_OLD[]{separator_RR, zero});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_zero, one}, new I_Meta_Signal_OLD[]{update_zero, one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_one, one}, new I_Meta_Signal_OLD[]{update_one, one_R, one});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, separator}, new I_Meta_Signal_OLD[]{separator, one_RR});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_RR, separator_end_right}, new I_Meta_Signal_OLD[]{separator_end_right, one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, separator_RR}, new I_Meta_Signal_OLD[]{separator_RR, one});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_zero, halt}, new I_Meta_Signal_OLD[]{update_zero, halt_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{update_one, halt}, new I_Meta_Signal_OLD[]{update_one, halt_R, halt});
        add_collision_rule(new I_Meta_Signal_OLD[]{halt_R, separator}, new I_Meta_Signal_OLD[]{separator, halt_RR});
        add_collision_rule(new I_Meta_Signal_OLD[]{halt_RR, separator_end_right}, new I_Meta_Signal_OLD[]{separator_end_right, halt_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{halt_R, separator_RR}, new I_Meta_Signal_OLD[]{separator_RR, halt});
    }

    @Override
    public I_Configuration_OLD create_configuration() {
        I_Configuration_OLD conf = super.create_configuration();
        String s;
        I_Meta_Signal_OLD sep;
        int pos = 0;
        conf.add_signal(go_RR, pos++);
        s = cts.get_word();
        for (int i = 0; i < s.length(); ++i) {
            conf.add_signal(s.charAt(i) == '1' ? one : zero, pos++);
        }
        // Example: word "10" with productions ["1","h"] gives go_RR@0, one@1, zero@2,
        // separator_end_left@3, one@4, separator@5, halt@6, separator_end_right@7.
        sep = separator_end_left;
        for (String s1 : cts.productions) {
            conf.add_signal(sep, pos++);
            sep = separator;
            // A production equal to "h" becomes one halt signal instead of bits, and an empty
            // production leaves only its separator.
            if (s1.equals("h")) {
                conf.add_signal(halt, pos++);
                continue;
            }
            for (int i = 0; i < s1.length(); ++i) {
                conf.add_signal(s1.charAt(i) == '1' ? one : zero, pos++);
            }
        }
        // pos already points past the last placed signal; with no productions, separator_end_right
        // follows the word directly.
        conf.add_signal(separator_end_right, pos);
        return conf;
    }
}
