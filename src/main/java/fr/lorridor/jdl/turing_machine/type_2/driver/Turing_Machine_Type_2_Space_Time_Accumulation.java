/*
 * Combines two type-2 machines in one signal machine. The paced shrinking superclass compiles the
 * space machine. The temporal machine's signal machine is copied into it under a prefix, and its
 * outer structure signals are swapped in the rules for the space machine's own. Wait variants of
 * the border and related signals let a temporal output symbol of 1 or 2 put one or two wait levels
 * on the border; each level is removed by meeting a write_done_wait. install_all places the space
 * computation, then the temporal one, through a shifter that drops the temporal border and maps
 * every other signal to its copy.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Run;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

public class Turing_Machine_Type_2_Space_Time_Accumulation extends Turing_Machine_Type_2_To_Signal_Machine_Shrinking_Paced {
    private static final String PREFIX_TEMPORAL_BASE = "temp:";
    private static final String SUFFIX_WAIT = "_W";
    private static final String SUFFIX_WAIT_WAIT = "_W_W";

    /**
     * The compiled temporal machine; its meta-signals reach sm only through their prefixed copies,
     * found by translate.
     */
    public final Turing_Machine_Type_2_To_Signal_Machine_Shrinking tm2_temporal;
    /**
     * translate finds a copied meta-signal in sm under this prefix followed by the original id.
     */
    public final String prefix_temporal;

    public final I_Meta_Signal outer_border_wait;
    public final I_Meta_Signal outer_border_wait_wait;

    public final I_Meta_Signal outer_back_wait;
    public final I_Meta_Signal outer_back_wait_wait;

    public final I_Meta_Signal outer_border_R_wait;
    public final I_Meta_Signal outer_border_R_wait_wait;

    public final I_Meta_Signal outer_minus_hi_wait;

    public final I_Meta_Signal write_done_wait;

    /**
     * A Run that forwards signal creation into the given configuration, so that tm2_temporal can
     * install itself there. It adds nothing for the temporal outer_border and returns null. Every
     * other meta-signal is replaced by its prefixed copy in sm.
     */
    private class Computation_Shifter extends Run {
        private final I_Configuration conf;

        public Computation_Shifter(I_Configuration conf) {
            super(conf.get_signal_machine());

            this.conf = conf;
        }

        @Override
        public I_Signal add_signal(I_Meta_Signal ms, Rational position) {
            if (tm2_temporal.outer_border == ms) {
                return null;
            }
            else {
                return conf.add_signal(translate(ms), position);
            }
        }
    }

    public Turing_Machine_Type_2_Space_Time_Accumulation(Turing_Machine_Type_2 tmt2_space, Turing_Machine_Type_2 tmt2_temporal) {
        super(tmt2_space);

        tm2_temporal = new Turing_Machine_Type_2_To_Signal_Machine_Shrinking(tmt2_temporal);

        // prefix_temporal must be assigned here, before the first translate call on the next line,
        // because translate builds its lookup id from it.
        prefix_temporal = I_Signal_Machine_Operator_Utilities.copy_into_signal_machine(PREFIX_TEMPORAL_BASE,tm2_temporal.sm,sm);
        // In sm's rules, the copy of the temporal outer_minus_lo becomes the space machine's
        // outer_minus_lo. The calls below do the same for the other outer signals and for
        // write_done.
        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_minus_lo),outer_minus_lo,true,true,true);
        negate_speed_if_prefix(sm,prefix_temporal + "outer_struct_minus=");

        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_minus_hi),outer_minus_hi,true,true,true);

        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_zero_hi),outer_zero_hi,true,true,true);
        negate_speed_if_prefix(sm,prefix_temporal + "outer_struct_zero=");
        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_zero_mi),outer_zero_mi,true,true,true);
        negate_speed_if_prefix(sm,prefix_temporal + "outer_struct_zero_bis=");
        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_zero_lo),outer_zero_lo,true,true,true);

        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_plus_hi),outer_plus_hi,true,true,true);
        negate_speed_if_prefix(sm,prefix_temporal + "outer_struct_plus=");
        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.outer_plus_lo),outer_plus_lo,true,true,true);

        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,translate(tm2_temporal.write_done),write_done,false,true,true);

        // The border variants have speed zero. Suffix _W marks one pending wait level and _W_W
        // two; each is coloured like the output symbol, 1 or 2, that creates it.
        outer_border_wait = sm.add_meta_signal("outer_struct=border" + SUFFIX_WAIT, Rational.ZERO, COLOR_SYMBOL_1);
        outer_border_wait_wait = sm.add_meta_signal("outer_struct=border" + SUFFIX_WAIT_WAIT, Rational.ZERO, COLOR_SYMBOL_2);


        outer_back_wait = sm.add_meta_signal("outer_struct=back" + SUFFIX_WAIT, base_speed.multiply(2L), COLOR_SYMBOL_1);
        outer_back_wait_wait = sm.add_meta_signal("outer_struct=back" + SUFFIX_WAIT_WAIT, base_speed.multiply(2L), COLOR_SYMBOL_2);
        outer_border_R_wait = sm.add_meta_signal("outer_struct=border_R" + SUFFIX_WAIT, base_speed.multiply(2L, 5L), COLOR_SYMBOL_1);
        outer_border_R_wait_wait = sm.add_meta_signal("outer_struct=border_R" + SUFFIX_WAIT_WAIT, base_speed.multiply(2L, 5L), COLOR_SYMBOL_2);

        outer_minus_hi_wait = sm.add_meta_signal("outer_struct=minus_hi" + SUFFIX_WAIT, base_speed.multiply(2L), COLOR_OUTER);

        // Moves at the negation of base_speed.
        write_done_wait = sm.add_meta_signal("write_done" + SUFFIX_WAIT, base_speed.multiply(-1L), COLOR_WRITE);

        // This runs before the rules below are added, so it acts only on the rules built so far.
        // The new rules name outer_minus_hi_wait directly.
        I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,outer_minus_hi, outer_minus_hi_wait, true,true,false);

        //Typical call of the sub_computation logic ############################
        sm.rule(outer_border, translate(tm2_temporal.get_ms_symbol_out(0)))
                .to(outer_border);
        // Output symbol 0 leaves the border plain, symbol 1 gives it one wait level and symbol 2
        // gives it two.
        sm.rule(outer_border, translate(tm2_temporal.get_ms_symbol_out(1)))
                .to(outer_border_wait);
        sm.rule(outer_border, translate(tm2_temporal.get_ms_symbol_out(2)))
                .to(outer_border_wait_wait);

        //Write when done
        sm.rule(outer_border_wait_wait, write_done_wait)
                .to(outer_border_wait, outer_back_wait);
        sm.rule(outer_border_wait, write_done_wait)
                .to(outer_border, outer_back);
        // When outer_back_wait reaches a plain border, it turns into a new write_done_wait heading
        // back.
        sm.rule(outer_back_wait, outer_border)
                .to(write_done_wait, outer_border);


        //Return from left move
        sm.rule(outer_border_wait, outer_plus_lo)
                .to(outer_back_wait);
        sm.rule(outer_border_wait_wait, outer_plus_lo)
                .to(outer_back_wait_wait);

        //Going back -> rebound on right
        sm.rule(outer_back_wait, outer_plus_hi)
                .to(outer_border_wait, outer_back_wait);
        sm.rule(outer_back_wait_wait, outer_plus_hi)
                .to(outer_border_wait_wait, outer_back_wait);

        //Return from left move -> return to right for heavy
        sm.rule(outer_border_wait_wait, outer_zero_lo)
                .to(outer_border_R_wait_wait, outer_zero_mi);

        // return to right for light
        sm.rule(outer_border_wait, outer_zero_lo)
                .to(outer_border_R_wait, outer_zero_mi);

        sm.rule(outer_border_R_wait, outer_zero_hi)
                .to(outer_border_wait, outer_back_wait);
        sm.rule(outer_border_R_wait_wait , outer_zero_hi)
                .to(outer_border_wait_wait, outer_back_wait);

        //Return from left move -> return to left for heavy
        sm.rule(outer_border_wait_wait, outer_minus_lo)
                .to(outer_minus_hi_wait, outer_border_wait_wait);

        // return to left for light
        sm.rule(outer_border_wait, outer_minus_lo)
                .to(outer_minus_hi_wait, outer_border_wait);

        // At the end of a left move, a plain outer_border appears together with a write_done_wait.
        sm.rule(outer_minus_hi_wait, outer_minus_top)
                .to(write_done_wait, outer_border);
    }

    @Override
    public void install_all(I_Configuration conf, Rational position, Rational width) {
        // Installs the space computation first, at position and width. The temporal computation
        // then goes through the shifter, at an offset and width scaled from width, so its signals
        // enter conf as prefixed copies without its own outer border.
        super.install_all(conf,position,width);

        Computation_Shifter conf_shifter = new Computation_Shifter(conf);
        tm2_temporal.install_all(conf_shifter,position.add(width.multiply(4L,10L)),width.multiply( -2L,10L));
    }

    private void negate_speed_if_prefix(I_Signal_Machine sm, String prefix) {
        // Currently does nothing: speeds are left unchanged
    }

    /**
     * Meta-signals already in sm pass through unchanged. Any other meta-signal is looked up by
     * prefix_temporal plus its id, which matches the copies made from tm2_temporal's machine.
     */
    public I_Meta_Signal translate(I_Meta_Signal ms) {
        if (ms.get_signal_machine() == sm) {
            return ms;
        }
        else {
            return sm.get_meta_signal(prefix_temporal+ms.id());
        }
    }

}
