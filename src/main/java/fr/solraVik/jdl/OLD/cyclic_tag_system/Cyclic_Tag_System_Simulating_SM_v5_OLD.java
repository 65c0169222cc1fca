/*
 * Builds a second signal machine for cyclic tag systems, with meta-signals created in field
 * initializers and collision rules added in the constructor. Field initializers run in textual
 * order before the constructor body, so every signal exists when the rules are added, and
 * DARK_PURPLE must stay declared above first. add_halt contributes one more rule, added only when
 * cts has a halt appendant; be_clean adds four rules, and nothing in this class calls it.
 * create_configuration places go_RR, the word bits, and the productions marked by first and sep,
 * ending with last.
 */
package fr.solraVik.jdl.OLD.cyclic_tag_system;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.cyclic_tag_system.Cyclic_Tag_System;

import java.awt.Color;

public class Cyclic_Tag_System_Simulating_SM_v5_OLD extends Signal_Machine_OLD {
    // signals
    private final Color DARK_PURPLE = Color_Constant.get_color("darkPurple");
    public final I_Meta_Signal_OLD first = add_meta_signal("first", 0, DARK_PURPLE),
            sep = add_meta_signal("sep", 0, Color.RED),
            last = add_meta_signal("last", 0, Color.BLACK),
            false_R = add_meta_signal("false_R", 1, Color.RED),
            true_R = add_meta_signal("true_R", 1, Color.BLUE),
            go_RR = add_meta_signal("go_RR", 2, Color.BLUE),
            go_LL = add_meta_signal("go_LL", -2, Color.BLUE),
            zero = add_meta_signal("zero", 0, Color.GRAY),
            zero_R = add_meta_signal("zero_R", 1, Color.GRAY),
            zero_RR = add_meta_signal("zero_RR", 2, Color.GRAY),
            one = add_meta_signal("one", 0, Color.GREEN),
            one_R = add_meta_signal("one_R", 1, Color.GREEN),
            one_RR = add_meta_signal("one_RR", 2, Color.GREEN);

    public final Cyclic_Tag_System cts;

