/*
 * Adds to a given signal machine the meta-signals and collision rules that hold a value r in
 * (-1,1) as an epsilon signal among stationary markers one, half, zero, half, one, and that read
 * that value with a get signal. A get sweeping from the left or right moves through negative, null
 * and positive states between markers. On meeting epsilon it emits an out signal for -1, 0 or 1
 * and sets epsilon moving, while the marker signals it leaves behind regroup into new stationary
 * markers. The half_epsilon and zero_epsilon variants carry r when it equals a marker. Callers
 * build the machine through a constructor, then place values and gets into a configuration with
 * the put methods.
 */
package fr.lorridor.jdl.comp_anal;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * A formal representation of intermediate representation in compositional
 * analysis.
 */
public class Intermediate_Representation {

    /** For the construction of the signal machine. */
    public static final Color COLOR_EPSILON = Color.RED;

    // Bounds of the represented values.
    public static final Rational RATIONAL_MINUS_1 = new Rational(-1L, 1L);
    /**
     * Compared with r in put_value_at so that a value lying exactly on a half marker uses
     * half_epsilon instead of a separate epsilon.
     */
    public static final Rational RATIONAL_MINUS_HALF = new Rational(-1L, 2L);
    public static final Rational RATIONAL_HALF = new Rational(1L, 2L);
    // Speeds of signals.
    public static final Rational SPEED_RIGHTWARDS = new Rational(4L, 3L);
    public static final Rational SPEED_LEFTWARDS = SPEED_RIGHTWARDS.negate();
    public static final Rational SPEED_RIGHTWARDS_DOUBLE = SPEED_RIGHTWARDS.multiply(2L);
    public static final Rational SPEED_LEFTWARDS_DOUBLE = SPEED_RIGHTWARDS_DOUBLE.negate();
    public static final Rational SPEED_RIGHTWARDS_THIRD = SPEED_RIGHTWARDS.divide(3L);
    public static final Rational SPEED_LEFTWARDS_THIRD = SPEED_RIGHTWARDS_THIRD.negate();

    /**
     * Base passed to find_prefix.
     */
    public static final String PREFIX_DEFAULT = "Comp_Ana_Repre";
    /** The machine to be constructed. */
    public final I_Signal_Machine sm;
    /** The prefix for the naming of values. */
    public final String prefix;

    /* signals */
    public final I_Meta_Signal epsilon;
    public final I_Meta_Signal epsilon_L;
    public final I_Meta_Signal epsilon_LL;
    public final I_Meta_Signal epsilon_R;
    public final I_Meta_Signal epsilon_RR;
    public final I_Meta_Signal get_from_right;

    public final I_Meta_Signal get_from_left;
    public final I_Meta_Signal get_negative_from_right;
    public final I_Meta_Signal get_negative_from_left;
    public final I_Meta_Signal get_null_from_right;
    public final I_Meta_Signal get_null_from_left;
    public final I_Meta_Signal get_positive_from_right;
    public final I_Meta_Signal get_positive_from_left;
    public final I_Meta_Signal set_R;
    public final I_Meta_Signal set_L;
    public final I_Meta_Signal out_M_1_to_right;
    public final I_Meta_Signal out_M_1_to_left;
    public final I_Meta_Signal out_0_to_right;
    public final I_Meta_Signal out_0_to_left;
    public final I_Meta_Signal out_1_to_right;
    public final I_Meta_Signal out_1_to_left;
    public final I_Meta_Signal zero;
    public final I_Meta_Signal half;
    public final I_Meta_Signal one;
    public final I_Meta_Signal half_L;
    public final I_Meta_Signal half_LL;
    public final I_Meta_Signal half_R;
    public final I_Meta_Signal half_RR;

    public final I_Meta_Signal get_epsilon_R;
    public final I_Meta_Signal get_epsilon_L;
    public final I_Meta_Signal zero_epsilon;
    public final I_Meta_Signal half_epsilon;
    public final I_Meta_Signal half_epsilon_R;
    public final I_Meta_Signal half_epsilon_L;

    public final I_Meta_Signal block_out_left;

    /**
     * Init with a signal machine created by AGC_Center.
     */
    public Intermediate_Representation() {
        this(AGC_Center.create_signal_machine());
    }

