/*
 * Compiles an atomic, linear BSS program into a signal machine. The constructor declares
 * meta-signals with their speeds and colours, adds the fixed collision rules, then walks the
 * instruction list and adds each instruction's own rules. The fixed rules cover writing digits,
 * simplifying digits, enlarging the window and adding fractions. make_initial_configuration lays
 * out the starting signals; each register takes 7 units after its separator. Signed digits (-1, 0,
 * 1) sit at offsets 3, 2.25, 1.6875, … with the lowest digit first, one markers at 4 and 6, the
 * zero marker at 5 and the fractional signal at 5 plus the fraction. Each instruction's rules end
 * by emitting the next instruction's left signal, or ms_mark_window_l after the last, so a run is
 * one chain of collisions.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.bss_model.BSS_Program.BSS_Instruction;
import fr.lorridor.jdl.bss_model.BSS_Program.BSS_Instruction_Add_Constant;
import fr.lorridor.jdl.bss_model.BSS_Program.BSS_Instruction_Set_To_Constant;
import fr.lorridor.jdl.bss_model.BSS_Program.BSS_Instruction_Set_To_Register;
import fr.lorridor.jdl.bss_model.BSS_Program.BSS_Instruction_Shift;

import java.awt.Color;
import java.math.BigInteger;

/**
 * Signals and rules are registered on this instance through the inherited add_meta_signal,
 * get_meta_signal, is_id_present and rule(...).to(...). Generated ids embed the instruction
 * number, so every instruction gets its own signal family.
 */
public class BSS_Simulation extends Signal_Machine {

	public class Rational_Intergral_Fractional_Decomposition {
		public final Rational fractional_part;
		public final BigInteger integral_part;

		public Rational_Intergral_Fractional_Decomposition(Rational number) {
			// BigInteger.divideAndRemainder truncates toward zero, so the remainder, and with it
			// the fractional part, has the numerator's sign. With numerator -7 and denominator 3
			// this gives integral -2 and fractional -1/3; with 7 and 3 it gives 2 and 1/3.
			BigInteger[] div_rem = number.get_numerator().divideAndRemainder(number.get_denominator());
			this.integral_part = div_rem[0];
			fractional_part = new Rational(div_rem[1], number.get_denominator());
		}
	}

	/**
	 * Carry signals (negative, none, positive) used while adding the given remaining integral part.
	 * Signals already created for this remaining part are reused.
	 */
	private class Meta_Singal_Add_Cte {

		/**
		 * True when this constructor created the three signals, so no rules exist for them yet.
		 * make_add_bit keeps generating rules only while this holds.
		 */
		final boolean are_fresh_signals;
		final I_Meta_Signal ms_no_carry_l;
		public final I_Meta_Signal ms_positive_carry_l;
		public final I_Meta_Signal ms_negative_carry_l;

		Meta_Singal_Add_Cte(BigInteger integral_part, boolean is_positive) {
			// The id holds the remaining magnitude and a "-" for negative constants, so the
			// positive and negative chains for the same magnitude stay apart. The remaining
			// magnitude of 1 is shared by every constant whose chain reaches it.
			String prefix = "add_cte_bit_" + (is_positive ? "" : "-") + integral_part;
			String id_positive = prefix + ID_FACTOR_INSTRUCTION_ADD_CONSTANT_POSITIVE_CARY + ID_SUFFIX_LEFT;
			String id_no = prefix + ID_FACTOR_INSTRUCTION_ADD_CONSTANT_NO_CARY + ID_SUFFIX_LEFT;
			String id_negative = prefix + ID_FACTOR_INSTRUCTION_ADD_CONSTANT_NEGATIVE_CARY + ID_SUFFIX_LEFT;
			// This constructor creates all three ids together, so finding the no-carry id stands
			// for finding the whole family.
			if (is_id_present(id_no)) {
				are_fresh_signals = false;
				ms_positive_carry_l = get_meta_signal(id_positive);
				ms_no_carry_l = get_meta_signal(id_no);
				ms_negative_carry_l = get_meta_signal(id_negative);
			} else {
				are_fresh_signals = true;
				// All three carry signals move left at -4, the speed that makes the ±28 probes
				// meet them at 3/4 of their distance to the separator.
				ms_positive_carry_l = add_meta_signal(id_positive, SPEED_SET_BIT_L, COLOR_ADD_CONSTANT);
				ms_no_carry_l = add_meta_signal(id_no, SPEED_SET_BIT_L, COLOR_ADD_CONSTANT);
				ms_negative_carry_l = add_meta_signal(id_negative, SPEED_SET_BIT_L, COLOR_ADD_CONSTANT);
			}
		}

	}

	private static final BigInteger BIGINTER_TWO = BigInteger.valueOf(2L);

	/**
	 * Offset from a register's left separator of the lowest digit.
	 */
	private static final Rational BIT_POSITIONNING_INITIAL_POSITION = new Rational(3L);

	/**
	 * Each higher digit sits at 3/4 of the previous distance: 3, 2.25, 1.6875, … The distances
	 * shrink toward the separator and never reach it, so any number of digits fits in (0, 3].
	 */
	public static final Rational BIT_POSITIONNING_FACTOR = new Rational(3L, 4L);

	public static final Color COLOR_ADD_CONSTANT = Color_Constant.get_color("darkOrange");
	public static final Color COLOR_BIT_MINUS_ONE = Color.RED;
	public static final Color COLOR_BIT_ONE = Color.GREEN;
	public static final Color COLOR_BIT_ZERO = Color.GRAY;
	public static final Color COLOR_FRACTIONAL = Color_Constant.get_color("DarkRed");
	public static final Color COLOR_INSTRUCTION = Color_Constant.get_color("brown");
	public static final Color COLOR_MARKER_ONE = Color.BLUE;
	public static final Color COLOR_MARKER_ZERO = Color.GRAY;
	public static final Color COLOR_REMOVE_EXTRA_ZERO = Color_Constant.get_color("darkYellow");
	public static final Color COLOR_SET_CONSTANT = Color_Constant.get_color("darkYellow");
	public static final Color COLOR_SHIFT_ENLARGE = Color_Constant.get_color("darkPurple");

	private static final String FRACTIONAL = "fractional";
	private static final String BIT_SIMPLIFY_LEFT = "bit_simplify_left";
	private static final String SHIFT_ENLARGE_RIGHT = "shift_enlarge_right";
	private static final String ID_PREFIX_INSTRUCTION_ADD_CONSTANT = "add_cte_";
	private static final String ID_FACTOR_INSTRUCTION_SET_CONSTANT = "_set_cte_";
	private static final String ID_FACTOR_INSTRUCTION_SET_REGISTER = "_set_reg_";
	private static final String ID_FACTOR_INSTRUCTION_ADD_CONSTANT = "_add_cte_";;
	private static final String ID_FACTOR_INSTRUCTION_ADD_CONSTANT_POSITIVE_CARY = "_add_cte_positive_carry_";
	private static final String ID_FACTOR_INSTRUCTION_ADD_CONSTANT_NO_CARY = "_add_cte_no_carry_";
	private static final String ID_FACTOR_INSTRUCTION_ADD_CONSTANT_NEGATIVE_CARY = "_add_cte_negative_carry_";

	private static final String ID_PREFIX_INSTRUCTION = "instruction_";
	private static final String ID_SUFFIX_LEFT = "_l";
	private static final String ID_SUFFIX_RIGHT = "_r";
	private static final String ID_SUFFIX_LEFT_3 = "_l3";
	private static final String ID_SUFFIX_RIGHT_3 = "_r3";
	private static final String LABEL_MARKER_ONE = "marker_one";
	private static final String MARKER_ZERO = "marker_zero";
	private static final String MARKER_ZERO_FRACTIONAL = "marker_zero_fractional";
	/**
	 * Offset of the first one marker; the second is at REGISTER_CELL_ONE, and the fractional
	 * signal stays strictly between them.
	 */
	private static final int REGISTER_CELL_MINUS_ONE = 4;
	/**
	 * Offset of the zero marker; a fraction f is stored as a signal at 5 + f.
	 */
	private static final long REGISTER_CELL_MINUS_ZERO = 5L;

	private static final int REGISTER_CELL_ONE = 6;
	/**
	 * 4 + 3 = 7, the distance between consecutive separators, used both in the layout and in every
	 * enlargement.
	 */
	private static final int REGISTER_CELL_WIDTH = (REGISTER_CELL_MINUS_ONE + 3);
	public static final Rational SPEED__BASE = new Rational(1l);

	/**
	 * Slow fractional signals run at ±6/5 next to fast ones at ±3. A slow one leaving a point Δ
	 * time units before a fast one from the same point is caught 2Δ further on. For example, with
	 * Δ = 1/4 they meet 1/2 away: 6/5 · (1/4 + 1/6) = 3 · 1/6 · 3 = 1/2.
	 */
	public static final Rational SPEED_ADD_CT_FRAC_L = SPEED__BASE.multiply(-6L, 5L);
	public static final Rational SPEED_ADD_CT_FRAC_R = SPEED_ADD_CT_FRAC_L.negate();
	public static final Rational SPEED_LEFT = SPEED__BASE.negate();
	public static final Rational SPEED_LEFT_2 = SPEED__BASE.multiply(-2L);
	public static final Rational SPEED_LEFT_3 = SPEED__BASE.multiply(-3L);
	public static final Rational SPEED_RIGHT = SPEED__BASE;
	public static final Rational SPEED_RIGHT_2 = SPEED__BASE.multiply(2L);
	public static final Rational SPEED_RIGHT_3 = SPEED__BASE.multiply(3L);
	/**
	 * Speed -4 of the carry and digit-writing signals that walk from the markers toward the
	 * separator.
	 */
	public static final Rational SPEED_SET_BIT_L = SPEED_RIGHT.multiply(-4L);

