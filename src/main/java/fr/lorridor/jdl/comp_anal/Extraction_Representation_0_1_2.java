/*
 * Extends a signal machine whose collision rules, set in the instance initializer, read a value r
 * in (0,1). The value is held as a stationary epsilon signal among stationary markers at 0, 1/4,
 * 1/2 and 1. A get signal hits zero and splits into upper and lower_0; the lower branch turns
 * quarter and epsilon into leftward signals and erases half and one, and the returning signals
 * rebuild the markers. Which of out_0, out_1 or out_2 leaves leftward depends on whether upper,
 * set_half or set_one meets epsilon.
 */
package fr.lorridor.jdl.comp_anal;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Extraction_Representation_0_1_2 extends Signal_Machine {

    /**
     * Marker positions; put_value compares r with them to decide whether epsilon is merged into
     * the quarter or half marker.
     */
    public final static Rational RATIONAL_QUARTER = new Rational(1L, 4L);
    public final static Rational RATIONAL_HALF = new Rational(1L, 2L);

    /**
     * Epsilon is stationary while waiting and moves left as real_L after lower passes it.
     */
    public final I_Meta_Signal real = add_meta_signal("epsilon", 0, Color.RED);
    public final I_Meta_Signal real_L = add_meta_signal("epsilon-left", -1, Color.RED);

    public final I_Meta_Signal get = add_meta_signal("get", 1, Color.GRAY);
    public final I_Meta_Signal out_0 = add_meta_signal("out0", -2, Color.GRAY);
    public final I_Meta_Signal out_1 = add_meta_signal("out1", -2, Color.GREEN);
    public final I_Meta_Signal out_2 = add_meta_signal("out2", -2, Color.BLUE);

    public final I_Meta_Signal zero = add_meta_signal("zero", 0, Color.GRAY);
    public final I_Meta_Signal quarter = add_meta_signal("quarter", 0, Color.GREEN);
    public final I_Meta_Signal half = add_meta_signal("half", 0, Color.BLUE);

    public final I_Meta_Signal one = add_meta_signal("one", 0, Color_Constant.get_color("darkPurple"));

    /**
     * Sent right from zero once quarter_L or half_L returns there; each rebuilds the next marker
     * when it catches upper.
     */
    public final I_Meta_Signal set_half = add_meta_signal("set_half-h", 1, Color.BLUE);
    public final I_Meta_Signal set_one = add_meta_signal("set_half-1", 1, Color_Constant.get_color("darkPurple"));

    public final I_Meta_Signal lower = add_meta_signal("lower", 1, Color.GRAY);
    public final I_Meta_Signal lower_0 = add_meta_signal("lower-0", 1, Color.GRAY);
    public final I_Meta_Signal upper = add_meta_signal("upper", 1, 3, Color.GRAY);

    public final I_Meta_Signal quarter_L = add_meta_signal("quarter-left", -1, Color.GREEN);
    public final I_Meta_Signal half_L = add_meta_signal("half-left", -1, Color.BLUE);

    public final I_Meta_Signal quarter_real = add_meta_signal("quarter+epsilon", 0, Color.GREEN);
    public final I_Meta_Signal half_real = add_meta_signal("half+epsilon", 0, Color.BLUE);

    /**
     * Stationary barrier for the out signals.
     */
    public final I_Meta_Signal block_out_left = add_meta_signal("block-out-left", 0);

    {
        // get from left
        rule(get, zero)
                .to(zero, upper, lower_0);

        // The first marker lower_0 meets is quarter, which is sent left as quarter_L; lower_0
        // becomes lower so later rules handle half, epsilon and one. With quarter_real, epsilon is
        // also left behind as a stationary real.
        rule(lower_0, quarter)
                .to(quarter_L, lower);
        rule(lower_0, quarter_real)
                .to(quarter_L, real, lower);

        // Lower erases the half marker; set_half catching upper later puts a new one down.
        rule(lower, half)
                .to(lower);
        rule(lower, half_real)
                .to(real_L, lower);

        // Lower and the one marker both vanish, ending the rightward sweep; set_one meeting upper
        // later puts one back.
        rule(lower, one)
                .to();

        // Upper passes quarter_L and leaves a stationary quarter where they met.
        rule(upper, quarter_L)
                .to(quarter_L, quarter, upper);
        rule(set_half, upper)
                .to(half_L, half, upper);
        // If epsilon sits exactly where set_half catches upper, out_0 or out_1 is emitted,
        // depending on whether it is still stationary or already moving left, and it is kept as
        // half_real.
        rule(set_half, upper, real)
                .to(out_0, half_L, half_real, upper);
        rule(set_half, upper, real_L)
                .to(out_1, half_L, half_real, upper);

        // When quarter_L reaches zero, set_half goes right; when half_L reaches zero, set_one goes
        // right.
        rule(zero, quarter_L)
                .to(zero, set_half);
        rule(zero, half_L)
                .to(zero, set_one);
        rule(set_one, upper)
                .to(one);

        // inertia
        rule(lower, real)
                .to(real_L, lower);
        // Epsilon moving left after lower is caught by set_half or set_one, which emit out_1 or
        // out_2 and leave it stationary again; upper meeting a stationary epsilon emits out_0.
        rule(set_half, real_L)
                .to(out_1, real, set_half);
        rule(set_one, real_L)
                .to(out_2, real, set_one);
        rule(upper, real)
                .to(out_0, real, upper);

        // Every out signal reaching block_out_left disappears there.
        rule(block_out_left, out_0)
                .to(block_out_left);
        rule(block_out_left, out_1)
                .to(block_out_left);
        rule(block_out_left, out_2)
                .to(block_out_left);


    }

    /**
     * The one run that put_value and add_block_left add signals to.
     */
    private final I_Run run;

    public Extraction_Representation_0_1_2() {
        run = create_configuration().run();
    }

    public Extraction_Representation_0_1_2(Rational r) {
        this();
        put_value(r);
    }

    public void put_value(Rational r) {
        // Both ends are excluded, so r = 0 and r = 1 throw, since the zero and one markers sit at
        // those positions.
        if (r.compareTo(Rational.ZERO) <= 0 || Rational.ONE.compareTo(r) <= 0) {
            throw new IllegalArgumentException("\"Real\" factor should be in (0,1):" + r);
        }
        // Each call adds one get and a full set of markers to the same run.
        run.add_signal(get, -1L, 10L);
        boolean real_in_signal = false;
        // zero
        run.add_signal(zero, Rational.ZERO);

        // A marker that r lands on is replaced by its epsilon variant. For r = 1/2, half_real goes
        // at 1/2 and no separate epsilon is added. For r = 3/5, quarter, half and epsilon at 3/5
        // are added.
        if (r.compareTo(RATIONAL_QUARTER) == 0) {
            run.add_signal(quarter_real, RATIONAL_QUARTER);
            real_in_signal = true;
        } else {
            run.add_signal(quarter, RATIONAL_QUARTER);
        }
        if (r.compareTo(RATIONAL_HALF) == 0) {
            run.add_signal(half_real, RATIONAL_HALF);
            real_in_signal = true;
        } else {
            run.add_signal(half, RATIONAL_HALF);
        }
        run.add_signal(one, Rational.ONE);

        // Epsilon is placed alone only when no marker took it.
        if (!real_in_signal) {
            run.add_signal(real, r);
        }
    }

    public void add_block_left() {
        // Places the barrier that absorbs the out signals.
        run.add_signal(block_out_left, -1L, 4L);
    }
}
