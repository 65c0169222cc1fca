/*
 * Registers a prefixed family of meta-signals and their collision rules on a signal machine, then
 * places a rational number from the open interval (-1,1) into a configuration as static markers.
 * The constructor does all registration on sm, and the put methods only add signals to a
 * configuration, relying on those rules to run. A zone of width w starting at p holds "one" at p
 * and p+w, "half" at the quarter points, "zero" at the middle, and the value as an epsilon signal,
 * or fused into a marker when it falls on one. A get signal launched from outside crosses the zone
 * and emits an out signal reporting where epsilon lay. It leaves behind a zone half as wide, with
 * its markers rebuilt at the halved positions.
 */
package fr.solraVik.jdl.OLD.comp_anal;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Signal machine representation of a number in (-1,1). The number is encoded
 * in a zone delimited by two "one" signals, with "half", "zero" and "half"
 * markers in between, and an "epsilon" signal at the position of the value.
 */
public class Intermediate_Representation_OLD {

	///////////////////////////////////////////////
	//
	// CONSTANTS
	//
	///////////////////////////////////////////////

	public static final Color COLOR_EPSILON = Color.RED;

	/**
	 * Lower bound of the open interval accepted by put_value_at; the check is strict, so -1 itself
	 * is rejected.
	 */
	public static final Rational RATIONAL_MINUS_1 = new Rational(-1L, 1L);

	/**
	 * A value equal to this is stored by fusing it into the left half marker (half_epsilon)
	 * instead of adding a separate epsilon.
	 */
	public static final Rational RATIONAL_MINUS_HALF = new Rational(-1L, 2L);

	/**
	 * Mirror of RATIONAL_MINUS_HALF for the right half marker.
	 */
	public static final Rational RATIONAL_HALF = new Rational(1L, 2L);

	/**
	 * Base speed 4/3; every moving signal uses it, its negation, twice it (8/3) or a third of it
	 * (4/9).
	 */
	public static final Rational SPEED_RIGHTWARDS = new Rational(4L, 3L);

	public static final Rational SPEED_LEFTWARDS = SPEED_RIGHTWARDS.negate();

	/**
	 * 8/3, used only by the out_* signals, so reports move faster than the get signals that emit
	 * them.
	 */
	public static final Rational SPEED_RIGHTWARDS_DOUBLE = SPEED_RIGHTWARDS
			.multiply(2L);

	public static final Rational SPEED_LEFTWARDS_DOUBLE = SPEED_RIGHTWARDS_DOUBLE
			.negate();

	/**
	 * 4/9, the slow drift of half_L, half_R, epsilon_L and epsilon_R; the 1:3 ratio with the base
	 * speed makes rebuilt halves land on the new quarter points, as traced at the generator rules.
	 */
	public static final Rational SPEED_RIGHTWARDS_THIRD = SPEED_RIGHTWARDS
			.divide(3L);

	public static final Rational SPEED_LEFTWARDS_THIRD = SPEED_RIGHTWARDS_THIRD
			.negate();

	/**
	 * Base passed to find_prefix; the result plus "=" starts the name of every meta-signal the
	 * constructor registers.
	 */
	public static final String PREFIX_DEFAULT = "Comp_Ana_Repre";

	///////////////////////////////////////////////
	//
	// FIELDS
	//
	///////////////////////////////////////////////

	/**
	 * The signal machine of generation.
	 */
	public final I_Signal_Machine_OLD sm;

	/**
	 * The prefix of the dimension.
	 */
	public final String prefix;

	///////////////////////////////////////////////
	//
	// REAL NUMBERS OPERATION
	//
	///////////////////////////////////////////////

	/**
	 * The static signal marking the position of the value.
	 */
	public final I_Meta_Signal_OLD epsilon;

	/**
	 * Epsilon moving slowly to left.
	 */
	public final I_Meta_Signal_OLD epsilon_L;

	/**
	 * Epsilon moving to left.
	 */
	public final I_Meta_Signal_OLD epsilon_LL;