	/**
	 * Evaluates to (7/4)/(-1/4) · (-4) = 28. A -28 probe leaves a point d from the separator
	 * together with a -4 carry, bounces off the separator and comes back at +28. The two meet when
	 * d - 4t = 28t - d, at t = d/16, position 3d/4: from the marker at 4 this gives 3, and from 3
	 * it gives 2.25.
	 */
	public static final Rational SPEED_SET_CONSTANT_FAST = BIT_POSITIONNING_FACTOR
			.add(1L)
			.divide(BIT_POSITIONNING_FACTOR
					.add(-1L))
			.multiply(SPEED_SET_BIT_L);

	/** Bit signals indexed by bit value + 1 (-1, 0, 1). */
	private final I_Meta_Signal[] a_ms_bit;
	/**
	 * No-carry signals for adding +1 and -1 to the integral digits, emitted by the fractional
	 * carry rules.
	 */
	public final I_Meta_Signal ms_add_ct_bit_one;
	public final I_Meta_Signal ms_add_ct_bit_minus_one;
	/**
	 * The fast bounce probe: the 3l one dies on the first digit it meets, so it only reaches the
	 * separator and returns as 3r when there is no higher digit to the left.
	 */
	public final I_Meta_Signal ms_add_ct_bit_3l;
	public final I_Meta_Signal ms_add_ct_bit_3r;
	/**
	 * Fractional-addition signals. _r/_l run at ±6/5 and _3r/_3l at ±3. "up" ones leave the zero
	 * marker when the prime instruction signal crosses it, "down" ones when the earlier
	 * ms_set_frac_r crosses it. The carry ones take over when the sum passes a one marker.
	 */
	public final I_Meta_Signal ms_add_ct_frac_pos_r;
	public final I_Meta_Signal ms_add_ct_frac_pos_3r;
	public final I_Meta_Signal ms_add_ct_frac_pos_up_3l;
	public final I_Meta_Signal ms_add_ct_frac_pos_up_3r;
	public final I_Meta_Signal ms_add_ct_frac_pos_down_3l;
	public final I_Meta_Signal ms_add_ct_frac_pos_down_3r;
	public final I_Meta_Signal ms_add_ct_frac_pos_carry_3r;
	public final I_Meta_Signal ms_add_ct_frac_pos_carry_l;
	public final I_Meta_Signal ms_add_ct_frac_pos_carry_up_3l;
	public final I_Meta_Signal ms_add_ct_frac_pos_carry_down_3l;
	public final I_Meta_Signal ms_add_ct_frac_zero_l;
	public final I_Meta_Signal ms_add_ct_frac_zero_r;
	public final I_Meta_Signal ms_add_ct_frac_neg_l;
	public final I_Meta_Signal ms_add_ct_frac_neg_3l;
	public final I_Meta_Signal ms_add_ct_frac_neg_up_3l;
	public final I_Meta_Signal ms_add_ct_frac_neg_up_3r;
	public final I_Meta_Signal ms_add_ct_frac_neg_down_3l;
	public final I_Meta_Signal ms_add_ct_frac_neg_down_3r;
	public final I_Meta_Signal ms_add_ct_frac_neg_carry_3l;
	public final I_Meta_Signal ms_add_ct_frac_neg_carry_r;
	public final I_Meta_Signal ms_add_ct_frac_neg_carry_up_3r;
	public final I_Meta_Signal ms_add_ct_frac_neg_carry_down_3r;
	/**
	 * Stationary digit signals; their order of distance from the separator encodes digit weight.
	 */
	public final I_Meta_Signal ms_bit_minus_one;
	public final I_Meta_Signal ms_bit_zero;
	public final I_Meta_Signal ms_bit_one;
	/**
	 * Simplification signals: _l goes left at -4, bounces off the separator as _r at +28, switches
	 * to the one/minus-one variants after the leading nonzero digit, and kill goes left at -28.
	 */
	public final I_Meta_Signal ms_bit_simplify_left_l;
	public final I_Meta_Signal ms_bit_simplify_left_r;
	public final I_Meta_Signal ms_bit_simplify_left_one_r;
	public final I_Meta_Signal ms_bit_simplify_left_minus_one_r;
	public final I_Meta_Signal ms_bit_simplify_left_kill_l;

	public final BSS_Program program;

	/**
	 * Terminal signal sent after the last instruction; it turns the first separator it meets into
	 * a _window variant and stops there.
	 */
	final I_Meta_Signal ms_mark_window_l;

	final I_Meta_Signal ms_mark_window_r;
	/**
	 * The one markers at offsets 4 and 6 and the zero marker at 5 are stationary references for
	 * the fractional signal and the instruction signals.
	 */
	public final I_Meta_Signal ms_marker_one;
	final I_Meta_Signal ms_marker_zero;
	/**
	 * Stationary fractional signal; its offset minus 5 is the fractional part, in (-1, 1).
	 */
	final I_Meta_Signal ms_fractional;
	/**
	 * Zero marker used when the fractional part is zero; it stands for both the marker and the
	 * fraction.
	 */
	final I_Meta_Signal ms_marker_zero_fractional;
	/**
	 * Moving copies of markers, made while a new register is laid out during window enlargement
	 * and turned back into stationary markers at their new offsets.
	 */
	public final I_Meta_Signal ms_marker_one_l;

	public final I_Meta_Signal ms_marker_one_l3;

	public final I_Meta_Signal ms_marker_zero_fractional_l3;

	public final I_Meta_Signal ms_marker_one_r;
	public final I_Meta_Signal ms_marker_zero_r;

	public final I_Meta_Signal ms_fractional_r;

	public final I_Meta_Signal ms_marker_zero_fractional_r;

	public final I_Meta_Signal ms_marker_one_r3;
	public final I_Meta_Signal ms_marker_zero_r3;
	public final I_Meta_Signal ms_fractional_r3;
	public final I_Meta_Signal ms_marker_zero_fractional_r3;
	public final I_Meta_Signal ms_marker_zero_fractional_l;
	/**
	 * Separators: the left boundary, the inner separators and the right boundary of the register
	 * window. The _window variants are what mark_window_l leaves behind.
	 */
	public final I_Meta_Signal ms_register_sep_left;
	public final I_Meta_Signal ms_register_sep_left_window;
	public final I_Meta_Signal ms_register_sep;
	public final I_Meta_Signal ms_register_sep_window;
	public final I_Meta_Signal ms_register_sep_right;
	/**
	 * Probe pair at ±28 for writing a constant's digits, which bounces like ms_add_ct_bit_3l/3r.
	 */
	public final I_Meta_Signal ms_set_ct_bit_2l;

	public final I_Meta_Signal ms_set_ct_bit_2r;

	/**
	 * Speed -1 signal sent from the second one marker to fix where a set-constant fraction lands.
	 */
	public final I_Meta_Signal ms_set_ct_frac_l;

	/**
	 * Enlargement signals at ±3 and +1 that build a new empty register past the left or right
	 * boundary.
	 */
	public final I_Meta_Signal ms_shift_enlarge_left_l3;
	public final I_Meta_Signal ms_shift_enlarge_left_r3;
	public final I_Meta_Signal ms_shift_enlarge_right_l3;
	public final I_Meta_Signal ms_shift_enlarge_right_r;
	public final I_Meta_Signal ms_shift_enlarge_right_r3;

	/**
	 * Per-instruction entry signals, indexed by instruction number minus 1; left ones run at -1
	 * and right ones at +1.
	 */
	private I_Meta_Signal[] t_ms_instruction_number_left;

	private I_Meta_Signal[] t_ms_instruction_number_right;