    /**
     * Init with an I_Signal_Machine instance.
     * @param sm the machine to be completed.
     */
    public Intermediate_Representation(I_Signal_Machine sm) {
        this.sm = sm;
        // Every meta-signal name below starts with this prefix, which is the found prefix followed
        // by '='.
        prefix = I_Signal_Machine_Operator_Utilities.find_prefix(PREFIX_DEFAULT, sm) + '=';

        // Epsilon is stationary; its moving variants run at 4/9 or 4/3 either way after a get
        // passes and become stationary again when a set signal catches them.
        epsilon = sm.add_meta_signal(prefix + "epsilon", Rational.ZERO, COLOR_EPSILON);
        epsilon_L = sm.add_meta_signal(prefix + "epsilon_L", SPEED_LEFTWARDS_THIRD, COLOR_EPSILON);
        epsilon_R = sm.add_meta_signal(prefix + "epsilon_R", SPEED_RIGHTWARDS_THIRD, COLOR_EPSILON);
        epsilon_RR = sm.add_meta_signal(prefix + "real_RR", SPEED_RIGHTWARDS, COLOR_EPSILON);
        epsilon_LL = sm.add_meta_signal(prefix + "epsilon_LL", SPEED_LEFTWARDS, COLOR_EPSILON);

        // Get
        get_from_right = sm.add_meta_signal(prefix + "get_from_right", SPEED_LEFTWARDS, Color.GRAY);

        get_from_left = sm.add_meta_signal(prefix + "get_from_left", SPEED_RIGHTWARDS, Color.GRAY);

        get_negative_from_right = sm.add_meta_signal(prefix + "get_negative_from_right", SPEED_LEFTWARDS, Color.GRAY);
        get_negative_from_left = sm.add_meta_signal(prefix + "get_negative_from_left", SPEED_RIGHTWARDS, Color.GRAY);

        get_null_from_right = sm.add_meta_signal(prefix + "get_null_from_right", SPEED_LEFTWARDS, Color.GRAY);
        get_null_from_left = sm.add_meta_signal(prefix + "get_null_from_left", SPEED_RIGHTWARDS, Color.GRAY);

        get_positive_from_right = sm.add_meta_signal(prefix + "get_positive_from_right", SPEED_LEFTWARDS, Color.GRAY);
        get_positive_from_left = sm.add_meta_signal(prefix + "get_positive_from_left", SPEED_RIGHTWARDS, Color.GRAY);

        // put
        set_R = sm.add_meta_signal(prefix + "set_positive_R", SPEED_RIGHTWARDS, Color.BLUE);
        set_L = sm.add_meta_signal(prefix + "set_positive_L", SPEED_LEFTWARDS, Color.BLUE);


        // output signals
        out_M_1_to_right = sm.add_meta_signal(prefix + "out-1_to_right", SPEED_RIGHTWARDS_DOUBLE, Color.GRAY);
        out_M_1_to_left = sm.add_meta_signal(prefix + "out-1_to_left", SPEED_LEFTWARDS_DOUBLE, Color.GRAY);

        out_0_to_right = sm.add_meta_signal(prefix + "out0_to_right", SPEED_RIGHTWARDS_DOUBLE, Color.GREEN);
        out_0_to_left = sm.add_meta_signal(prefix + "out0_to_left", SPEED_LEFTWARDS_DOUBLE, Color.GREEN);

        out_1_to_right = sm.add_meta_signal(prefix + "out1_to_right", SPEED_RIGHTWARDS_DOUBLE, Color.BLUE);
        out_1_to_left = sm.add_meta_signal(prefix + "out1_to_left", SPEED_LEFTWARDS_DOUBLE, Color.BLUE);

        // range signals
        zero = sm.add_meta_signal(prefix + "zero", Rational.ZERO, Color.GRAY);
        half = sm.add_meta_signal(prefix + "half", Rational.ZERO, Color.BLUE);
        one = sm.add_meta_signal(prefix + "one", Rational.ZERO, Color_Constant.get_color("darkPurple"));
        half_L = sm.add_meta_signal(prefix + "half-left/3", SPEED_LEFTWARDS_THIRD, Color.BLUE);
        half_LL = sm.add_meta_signal(prefix + "half-left", SPEED_LEFTWARDS, Color.BLUE);
        half_R = sm.add_meta_signal(prefix + "half-right/3", SPEED_RIGHTWARDS_THIRD, Color.BLUE);
        half_RR = sm.add_meta_signal(prefix + "half-right", SPEED_RIGHTWARDS, Color.BLUE);

        // epsilon inertia
        get_epsilon_L = sm.add_meta_signal(prefix + "get+epsilon_L", SPEED_LEFTWARDS, COLOR_EPSILON);
        get_epsilon_R = sm.add_meta_signal(prefix + "get+epsilon_R", SPEED_RIGHTWARDS, COLOR_EPSILON);

        // Markers standing at the value itself, used when r is exactly 0 or plus or minus 1/2.
        zero_epsilon = sm.add_meta_signal(prefix + "zero+epsilon", Rational.ZERO, COLOR_EPSILON);
        half_epsilon = sm.add_meta_signal(prefix + "half+epsilon", Rational.ZERO, COLOR_EPSILON);
        half_epsilon_R = sm.add_meta_signal(prefix + "half+epsilon_R", SPEED_RIGHTWARDS, COLOR_EPSILON);
        half_epsilon_L = sm.add_meta_signal(prefix + "half+epsilon_L", SPEED_LEFTWARDS, COLOR_EPSILON);

        // other
        block_out_left = sm.add_meta_signal(prefix + "block-out-left", Rational.ZERO, Color.WHITE);


        // get from left
        sm.rule(get_from_left, one).
                to(get_negative_from_left);
        sm.rule(get_negative_from_left, half).
                to(one, half_R, get_null_from_left);
        sm.rule(get_null_from_left, zero).
                to(half_LL, zero, half_R, get_null_from_left);
        sm.rule(get_null_from_left, half).
                to(one, half_LL, get_positive_from_left);
        sm.rule(get_positive_from_left, one).to();


        //from left ends

        // get from right ---
        sm.rule(get_from_right, one).
                to(get_positive_from_right);
        sm.rule(get_positive_from_right, half).
                to(one, half_L, get_null_from_right);
        sm.rule(get_null_from_right, zero).
                to(half_RR, zero, half_L, get_null_from_right);
        sm.rule(get_null_from_right, half).
                to(one, half_RR, get_negative_from_right);
        sm.rule(get_negative_from_right, one).to();

        // A slow half signal and a fast one of opposite direction meet; the fast one continues and
        // a stationary half stays at the crossing.
        sm.rule(half_R, half_LL).
                to(half_LL, half);
        sm.rule(half_RR, half_L).
                to(half_RR, half);
        // If epsilon is at the crossing, the stationary marker left there is half_epsilon instead.
        sm.rule(half_R, half_LL, epsilon).to(half_LL, half_epsilon);
        sm.rule(half_RR, half_L, epsilon).to(half_RR, half_epsilon);
        // An out signal passing through the crossing continues unchanged beside the usual result.
        sm.rule(half_R, half_LL, out_1_to_left).to(out_1_to_left, half_LL, half);
        sm.rule(half_RR, half_L, out_1_to_right).to(out_1_to_right, half_RR, half);

        // A fast half signal reaching a one marker turns into a set signal heading back toward
        // zero.
        sm.rule(one, half_LL).
                to(one, set_R);
        sm.rule(one, half_RR).
                to(set_L, one);
        sm.rule(one, half_LL, out_0_to_left).
                to(out_0_to_left, one);
        sm.rule(one, half_RR, out_0_to_right).
                to(out_0_to_right, one);

        // The set signal swallows the half signal it finds at zero and carries on past zero.
        sm.rule(set_R, zero, half_LL).
                to(zero, set_R);
        sm.rule(set_R, zero, half_LL, out_1_to_left).
                to(out_1_to_left, zero, set_R);
        sm.rule(half_RR, zero, set_L).
                to(set_L, zero);
        sm.rule(out_M_1_to_right, half_RR, zero, set_L).
                to(set_L, zero, out_M_1_to_right);
        sm.rule(zero, half_LL, out_0_to_left).
                to(out_0_to_left, zero, set_R);
        sm.rule(zero, half_RR, out_0_to_right).
                to(out_0_to_right, zero, set_L);
        sm.rule(zero, half_LL, out_1_to_left).
                to(out_1_to_left, zero, set_R);
        sm.rule(zero, half_RR, out_1_to_right).
                to(out_1_to_right, zero, set_L);


        /* inertia */

        // get
        sm.rule(get_negative_from_left, epsilon).
                to(out_M_1_to_left, epsilon_R, get_negative_from_left);
        sm.rule(get_positive_from_right, epsilon).
                to(out_1_to_right, epsilon_L, get_positive_from_right);
        sm.rule(get_null_from_right, epsilon).
                to(out_0_to_right, epsilon, get_null_from_right);
        sm.rule(get_null_from_left, epsilon).
                to(out_0_to_left, epsilon, get_null_from_left);
        sm.rule(get_positive_from_left, epsilon).
                to(out_1_to_left, epsilon_LL, get_positive_from_left);
        sm.rule(get_negative_from_right, epsilon).
                to(out_M_1_to_right, epsilon_RR, get_negative_from_right);

        // set
        sm.rule(set_R, epsilon_LL).
                to(epsilon, set_R);
        sm.rule(set_R, epsilon_R).
                to(epsilon, set_R); // inertia
        sm.rule(set_L, epsilon_RR).
                to(epsilon, set_L);
        sm.rule(set_L, epsilon_L).
                to(epsilon, set_L); // inertia

        // A set signal ends at the one marker at the far end.
        sm.rule(set_R, one).
                to(one);
        sm.rule(set_L, one).
                to(one);

        // If a fast epsilon reaches the crossing of two half signals together with them, all three
        // become half_epsilon.
        sm.rule(epsilon_RR, half_R, half_LL).
                to(half_epsilon);
        sm.rule(epsilon_LL, half_L, half_RR).
                to(half_epsilon);

        sm.rule(set_R, half, epsilon_LL).to(half_epsilon);
        sm.rule(set_L, half, epsilon_RR).to(half_epsilon);

        // A get crossing zero_epsilon emits 0 and rebuilds the zero marker as zero_epsilon.
        sm.rule(get_null_from_right, zero_epsilon).
                to(half_L, out_0_to_right, zero_epsilon, half_RR, get_null_from_right);
        sm.rule(get_null_from_left, zero_epsilon).
                to(half_LL, out_0_to_left, zero_epsilon, half_R, get_null_from_left);
        // A get crossing half_epsilon at the far side of its path emits an out value and goes on
        // as get_epsilon, whose next meeting with zero puts epsilon onto the new zero marker.
        sm.rule(half_epsilon, get_positive_from_right).
                to(get_epsilon_L, half_L, one, out_1_to_right);
        sm.rule(get_negative_from_left, half_epsilon).
                to(out_M_1_to_left, one, half_R, get_epsilon_R);
        sm.rule(get_epsilon_L, zero).
                to(half_L, zero_epsilon, half_RR, get_null_from_right);
        sm.rule(get_epsilon_R, zero).
                to(half_LL, zero_epsilon, half_R, get_null_from_left);
        // Half_epsilon met in the null state emits the out value of the next interval and sends
        // epsilon on as a fast half_epsilon.
        sm.rule(get_null_from_right, half_epsilon).
                to(out_M_1_to_right, one, half_epsilon_R, get_negative_from_right);
        sm.rule(get_null_from_left, half_epsilon).
                to(out_1_to_left, one, half_epsilon_L, get_positive_from_left);

        // A set signal meeting half_epsilon at zero turns the zero marker into zero_epsilon.
        sm.rule(set_R, zero, half_epsilon_L).
                to(zero_epsilon, set_R);
        sm.rule(half_epsilon_R, zero, set_L).
                to(set_L, zero_epsilon);
        sm.rule(set_R, zero_epsilon, half_LL).
                to(zero_epsilon, set_R);
        sm.rule(half_RR, zero_epsilon, set_L).
                to(set_L, zero_epsilon);
        // A slow half meeting a fast half_epsilon leaves a stationary half, and the half_epsilon
        // continues.
        sm.rule(half_R, half_epsilon_L).
                to(half_epsilon_L, half);
        sm.rule(half_L, half_epsilon_R).
                to(half_epsilon_R, half);


        // Any of the six out signals reaching block_out_left disappears.
        sm.rule(block_out_left, out_M_1_to_right).
                to(block_out_left);
        sm.rule(block_out_left, out_M_1_to_left).
                to(block_out_left);
        sm.rule(block_out_left, out_0_to_right).
                to(block_out_left);
        sm.rule(block_out_left, out_0_to_left).
                to(block_out_left);
        sm.rule(block_out_left, out_1_to_right).
                to(block_out_left);
        sm.rule(block_out_left, out_1_to_left).
                to(block_out_left);
    }
    /**
     * The get starts 14/10 from zero, beyond the one markers at plus or minus 1 that the default
     * layout uses.
     */
    public final static Rational POSITION_GET_RIGHT = new Rational(14L, 10L);

