/*
 * Builds a signal machine that reports which of three speeds is the middle one. Each pair of speed
 * signals collides into three signals of the pair's color, one at each speed. Two such signals at
 * two different speeds then yield the "mid" signal for the remaining speed. A fallback rule passes
 * any mid signal on, or else emits a fail signal. Each meta-signal is registered before any rule
 * names it.
 */
package fr.lorridor.jdl.agc.three_speed;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Arrays;

public class Signal_Machine_Find_Middle_Speed extends Signal_Machine {
    public final Rational sp_1, sp_2, sp_3;
    public final I_Meta_Signal ms_sp_1, ms_sp_2, ms_sp_3;
    public final I_Meta_Signal ms_12_1, ms_12_2, ms_12_3;
    public final I_Meta_Signal ms_13_1, ms_13_2, ms_13_3;
    public final I_Meta_Signal ms_23_1, ms_23_2, ms_23_3;
    public final I_Meta_Signal ms_mid_1, ms_mid_2, ms_mid_3;
    public final I_Meta_Signal ms_fail;

    public static final Color color_1 = Color.RED;
    public static final Color color_2 = Color.BLUE;
    public static final Color color_3 = Color.YELLOW;
    public static final Color color_12 = Color.MAGENTA;
    public static final Color color_23 = Color.GREEN;
    public static final Color color_13 = Color.ORANGE;
    public static final Color color_fail = Color.GRAY;

    public Signal_Machine_Find_Middle_Speed(Rational sp_1, Rational sp_2, Rational sp_3) {
        this.sp_1 = sp_1;
        this.sp_2 = sp_2;
        this.sp_3 = sp_3;

        this.ms_sp_1 = this.add_meta_signal("sp1", sp_1, color_1);
        this.ms_sp_2 = this.add_meta_signal("sp2", sp_2, color_2);
        this.ms_sp_3 = this.add_meta_signal("sp3", sp_3, color_3);

        this.ms_12_1 = this.add_meta_signal("col 12 / sp 1", sp_1, color_12);
        this.ms_12_2 = this.add_meta_signal("col 12 / sp 2", sp_2, color_12);
        this.ms_12_3 = this.add_meta_signal("col 12 / sp 3", sp_3, color_12);
        // A meeting of an sp1 and an sp2 signal replaces them with three color-12 signals moving
        // at sp_1, sp_2 and sp_3; the next two blocks do the same for pairs 1-3 and 2-3.
        this.rule(ms_sp_1, ms_sp_2).to(ms_12_1, ms_12_2, ms_12_3);

        this.ms_13_1 = this.add_meta_signal("col 13 / sp 1", sp_1, color_13);
        this.ms_13_2 = this.add_meta_signal("col 13 / sp 2", sp_2, color_13);
        this.ms_13_3 = this.add_meta_signal("col 13 / sp 3", sp_3, color_13);
        this.rule(ms_sp_1, ms_sp_3).to(ms_13_1, ms_13_2, ms_13_3);

        this.ms_23_1 = this.add_meta_signal("col 23 / sp 1", sp_1, color_23);
        this.ms_23_2 = this.add_meta_signal("col 23 / sp 2", sp_2, color_23);
        this.ms_23_3 = this.add_meta_signal("col 23 / sp 3", sp_3, color_23);
        this.rule(ms_sp_2, ms_sp_3).to(ms_23_1, ms_23_2, ms_23_3);

        // signals produced by the double collisions, grouped by speed
        I_Meta_Signal[] t_ms_col_1 = {ms_12_1, ms_13_1, ms_23_1};
        I_Meta_Signal[] t_ms_col_2 = {ms_12_2, ms_13_2, ms_23_2};
        I_Meta_Signal[] t_ms_col_3 = {ms_12_3, ms_13_3, ms_23_3};

        // mid is 1 if there is at least one signal from 2 and at least one signal from 3
        this.ms_mid_1 = this.add_meta_signal("mid is 1", sp_1, color_1);
        // This builds nine rules, one per pairing of a speed-2 and a speed-3 collision signal, and
        // each later block builds nine likewise.
        for (I_Meta_Signal s2 : t_ms_col_2)
            for (I_Meta_Signal s3 : t_ms_col_3)
                this.rule(s2, s3).to(ms_mid_1);

        // mid is 2 if there is at least one signal from 1 and at least one signal from 3
        this.ms_mid_2 = this.add_meta_signal("mid is 2", sp_2, color_2);
        for (I_Meta_Signal s1 : t_ms_col_1)
            for (I_Meta_Signal s3 : t_ms_col_3)
                this.rule(s1, s3).to(ms_mid_2);

        // mid is 3 if there is at least one signal from 1 and at least one signal from 2
        this.ms_mid_3 = this.add_meta_signal("mid is 3", sp_3, color_3);
        for (I_Meta_Signal s1 : t_ms_col_1)
            for (I_Meta_Signal s2 : t_ms_col_2)
                this.rule(s1, s2).to(ms_mid_3);

        // Fail signals move at sp_1.
        this.ms_fail = this.add_meta_signal("fail / sp 1", sp_1, color_fail);

        // Every collision with no defined rule goes through this function, including collisions
        // that carry mid or fail signals.
        this.set_undefined_rule(new I_Undefined_Rule_Function() {
            private boolean is_present(I_Meta_Signal[] enc, I_Meta_Signal ms) {
                return Arrays.stream(enc).anyMatch(ms::equals);
            }

            @Override
            public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ims_in) {
                // Checks run in the order mid_1, mid_2, mid_3, so a collision holding both mid_1
                // and mid_3 keeps only mid_1; an sp1 signal meeting a "col 12 / sp 2" signal has
                // no mid input and gives a single fail signal.
                if (is_present(ims_in, ms_mid_1))
                    return new I_Meta_Signal[]{ms_mid_1};
                if (is_present(ims_in, ms_mid_2))
                    return new I_Meta_Signal[]{ms_mid_2};
                if (is_present(ims_in, ms_mid_3))
                    return new I_Meta_Signal[]{ms_mid_3};
                return new I_Meta_Signal[]{ms_fail};
            }
        });
    }

    /**
     * Places five signals, alternating sp1 and sp2, from position zero, and places no sp3 signal.
     * Math.round of random*100 lies in 0..100, so the integer passed with 100 to add lies in
     * 50..150; a draw of 0.37 gives 87.
     */
    public I_Configuration create_initial_configuration() {
        I_Configuration conf = create_configuration();
        Rational pos = Rational.ZERO;
        for (I_Meta_Signal ms : new I_Meta_Signal[]{ms_sp_1, ms_sp_2, ms_sp_1, ms_sp_2, ms_sp_1}) {
            conf.add_signal(ms, pos);
            pos = pos.add((int) (50L + Math.round(Math.random() * 100.0)), 100L);
        }
        return conf;
    }

}