	/**
	 * Fixed signals and rules come first, because the per-instruction rules refer to them. program
	 * must be set before make_all_instruction_number and get_next_ms_instruction read it.
	 * Instruction numbers must exist before the loop fetches them.
	 */
	public BSS_Simulation(BSS_Program program) {

		ms_add_ct_bit_3l = add_meta_signal("add_ct_bit" + ID_SUFFIX_LEFT_3, SPEED_SET_CONSTANT_FAST.negate(), COLOR_ADD_CONSTANT);
		ms_add_ct_bit_3r = add_meta_signal("add_ct_bit" + ID_SUFFIX_RIGHT_3, SPEED_SET_CONSTANT_FAST, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_pos_r = add_meta_signal("add_ct_frac_pos" + ID_SUFFIX_RIGHT, SPEED_ADD_CT_FRAC_R, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_3r = add_meta_signal("add_ct_frac_pos" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_pos_up_3l = add_meta_signal("add_ct_frac_pos_up" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_up_3r = add_meta_signal("add_ct_frac_pos_up" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_down_3l = add_meta_signal("add_ct_frac_pos_down" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_down_3r = add_meta_signal("add_ct_frac_pos_down" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_pos_carry_3r = add_meta_signal("add_ct_frac_pos_carry" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_carry_l = add_meta_signal("add_ct_frac_pos_carry" + ID_SUFFIX_LEFT, SPEED_ADD_CT_FRAC_L, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_carry_up_3l = add_meta_signal("add_ct_frac_pos_carry_up" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_pos_carry_down_3l = add_meta_signal("add_ct_frac_pos_carry_down" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_zero_l = add_meta_signal("add_ct_frac_zero" + ID_SUFFIX_LEFT, SPEED_ADD_CT_FRAC_L, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_zero_r = add_meta_signal("add_ct_frac_zero" + ID_SUFFIX_RIGHT, SPEED_ADD_CT_FRAC_R, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_neg_l = add_meta_signal("add_ct_frac_neg" + ID_SUFFIX_LEFT, SPEED_ADD_CT_FRAC_L, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_3l = add_meta_signal("add_ct_frac_neg" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_up_3l = add_meta_signal("add_ct_frac_neg_up" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_up_3r = add_meta_signal("add_ct_frac_neg_up" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_down_3l = add_meta_signal("add_ct_frac_neg_down" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_down_3r = add_meta_signal("add_ct_frac_neg_down" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);

		ms_add_ct_frac_neg_carry_3l = add_meta_signal("add_ct_frac_neg_carry" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_carry_r = add_meta_signal("add_ct_frac_neg_carry" + ID_SUFFIX_RIGHT, SPEED_ADD_CT_FRAC_R, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_carry_up_3r = add_meta_signal("add_ct_frac_neg_carry_up" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);
		ms_add_ct_frac_neg_carry_down_3r = add_meta_signal("add_ct_frac_neg_carry_down" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_ADD_CONSTANT);

		ms_bit_minus_one = add_meta_signal("bit_minus_one", 0, COLOR_BIT_MINUS_ONE);
		ms_bit_zero = add_meta_signal("bit_zero", 0, COLOR_BIT_ZERO);
		ms_bit_one = add_meta_signal("bit_one", 0, COLOR_BIT_ONE);
		ms_bit_simplify_left_l = add_meta_signal(BIT_SIMPLIFY_LEFT + ID_SUFFIX_LEFT, SPEED_SET_BIT_L, COLOR_REMOVE_EXTRA_ZERO);
		ms_bit_simplify_left_r = add_meta_signal(BIT_SIMPLIFY_LEFT + ID_SUFFIX_RIGHT_3, SPEED_SET_CONSTANT_FAST, COLOR_REMOVE_EXTRA_ZERO);
		ms_bit_simplify_left_one_r = add_meta_signal(BIT_SIMPLIFY_LEFT + "_one" + ID_SUFFIX_RIGHT_3, SPEED_SET_CONSTANT_FAST, COLOR_REMOVE_EXTRA_ZERO);
		ms_bit_simplify_left_minus_one_r = add_meta_signal(BIT_SIMPLIFY_LEFT + "_minus_one" + ID_SUFFIX_RIGHT_3, SPEED_SET_CONSTANT_FAST, COLOR_REMOVE_EXTRA_ZERO);
		ms_bit_simplify_left_kill_l = add_meta_signal(BIT_SIMPLIFY_LEFT + ID_SUFFIX_LEFT_3, SPEED_SET_CONSTANT_FAST.negate(), COLOR_REMOVE_EXTRA_ZERO);

		ms_mark_window_l = add_meta_signal("mark_window" + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_INSTRUCTION);
		ms_mark_window_r = add_meta_signal("mark_window" + ID_SUFFIX_RIGHT, SPEED_LEFT, COLOR_INSTRUCTION);
		ms_marker_one = add_meta_signal(LABEL_MARKER_ONE, 0, COLOR_MARKER_ONE);
		ms_marker_zero = add_meta_signal(MARKER_ZERO, 0, COLOR_MARKER_ZERO);
		ms_fractional = add_meta_signal(FRACTIONAL, 0, COLOR_FRACTIONAL);
		ms_marker_zero_fractional = add_meta_signal(MARKER_ZERO_FRACTIONAL, 0, COLOR_FRACTIONAL);
		ms_marker_one_l = add_meta_signal(LABEL_MARKER_ONE + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_MARKER_ONE);
		ms_marker_one_l3 = add_meta_signal(LABEL_MARKER_ONE + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_MARKER_ONE);

		ms_marker_zero_fractional_l3 = add_meta_signal(MARKER_ZERO_FRACTIONAL + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_FRACTIONAL);

		ms_marker_one_r = add_meta_signal(LABEL_MARKER_ONE + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_MARKER_ONE);
		ms_marker_zero_r = add_meta_signal(MARKER_ZERO + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_MARKER_ZERO);
		ms_fractional_r = add_meta_signal(FRACTIONAL + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_FRACTIONAL);
		ms_marker_zero_fractional_r = add_meta_signal(MARKER_ZERO_FRACTIONAL + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_FRACTIONAL);
		ms_marker_one_r3 = add_meta_signal(LABEL_MARKER_ONE + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_MARKER_ONE);
		ms_marker_zero_r3 = add_meta_signal(MARKER_ZERO + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_MARKER_ZERO);
		ms_fractional_r3 = add_meta_signal(FRACTIONAL + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_FRACTIONAL);
		ms_marker_zero_fractional_r3 = add_meta_signal(MARKER_ZERO_FRACTIONAL + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_FRACTIONAL);

		ms_marker_zero_fractional_l = add_meta_signal(MARKER_ZERO_FRACTIONAL + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_FRACTIONAL);
		ms_register_sep_left = add_meta_signal("register_sep" + "_left", 0, Color.BLACK);
		ms_register_sep_left_window = add_meta_signal("register_sep" + "_left" + "_window", 0, Color.BLACK);
		ms_register_sep = add_meta_signal("register_sep", 0, Color.BLACK);
		ms_register_sep_window = add_meta_signal("register_sep" + "_window", 0, Color.BLACK);
		ms_register_sep_right = add_meta_signal("register_sep" + "_right", 0, Color.BLACK);

		ms_set_ct_bit_2l = add_meta_signal("set_ct_bit" + ID_SUFFIX_LEFT_3, SPEED_SET_CONSTANT_FAST.negate(), COLOR_SET_CONSTANT);
		ms_set_ct_bit_2r = add_meta_signal("set_ct_bit" + ID_SUFFIX_RIGHT_3, SPEED_SET_CONSTANT_FAST, COLOR_SET_CONSTANT);
		ms_set_ct_frac_l = add_meta_signal("set_ct_frac" + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_SET_CONSTANT);

		ms_shift_enlarge_left_l3 = add_meta_signal("shift_enlarge_left" + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_SHIFT_ENLARGE);
		ms_shift_enlarge_left_r3 = add_meta_signal("shift_enlarge_left" + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_SHIFT_ENLARGE);
		ms_shift_enlarge_right_l3 = add_meta_signal(SHIFT_ENLARGE_RIGHT + ID_SUFFIX_LEFT_3, SPEED_LEFT_3, COLOR_SHIFT_ENLARGE);
		ms_shift_enlarge_right_r = add_meta_signal(SHIFT_ENLARGE_RIGHT + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_SHIFT_ENLARGE);
		ms_shift_enlarge_right_r3 = add_meta_signal(SHIFT_ENLARGE_RIGHT + ID_SUFFIX_RIGHT_3, SPEED_RIGHT_3, COLOR_SHIFT_ENLARGE);

		// Lets make_add_bit turn a digit value d into its signal as a_ms_bit[d + 1].
		a_ms_bit = new I_Meta_Signal[] { ms_bit_minus_one, ms_bit_zero, ms_bit_one };

		// Builds the carry chains for adding +1 and -1. A later add instruction whose chain
		// reaches magnitude 1 finds these ids present and reuses their rules instead of building
		// them again.
		Meta_Singal_Add_Cte msac = make_add_bit(BigInteger.ONE, true);
		ms_add_ct_bit_one = msac.ms_no_carry_l;
		msac = make_add_bit(BigInteger.ONE, false);
		ms_add_ct_bit_minus_one = msac.ms_no_carry_l;

		// Simplification: the -4 signal bounces off either left separator and sweeps right at +28
		// from the most significant digit.
		rule(ms_register_sep, ms_bit_simplify_left_l).to(ms_register_sep, ms_bit_simplify_left_r);
		rule(ms_register_sep_left, ms_bit_simplify_left_l).to(ms_register_sep_left, ms_bit_simplify_left_r);
		// Leading zeros are erased; the sweep stops at the first one marker, so an all-zero
		// register ends with no digits.
		rule(ms_bit_simplify_left_r, ms_bit_zero).to(ms_bit_simplify_left_r);
		rule(ms_bit_simplify_left_r, ms_bit_one).to(ms_bit_one, ms_bit_simplify_left_one_r);
		rule(ms_bit_simplify_left_r, ms_bit_minus_one).to(ms_bit_minus_one, ms_bit_simplify_left_minus_one_r);
		rule(ms_bit_simplify_left_r, ms_marker_one).to(ms_marker_one);
		rule(ms_bit_simplify_left_one_r, ms_marker_one).to(ms_marker_one);
		rule(ms_bit_simplify_left_one_r, ms_bit_zero).to(ms_bit_zero);
		rule(ms_bit_simplify_left_one_r, ms_bit_one).to(ms_bit_one);
		// Digits 1, -1 (value 2 - 1) become 0, 1. The -1 turns into 1 and the kill signal removes
		// the 1 just to its left, and the sweep goes on. For example, 1, -1, -1, 0 (8 - 4 - 2 = 2)
		// becomes 1, 0 after two steps. Any other digit ends the sweep.
		rule(ms_bit_simplify_left_one_r, ms_bit_minus_one).to(ms_bit_simplify_left_kill_l, ms_bit_one, ms_bit_simplify_left_one_r);
		rule(ms_bit_simplify_left_minus_one_r, ms_marker_one).to(ms_marker_one);
		rule(ms_bit_simplify_left_minus_one_r, ms_bit_minus_one).to(ms_bit_minus_one);
		rule(ms_bit_simplify_left_minus_one_r, ms_bit_zero).to(ms_bit_zero);
		rule(ms_bit_simplify_left_minus_one_r, ms_bit_one).to(ms_bit_simplify_left_kill_l, ms_bit_minus_one, ms_bit_simplify_left_minus_one_r);

		rule(ms_bit_simplify_left_kill_l, ms_bit_one).to();
		rule(ms_bit_simplify_left_kill_l, ms_bit_minus_one).to();

		// The set-constant probe bounces off the left separator the same way as the add probe.
		rule(ms_register_sep, ms_set_ct_bit_2l).to(ms_register_sep, ms_set_ct_bit_2r);
		rule(ms_register_sep_left, ms_set_ct_bit_2l).to(ms_register_sep_left, ms_set_ct_bit_2r);

		// Enlarging on the left: the +3 sweep crosses the old first register and sends a -3 copy
		// of each marker into the new register. A plain zero marker is copied as
		// marker_zero_fractional, so the new register holds zero. The sweep turns back at the next
		// separator.
		rule(ms_shift_enlarge_left_r3, ms_marker_one).to(ms_marker_one_l3, ms_marker_one, ms_shift_enlarge_left_r3);
		rule(ms_shift_enlarge_left_r3, ms_marker_zero_fractional).to(ms_marker_zero_fractional_l3, ms_marker_zero_fractional, ms_shift_enlarge_left_r3);

		rule(ms_shift_enlarge_left_r3, ms_marker_zero).to(ms_marker_zero_fractional_l3, ms_marker_zero, ms_shift_enlarge_left_r3);
		rule(ms_shift_enlarge_left_r3, ms_register_sep).to(ms_shift_enlarge_left_l3, ms_register_sep);
		rule(ms_shift_enlarge_left_r3, ms_register_sep_right).to(ms_shift_enlarge_left_l3, ms_register_sep_right);

		// Copies crossing the old left boundary slow to -1 and are caught by the returning -3
		// signal. Example: with the boundary at 0, the copy of the marker at 4 is stopped at -3,
		// which is offset 4 of a register starting at -7.
		rule(ms_register_sep, ms_marker_one_l3).to(ms_marker_one_l, ms_register_sep);
		rule(ms_register_sep, ms_marker_zero_fractional_l3).to(ms_marker_zero_fractional_l, ms_register_sep);
		rule(ms_marker_one_l, ms_shift_enlarge_left_l3).to(ms_shift_enlarge_left_l3, ms_marker_one);
		rule(ms_marker_zero_fractional_l, ms_shift_enlarge_left_l3).to(ms_shift_enlarge_left_l3, ms_marker_zero_fractional);

		// Enlarging on the right: the -3 signal crosses the last register, and each marker it
		// passes sends a +1 copy.
		rule(ms_register_sep_left, ms_shift_enlarge_right_l3).to(ms_register_sep_left, ms_shift_enlarge_right_r3);
		rule(ms_register_sep, ms_shift_enlarge_right_l3).to(ms_register_sep, ms_shift_enlarge_right_r3);

		rule(ms_marker_one, ms_shift_enlarge_right_l3).to(ms_shift_enlarge_right_l3, ms_marker_one, ms_marker_one_r);
		rule(ms_marker_one_r, ms_shift_enlarge_right_l3).to(ms_shift_enlarge_right_l3, ms_marker_one);

		rule(ms_marker_zero, ms_shift_enlarge_right_l3).to(ms_shift_enlarge_right_l3, ms_marker_zero, ms_marker_zero_fractional_r);
		rule(ms_marker_zero_fractional, ms_shift_enlarge_right_l3).to(ms_shift_enlarge_right_l3, ms_marker_zero_fractional, ms_marker_zero_fractional_r);

		rule(ms_marker_zero_fractional_r, ms_shift_enlarge_right_l3).to(ms_shift_enlarge_right_l3, ms_marker_zero_fractional);
		// The +3 return catches the +1 signal 7 past the old boundary, at time 7, and leaves a new
		// right boundary there. The -3 signal it emits then stops each marker copy at its offset:
		// the copy from offset 4 is caught at the new boundary minus 3.
		rule(ms_shift_enlarge_right_r3, ms_shift_enlarge_right_r).to(ms_shift_enlarge_right_l3, ms_register_sep_right);
		// The old right boundary becomes an inner separator once the -3 signal has fixed every
		// copy.
		rule(ms_register_sep_right, ms_shift_enlarge_right_l3).to(ms_register_sep);

		rule(ms_register_sep, ms_mark_window_l).to(ms_register_sep_window);
		rule(ms_register_sep_left, ms_mark_window_l).to(ms_register_sep_left_window);
		// Add probe: it bounces off either left separator and dies on the first digit it meets.
		rule(ms_register_sep, ms_add_ct_bit_3l).to(ms_register_sep, ms_add_ct_bit_3r);
		rule(ms_register_sep_left, ms_add_ct_bit_3l).to(ms_register_sep_left, ms_add_ct_bit_3r);
		rule(ms_add_ct_bit_3l, ms_bit_minus_one).to(ms_bit_minus_one);
		rule(ms_add_ct_bit_3l, ms_bit_one).to(ms_bit_one);
		rule(ms_add_ct_bit_3l, ms_bit_zero).to(ms_bit_zero);

		// Positive fraction: the up/down ±3 pairs start at the zero marker, and the left-going
		// ones die on the first one marker when the stored fraction is not negative.
		rule(ms_marker_one, ms_add_ct_frac_pos_up_3l).to(ms_marker_one);
		rule(ms_marker_one, ms_add_ct_frac_pos_down_3l).to(ms_marker_one);
		rule(ms_add_ct_frac_pos_up_3r, ms_marker_one).to(ms_marker_one);
		rule(ms_add_ct_frac_pos_down_3r, ms_marker_one).to(ms_marker_one);
		// The up signal consumes the old fraction and the down signal keeps it and sends a 6/5
		// signal. The two start f/2 apart, so they meet f further on, where the new fraction is
		// written. Example: stored 1/4, added 1/2 gives a meeting at offset 5.75.
		rule(ms_add_ct_frac_pos_up_3r, ms_fractional).to(ms_add_ct_frac_pos_3r);
		rule(ms_add_ct_frac_pos_down_3r, ms_fractional).to(ms_fractional, ms_add_ct_frac_pos_r);
		rule(ms_add_ct_frac_pos_up_3l, ms_fractional).to(ms_add_ct_frac_pos_3r);
		rule(ms_add_ct_frac_pos_down_3l, ms_fractional).to(ms_fractional, ms_add_ct_frac_pos_r);
		rule(ms_add_ct_frac_pos_3r, ms_add_ct_frac_pos_r).to(ms_fractional);
		// Meeting exactly on the zero marker means the sum is zero.
		rule(ms_add_ct_frac_pos_3r, ms_add_ct_frac_pos_r, ms_marker_zero).to(ms_marker_zero_fractional);

		// A sum of 1 or more makes the fast signal cross the second one marker as a carry. It
		// catches the slow one at 6 + e, emits a +1 integral carry and reflects both toward the
		// zero marker. They leave it e/2 apart, so they meet at 5 + e: the fraction minus 1.
		rule(ms_add_ct_frac_pos_3r, ms_marker_one).to(ms_marker_one, ms_add_ct_frac_pos_carry_3r);
		rule(ms_add_ct_frac_pos_carry_3r, ms_add_ct_frac_pos_r).to(ms_add_ct_frac_pos_carry_down_3l, ms_add_ct_bit_one, ms_add_ct_frac_pos_carry_l);
		rule(ms_marker_one, ms_add_ct_frac_pos_carry_l).to(ms_add_ct_frac_pos_carry_up_3l, ms_marker_one);
		rule(ms_marker_zero, ms_add_ct_frac_pos_carry_up_3l).to(ms_marker_zero, ms_add_ct_frac_pos_3r);
		rule(ms_marker_zero, ms_add_ct_frac_pos_carry_down_3l).to(ms_marker_zero, ms_add_ct_frac_pos_r);
		// Meeting exactly on the second one marker means a fraction of exactly 1: carry +1 and
		// make the zero marker fractional.
		rule(ms_add_ct_frac_pos_3r, ms_add_ct_frac_pos_r, ms_marker_one).to(ms_add_ct_bit_one, ms_add_ct_frac_zero_l, ms_marker_one);
		rule(ms_marker_zero, ms_add_ct_frac_zero_l).to(ms_marker_zero_fractional);
		// The +1 carry meets the probe that writes a new bit only when both leave the one marker
		// at offset 4; the probe it sends at offset 6 dies on the zero marker.
		rule(ms_marker_one, ms_add_ct_bit_one).to(ms_add_ct_bit_3l, ms_add_ct_bit_one, ms_marker_one);
		rule(ms_marker_zero, ms_add_ct_bit_3l).to(ms_marker_zero);

		rule(ms_marker_one, ms_add_ct_frac_neg_up_3l).to(ms_marker_one);
		rule(ms_marker_one, ms_add_ct_frac_neg_down_3l).to(ms_marker_one);
		rule(ms_add_ct_frac_neg_up_3r, ms_marker_one).to(ms_marker_one);
		rule(ms_add_ct_frac_neg_down_3r, ms_marker_one).to(ms_marker_one);
		// Negative fraction: mirror of the positive rules, with the first one marker at 4 as the
		// carry boundary and a -1 integral carry.
		rule(ms_add_ct_frac_neg_up_3r, ms_fractional).to(ms_add_ct_frac_neg_3l);
		rule(ms_add_ct_frac_neg_down_3r, ms_fractional).to(ms_fractional, ms_add_ct_frac_neg_l);
		rule(ms_add_ct_frac_neg_up_3l, ms_fractional).to(ms_add_ct_frac_neg_3l);
		rule(ms_add_ct_frac_neg_down_3l, ms_fractional).to(ms_fractional, ms_add_ct_frac_neg_l);
		rule(ms_add_ct_frac_neg_3l, ms_add_ct_frac_neg_l).to(ms_fractional);
		rule(ms_add_ct_frac_neg_3l, ms_add_ct_frac_neg_l, ms_marker_zero).to(ms_marker_zero_fractional);
		rule(ms_add_ct_frac_neg_3l, ms_marker_one).to(ms_marker_one, ms_add_ct_frac_neg_carry_3l);
		// The -1 carry and its probe leave from the one marker at offset 4.
		rule(ms_add_ct_frac_neg_carry_3l, ms_add_ct_frac_neg_l).to(ms_add_ct_frac_neg_carry_down_3r, ms_add_ct_frac_neg_carry_r);
		rule(ms_marker_one, ms_add_ct_frac_neg_carry_r).to(ms_add_ct_bit_3l, ms_add_ct_bit_minus_one, ms_add_ct_frac_neg_carry_up_3r, ms_marker_one);

		rule(ms_marker_zero, ms_add_ct_frac_neg_carry_up_3r).to(ms_marker_zero, ms_add_ct_frac_neg_3l);
		rule(ms_marker_zero, ms_add_ct_frac_neg_carry_down_3r).to(ms_marker_zero, ms_add_ct_frac_neg_l);
		// Meeting exactly on the first one marker means a fraction of exactly -1, so carry -1 and
		// the fraction becomes zero.
		rule(ms_add_ct_frac_neg_3l, ms_add_ct_frac_neg_l, ms_marker_one).to(ms_add_ct_bit_3l, ms_add_ct_bit_minus_one, ms_add_ct_frac_zero_r, ms_marker_one);
		rule(ms_marker_zero, ms_add_ct_frac_zero_r).to(ms_marker_zero_fractional);

		this.program = program;
		// Rejects programs that are not atomic and linear with IllegalArgumentException.
		if (!program.is_atomic() || !program.is_linear()) {
			throw (new IllegalArgumentException("It must be an atomic and linear BSS program"));
		}

		make_all_instruction_number();

		BSS_Instruction current_instruction = program.get_first_instruction();
		// Instructions are numbered from 1 along get_next_instruction until null. Any instruction
		// outside the four handled classes is reported on standard error and gets no rules.
		for (int instruction_number = 1; null != current_instruction; current_instruction = current_instruction.get_next_instruction(), instruction_number++) {
			if (current_instruction instanceof BSS_Instruction_Shift) {
				make_shift(instruction_number, (BSS_Instruction_Shift) current_instruction);
			} else if (current_instruction instanceof BSS_Instruction_Set_To_Constant) {
				make_set_constant(instruction_number, (BSS_Instruction_Set_To_Constant) current_instruction);
			} else if (current_instruction instanceof BSS_Instruction_Set_To_Register) {
				make_set_register(instruction_number, (BSS_Instruction_Set_To_Register) current_instruction);
			} else if (current_instruction instanceof BSS_Instruction_Add_Constant) {
				make_add_constant(instruction_number, (BSS_Instruction_Add_Constant) current_instruction);
			} else {
				System.err.println(current_instruction + "// NOT TREATED");
			}
		}
	}

	public I_Meta_Signal get_ms_instruction_number_left(int l) {
		// l is 1-based; a number outside 1..instruction count raises
		// ArrayIndexOutOfBoundsException.
		return t_ms_instruction_number_left[l - 1];
	}

	public I_Meta_Signal get_ms_instruction_number_right(int l) {
		return t_ms_instruction_number_right[l - 1];
	}

	private I_Meta_Signal get_next_ms_instruction(int instruction_number) {
		// After the last instruction control passes to ms_mark_window_l, which ends the run by
		// marking a separator.
		return (instruction_number < program.get_instruction_number()) ? get_ms_instruction_number_left(instruction_number + 1) : this.ms_mark_window_l;
	}

	/**
	 * Creates the rules adding the integral constant bit by bit (lowest bit first), each step carrying
	 * -1, 0 or 1 to the next one. Returns the signals for the whole constant.
	 */
	private Meta_Singal_Add_Cte make_add_bit(BigInteger integral_part, boolean is_positive) {
		Meta_Singal_Add_Cte msac = new Meta_Singal_Add_Cte(integral_part, is_positive);
		Meta_Singal_Add_Cte msac_result = msac;
		boolean is_finished = false;
		// Indexed by carry + 1: negative, none, positive, matching a_ms_bit's layout.
		I_Meta_Signal[] a_ms_integral = new I_Meta_Signal[] { msac.ms_negative_carry_l, msac.ms_no_carry_l, msac.ms_positive_carry_l };
		// Stops once the family for the remaining magnitude already exists, since its rules, and
		// those of every step after it, were made before.
		while (msac.are_fresh_signals) {
			boolean is_even = integral_part.remainder(BIGINTER_TWO).signum() == 0;
			// Digits of a negative constant are -1 where the magnitude has a 1 bit.
			int extrated_bit = (is_even) ? 0 : (is_positive) ? 1 : -1;

			// Truncating division strips the lowest bit. Once the magnitude is 0 the chain keeps
			// making "0" signals whose rules only propagate carries; the second pass on 0 finds
			// its family present and stops.
			integral_part = integral_part.divide(BIGINTER_TWO);
			msac = new Meta_Singal_Add_Cte(integral_part, is_positive);
			I_Meta_Signal[] a_ms_integral_next = new I_Meta_Signal[] { msac.ms_negative_carry_l, msac.ms_no_carry_l, msac.ms_positive_carry_l };
			is_finished = integral_part.signum() == 0;
			for (int c = 0; c < 3; c++) {
				for (int b = 0; b < 3; b++) {
					// sum lies in -3..3, and Java's truncating % and / split it so that 2·carry +
					// digit = sum. For example, 3 gives digit 1 and carry 1, 2 gives 0 and 1, -1
					// gives -1 and 0, and -3 gives -1 and -1.
					int sum = (b - 1) + (c - 1) + extrated_bit;
					int new_bit = 1 + sum % 2;
					int new_carry = 1 + sum / 2;
					// When the constant is used up and no carry remains, addition stops and
					// simplification starts from here.
					if (is_finished && 1 == new_carry) {
						rule(a_ms_bit[b], a_ms_integral[c]).to(ms_bit_simplify_left_l, a_ms_bit[new_bit]);
						// Same step when a simplify sweep arrives at the same point as the carry.
						rule(ms_bit_simplify_left_r, a_ms_bit[b], a_ms_integral[c]).to(ms_bit_simplify_left_l, a_ms_bit[new_bit]);
					} else {
						// Writes the new digit in place, sends the next carry left at -4 and a -28
						// probe. Example: carry for 1 meets digit 1: sum 2, so digit 0 and a +1
						// carry on the "0" family.
						rule(a_ms_bit[b], a_ms_integral[c]).to(ms_add_ct_bit_3l, a_ms_integral_next[new_carry], a_ms_bit[new_bit]);
						rule(ms_bit_simplify_left_r, a_ms_bit[b], a_ms_integral[c]).to(ms_add_ct_bit_3l, a_ms_integral_next[new_carry], a_ms_bit[new_bit]);
					}
				}
				// The probe returning at +28 meets the carry at 3/4 of its distance to the
				// separator, which is the next digit slot. This writes a new most significant
				// digit, taking the missing digit as 0.
				int sum = (c - 1) + extrated_bit;
				int new_bit = 1 + sum % 2;
				int new_carry = 1 + sum / 2;
				if (is_finished && 1 == new_carry) {
					rule(ms_add_ct_bit_3r, a_ms_integral[c]).to(ms_bit_simplify_left_l, a_ms_bit[new_bit]);
				} else {
					rule(ms_add_ct_bit_3r, a_ms_integral[c]).to(ms_add_ct_bit_3l, a_ms_integral_next[new_carry], a_ms_bit[new_bit]);
				}
				// A simplify sweep meeting a carry dies and leaves the carry to finish.
				rule(ms_bit_simplify_left_r, a_ms_integral[c]).to(a_ms_integral[c]);
			}
			a_ms_integral = a_ms_integral_next;
		}
		// The family for the full constant; its no-carry signal starts the addition.
		return (msac_result);
	}

	/**
	 * Walks to the register, emits from the first one marker the integral chain and the fraction
	 * signal, then returns to hand over to the next instruction through the prime signal.
	 */
	private void make_add_constant(int instruction_number, BSS_Instruction_Add_Constant current_instruction) {
		I_Meta_Signal ms_add_ct_right = get_ms_instruction_number_right(instruction_number);
		make_right_move(current_instruction.register_number - 1, get_ms_instruction_number_left(instruction_number), ms_add_ct_right, ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_ADD_CONSTANT);

		I_Meta_Signal ms_add_ct_prime = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_ADD_CONSTANT + "prime" + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);
		make_left_move(current_instruction.register_number - 1, ms_add_ct_prime, get_next_ms_instruction(instruction_number), ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_ADD_CONSTANT);

		Rational_Intergral_Fractional_Decomposition decomp = new Rational_Intergral_Fractional_Decomposition(current_instruction.value);
		boolean is_integral_part_zero = decomp.integral_part.equals(BigInteger.ZERO);
		boolean is_fractional_part_zero = decomp.fractional_part.equals(Rational.ZERO);
		// Speed 1/(1 - |f|/2) makes this signal cover the unit from 4 to 5 in 1 - |f|/2, ahead of
		// the prime signal by |f|/2. The ±3/±6/5 pairs then turn that gap into a shift of |f|.
		// Example: f = 1/2 gives speed 4/3 and arrival 3/4.
		I_Meta_Signal ms_set_frac_r = is_fractional_part_zero ? null : add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_ADD_CONSTANT + "frac_" + decomp.fractional_part + "_r",
				(Rational.ONE.divide(Rational.ONE.subtract(decomp.fractional_part.abs().divide(2L)))), COLOR_ADD_CONSTANT);

		I_Meta_Signal ms_add_bit_no_carry_l;
		if (is_integral_part_zero) {
			// With no integral part only the fraction signal, if any, and the prime signal leave
			// the marker.
			rule(ms_add_ct_right, ms_marker_one).to(is_fractional_part_zero ? new I_Meta_Signal[] { ms_marker_one, ms_add_ct_prime } : new I_Meta_Signal[] { ms_marker_one, ms_set_frac_r, ms_add_ct_prime });

		} else {
			BigInteger integral_part = decomp.integral_part;
			boolean is_positive;
			if (integral_part.signum() > 0) {
				is_positive = true;
			} else {
				is_positive = false;
				// make_add_bit works on the magnitude; the sign picks the digit value and the id
				// family.
				integral_part = integral_part.negate();
			}
			Meta_Singal_Add_Cte msac = make_add_bit(integral_part, is_positive);
			ms_add_bit_no_carry_l = msac.ms_no_carry_l;

			// The -28 probe and the -4 carry leave the marker at offset 4 together, so the first
			// digit written on an empty register lands at 3.
			rule(ms_add_ct_right, ms_marker_one).to(
					is_fractional_part_zero ? new I_Meta_Signal[] { ms_add_ct_bit_3l, ms_add_bit_no_carry_l, ms_marker_one, ms_add_ct_prime } : new I_Meta_Signal[] { ms_add_ct_bit_3l, ms_add_bit_no_carry_l, ms_marker_one, ms_set_frac_r, ms_add_ct_prime });
		}
		// The positive/negative choice sets which one marker bounds the fraction and which carry
		// variants are used.
		if (!is_fractional_part_zero) {
			if (!decomp.fractional_part.is_negative()) {
				rule(ms_add_ct_prime, ms_marker_zero).to(ms_add_ct_frac_pos_up_3l, ms_marker_zero, ms_add_ct_prime, ms_add_ct_frac_pos_up_3r);
				rule(ms_set_frac_r, ms_marker_zero).to(ms_add_ct_frac_pos_down_3l, ms_marker_zero, ms_add_ct_frac_pos_down_3r);
				// Coincidence of the prime signal with a carry at the second one marker; the carry
				// reflection must still happen.
				rule(ms_add_ct_prime, ms_marker_one, ms_add_ct_frac_pos_carry_l).to(ms_add_ct_frac_pos_carry_up_3l, ms_marker_one, ms_add_ct_prime);

				rule(ms_add_ct_prime, ms_add_ct_frac_pos_down_3l, ms_fractional).to(ms_fractional, ms_add_ct_frac_pos_r, ms_add_ct_prime);
				rule(ms_add_ct_prime, ms_add_ct_frac_pos_3r, ms_add_ct_frac_pos_r).to(ms_fractional, ms_add_ct_prime);
				// A zero fractional part sits on the zero marker: the slow signal starts from it, and the
				// return signal starts the fast one and turns the marker into ms_marker_zero.
				rule(ms_add_ct_prime, ms_marker_zero_fractional).to(ms_marker_zero, ms_add_ct_prime, ms_add_ct_frac_pos_3r);
				rule(ms_set_frac_r, ms_marker_zero_fractional).to(ms_marker_zero_fractional, ms_add_ct_frac_pos_r);

			} else {
				rule(ms_add_ct_prime, ms_marker_zero).to(ms_add_ct_frac_neg_up_3l, ms_marker_zero, ms_add_ct_prime, ms_add_ct_frac_neg_up_3r);
				rule(ms_set_frac_r, ms_marker_zero).to(ms_add_ct_frac_neg_down_3l, ms_marker_zero, ms_add_ct_frac_neg_down_3r);
				rule(ms_add_ct_prime, ms_marker_one, ms_add_ct_frac_neg_carry_r).to(ms_add_ct_frac_neg_carry_up_3r, ms_marker_one, ms_add_ct_prime);
				rule(ms_add_ct_prime, ms_add_ct_frac_neg_down_3l, ms_fractional).to(ms_fractional, ms_add_ct_frac_neg_l, ms_add_ct_prime);
				rule(ms_add_ct_prime, ms_add_ct_frac_neg_3l, ms_add_ct_frac_neg_l).to(ms_fractional, ms_add_ct_prime);
				// With a zero stored fraction and a negative constant, the slow -6/5 signal leaves
				// the zero marker first and the -3 one later, meeting |f| to the left.
				rule(ms_add_ct_prime, ms_marker_zero_fractional).to(ms_add_ct_frac_neg_3l, ms_marker_zero, ms_add_ct_prime);
				rule(ms_set_frac_r, ms_marker_zero_fractional).to(ms_add_ct_frac_neg_l, ms_marker_zero_fractional);
			}
		}
	}

	/**
	 * Creates one left/right pair per instruction with ids instruction_i_l and instruction_i_r.
	 */
	private void make_all_instruction_number() {
		int l = program.get_instruction_number();
		t_ms_instruction_number_left = new I_Meta_Signal[l];
		t_ms_instruction_number_right = new I_Meta_Signal[l];
		for (int i = 1; i <= l; i++) {
			t_ms_instruction_number_left[i - 1] = add_meta_signal(ID_PREFIX_INSTRUCTION + i + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_INSTRUCTION);
			t_ms_instruction_number_right[i - 1] = add_meta_signal(ID_PREFIX_INSTRUCTION + i + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);
		}
	}

	/**
	 * Places each initial value in a 7-unit cell, pads the window with zero registers, closes it
	 * with the right boundary and starts instruction 1.
	 */
	public I_Run make_initial_configuration() {
		Rational[] initial_configuration = program.get_initial_configuration();

		I_Run run = create_configuration().run();
		long pos = 0l;
		// Only the first cell gets the left-boundary separator; later cells get inner ones.
		I_Meta_Signal first = ms_register_sep_left;
		for (Rational val : initial_configuration) {
			run.add_signal(first, pos);
			first = ms_register_sep;
			Rational_Intergral_Fractional_Decomposition decomp = new Rational_Intergral_Fractional_Decomposition(val);

			BigInteger integral_part = decomp.integral_part;
			Rational position_bit = BIT_POSITIONNING_INITIAL_POSITION;
			Rational position_bit_coef = BIT_POSITIONNING_FACTOR;
			I_Meta_Signal ms_bit_signed;
			// Zero and negative values take the minus-one branch; for zero the loop below writes
			// nothing, so the register has no digits.
			if (integral_part.compareTo(BigInteger.ZERO) > 0) {
				ms_bit_signed = ms_bit_one;
			} else {
				ms_bit_signed = ms_bit_minus_one;
				integral_part = integral_part.negate();
			}
			while (!integral_part.equals(BigInteger.ZERO)) {
				// Lowest digit first, each slot at 3/4 of the previous. For 6 (binary 110) this
				// puts 0 at 3, 1 at 2.25 and 1 at 1.6875.
				run.add_signal(integral_part.remainder(BIGINTER_TWO).equals(BigInteger.ZERO) ? ms_bit_zero : ms_bit_signed, position_bit.add(pos));
				position_bit = position_bit.multiply(position_bit_coef);
				integral_part = integral_part.divide(BIGINTER_TWO);
			}
			run.add_signal(ms_marker_one, pos + REGISTER_CELL_MINUS_ONE);
			run.add_signal(ms_marker_one, pos + REGISTER_CELL_ONE);
			// A zero fraction is stored as marker_zero_fractional alone; otherwise the plain
			// marker and a separate signal at 5 + f.
			if (decomp.fractional_part.equals(Rational.ZERO)) {
				run.add_signal(ms_marker_zero_fractional, pos + REGISTER_CELL_MINUS_ZERO);
			} else {
				run.add_signal(ms_marker_zero, pos + REGISTER_CELL_MINUS_ZERO);
				// f is in (-1, 1), so this lands strictly between the one markers at 4 and 6. For
				// example, -1/2 gives 4.5.
				run.add_signal(ms_fractional, decomp.fractional_part.add(pos + REGISTER_CELL_MINUS_ZERO));
			}

			pos += REGISTER_CELL_WIDTH;
		}
		// When there are fewer initial values than the window size, the remaining registers hold
		// zero; no padding is added when there are more.
		for (int nbr_empty = program.get_window_size() - initial_configuration.length; nbr_empty > 0; nbr_empty--) {
			run.add_signal(first, pos);
			first = ms_register_sep;
			run.add_signal(ms_marker_one, pos + REGISTER_CELL_MINUS_ONE);
			run.add_signal(ms_marker_one, pos + REGISTER_CELL_ONE);
			run.add_signal(ms_marker_zero_fractional, pos + REGISTER_CELL_MINUS_ZERO);
			pos += REGISTER_CELL_WIDTH;
		}
		run.add_signal(this.ms_register_sep_right, pos);
		// Instruction 1's signal starts inside the first cell at 1, moving left toward the left
		// boundary at 0.
		run.add_signal(get_ms_instruction_number_left(1), 1l);

		return (run);
	}

	/**
	 * Chains n_moves fresh -1 signals, each replacing the previous at the next inner or
	 * right-boundary separator; the n_moves + 1-th separator met emits ms_last. Starting from
	 * register k's right separator with k - 1 moves, ms_last leaves the separator between
	 * registers 1 and 2.
	 */
	private void make_left_move(int n_moves, I_Meta_Signal ms_before, I_Meta_Signal ms_last, String prefix_ms) {
		I_Meta_Signal ms_curent = ms_before;
		for (int i = 1; i <= n_moves; i++) {
			I_Meta_Signal ms_next = add_meta_signal(prefix_ms + i + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_INSTRUCTION);
			rule(ms_curent, ms_register_sep).to(ms_register_sep, ms_next);
			rule(ms_curent, ms_register_sep_right).to(ms_register_sep_right, ms_next);
			ms_curent = ms_next;
		}
		rule(ms_curent, ms_register_sep).to(ms_register_sep, ms_last);
		rule(ms_curent, ms_register_sep_right).to(ms_register_sep_right, ms_last);
	}

	/**
	 * Mirror of make_left_move with +1 signals and inner or left-boundary separators: the n_moves
	 * + 1-th separator emits ms_last. From the left boundary at 0, n_moves = 2 emits it at 14, the
	 * start of register 3.
	 */
	private void make_right_move(int n_moves, I_Meta_Signal ms_before, I_Meta_Signal ms_last, String prefix_ms) {
		I_Meta_Signal ms_curent = ms_before;
		for (int i = 1; i <= n_moves; i++) {
			I_Meta_Signal ms_next = add_meta_signal(prefix_ms + i + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);
			rule(ms_curent, ms_register_sep).to(ms_register_sep, ms_next);
			rule(ms_curent, this.ms_register_sep_left).to(ms_register_sep_left, ms_next);
			ms_curent = ms_next;
		}
		rule(ms_curent, ms_register_sep).to(ms_register_sep, ms_last);
		rule(ms_curent, this.ms_register_sep_left).to(this.ms_register_sep_left, ms_last);
	}

	/**
	 * The target register gets the bits, the zero marker and the fractional signal of the source,
	 * moved by D = 7 · (to - from). The instruction signal reaches the source's separator on the
	 * target's side. From there a speed 3 sweep crosses the source, where each of these signals
	 * sends a speed 1 copy toward the target, while the instruction signal goes on at speed 1,
	 * erases the target and comes back from its far separator, |D| later, at speed 3. Both speed 3
	 * signals are parallel, 4|D| apart, so the second one stops each copy exactly D from its
	 * origin; it then returns as the next instruction.
	 */
	private void make_set_register(int instruction_number, BSS_Instruction_Set_To_Register current_instruction) {
		String prefix = ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_REGISTER;
		I_Meta_Signal ms_set_reg_right = get_ms_instruction_number_right(instruction_number);
		// Registers are 1-based, so distance is in registers; times 7 it gives D.
		int distance = current_instruction.register_number_to - current_instruction.register_number_from;
		if (0 == distance) {
			// A register copied into itself is left as it is, as by shift 0.
			make_right_move(0, get_ms_instruction_number_left(instruction_number), ms_set_reg_right, prefix);
			make_left_move(0, ms_set_reg_right, get_next_ms_instruction(instruction_number), prefix);
			return;
		}
		boolean is_to_right = 0 < distance;
		Rational speed = is_to_right ? SPEED_RIGHT : SPEED_LEFT;
		Rational speed_3 = is_to_right ? SPEED_LEFT_3 : SPEED_RIGHT_3;
		I_Meta_Signal ms_sep_source_end = is_to_right ? ms_register_sep_left : ms_register_sep_right;
		I_Meta_Signal ms_sep_target_end = is_to_right ? ms_register_sep_right : ms_register_sep_left;
		// Stops on the source's left separator when moving right, or on the left separator of the
		// register before it when moving left. Either way the next separator met is the source's
		// separator on the target's side.
		make_right_move(current_instruction.register_number_from - (is_to_right ? 1 : 2), get_ms_instruction_number_left(instruction_number), ms_set_reg_right, prefix);

		I_Meta_Signal ms_sweep = add_meta_signal(prefix + "sweep", speed_3, COLOR_SET_CONSTANT);
		I_Meta_Signal ms_erase = add_meta_signal(prefix + "erase", speed, COLOR_SET_CONSTANT);
		I_Meta_Signal ms_stop = add_meta_signal(prefix + "stop", speed_3, COLOR_SET_CONSTANT);
		int n_between = Math.abs(distance) - 1;
		// When the registers are adjacent there is nothing in between, so the signal going on
		// enters the target directly as the erase signal.
		I_Meta_Signal ms_go = 0 == n_between ? ms_erase : add_meta_signal(prefix + "go", speed, COLOR_INSTRUCTION);
		rule(ms_set_reg_right, ms_register_sep).to(ms_sweep, ms_register_sep, ms_go);
		// ms_go crosses the registers in between and enters the target as ms_erase.
		if (is_to_right && 0 < n_between) {
			make_right_move(n_between - 1, ms_go, ms_erase, prefix + "go_");
		} else if (0 < n_between) {
			make_left_move(n_between - 1, ms_go, ms_erase, prefix + "go_");
		}
		// Only digits, the zero marker variants and the fraction move; one markers are at the same
		// offsets in every register and stay in place.
		for (I_Meta_Signal ms : new I_Meta_Signal[] { ms_bit_minus_one, ms_bit_zero, ms_bit_one, ms_marker_zero, ms_marker_zero_fractional, ms_fractional }) {
			I_Meta_Signal ms_copy = add_meta_signal(prefix + ms.id(), speed, ms.get_color());
			rule(ms_sweep, ms).to(ms_sweep, ms, ms_copy);
			rule(ms_erase, ms).to(ms_erase);
			rule(ms_stop, ms_copy).to(ms_stop, ms);
		}
		// The sweep ends at the source's far separator, whichever kind it is.
		rule(ms_sweep, ms_register_sep).to(ms_register_sep);
		rule(ms_sweep, ms_sep_source_end).to(ms_sep_source_end);
		// Erasing ends at the target's far separator, which sends the stop signal back across the
		// target.
		rule(ms_erase, ms_register_sep).to(ms_register_sep, ms_stop);
		rule(ms_erase, ms_sep_target_end).to(ms_sep_target_end, ms_stop);
		// The stop signal first crosses the target's near separator when moving left, or its far
		// one when moving right. Hence to - 2 or to - 1 moves end at the separator between
		// registers 1 and 2.
		make_left_move(current_instruction.register_number_to - (is_to_right ? 2 : 1), ms_stop, get_next_ms_instruction(instruction_number), prefix);
	}

	/**
	 * Walks to the register, erases its digits and fraction, writes the constant's digits with the
	 * ±28/-4 bounce pairs and places the new fraction. It then returns to hand over to the next
	 * instruction.
	 */
	private void make_set_constant(int instruction_number, BSS_Instruction_Set_To_Constant current_instruction) {
		I_Meta_Signal ms_set_ct_right = get_ms_instruction_number_right(instruction_number);
		make_right_move(current_instruction.register_number - 1, get_ms_instruction_number_left(instruction_number), ms_set_ct_right, ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT);
		// Moving right from the left separator, the instruction removes every digit before
		// reaching the first one marker.
		rule(ms_set_ct_right, ms_bit_one).to(ms_set_ct_right);
		rule(ms_set_ct_right, ms_bit_zero).to(ms_set_ct_right);
		rule(ms_set_ct_right, ms_bit_minus_one).to(ms_set_ct_right);

		I_Meta_Signal ms_set_ct_right_prime = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT + "prime" + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);

		Rational_Intergral_Fractional_Decomposition decomp = new Rational_Intergral_Fractional_Decomposition(current_instruction.value);
		boolean is_integral_part_zero = decomp.integral_part.equals(BigInteger.ZERO);
		boolean is_fractional_part_zero = decomp.fractional_part.equals(Rational.ZERO);
		I_Meta_Signal ms_set_frac_right = is_fractional_part_zero ? null : add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT + "frac_" + decomp.fractional_part + "_r",
				(decomp.fractional_part.add(1l).divide(decomp.fractional_part.negate().add(3l))), COLOR_SET_CONSTANT);
		if (is_integral_part_zero) {
			rule(ms_set_ct_right, ms_marker_one).to(is_fractional_part_zero ? new I_Meta_Signal[] { ms_marker_one, ms_set_ct_right_prime } : new I_Meta_Signal[] { ms_marker_one, ms_set_frac_right, ms_set_ct_right_prime });
		}

		// construction element for integral part
		I_Meta_Signal ms_set_ct_bit = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT + "=" + decomp.integral_part
				+ ID_SUFFIX_LEFT, SPEED_SET_BIT_L, COLOR_BIT_ONE);

		// The -28 probe and the -4 digit signal leave the marker together, so the lowest digit is
		// written at 3.
		rule(ms_set_ct_right, ms_marker_one).to(
				is_fractional_part_zero ? new I_Meta_Signal[] { ms_set_ct_bit_2l, ms_set_ct_bit, ms_marker_one, ms_set_ct_right_prime } : new I_Meta_Signal[] { ms_set_ct_bit_2l, ms_set_ct_bit, ms_marker_one, ms_set_frac_right, ms_set_ct_right_prime });

		BigInteger integral_part = decomp.integral_part;
		I_Meta_Signal ms_bit_signed;
		if (integral_part.signum() > 0) {
			ms_bit_signed = ms_bit_one;
		} else {
			ms_bit_signed = ms_bit_minus_one;
			integral_part = integral_part.negate();
		}
		boolean finished = false;
		// One rule per digit. For 6: digit 0 at 3 with remainder 3, digit 1 at 2.25 with remainder
		// 1, then digit 1 at 1.6875 and stop. A zero constant writes a single 0 digit at 3.
		while (!finished) {
			I_Meta_Signal ms_bit_to_add = integral_part.remainder(BIGINTER_TWO).equals(BigInteger.ZERO) ? ms_bit_zero : ms_bit_signed;
			integral_part = integral_part.divide(BIGINTER_TWO);
			String id = ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT + "bit" + "_" + integral_part + ID_SUFFIX_LEFT;
			I_Meta_Signal ms_set_ct_bit_next;
			// Reaching an existing id means its rules were made earlier, so the chain stops there.
			if (is_id_present(id)) {
				ms_set_ct_bit_next = get_meta_signal(id);
				finished = true;
			} else {
				ms_set_ct_bit_next = add_meta_signal(id, SPEED_SET_BIT_L, COLOR_BIT_ONE);
			}
			if (0 != integral_part.signum()) {
				rule(ms_set_ct_bit_2r, ms_set_ct_bit).to(ms_set_ct_bit_2l, ms_set_ct_bit_next, ms_bit_to_add);
			} else {
				// The last digit spawns no further signals.
				rule(ms_set_ct_bit_2r, ms_set_ct_bit).to(ms_bit_to_add);
				finished = true;
			}
			ms_set_ct_bit = ms_set_ct_bit_next;
		}
		// The returning prime signal removes the old fraction and sets the zero marker variant to
		// match whether the new fraction is zero.
		rule(ms_set_ct_right_prime, ms_fractional).to(ms_set_ct_right_prime);
		if (is_fractional_part_zero) {
			rule(ms_set_ct_right_prime, ms_marker_zero).to(ms_set_ct_right_prime, ms_marker_zero_fractional);
		} else {
			rule(ms_set_ct_right_prime, ms_marker_zero_fractional).to(ms_set_ct_right_prime, ms_marker_zero);
			// At the second one marker the -1 signal starts that stops the fraction signal at 5 +
			// f.
			rule(ms_set_ct_right_prime, ms_marker_one).to(ms_set_ct_frac_l, ms_marker_one, ms_set_ct_right_prime);
			rule(ms_set_frac_right, ms_set_ct_frac_l).to(ms_fractional);
		}

		make_left_move(current_instruction.register_number - 1, ms_set_ct_right_prime, get_next_ms_instruction(instruction_number), ID_PREFIX_INSTRUCTION + instruction_number + ID_FACTOR_INSTRUCTION_SET_CONSTANT);
	}

	/**
	 * Moves the window's start by the shift value. Instruction signals turn on whichever separator
	 * they meet first, so moving the start means emitting the next instruction's signal one
	 * register further right or left. A missing register at the boundary is built empty.
	 */
	private void make_shift(int instruction_number, BSS_Instruction_Shift shift_instruction) {
		I_Meta_Signal ms_instruction_l = get_ms_instruction_number_left(instruction_number);
		I_Meta_Signal ms_instruction_r = get_ms_instruction_number_right(instruction_number);
		I_Meta_Signal ms_instruction_next_l = get_next_ms_instruction(instruction_number);
		// Shift 0 leaves the window in place: the instruction turns on its left separator and
		// hands over to the next one at the following separator. Shift 1 crosses the window and
		// enlarges it on the right.
		if (0 == shift_instruction.shift_value) {
			make_right_move(0, ms_instruction_l, ms_instruction_r, ID_PREFIX_INSTRUCTION + instruction_number);
			make_left_move(0, ms_instruction_r, ms_instruction_next_l, ID_PREFIX_INSTRUCTION + instruction_number);
		} else if (-1 != shift_instruction.shift_value) {
			// Crosses the window left to right, one fresh +1 signal per register.
			I_Meta_Signal ms_instruction_r_current = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + "_" + 1 + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);
			rule(ms_register_sep, ms_instruction_l).to(ms_register_sep, ms_instruction_r_current);
			rule(ms_register_sep_left, ms_instruction_l).to(ms_register_sep_left, ms_instruction_r_current);
			for (int i = 2; i <= program.get_window_size(); i++) {
				I_Meta_Signal ms_instruction_r_next = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + "_" + i + ID_SUFFIX_RIGHT, SPEED_RIGHT, COLOR_INSTRUCTION);
				rule(ms_instruction_r_current, ms_register_sep).to(ms_register_sep, ms_instruction_r_next);
				ms_instruction_r_current = ms_instruction_r_next;
			}
			// With two registers the next instruction starts at the right boundary, whose left
			// neighbour is the new window's left separator.
			I_Meta_Signal ms_instruction_l_current = 2 == program.get_window_size() ? ms_instruction_next_l : add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + "_" + 1 + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_INSTRUCTION);

			// At an inner separator the signal turns back. At the right boundary a new empty
			// register is built past it while the signal turns back.
			rule(ms_instruction_r_current, ms_register_sep).to(ms_instruction_l_current, ms_register_sep);
			rule(ms_instruction_r_current, ms_register_sep_right).to(ms_instruction_l_current, ms_shift_enlarge_right_l3, ms_register_sep_right, ms_shift_enlarge_right_r);
			// Each -1 signal crosses one separator, so the next instruction leaves the separator
			// between the new window's first two registers.
			for (int i = 2; i < program.get_window_size() - 1; i++) {
				I_Meta_Signal ms_instruction_l_next = add_meta_signal(ID_PREFIX_INSTRUCTION + instruction_number + "_" + i + ID_SUFFIX_LEFT, SPEED_LEFT, COLOR_BIT_MINUS_ONE);
				rule(ms_register_sep, ms_instruction_l_current).to(ms_instruction_l_next, ms_register_sep);
				ms_instruction_l_current = ms_instruction_l_next;
			}

			if (ms_instruction_l_current != ms_instruction_next_l)
				rule(ms_register_sep, ms_instruction_l_current).to(ms_instruction_next_l, ms_register_sep);
		} else {
			// Crossing an inner separator, the signal goes on as the next instruction's, which
			// then starts one register further left.
			rule(ms_register_sep, ms_instruction_l).to(ms_instruction_next_l, ms_register_sep);
			// At the left boundary the boundary becomes an inner separator and a new register is
			// built on its left. The returning -3 signal catches this -1 signal at time 7, 7 units
			// further left.
			rule(ms_register_sep_left, ms_instruction_l).to(ms_instruction_l, ms_register_sep, ms_shift_enlarge_left_r3);
			if (instruction_number < program.get_instruction_number()) {
				// There the new left boundary is set and a +1 signal starts. At the first one
				// marker it emits the next instruction's signal, which goes back to that boundary.
				rule(ms_instruction_l, ms_shift_enlarge_left_l3).to(ms_register_sep_left, ms_instruction_r);
				rule(ms_instruction_r, ms_marker_one).to(get_ms_instruction_number_left(instruction_number + 1), ms_marker_one);

			} else {
				// After the last instruction the new left boundary is marked as the window's and
				// the run ends.
				rule(ms_instruction_l, ms_shift_enlarge_left_l3).to(ms_register_sep_left_window);
			}
		}
	}

}