	/**
	 * Epsilon moving slowly to right.
	 */
	public final I_Meta_Signal_OLD epsilon_R;

	/**
	 * Epsilon moving to right.
	 */
	public final I_Meta_Signal_OLD epsilon_RR;

	/**
	 * Moves left at 4/3; on meeting a "one" it turns into get_positive_from_right, then changes
	 * phase at each half marker it crosses.
	 */
	public final I_Meta_Signal_OLD get_from_right;

	public final I_Meta_Signal_OLD get_from_left;

	/**
	 * Phase of a get signal between the left "one" and the left half, whichever way it travels;
	 * meeting epsilon here emits an out_M_1 report.
	 */
	public final I_Meta_Signal_OLD get_negative_from_right;

	public final I_Meta_Signal_OLD get_negative_from_left;

	/**
	 * Phase between the two half markers; meeting epsilon here reports 0 and leaves epsilon
	 * static.
	 */
	public final I_Meta_Signal_OLD get_null_from_right;

	public final I_Meta_Signal_OLD get_null_from_left;

	/**
	 * Phase between the right half and the right "one"; meeting epsilon here reports 1.
	 */
	public final I_Meta_Signal_OLD get_positive_from_right;

	public final I_Meta_Signal_OLD get_positive_from_left;

	/**
	 * Born where half_LL hits a "one"; it sweeps right at 4/3, restoring zero, settling moving
	 * epsilons, and is absorbed by the next "one". Its registered name is prefix +
	 * "set_positive_R".
	 */
	public final I_Meta_Signal_OLD set_R;

	public final I_Meta_Signal_OLD set_L;

	/**
	 * Out signals carry a pass's report back the way the get signal came, at 8/3, and stop only at
	 * block_out_left.
	 */
	public final I_Meta_Signal_OLD out_M_1_to_right;

	public final I_Meta_Signal_OLD out_M_1_to_left;

	public final I_Meta_Signal_OLD out_0_to_right;

	public final I_Meta_Signal_OLD out_0_to_left;

	public final I_Meta_Signal_OLD out_1_to_right;

	public final I_Meta_Signal_OLD out_1_to_left;

	/**
	 * The static "0" marker in the middle of the zone.
	 */
	public final I_Meta_Signal_OLD zero;

	/**
	 * The static "1/2" marker.
	 */
	public final I_Meta_Signal_OLD half;

	/**
	 * The static boundary of the zone.
	 */
	public final I_Meta_Signal_OLD one;

	/**
	 * Half moving slowly to left.
	 */
	public final I_Meta_Signal_OLD half_L;

	/**
	 * Half moving to left.
	 */
	public final I_Meta_Signal_OLD half_LL;

	/**
	 * Half moving slowly to right.
	 */
	public final I_Meta_Signal_OLD half_R;

	/**
	 * Half moving to right.
	 */
	public final I_Meta_Signal_OLD half_RR;

	/**
	 * Carries a value of -1/2 found in half_epsilon rightwards to the zero marker, where it
	 * becomes zero_epsilon.
	 */
	public final I_Meta_Signal_OLD get_epsilon_R;

	/**
	 * Mirror of get_epsilon_R, carrying a value of 1/2 leftwards to zero.
	 */
	public final I_Meta_Signal_OLD get_epsilon_L;

	/**
	 * Zero marker that also holds the value 0; put_value_at adds it when r is 0.
	 */
	public final I_Meta_Signal_OLD zero_epsilon;

	/**
	 * Static half marker that also holds the value; added by put_value_at for r = ±1/2 and
	 * produced when a moving epsilon arrives on a half.
	 */
	public final I_Meta_Signal_OLD half_epsilon;

	/**
	 * A "half" carrying an epsilon, moving to the right.
	 */
	public final I_Meta_Signal_OLD half_epsilon_R;

	/**
	 * A "half" carrying an epsilon, moving to the left.
	 */
	public final I_Meta_Signal_OLD half_epsilon_L;

	/**
	 * A barrier absorbing any out signal reaching it.
	 */
	public final I_Meta_Signal_OLD block_out_left;

