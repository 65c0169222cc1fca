/*
 * Extends a signal-machine intermediate representation with an insertion gadget. put_insertion
 * lays out five stationary markers (one, half, zero, half, one), and these react to in_* signals
 * moving leftwards (_L) or rightwards (_R). Each constructor first lets the superclass set up sm
 * and the base meta-signals. The field initializers then register fourteen new meta-signals on sm,
 * and only after that does the constructor body add the collision rules that use them. Every L
 * rule has a mirror-image R rule, and in_half_LL and in_half_RR move three times as fast as the
 * other in_* signals and bounce off the markers.
 */
package fr.lorridor.jdl.comp_anal;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Intermediate_Representation_With_Insertion
extends Intermediate_Representation {

    /**
     * Three times the inherited rightward speed; used here by in_half_RR and negated below for
     * in_half_LL.
     */
    public static final Rational SPEED_RIGHTWARDS_THREE
        = SPEED_RIGHTWARDS.multiply(3);

    public static final Rational SPEED_LEFTWARDS_THREE
        = SPEED_RIGHTWARDS_THREE.negate();

    /**
     * Registers the full rule table, which is repeated verbatim in the other constructor, so any
     * change must be made in both.
     */
    public Intermediate_Representation_With_Insertion() {
        super();

        // A one marker lets in_plus_L or in_minus_R pass and also emits a fast in_half going the
        // same way. Against in_zero, in_minus_L or in_plus_R the one is consumed and only the
        // incoming signal leaves.
        sm.rule(one, in_plus_L).to(in_half_LL, in_plus_L, one);
        sm.rule(one, in_minus_R).to(in_half_RR, in_minus_R, one);
        sm.rule(one, in_zero_L).to(in_zero_L);
        sm.rule(one, in_zero_R).to(in_zero_R);
        sm.rule(one, in_minus_L).to(in_minus_L);
        sm.rule(one, in_plus_R).to(in_plus_R);
        // A half marker becomes zero when in_plus_L or in_minus_R crosses it, and becomes one when
        // in_zero crosses it; both cases emit a fast in_half. Under in_minus_L or in_plus_R the
        // half simply disappears.
        sm.rule(half, in_plus_L).to(in_half_LL, in_plus_L, zero);
        sm.rule(half, in_minus_R).to(in_half_RR, in_minus_R, zero);
        sm.rule(half, in_zero_L).to(in_half_LL, in_zero_L, one);
        sm.rule(half, in_zero_R).to(in_half_RR, in_zero_R, one);
        sm.rule(half, in_minus_L).to(in_minus_L);
        sm.rule(half, in_plus_R).to(in_plus_R);
        // At a zero marker the incoming signal is rewritten. in_plus_L becomes in_delete_L and the
        // zero becomes one; in_zero becomes in_zero_bis and the zero stays; in_minus_L becomes
        // in_minus_bis_L and the zero becomes one. The last two cases also emit a fast in_half.
        sm.rule(zero, in_plus_L).to(in_delete_L, one);
        sm.rule(zero, in_minus_R).to(in_delete_R, one);
        sm.rule(zero, in_zero_L).to(in_half_LL, in_zero_bis_L, zero);
        sm.rule(zero, in_zero_R).to(in_half_RR, in_zero_bis_R, zero);
        sm.rule(zero, in_minus_L).to(in_half_LL, in_minus_bis_L, one);
        sm.rule(zero, in_plus_R).to(in_half_RR, in_plus_bis_R, one);
        // At the next half, in_zero_bis turns the half into one and itself into in_delete.
        // in_minus_bis_L instead turns the half into zero and keeps going until a one absorbs it.
        sm.rule(half, in_zero_bis_L).to(in_delete_L, one);
        sm.rule(half, in_zero_bis_R).to(in_delete_R, one);
        sm.rule(half, in_minus_bis_L).to(in_half_LL, in_minus_bis_L, zero);
        sm.rule(half, in_plus_bis_R).to(in_half_RR, in_plus_bis_R, zero);
        sm.rule(one, in_minus_bis_L).to(one);
        sm.rule(one, in_plus_bis_R).to(one);
        // Fast in_half signals reflect off every marker, reversing direction and leaving the
        // marker unchanged, so they head back toward the slower in_* signals behind them.
        sm.rule(one, in_half_LL).to(one, in_half_RR);
        sm.rule(one, in_half_RR).to(one, in_half_LL);
        sm.rule(half, in_half_LL).to(half, in_half_RR);
        sm.rule(half, in_half_RR).to(half, in_half_LL);
        sm.rule(zero, in_half_LL).to(zero, in_half_RR);
        sm.rule(zero, in_half_RR).to(zero, in_half_LL);
        // A reflected in_half meeting a travelling in_* signal leaves a stationary half at that
        // point, and the in_* continues. For example, in_plus_L crossing a one emits in_half_LL,
        // which bounces off the next marker to the left and drops a half where it meets in_plus_L
        // again.
        sm.rule(in_half_RR, in_plus_L).to(in_plus_L, half);
        sm.rule(in_half_LL, in_minus_R).to(in_minus_R, half);
        sm.rule(in_half_RR, in_zero_L).to(in_zero_L, half);
        sm.rule(in_half_LL, in_zero_R).to(in_zero_R, half);
        sm.rule(in_half_RR, in_zero_bis_L).to(in_zero_bis_L, half);
        sm.rule(in_half_LL, in_zero_bis_R).to(in_zero_bis_R, half);
        sm.rule(in_half_RR, in_minus_L).to(in_minus_L, half);
        sm.rule(in_half_LL, in_plus_R).to(in_plus_R, half);
        sm.rule(in_half_RR, in_minus_bis_L).to(in_minus_bis_L, half);
        sm.rule(in_half_LL, in_plus_bis_R).to(in_plus_bis_R, half);
        // in_delete erases each half it passes. The first one it reaches removes both itself and
        // that one, since the empty to() lists no outgoing signal.
        sm.rule(half, in_delete_L).to(in_delete_L);
        sm.rule(half, in_delete_R).to(in_delete_R);
        sm.rule(one, in_delete_L).to();
        sm.rule(one, in_delete_R).to();
        // block_out_left absorbs the six non-bis in_* signals and survives; bis, delete and
        // in_half signals have no rule with it here.
        sm.rule(block_out_left, in_minus_L).to(block_out_left);
        sm.rule(block_out_left, in_plus_R).to(block_out_left);
        sm.rule(block_out_left, in_zero_L).to(block_out_left);
        sm.rule(block_out_left, in_zero_R).to(block_out_left);
        sm.rule(block_out_left, in_plus_L).to(block_out_left);
        sm.rule(block_out_left, in_minus_R).to(block_out_left);
    }

    /**
     * Registers the same rule table as the no-argument constructor, built on the signal machine
     * handed to the superclass.
     */
    public Intermediate_Representation_With_Insertion(I_Signal_Machine signal_machine) {
        super(signal_machine);

        sm.rule(one, in_plus_L).to(in_half_LL, in_plus_L, one);
        sm.rule(one, in_minus_R).to(in_half_RR, in_minus_R, one);
        sm.rule(one, in_zero_L).to(in_zero_L);
        sm.rule(one, in_zero_R).to(in_zero_R);
        sm.rule(one, in_minus_L).to(in_minus_L);
        sm.rule(one, in_plus_R).to(in_plus_R);
        sm.rule(half, in_plus_L).to(in_half_LL, in_plus_L, zero);
        sm.rule(half, in_minus_R).to(in_half_RR, in_minus_R, zero);
        sm.rule(half, in_zero_L).to(in_half_LL, in_zero_L, one);
        sm.rule(half, in_zero_R).to(in_half_RR, in_zero_R, one);
        sm.rule(half, in_minus_L).to(in_minus_L);
        sm.rule(half, in_plus_R).to(in_plus_R);
        sm.rule(zero, in_plus_L).to(in_delete_L, one);
        sm.rule(zero, in_minus_R).to(in_delete_R, one);
        sm.rule(zero, in_zero_L).to(in_half_LL, in_zero_bis_L, zero);
        sm.rule(zero, in_zero_R).to(in_half_RR, in_zero_bis_R, zero);
        sm.rule(zero, in_minus_L).to(in_half_LL, in_minus_bis_L, one);
        sm.rule(zero, in_plus_R).to(in_half_RR, in_plus_bis_R, one);
        sm.rule(half, in_zero_bis_L).to(in_delete_L, one);
        sm.rule(half, in_zero_bis_R).to(in_delete_R, one);
        sm.rule(half, in_minus_bis_L).to(in_half_LL, in_minus_bis_L, zero);
        sm.rule(half, in_plus_bis_R).to(in_half_RR, in_plus_bis_R, zero);
        sm.rule(one, in_minus_bis_L).to(one);
        sm.rule(one, in_plus_bis_R).to(one);
        sm.rule(one, in_half_LL).to(one, in_half_RR);
        sm.rule(one, in_half_RR).to(one, in_half_LL);
        sm.rule(half, in_half_LL).to(half, in_half_RR);
        sm.rule(half, in_half_RR).to(half, in_half_LL);
        sm.rule(zero, in_half_LL).to(zero, in_half_RR);
        sm.rule(zero, in_half_RR).to(zero, in_half_LL);
        sm.rule(in_half_RR, in_plus_L).to(in_plus_L, half);
        sm.rule(in_half_LL, in_minus_R).to(in_minus_R, half);
        sm.rule(in_half_RR, in_zero_L).to(in_zero_L, half);
        sm.rule(in_half_LL, in_zero_R).to(in_zero_R, half);
        sm.rule(in_half_RR, in_zero_bis_L).to(in_zero_bis_L, half);
        sm.rule(in_half_LL, in_zero_bis_R).to(in_zero_bis_R, half);
        sm.rule(in_half_RR, in_minus_L).to(in_minus_L, half);
        sm.rule(in_half_LL, in_plus_R).to(in_plus_R, half);
        sm.rule(in_half_RR, in_minus_bis_L).to(in_minus_bis_L, half);
        sm.rule(in_half_LL, in_plus_bis_R).to(in_plus_bis_R, half);
        sm.rule(half, in_delete_L).to(in_delete_L);
        sm.rule(half, in_delete_R).to(in_delete_R);
        sm.rule(one, in_delete_L).to();
        sm.rule(one, in_delete_R).to();
        sm.rule(block_out_left, in_minus_L).to(block_out_left);
        sm.rule(block_out_left, in_plus_R).to(block_out_left);
        sm.rule(block_out_left, in_zero_L).to(block_out_left);
        sm.rule(block_out_left, in_zero_R).to(block_out_left);
        sm.rule(block_out_left, in_plus_L).to(block_out_left);
        sm.rule(block_out_left, in_minus_R).to(block_out_left);
    }

    /**
     * Field initializers run after super() returns and before the constructor body. So sm and
     * prefix are already set here, and these meta-signals exist before the rules reference them.
     */
    public final I_Meta_Signal in_plus_L = sm.add_meta_signal(prefix + "in_plus_L", SPEED_LEFTWARDS, Color.BLUE);
    public final I_Meta_Signal in_minus_R = sm.add_meta_signal(prefix + "in_minus_R", SPEED_RIGHTWARDS, Color.GRAY);
    public final I_Meta_Signal in_zero_L = sm.add_meta_signal(prefix + "in_zero_L", SPEED_LEFTWARDS, Color.GREEN);
    public final I_Meta_Signal in_zero_R = sm.add_meta_signal(prefix + "in_zero_R", SPEED_RIGHTWARDS, Color.GREEN);
    public final I_Meta_Signal in_zero_bis_L = sm.add_meta_signal(prefix + "in_zero_bis_L", SPEED_LEFTWARDS, Color.GREEN);
    public final I_Meta_Signal in_zero_bis_R = sm.add_meta_signal(prefix + "in_zero_bis_R", SPEED_RIGHTWARDS, Color.GREEN);
    public final I_Meta_Signal in_minus_L = sm.add_meta_signal(prefix + "in_minus_L", SPEED_LEFTWARDS, Color.BLUE);
    public final I_Meta_Signal in_plus_R = sm.add_meta_signal(prefix + "in_plus_R", SPEED_RIGHTWARDS, Color.BLUE);
    public final I_Meta_Signal in_minus_bis_L = sm.add_meta_signal(prefix + "in_minus_bis_L", SPEED_LEFTWARDS, Color.GRAY);
    public final I_Meta_Signal in_plus_bis_R = sm.add_meta_signal(prefix + "in_plus_bis_R", SPEED_RIGHTWARDS, Color.GRAY);
    public final I_Meta_Signal in_half_LL = sm.add_meta_signal(prefix + "in_half_LL", SPEED_LEFTWARDS_THREE, Color.BLUE);
    public final I_Meta_Signal in_half_RR = sm.add_meta_signal(prefix + "in_half_RR", SPEED_RIGHTWARDS_THREE, Color.BLUE);
    /**
     * Red deletion signals: in_plus_L or in_minus_R at a zero creates them, and so does
     * in_zero_bis at a half.
     */
    public final I_Meta_Signal in_delete_L = sm.add_meta_signal(prefix + "in_delete_L", SPEED_LEFTWARDS, Color.RED);
    public final I_Meta_Signal in_delete_R = sm.add_meta_signal(prefix + "in_delete_R", SPEED_RIGHTWARDS, Color.RED);


    /**
     * Places an insertion of width one at position.
     */
    public void put_insertion(
        I_Configuration conf,
        Rational position) {

        put_insertion(conf, position, Rational.ONE);
    }

    /**
     * Lays out one, half, zero, half and one at position plus 0, 1/4, 2/4, 3/4 and all of width.
     * For example, position 2 with width 4 gives markers at 2, 3, 4, 5 and 6.
     */
    public void put_insertion(
        I_Configuration conf,
        Rational position, Rational width) {

        conf.add_signal(one, position);
        conf.add_signal(half, position.add(width.multiply(1, 4)));
        conf.add_signal(zero, position.add(width.multiply(2, 4)));
        conf.add_signal(half, position.add(width.multiply(3, 4)));
        conf.add_signal(one, position.add(width));
    }
}