    /**
     * Lays out r around zero with the default width 2, then places the left get at -14/10.
     */
    public void put_value_with_get_from_left(I_Configuration conf, Rational r) {
        put_value_at(conf, r, Rational.ZERO);
        conf.add_signal(get_from_left, POSITION_GET_RIGHT.negate());
    }

    public void put_value_with_get_from_right(I_Configuration conf, Rational r) {
        put_value_at(conf, r, Rational.ZERO);
        conf.add_signal(get_from_right, POSITION_GET_RIGHT);
    }

    /**
     * Centers the layout on position_zero with width 2, so the one markers are at position_zero
     * minus 1 and plus 1.
     */
    public void put_value_at(I_Configuration conf, Rational r, Rational position_zero) {
        put_value_at(conf, r, position_zero.add(-1L), new Rational(2L));
    }

    /**
     * Places the one markers at position and position + width, and the halves and zero at 1/4, 1/2
     * and 3/4 of the width. With position -1 and width 2, the markers are at -1, -1/2, 0, 1/2 and
     * 1, and epsilon is at r.
     */
    public void put_value_at(I_Configuration conf, Rational r, Rational position, Rational width) {// -1<r<1
        // Both ends are excluded, so r = -1 and r = 1, the one marker positions, throw.
        if (r.compareTo(RATIONAL_MINUS_1) <= 0 || Rational.ONE.compareTo(r) <= 0) {
            throw new IllegalArgumentException("\"Real\" factor should be in (-1,1): " + r);
        }
        boolean real_in_signal = false;
        // -1
        conf.add_signal(one, position);
        // -1/2
        Rational position_half_neg = position.add(width.divide(4L));
        if (r.compareTo(Intermediate_Representation.RATIONAL_MINUS_HALF) == 0) {
            conf.add_signal(half_epsilon, position_half_neg);
            real_in_signal = true;
        } else {
            conf.add_signal(half, position_half_neg);
        }
        // zero
        Rational position_zero = position.add(width.divide(2L));
        // If r is exactly 0, the zero marker itself becomes zero_epsilon.
        if (r.compareTo(Rational.ZERO) == 0) {
            conf.add_signal(zero_epsilon, position_zero);
            real_in_signal = true;
        } else {
            conf.add_signal(zero, position_zero);
        }
        // +1/2
        Rational position_half = position.add(width.multiply(3L, 4L));
        if (r.compareTo(Intermediate_Representation.RATIONAL_HALF) == 0) {
            conf.add_signal(half_epsilon, position_half);
            real_in_signal = true;
        } else {
            conf.add_signal(half, position_half);
        }
        // +1
        conf.add_signal(one, position.add(width));
        // Epsilon sits at zero plus r times half the width. For r = 1/4 with width 2, that is
        // position_zero + 1/4.
        if (!real_in_signal) {
            conf.add_signal(epsilon, position_zero.add(r.multiply(width.divide(2L))));
        }
    }

    /**
     * Places the barrier at -3/2, left of the default -1 marker, where it absorbs the out signals.
     */
    public void add_block_left(I_Configuration conf) {
        conf.add_signal(block_out_left, -3L, 2L);
    }
}