	///////////////////////////////////////////////
	//
	// CONSTRUCTOR
	//
	///////////////////////////////////////////////

	public Intermediate_Representation_OLD() {
		// Builds on a fresh machine from AGC_Center_OLD, so these signals and rules are its only
		// ones unless more are added later.
		this(AGC_Center_OLD.create_signal_machine_OLD());
	}

	/**
	 * Meta-signals are registered before any rule, because every rule refers to the fields
	 * assigned here.
	 */
	public Intermediate_Representation_OLD(I_Signal_Machine_OLD sm) {
		this.sm = sm;
		this.prefix = I_Signal_Machine_Operator_Utilities_OLD
				.find_prefix(PREFIX_DEFAULT, sm)
				+ "=";
		this.epsilon = sm.add_meta_signal(prefix + "epsilon", Rational.ZERO,
				COLOR_EPSILON);
		this.epsilon_L = sm.add_meta_signal(prefix + "epsilon_L",
				SPEED_LEFTWARDS_THIRD, COLOR_EPSILON);
		this.epsilon_R = sm.add_meta_signal(prefix + "epsilon_R",
				SPEED_RIGHTWARDS_THIRD, COLOR_EPSILON);
		// Registered under the name prefix + "real_RR", so any lookup by name must use that
		// string.
		this.epsilon_RR = sm.add_meta_signal(prefix + "real_RR",
				SPEED_RIGHTWARDS, COLOR_EPSILON);
		this.epsilon_LL = sm.add_meta_signal(prefix + "epsilon_LL",
				SPEED_LEFTWARDS, COLOR_EPSILON);
		this.get_from_right = sm.add_meta_signal(prefix + "get_from_right",
				SPEED_LEFTWARDS, Color.GRAY);
		this.get_from_left = sm.add_meta_signal(prefix + "get_from_left",
				SPEED_RIGHTWARDS, Color.GRAY);
		this.get_negative_from_right = sm.add_meta_signal(prefix
				+ "get_negative_from_right", SPEED_LEFTWARDS, Color.GRAY);
		this.get_negative_from_left = sm.add_meta_signal(prefix
				+ "get_negative_from_left", SPEED_RIGHTWARDS, Color.GRAY);
		this.get_null_from_right = sm.add_meta_signal(prefix
				+ "get_null_from_right", SPEED_LEFTWARDS, Color.GRAY);
		this.get_null_from_left = sm.add_meta_signal(prefix
				+ "get_null_from_left", SPEED_RIGHTWARDS, Color.GRAY);
		this.get_positive_from_right = sm.add_meta_signal(prefix
				+ "get_positive_from_right", SPEED_LEFTWARDS, Color.GRAY);
		this.get_positive_from_left = sm.add_meta_signal(prefix
				+ "get_positive_from_left", SPEED_RIGHTWARDS, Color.GRAY);
		this.set_R = sm.add_meta_signal(prefix + "set_positive_R",
				SPEED_RIGHTWARDS, Color.BLUE);
		this.set_L = sm.add_meta_signal(prefix + "set_positive_L",
				SPEED_LEFTWARDS, Color.BLUE);
		// Reports move at twice the base speed so they leave the zone ahead of the get signals
		// that emit them.
		this.out_M_1_to_right = sm.add_meta_signal(prefix + "out-1_to_right",
				SPEED_RIGHTWARDS_DOUBLE, Color.GRAY);
		this.out_M_1_to_left = sm.add_meta_signal(prefix + "out-1_to_left",
				SPEED_LEFTWARDS_DOUBLE, Color.GRAY);
		this.out_0_to_right = sm.add_meta_signal(prefix + "out0_to_right",
				SPEED_RIGHTWARDS_DOUBLE, Color.GREEN);
		this.out_0_to_left = sm.add_meta_signal(prefix + "out0_to_left",
				SPEED_LEFTWARDS_DOUBLE, Color.GREEN);
		this.out_1_to_right = sm.add_meta_signal(prefix + "out1_to_right",
				SPEED_RIGHTWARDS_DOUBLE, Color.BLUE);
		this.out_1_to_left = sm.add_meta_signal(prefix + "out1_to_left",
				SPEED_LEFTWARDS_DOUBLE, Color.BLUE);
		// Speed zero: zero, half and one are the static markers the get signals read.
		this.zero = sm.add_meta_signal(prefix + "zero", Rational.ZERO,
				Color.GRAY);
		this.half = sm.add_meta_signal(prefix + "half", Rational.ZERO,
				Color.BLUE);
		this.one = sm.add_meta_signal(prefix + "one", Rational.ZERO, Color_Constant
				.get_color("darkPurple"));
		// Registered as "half-left/3" because it moves at a third of the base speed.
		this.half_L = sm.add_meta_signal(prefix + "half-left/3",
				SPEED_LEFTWARDS_THIRD, Color.BLUE);
		this.half_LL = sm.add_meta_signal(prefix + "half-left",
				SPEED_LEFTWARDS, Color.BLUE);
		this.half_R = sm.add_meta_signal(prefix + "half-right/3",
				SPEED_RIGHTWARDS_THIRD, Color.BLUE);
		this.half_RR = sm.add_meta_signal(prefix + "half-right",
				SPEED_RIGHTWARDS, Color.BLUE);
		this.get_epsilon_L = sm.add_meta_signal(prefix + "get+epsilon_L",
				SPEED_LEFTWARDS, COLOR_EPSILON);
		this.get_epsilon_R = sm.add_meta_signal(prefix + "get+epsilon_R",
				SPEED_RIGHTWARDS, COLOR_EPSILON);
		this.zero_epsilon = sm.add_meta_signal(prefix + "zero+epsilon",
				Rational.ZERO, COLOR_EPSILON);
		this.half_epsilon = sm.add_meta_signal(prefix + "half+epsilon",
				Rational.ZERO, COLOR_EPSILON);
		this.half_epsilon_R = sm.add_meta_signal(prefix + "half+epsilon_R",
				SPEED_RIGHTWARDS, COLOR_EPSILON);
		this.half_epsilon_L = sm.add_meta_signal(prefix + "half+epsilon_L",
				SPEED_LEFTWARDS, COLOR_EPSILON);
		// Static absorber, white, speed zero; its rules below only swallow out signals.
		this.block_out_left = sm.add_meta_signal(
				prefix + "block-out-left", Rational.ZERO, Color.WHITE);

		// COLLISIONS

		///////./ fuite_et_collage /.////////////////////

		// The generator.

		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_from_left, one),
				I_Signal_Machine_OLD.out(get_negative_from_left));

		// Worked example for put_value_with_get_from_left on [-1,1]: the get signal leaves -1.4,
		// passes -1 at t=0.3, then reaches the left half at t=0.675. There a static "one" becomes
		// the new left bound and half_R starts drifting right at 4/9.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_negative_from_left, half), I_Signal_Machine_OLD.out(one,
				half_R, get_null_from_left));
		// At zero (t=1.05) half_LL leaves at 4/3 and meets the first half_R where
		// -1/2+4/9(t-0.675) = -4/3(t-1.05), that is t=1.2375 at -1/4, the new quarter point.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_left,
				zero), I_Signal_Machine_OLD.out(half_LL, zero, half_R,
				get_null_from_left));
		// At the right half (t=1.425) a "one" becomes the new right bound; the half_LL sent left
		// meets the half_R from zero at t=1.6125 at 1/4, leaving the zone [-1/2,1/2].
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_left,
				half), I_Signal_Machine_OLD.out(one, half_LL,
				get_positive_from_left));

		// The end

		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_positive_from_left, one), null);

		// The generator (from the right).

		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_from_right, one),
				I_Signal_Machine_OLD.out(get_positive_from_right));

		// Mirror of the left generator: from the right, the phase runs positive, null, then
		// negative.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_positive_from_right, half), I_Signal_Machine_OLD.out(one,
				half_L, get_null_from_right));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_null_from_right, zero), I_Signal_Machine_OLD.out(half_RR,
				zero, half_L, get_null_from_right));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_null_from_right, half), I_Signal_Machine_OLD.out(one,
				half_RR, get_negative_from_right));

		// The end

		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_negative_from_right, one), null);

		///////./ END /.fuite_et_collage /.////////////////////

		///////./ auto_destruction_renuller_&_signal /.////////////////////

		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_R, half_LL),
				I_Signal_Machine_OLD.out(half_LL, half));
		// Mirror of the half_R/half_LL rule: the fast half keeps going and a static half stays at
		// the meeting point.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_RR, half_L),
				I_Signal_Machine_OLD.out(half_RR, half));
		// When the new half forms exactly on epsilon, they fuse into half_epsilon so the value is
		// not lost.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_R, half_LL,
				epsilon), I_Signal_Machine_OLD.out(half_LL, half_epsilon));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_RR, half_L,
				epsilon), I_Signal_Machine_OLD.out(half_RR, half_epsilon));
		// An out signal crossing at the same instant passes through unchanged and the half still
		// forms.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_R, half_LL,
				out_1_to_left), I_Signal_Machine_OLD.out(out_1_to_left, half_LL,
				half));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_RR, half_L,
				out_1_to_right), I_Signal_Machine_OLD.out(out_1_to_right,
				half_RR, half));
		// End

		sm.add_collision_rule(I_Signal_Machine_OLD.in(one, half_LL),
				I_Signal_Machine_OLD.out(one, set_R));
		// A fast half reaching a bound starts the set sweep back across the zone.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(one, half_RR),
				I_Signal_Machine_OLD.out(set_L, one));
		// If an out_0 report crosses at that instant, no set signal is created and the report
		// continues.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(one, half_LL,
				out_0_to_left), I_Signal_Machine_OLD.out(out_0_to_left, one));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(one, half_RR,
				out_0_to_right), I_Signal_Machine_OLD.out(out_0_to_right, one));

		// We pass "zero" to positive or negative

		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, zero, half_LL),
				I_Signal_Machine_OLD.out(zero, set_R));
		// The set_R, zero and half_LL meeting still holds when an out_1_to_left report crosses at
		// that point.
		sm
				.add_collision_rule(I_Signal_Machine_OLD.in(set_R, zero,
						half_LL, out_1_to_left), I_Signal_Machine_OLD.out(
						out_1_to_left, zero, set_R));
		// In the left example, set_R leaves -1/2 at t=1.425 and reaches 0 at t=1.8, exactly when
		// the second half_LL does (from 1/2 at t=1.425, via 1/4 at t=1.6125), so all three meet at
		// once; this is the set_L mirror.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_RR, zero, set_L),
				I_Signal_Machine_OLD.out(set_L, zero));
		// Four-way variant with an out_M_1_to_right report passing through at the same point.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				out_M_1_to_right, half_RR, zero, set_L),
				I_Signal_Machine_OLD.out(set_L, zero, out_M_1_to_right));
		// If an out report occupies the moment instead of set_R, zero itself emits the set_R that
		// continues the sweep.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(zero, half_LL,
				out_0_to_left), I_Signal_Machine_OLD.out(out_0_to_left, zero,
				set_R));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(zero, half_RR,
				out_0_to_right), I_Signal_Machine_OLD.out(out_0_to_right, zero,
				set_L));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(zero, half_LL,
				out_1_to_left), I_Signal_Machine_OLD.out(out_1_to_left, zero,
				set_R));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(zero, half_RR,
				out_1_to_right), I_Signal_Machine_OLD.out(out_1_to_right, zero,
				set_L));

		///////./ END /./ auto_destruction_renuller_&_signal /.////////////////////

		///////./ fuite_epsilon /.////////////////////

		// First, we give out "information" signal

		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_negative_from_left, epsilon), I_Signal_Machine_OLD.out(
				out_M_1_to_left, epsilon_R, get_negative_from_left));
		// Epsilon lies between the right half and the right "one": report 1 to the right, and
		// epsilon drifts left at 4/9 until a set sweep stops it.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_positive_from_right, epsilon), I_Signal_Machine_OLD.out(
				out_1_to_right, epsilon_L, get_positive_from_right));
		// Epsilon lies between the halves: report 0, and epsilon stays where it is.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_null_from_right, epsilon), I_Signal_Machine_OLD.out(
				out_0_to_right, epsilon, get_null_from_right));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_left,
				epsilon), I_Signal_Machine_OLD.out(out_0_to_left, epsilon,
				get_null_from_left));
		// From the left, the positive phase sends epsilon left at the full 4/3 instead of the slow
		// drift.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_positive_from_left, epsilon), I_Signal_Machine_OLD.out(
				out_1_to_left, epsilon_LL, get_positive_from_left));
		// Mirror for the negative phase from the right: report -1 and move epsilon right at 4/3.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_negative_from_right, epsilon), I_Signal_Machine_OLD.out(
				out_M_1_to_right, epsilon_RR, get_negative_from_right));
		// And we destroy the real

		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, epsilon_LL),
				I_Signal_Machine_OLD.out(epsilon, set_R));
		// A moving epsilon stops only when a set sweep catches it, so its final position follows
		// from the timing of both signals.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, epsilon_R),
				I_Signal_Machine_OLD.out(epsilon, set_R));
		// Mirror for set_L catching a fast rightward epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_L, epsilon_RR),
				I_Signal_Machine_OLD.out(epsilon, set_L));
		// Mirror for set_L catching a slow leftward epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_L, epsilon_L),
				I_Signal_Machine_OLD.out(epsilon, set_L));

		///////./ renumeration_&_signal_epsilon /.////////////////////

		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, one),
				I_Signal_Machine_OLD.out(one));
		// The sweep ends at the zone bound and only the "one" remains.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_L, one),
				I_Signal_Machine_OLD.out(one));
		// A fast epsilon arriving exactly where a new half forms becomes half_epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				epsilon_RR, half_R, half_LL), I_Signal_Machine_OLD.out(half_epsilon));
		// Mirror for a fast leftward epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				epsilon_LL, half_L, half_RR), I_Signal_Machine_OLD.out(half_epsilon));
		// A sweep catching a fast epsilon on a static half fuses them into half_epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, half,
				epsilon_LL), I_Signal_Machine_OLD.out(half_epsilon));
		// Mirror for set_L.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_L, half,
				epsilon_RR), I_Signal_Machine_OLD.out(half_epsilon));

		// Same as the plain zero rule, but zero_epsilon is kept and a 0 is reported to the right.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_right,
				zero_epsilon), I_Signal_Machine_OLD.out(half_L,
				out_0_to_right, zero_epsilon, half_RR, get_null_from_right));
		// Left-side counterpart; the 0 report goes left.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_left,
				zero_epsilon), I_Signal_Machine_OLD.out(half_LL,
				out_0_to_left, zero_epsilon, half_R, get_null_from_left));
		// A value of 1/2 met from the right reports 1; the half becomes the new bound and the
		// value travels to zero as get_epsilon_L.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_epsilon,
				get_positive_from_right), I_Signal_Machine_OLD.out(get_epsilon_L,
				half_L, one, out_1_to_right));
		// A value of -1/2 met from the left reports -1, and the value is carried to zero by
		// get_epsilon_R.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_negative_from_left,
				half_epsilon), I_Signal_Machine_OLD.out(out_M_1_to_left, one,
				half_R, get_epsilon_R));
		// get_epsilon_L delivers the value to zero as zero_epsilon and resumes as
		// get_null_from_right, so the rest of the pass runs as usual.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_epsilon_L, zero),
				I_Signal_Machine_OLD.out(half_L, zero_epsilon, half_RR,
						get_null_from_right));
		// Mirror of get_epsilon_L's arrival at zero, resuming as get_null_from_left.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_epsilon_R, zero),
				I_Signal_Machine_OLD.out(half_LL, zero_epsilon, half_R,
						get_null_from_left));
		// A value of -1/2 reached from the right reports -1, and half_epsilon_R carries it back
		// toward zero.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				get_null_from_right, half_epsilon), I_Signal_Machine_OLD.out(
				out_M_1_to_right, one, half_epsilon_R, get_negative_from_right));
		// A value of 1/2 reached from the left reports 1 and becomes 0: half_epsilon_L carries it
		// to zero, where the sweep leaves zero_epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(get_null_from_left,
				half_epsilon), I_Signal_Machine_OLD.out(out_1_to_left, one,
				half_epsilon_L, get_positive_from_left));

		// The set_R sweep, half_epsilon_L and zero meet together, and the value settles on zero as
		// zero_epsilon.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, zero,
				half_epsilon_L), I_Signal_Machine_OLD.out(zero_epsilon, set_R));
		// Mirror for half_epsilon_R and set_L.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_epsilon_R, zero,
				set_L), I_Signal_Machine_OLD.out(set_L, zero_epsilon));
		// zero_epsilon is treated like zero by the sweep, so the value stays on it.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(set_R, zero_epsilon,
				half_LL), I_Signal_Machine_OLD.out(zero_epsilon, set_R));
		// Mirror for set_L.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_RR, zero_epsilon,
				set_L), I_Signal_Machine_OLD.out(set_L, zero_epsilon));
		// A slow half meeting the carried value leaves a plain static half, and the carrier keeps
		// moving toward zero.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_R, half_epsilon_L),
				I_Signal_Machine_OLD.out(half_epsilon_L, half));
		// Mirror for the rightward carrier.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(half_L, half_epsilon_R),
				I_Signal_Machine_OLD.out(half_epsilon_R, half));

		///////./ block-out /.////////////////////

		sm.add_collision_rule(I_Signal_Machine_OLD.in(
				block_out_left, out_M_1_to_right), I_Signal_Machine_OLD
				.out(block_out_left));
		// One rule per out kind and direction; the barrier survives each absorption.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(block_out_left, out_M_1_to_left),
				I_Signal_Machine_OLD.out(block_out_left));
		// Absorbs out_0 reports moving right.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(block_out_left, out_0_to_right),
				I_Signal_Machine_OLD.out(block_out_left));
		// Absorbs out_0 reports moving left.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(block_out_left, out_0_to_left),
				I_Signal_Machine_OLD.out(block_out_left));
		// Absorbs out_1 reports moving right.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(block_out_left, out_1_to_right),
				I_Signal_Machine_OLD.out(block_out_left));
		// Absorbs out_1 reports moving left.
		sm.add_collision_rule(
				I_Signal_Machine_OLD.in(block_out_left, out_1_to_left),
				I_Signal_Machine_OLD.out(block_out_left));

	}

	///////////////////////////////////////////////
	//
	// INITIAL CONFIGURATION
	//
	// We try here to put initial value in a part
	// of our dimension.
	//
	///////////////////////////////////////////////

	/**
	 * Position to which we put get_from_right (negated for get_from_left).
	 */
	public static final Rational POSITION_GET_RIGHT = new Rational(14L, 10L);

	/**
	 * Put 'r' to "get" it from the left.
	 * 
	 * @param conf
	 *            The configuration to modify.
	 * @param r
	 *            The value to add.
	 */
	public void put_value_with_get_from_left(I_Configuration_OLD conf, Rational r) {
		// Zone centred on 0, so it spans [-1,1].
		this.put_value_at(conf, r, Rational.ZERO);
		// Starts at -1.4, 0.4 left of the "one" at -1, which it reaches at t=0.3 at speed 4/3.
		conf.add_signal(this.get_from_left, POSITION_GET_RIGHT.negate());
	}

	/**
	 * Put 'r' to "get" it from the right.
	 * 
	 * @param conf
	 *            The configuration to modify.
	 * @param r
	 *            The value to add.
	 */
	public void put_value_with_get_from_right(I_Configuration_OLD conf, Rational r) {
		// Same zone [-1,1] as the left variant.
		this.put_value_at(conf, r, Rational.ZERO);
		// Starts at 1.4, mirroring the left start.
		conf.add_signal(this.get_from_right, POSITION_GET_RIGHT);
	}

	/**
	 * Builds the real number 'r' in a zone of width 2 centred on
	 * position_zero.
	 * 
	 * @param conf
	 *            The configuration to modify.
	 * @param r
	 *            The number to put.
	 * @param position_zero
	 *            The position of zero in this current zone.
	 */
	public void put_value_at(I_Configuration_OLD conf, Rational r,
			Rational position_zero) {
		// From "-1" to "1"
		this.put_value_at(conf, r, position_zero.add(-1L), new Rational(2L));
	}

	/**
	 * Builds the real number 'r' in the zone starting at position.
	 * 
	 * @param conf
	 *            The configuration to modify.
	 * @param r
	 *            The number to put.
	 * @param position
	 *            The begining position of -1, i.e. where "-1" is.
	 * @param width
	 *            The width of the zone. In NUMBER ZONE, it is generally "2".
	 */
	public void put_value_at(I_Configuration_OLD conf, Rational r,
			Rational position, Rational width) {
		// Both bounds are strict; r = ±1 would fall on the "one" markers and throws before any
		// signal is added.
		if (r.compareTo(RATIONAL_MINUS_1) > 0
				&& r.compareTo(Rational.ONE) < 0) {
			// We add the "real" value if it does not correspond to
			// "zero" or "half+epsilon".
			boolean real_in_signal = false;

			// "-1"
			conf.add_signal(this.one, position);

			// "-1/2"
			Rational position_half_neg = position.add(width.divide(4L));
			// With width w, the epsilon position p+w/2+r·w/2 equals the left half position p+w/4
			// exactly when r = -1/2, so the two are merged into one signal.
			if (r.compareTo(RATIONAL_MINUS_HALF) == 0) {
				conf.add_signal(this.half_epsilon, position_half_neg);
				real_in_signal = true;
			} else {
				// Plain marker, since the value does not sit here.
				conf.add_signal(this.half, position_half_neg);
			}

			// "0"
			Rational position_zero = position.add(width.divide(2L));
			// For r = 0, epsilon would sit on zero, so zero_epsilon replaces both.
			if (r.compareTo(Rational.ZERO) == 0) {
				conf.add_signal(this.zero_epsilon, position_zero);
				real_in_signal = true;
			} else {
				conf.add_signal(this.zero, position_zero);
			}

			// "1/2"
			Rational position_half = position.add(width.multiply(3L, 4L));
			// For r = 1/2, p+w/2+w/4 equals the right half position p+3w/4.
			if (r.compareTo(RATIONAL_HALF) == 0) {
				conf.add_signal(this.half_epsilon, position_half);
				real_in_signal = true;
			} else {
				conf.add_signal(this.half, position_half);
			}

			// Right bound at p+w, for example 1 when p=-1 and w=2.
			conf.add_signal(this.one, position.add(width));

			// We put the value

			if (!real_in_signal) {
				// Example: p=-1, w=2, r=1/4 puts zero at 0 and epsilon at 0 + 1/4·1 = 1/4.
				conf.add_signal(this.epsilon, position_zero.add(r.multiply(
						width.divide(2L))));
			}
		} else {
			// Also thrown for NaN-free rationals outside the interval, such as 3/2 or -1.
			throw new IllegalArgumentException(
					"\"Real\" factor should be in (-1,1): " + r);
		}
	}

	/**
	 * Adds the static absorber that ends out reports sent left.
	 */
	public void add_block_left(I_Configuration_OLD conf) {
		// Uses the add_signal overload taking two longs, -3 and 2; read as a fraction, that is
		// -3/2, left of the default bound at -1 and of the -1.4 start.
		conf.add_signal(this.block_out_left, -3L, 2L);
	}

}
