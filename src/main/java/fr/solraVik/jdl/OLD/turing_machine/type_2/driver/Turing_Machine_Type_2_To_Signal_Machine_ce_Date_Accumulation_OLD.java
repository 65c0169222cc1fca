/*
 * Adds a sweeping loop over the outer scaling structure that turns each outgoing symbol 0 or 2
 * into a stationary out_vertical marker. The outer back signal becomes loop_R on meeting such a
 * symbol or a marker. loop_R leaves a marker at each further such symbol and bounces off the right
 * border as loop_L. loop_L becomes back again at the left border, so the sweep repeats. At least
 * three symbols are needed, since symbol 2 is used.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

public class Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation_OLD
extends Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation_OLD
{
    public final I_Meta_Signal_OLD ms_loop_L;
    public final I_Meta_Signal_OLD ms_loop_R;

    public final I_Meta_Signal_OLD ms_out_vertical;

    public Turing_Machine_Type_2_To_Signal_Machine_ce_Date_Accumulation_OLD(Turing_Machine_Type_2 tmt2)
    {
        super(tmt2);

        // Reads ms_back's speed after the superclass constructor has finished rescaling, so both
        // loop signals move at that rescaled speed, in opposite directions.
        ms_loop_R = 
                sm.add_meta_signal("loop_R", sci_outer_scaling.ms_back.speed());
        ms_loop_L = 
                sm.add_meta_signal("loop_L", sci_outer_scaling.ms_back.speed().negate());

        ms_out_vertical = sm.add_meta_signal("out_vertical", Rational.ZERO);

        //
        // La boucle
        //

        I_Meta_Signal_OLD out_0 = get_ms_symbol_out(0);
        // The first symbol met is absorbed and back turns into loop_R.
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { sci_outer_scaling.ms_back, out_0 },
                new I_Meta_Signal_OLD[] { ms_loop_R });

        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { ms_loop_R, out_0 },
                new I_Meta_Signal_OLD[] { ms_out_vertical, ms_loop_R });

        // même chose pour le symbole 2
        out_0 = get_ms_symbol_out(2);
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { sci_outer_scaling.ms_back, out_0 },
                new I_Meta_Signal_OLD[] { ms_loop_R });

        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { ms_loop_R, out_0 },
                new I_Meta_Signal_OLD[] { ms_out_vertical, ms_loop_R });

        // On a later pass, back absorbs an earlier marker and starts a new loop_R, so the markers
        // are rebuilt on each sweep.
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { sci_outer_scaling.ms_back, ms_out_vertical },
                new I_Meta_Signal_OLD[] { ms_loop_R });

        // loop_R bounces on the right border and comes back as loop_L, which restarts back
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { ms_loop_R, sci_outer_scaling.ms_border_right },
                new I_Meta_Signal_OLD[] { ms_loop_L, sci_outer_scaling.ms_border_right });

        // Closes the cycle: the left border regenerates back for the next sweep.
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[] { sci_outer_scaling.ms_border_left,
                ms_loop_L },
                new I_Meta_Signal_OLD[] { sci_outer_scaling.ms_border_left,
                sci_outer_scaling.ms_back } );
    }
}