    public Cyclic_Tag_System_Simulating_SM_v5_OLD(Cyclic_Tag_System cts) {
        this.cts = cts;
        // collisions rules
        add_collision_rule(new I_Meta_Signal_OLD[]{one, go_RR}, new I_Meta_Signal_OLD[]{one_R, last});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero, go_RR}, new I_Meta_Signal_OLD[]{zero_R, last});
        add_collision_rule(new I_Meta_Signal_OLD[]{last, go_LL}, new I_Meta_Signal_OLD[]{go_RR});
        add_collision_rule(new I_Meta_Signal_OLD[]{go_LL, first}, new I_Meta_Signal_OLD[]{go_LL});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, first}, new I_Meta_Signal_OLD[]{one_RR, true_R, first});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_R, first}, new I_Meta_Signal_OLD[]{zero_RR, false_R, first});
        // Whether zero_RR or one_RR reaches sep, the output is go_LL, false_R and last, so the
        // bit's value does not pass sep.
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_RR, sep}, new I_Meta_Signal_OLD[]{go_LL, false_R, last});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_RR, sep}, new I_Meta_Signal_OLD[]{go_LL, false_R, last});
        // go_LL turns false_R into true_R and keeps moving.
        add_collision_rule(new I_Meta_Signal_OLD[]{go_LL, false_R}, new I_Meta_Signal_OLD[]{go_LL, true_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{false_R, last}, new I_Meta_Signal_OLD[]{first, one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{true_R, last}, new I_Meta_Signal_OLD[]{false_R, first});
        add_collision_rule(new I_Meta_Signal_OLD[]{false_R, first}, new I_Meta_Signal_OLD[]{go_RR, sep});
        // one_RR keeps the production bit and emits an _R copy, while zero_RR emits the copy
        // without keeping the bit.
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_RR, zero}, new I_Meta_Signal_OLD[]{zero_RR, zero_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_RR, zero}, new I_Meta_Signal_OLD[]{one_RR, zero_R, zero});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_RR, one}, new I_Meta_Signal_OLD[]{zero_RR, one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_RR, one}, new I_Meta_Signal_OLD[]{one_RR, one_R, one});
        // go_RR places a zero for each false_R and a one for each true_R, then continues.
        add_collision_rule(new I_Meta_Signal_OLD[]{go_RR, false_R}, new I_Meta_Signal_OLD[]{go_RR, zero});
        add_collision_rule(new I_Meta_Signal_OLD[]{go_RR, true_R}, new I_Meta_Signal_OLD[]{go_RR, one});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, go_RR}, new I_Meta_Signal_OLD[]{last});
        add_collision_rule(new I_Meta_Signal_OLD[]{go_RR, first}, new I_Meta_Signal_OLD[]{first});
        if (cts.has_halt_appendant())
            add_halt();
    }

    /**
     * Adds a three-signal rule in which go_LL vanishes and one and true_R remain.
     */
    public void add_halt() {
        add_collision_rule(new I_Meta_Signal_OLD[]{go_LL, one, true_R}, new I_Meta_Signal_OLD[]{one, true_R});
    }

    /**
     * Each rule lets an _R bit signal absorb an _RR bit signal it meets.
     */
    public void be_clean() {
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, one_RR}, new I_Meta_Signal_OLD[]{one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{one_R, zero_RR}, new I_Meta_Signal_OLD[]{one_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_R, one_RR}, new I_Meta_Signal_OLD[]{zero_R});
        add_collision_rule(new I_Meta_Signal_OLD[]{zero_R, zero_RR}, new I_Meta_Signal_OLD[]{zero_R});
    }

    @Override
    public I_Configuration_OLD create_configuration() {
        I_Configuration_OLD conf = super.create_configuration();
        String s;
        I_Meta_Signal_OLD sep_loc;
        int pos = 0;
        // Word bits take positions 1 to n, which leaves pos at n+1 for the first production's
        // separator.
        conf.add_signal(go_RR, pos++);
        s = cts.get_word();
        for (int i = 0; i < s.length(); ++i) {
            conf.add_signal(s.charAt(i) == '1' ? one : zero, pos++);
        }
        // first marks the first production and sep marks every later one; the separator takes pos
        // without advancing it.
        sep_loc = Cyclic_Tag_System_Simulating_SM_v5_OLD.this.first;
        for (String s1 : cts.productions) {
            conf.add_signal(sep_loc, pos);
            sep_loc = Cyclic_Tag_System_Simulating_SM_v5_OLD.this.sep;
            if (cts.has_halt_appendant()) {
                if (s1.equals("h")) {
                    // A halt production "h" becomes a single one, placed with pos*3+2 and 3L.
                    conf.add_signal(one, pos * 3 + 2, 3L);
                } else {
                    // Bits start at pos+1/4 and step by 1/3, 1/6, 1/12, and so on, so any number
                    // of bits stays below pos+11/12; for pos=3 and "101", ones land at 13/4 and
                    // 15/4 and the zero at 43/12.
                    Rational x = new Rational(4L * pos + 1L, 4L),
                            delta = new Rational(1L, 3L);
                    for (int i = 0; i < s1.length(); ++i) {
                        conf.add_signal(s1.charAt(i) == '1' ? one : zero, x);
                        x = x.add(delta);
                        delta = delta.divide(2L);
                    }
                }
                // Here pos advances exactly once per production.
                pos++;
            } else {
                // Without a halt appendant, each bit takes the next integer after its separator.
                pos++;
                for (int i = 0; i < s1.length(); ++i) {
                    conf.add_signal(s1.charAt(i) == '1' ? one : zero, pos++);
                }
            }
        }
        // last takes the first free position; with no productions, it follows the word directly.
        conf.add_signal(last, pos);
        return conf;
    }
}
