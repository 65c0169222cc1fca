/*
 * Builds on the base translation with factor 2/3 and two continuously iterated scaling operators
 * on the same signal machine: the inner one holds the running machine, and the outer one wraps it.
 * The constructor retunes speeds so that the outer operator's signals follow inner speeds times
 * 111/277. Output symbols are made to move at 99/100 of the outer high-scaling speed. They are
 * stopped by the outer back and then bounce between vertical and slanted forms at the outer scale
 * lines. Waiting heads are released by the outer scale_high. install_all places both structures
 * and the machine.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Iterated_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

public class Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation_OLD
extends Turing_Machine_Type_2_To_Signal_Machine_OLD
{
    public static final Color COLOR_OUTER = Color_Constant.get_color("darkCyan");

    public static final Rational FACTEUR_DEFAULT = new Rational(2L, 3L);

    public static final String PREFIX_OUTER = "outer_struct=";
    public static final String PREFIX_OUTER_MINUS = "outer_struct_minus=";
    public static final String PREFIX_OUTER_PLUS = "outer_struct_plus=";
    public static final String PREFIX_OUTER_ZERO = "outer_struct_zero=";
    public static final String PREFIX_OUTER_ZERO_BIS = "outer_struct_zero_bis=";

    public static final String SUFFIX_STOP = "-stop";

    public static final String SUFFIX_VERTICAL = "_vert";
    public static final String SUFFIX_SLANTED = "_slant";

    /**
     * Field initialisers run after super(), so both operators register their signals in the sm
     * already built by the superclass constructor.
     */
    public final Scale_Continuously_Iterated_OLD sci_inner_scaling =
            new Scale_Continuously_Iterated_OLD(sm,
                    false);

    public final Scale_Continuously_Iterated_OLD sci_outer_scaling = 
            new Scale_Continuously_Iterated_OLD(sm,
                    false);

    public final I_Meta_Signal_OLD ms_stop_border_left;
    public final I_Meta_Signal_OLD ms_stop_border_right;

    protected final I_Meta_Signal_OLD[] ms_a_out_vertical;
    protected final I_Meta_Signal_OLD[] ms_a_out_slanted;

    public Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation_OLD(Turing_Machine_Type_2 tmt2)
    {
        super(tmt2, FACTEUR_DEFAULT);

        sci_outer_scaling.set_color_iter_scale_continuously(Color.MAGENTA);

        // the signals moving at the outer scaling speeds get the inner speeds scaled down
        Rational speed_coef = new Rational(111L, 277L);

        // Old speeds are read before any change, so each signal is compared with the original
        // values.
        Rational speed_1_old = sci_outer_scaling.homot_dir_speed;
        Rational speed_1_new = sci_inner_scaling.homot_dir_speed.multiply(speed_coef);

        Rational speed_2_old = sci_outer_scaling.toggle_speed;
        Rational speed_2_new = sci_inner_scaling.toggle_speed.multiply(speed_coef);

        Rational speed_3_old = sci_outer_scaling.ms_back.speed();
        Rational speed_3_new = sci_inner_scaling.ms_back.speed().multiply(speed_coef);

        // Matching is by speed value only, so any signal in sm at one of these speeds is changed,
        // whichever operator created it. With else-if, a signal matching several old speeds takes
        // the first new speed only.
        for (I_Meta_Signal_OLD ms : sm.get_meta_signals_copy())
        {
            if (ms.speed().equals(speed_1_old))
                ms.set_speed(speed_1_new);
            else if (ms.speed().equals(speed_2_old))
                ms.set_speed(speed_2_new);
            else if (ms.speed().equals(speed_3_old))
                ms.set_speed(speed_3_new);
        }

        I_Meta_Signal_OLD inner_border_left = sci_inner_scaling.ms_border_left;
        // Both stop signals copy the speed and colour of the inner left border. Their ids are
        // "-stop" + that border's id + "Ri" or "Le".
        ms_stop_border_right = 
                sm.add_meta_signal(
                        SUFFIX_STOP + 
                        inner_border_left.get_id() + "Ri", 
                        inner_border_left.speed(), inner_border_left.get_color());
        ms_stop_border_left = 
                sm.add_meta_signal(
                        SUFFIX_STOP + 
                        inner_border_left.get_id() + "Le", 
                        inner_border_left.speed(), inner_border_left.get_color());

        // Example: a scale_high speed of 1 gives 99/100. The read signal and every output symbol
        // use this speed, set below.
        Rational speed_out_new = sci_outer_scaling.ms_scale_high.speed().multiply(99L, 100L);
        ms_read_symbol_L.set_speed(speed_out_new);

        ms_a_out_vertical = new I_Meta_Signal_OLD[tmt2.get_symbol_number()];
        ms_a_out_slanted = new I_Meta_Signal_OLD[tmt2.get_symbol_number()];

        for (int i = 0; i < tmt2.get_symbol_number(); i++)
        {
            I_Meta_Signal_OLD ms = ms_a_symbols_out_ms[i];

            // Rewrites sm's rules for this output symbol and its inner swapped counterpart before
            // its speed is changed.
            I_Signal_Machine_Operator_Utilities_OLD.replace_meta_signal_in_rules(sm, 
                    sci_inner_scaling.smo_swap.swap(ms), ms, 
                    false, 
                    false, 
                    true
                    );

            ms.set_speed(speed_out_new);

            ms_a_out_vertical[i] = sm.add_meta_signal(
                    ms.get_id() + SUFFIX_VERTICAL, Rational.ZERO);

            ms_a_out_slanted[i] = sm.add_meta_signal(
                    ms.get_id() + SUFFIX_SLANTED, sci_outer_scaling.ms_back.speed());

            // The outer back stops the symbol as its vertical form and continues.
            sm.add_collision_rule(
                    new I_Meta_Signal_OLD[] {sci_outer_scaling.ms_back, ms},
                    new I_Meta_Signal_OLD[] {
                            ms_a_out_vertical[i],
                            sci_outer_scaling.ms_back}
                    );

            // The vertical form turns slanted at scale_low and turns vertical again at scale_high,
            // so the symbol alternates between the two forms at each outer scale line.
            sm.add_collision_rule(
                    new I_Meta_Signal_OLD[] {
                            ms_a_out_vertical[i],
                            sci_outer_scaling.ms_scale_low
                    },
                    new I_Meta_Signal_OLD[] {
                            sci_outer_scaling.ms_scale_low,
                            ms_a_out_slanted[i]
                    }
                    );

            sm.add_collision_rule(
                    new I_Meta_Signal_OLD[] {
                            ms_a_out_slanted[i],
                            sci_outer_scaling.ms_scale_high},
                    new I_Meta_Signal_OLD[] {
                            sci_outer_scaling.ms_scale_high,
                            ms_a_out_vertical[i]
                    }
                    );
        }

        // inner back crosses the wait signals unchanged
        for (I_Meta_Signal_OLD ms : sm.get_meta_signals_copy())
        {
            // Only signals whose id starts with "wait_" and that exist at this point get the rule:
            // the inner back is absorbed, and the wait is left in place.
            if (ms.get_id().startsWith("wait_"))
                sm.add_collision_rule(
                        new I_Meta_Signal_OLD[] {sci_inner_scaling.ms_back, ms},
                        new I_Meta_Signal_OLD[] {ms}
                        );
        }

        // Each transition that is a regular wait gets a release rule. Undefined pairs throw and
        // are skipped by the empty catch, and other transition kinds add nothing.
        for (int state = 0; state < tmt2.get_state_number(); state++)
        {
            for (int symbol = 0; symbol < tmt2.get_symbol_number(); symbol ++)
            {
                try
                {
                    TM_Transition_Abstract t = this.tmt2.get_transition(state, symbol);

                    if (t instanceof Turing_Machine_Type_2.TM_Transition_Regular_Wait)
                    {
                        Turing_Machine_Type_2.TM_Transition_Regular_Wait tr = 
                                (Turing_Machine_Type_2.TM_Transition_Regular_Wait) t;

                        // The name is built from state, symbol and the outer swap suffix. Example:
                        // state 1, symbol 0 gives "wait_1_0" followed by the suffix.
                        I_Meta_Signal_OLD wait = 
                                sm.get_meta_signal("wait_" + state + "_" 
                                        + symbol + sci_outer_scaling.smo_swap.signal_suffix);
                        I_Meta_Signal_OLD ms_symb_out = 
                                get_ms_symbol(tr.get_symbol_written());

                        int q_out = tr.get_state_next();

                        boolean is_right_move = tr.is_right_move();
                        
                        I_Meta_Signal_OLD mt_out = is_right_move ? 
                                get_ms_state_right(q_out) : get_ms_state_left(q_out);
                        
                        // When the outer scale_high reaches the wait, it continues. The head
                        // leaves in the next state, moving left or right as the transition says,
                        // together with the written symbol.
                        sm.add_collision_rule(new I_Meta_Signal_OLD[] {wait, sci_outer_scaling.ms_scale_high},
                                new I_Meta_Signal_OLD[] {
                                sci_outer_scaling.ms_scale_high,
                                mt_out, ms_symb_out
                                });
                    }
                } catch (E_Undefined_Turing_Transition_Exception e)
                {

                }
            }
        }

        // When scale_high meets the outer-swapped inner left border, it restores the plain inner
        // left border and a new inner back, which restarts the inner structure.
        sm.add_collision_rule(new I_Meta_Signal_OLD[] {
                sci_outer_scaling.smo_swap.swap(sci_inner_scaling.ms_border_left),
                sci_outer_scaling.ms_scale_high},
                new I_Meta_Signal_OLD[] {
                sci_outer_scaling.ms_scale_high, 
                sci_inner_scaling.ms_border_left, 
                sci_inner_scaling.ms_back});
    }

    @Override
    public void install_all(I_Configuration_OLD conf, Rational position, Rational width)
    {
        // The outer structure spans position to position + width, with back starting at the left
        // border.
        conf.add_signal(sci_outer_scaling.ms_border_left, position);
        conf.add_signal(sci_outer_scaling.ms_back, position);
        conf.add_signal(sci_outer_scaling.ms_border_right, position.add(width));

        // Example with width 10: inner left border at 2, the inner scale lines and right border at
        // 9, and the machine at 4 with size argument 3.
        conf.add_signal(sci_inner_scaling.ms_border_left, position.add(width.multiply(2L, 10L)));

        conf.add_signal(sci_inner_scaling.ms_scale_high, position.add(width.multiply(9L, 10L)));
        conf.add_signal(sci_inner_scaling.ms_scale_low, position.add(width.multiply(9L, 10L)));
        conf.add_signal(sci_inner_scaling.ms_border_right, position.add(width.multiply(9L, 10L)));

        Rational width_sub = width.multiply(3L, 10L);
        
        install_Turing_machine_bounded(conf,
                position.add(width.multiply(4L, 10L)), width_sub);
    }

}
