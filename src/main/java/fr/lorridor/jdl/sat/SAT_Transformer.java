/*
 * Builds, on a given signal machine, the meta-signals and collision rules that evaluate a SAT
 * formula geometrically, then seeds a configuration with the signals that start the run. The
 * constructor creates four families of per-variable signals, plus the structure signals and their
 * rules. It lets the formula add its own signals under prefix_formula, and adds a second start
 * mechanism under prefix_start_no_magic. Every id goes through add_meta_signal, which prepends
 * current_prefix and can add a twin with negated speed and suffixe_symmetric. set_at or
 * set_at_no_magic places a start signal and two walls, calls the formula's implement, then chains
 * store and fold_spread_r onto the launch beam through add_signal_to_beam. generate_latex_cmd_sat
 * sets stream_command and dltx, which command_println and set_signal_latex_cmd use when the
 * formula calls back.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * SAT_Transformer is a class that build a machine that behave as a SAT solver engine.<br>
 * So, for a given SAT problem instance, add to a configuration the signals that initiate the
 * computation and leave the machine works.
 */
public class SAT_Transformer {
    /**
     * Type of the rule symmetrization.
     * <table>
     * <caption>Rule symmetrization</caption>
     * <tr>
     * <td>in -&gt; out</td>
     * <td>in_sym -&gt; out_sym</td>
     * </tr>
     * <tr>
     * <td>SYM_IN_OUT</td>
     * <td>SYM_IN</td>
     * <td>SYM_NONE</td>
     * </tr>
     * <tr>
     * <td>in -&gt; out</td>
     * <td>in_sym -&gt; out</td>
     * <td>in -&gt; out</td>
     * </tr>
     * </table>
     */
    public enum Rule_Type {
        /**
         * SYMMETRIZE_IN adds the given rule plus one whose reactants are replaced by their
         * symmetric twins while the products stay the same; SYMMETRIZE_IN_OUT mirrors both sides;
         * SYMMETRIZE_NONE adds only the given rule.
         */
        SYMMETRIZE_IN, SYMMETRIZE_IN_OUT, SYMMETRIZE_NONE
    }

    /**
     * 
     * Symmetrization of object when defining some Meta_Signals of some objects.
     * <table>
     * <caption>objet -&gt; reaction</caption>
     * <tr>
     * <td>X</td>
     * <td>X_sym</td>
     * <td>Y</td>
     * <td>Y_sym</td>
     * </tr>
     * <tr>
     * <td>SYM_AUTO</td>
     * <td>SYM_NO</td>
     * <td>SYM_ONLY</td>
     * <td></td>
     * </tr>
     * <tr>
     * <td>X -&gt; X + X_sym</td>
     * <td>X</td>
     * <td>Y</td>
     * <td></td>
     * </tr>
     * <tr>
     * <td>X_sym -&gt; X + X_sym</td>
     * <td></td>
     * <td>Y</td>
     * <td>Y</td>
     * </tr>
     * </table>
     * 
     */
    public enum Meta_Signal_Type {
        /**
         * SYMMETRIZE_NO creates one meta-signal; SYMMETRIZE_ONLY also creates a twin with negated
         * speed and the symmetric suffix; SYMMETRIZE_AUTO does the same and adds rules so that any
         * var_r or var_l marker hit by either twin keeps itself and emits both twins, making the
         * signal fan out in both directions at every variable.
         */
        SYMMETRIZE_AUTO, SYMMETRIZE_NO, SYMMETRIZE_ONLY
    }

    /**
     * Colours only change how meta-signals are drawn; several constants share a value, such as
     * COLOR_START and COLOR_BOTTOM, both blue.
     */
    public static final Color COLOR_ARM = Color.DARK_GRAY;

    public static final Color COLOR_BOTTOM = Color.BLUE;
    public static final Color COLOR_FALSE = Color.RED;
    public static final Color COLOR_FUNCTION_END = Color.BLACK;

    public static final Color COLOR_SAT_LAUCH_NEXT_SPEED = Color.CYAN;

    public static final Color COLOR_SPLITTER = Color.BLACK;

    public static final Color COLOR_SPREAD = Color.CYAN;

    public static final Color COLOR_START = Color.BLUE;

    public static final Color COLOR_TRUE = Color.GREEN;

    /**
     * Base ids: add_meta_signal prepends current_prefix, and the per-variable ids also get the
     * index appended, so the var_r of index 2 is current_prefix + "var_r2".
     */
    public static final String ID_ARM_LL = "arm_ll";

    public static final String ID_ARM_RR = "arm_rr";
    public static final String ID_BOTTOM_LEFT = "bottom_left";
    public static final String ID_BOTTOM_RIGHT = "bottom_right";
    public static final String ID_FAILURE = "failure";
    public static final String ID_FOLD_BACK_FAILURE = "fold_back_failure";
    public static final String ID_FOLD_BACK_SUCCESS = "fold_back_success";
    public static final String ID_FOLD_R = "fold_spread_r";
    public static final String ID_FORM_GENERATOR_L = "form_generator_l";
    public static final String ID_FORM_GENERATOR_R = "form_generator_r";
    public static final String ID_FORM_GENERATOR_WALL_R = "form_generator_wall_r";
    public static final String ID_FUNCTION_END = "fct_end";
    public static final String ID_FUNCTION_END_KO = "fct_end_ko";
    public static final String ID_FUNCTION_END_OK = "fct_end_ok";
    public static final String ID_START = "start";
    public static final String ID_START_R = "start_r";
    public static final String ID_SUCCESS = "success";
    public static final String ID_VAR_BUILDER_L = "var_builder_l";
    public static final String ID_VAR_BUILDER_R = "var_builder_r";
    public static final String ID_VAR_L = "var_l";
    public static final String ID_VAR_R = "var_r";
    public static final String ID_WALL = "wall";
    /**
     * Read by the constructors that take no is_delayed argument.
     */
    static boolean IS_DELAYED_DEFAULT = true;
    static final String PREFIX_DEFAULT = "sat";
    /**
     * Joined to prefix and PREFIX_SAT_SEP to build prefix_formula and prefix_structure; with a
     * prefix equal to "sat" they give "sat:form=" and "sat:struct=".
     */
    public static final String PREFIX_FACTOR_FORMULA = ":form";
    public static final String PREFIX_FACTOR_STRUCT = ":struct";
    public static final String PREFIX_NO_MAGIC = "no-magic:";
    public static final String PREFIX_SAT_LAUCH_NEXT_BACK = "sat_launch_next_back";
    public static final String PREFIX_SAT_SEP = "=";
    public static final String PREFIX_SEP_ID = ":";
    /**
     * Speeds are signed rationals, with positive values moving right: SPEED_FAST is 3 and
     * SPEED_SAT_START_L is -3·2 = -6. SPEED_FOLD reuses SPEED_FAST, so fold results travel three
     * times as fast as the unit-speed spread and store signals.
     */
    public static final Rational SPEED = Rational.ONE;
    public static final Rational SPEED_BACKWARD = Rational.MINUS_ONE;
    public static final Rational SPEED_FAST = new Rational(3);
    public static final Rational SPEED_FAST_BACKWARD = SPEED_FAST.negate();
    public static final Rational SPEED_FOLD = SPEED_FAST;
    public static final Rational SPEED_SAT_START_L = SPEED_FAST_BACKWARD
            .multiply(2);
    public static final Rational SPEED_SLOW = new Rational(37, 83);
    public static final Rational SPEED_SLOW_BACKWARD = SPEED_SLOW.negate();

    public static final Rational SPEED_ZERO = Rational.ZERO;
    public static final String SUFFIX_HI_L = "_hi_l";
    public static final String SUFFIX_HI_R = "_hi_r";
    public static final String SUFFIX_LO_L = "_lo_l";
    public static final String SUFFIX_LO_R = "_lo_r";
    /**
     * Only a base; the suffix actually appended to twins is suffixe_symmetric, which find_suffix
     * derives from it and the machine.
     */
    public static final String SUFFIX_SYMMETRIC_BASE = "_sym";
    public final I_Meta_Signal arm_ll;

    public final I_Meta_Signal arm_rr;

    public final I_Meta_Signal bottom_left;

    public final I_Meta_Signal bottom_right;
    /**
     * Prepended to every id created through add_meta_signal. It is switched to prefix_formula
     * while the formula creates its signals, back to prefix_structure, and finally left at
     * prefix_start_no_magic, which therefore also applies to signals created later by
     * add_signal_to_beam.
     */
    private String current_prefix;
    Driver_Export_LaTeX dltx;

    public final I_Meta_Signal failure;
    public final I_Meta_Signal fold_back_failure_l;
    public final I_Meta_Signal fold_back_failure_r;
    public final I_Meta_Signal fold_back_success_l;
    public final I_Meta_Signal fold_back_success_r;
    public final I_Meta_Signal fold_spread_l;
    public final I_Meta_Signal fold_spread_r;
    public final I_Meta_Signal form_generator_l;
    public final I_Meta_Signal form_generator_r;
    public final I_Meta_Signal form_generator_wall;
    /**
     * Last signal added to the magic beam; null until the first add_signal_to_beam call, which
     * selects how that call hooks into the form generator.
     */
    private I_Meta_Signal form_launch_previous;
    public final boolean is_delayed;
    public final I_Meta_Signal no_magic_start;
    /**
     * Last signal added to the no-magic beam, emitted by the chained wall rules of later
     * add_signal_to_beam calls.
     */
    private I_Meta_Signal no_magic_start_beam_last;
    /**
     * Chain of forward counters; each one that meets arm_ll turns into the next, and the last one
     * ends the counting.
     */
    private final I_Meta_Signal[] no_magic_start_counter;
    public final I_Meta_Signal no_magic_start_lo_r;
    public final I_Meta_Signal no_magic_start_lo_l;
    public final I_Meta_Signal no_magic_start_hi_r;
    public final I_Meta_Signal no_magic_start_hi_l;
    /**
     * Wall of the no-magic start that the next rules refer to; create_new_no_magic_wall replaces
     * it and appends it to no_magic_start_wall_list, which keeps every such wall in creation
     * order.
     */
    private I_Meta_Signal no_magic_start_wall_current;
    private final List<I_Meta_Signal> no_magic_start_wall_list = new LinkedList<>();
    public final I_Meta_Signal no_magic_start_wall_ll;
    public final I_Meta_Signal no_magic_start_wall_rr;
    /**
     * Starts at -1 so the wall made in the constructor gets suffix -1 and the counter reaches 1 on
     * the first add_signal_to_beam call, which that method tests for.
     */
    private int no_magic_wall_counter = -1;
    public final String prefix;

    public final String prefix_formula;

    public final String prefix_structure;

    public final String prefix_start_no_magic;

    public final SAT_Formula sat_formula;

    /**
     * Returns a new array holding the walls created so far; walls created later are not reflected
     * in it.
     */
    public I_Meta_Signal[] get_no_magic_start_wall_list() {
        return no_magic_start_wall_list.toArray(new I_Meta_Signal[0]);
    }

    /**
     * Numbers the launch signals made by add_signal_to_beam so that each call gets a distinct id.
     */
    private int sat_launch_back_id = 1;

    public final I_Signal_Machine sm;

    public final I_Meta_Signal start;

    public final I_Meta_Signal start_r;

    public final I_Meta_Signal store;

    public final I_Meta_Signal store_failure;

    public final I_Meta_Signal store_success;

    PrintStream stream_command;

    public final I_Meta_Signal success;

    public final String suffixe_symmetric;

    private final I_Meta_Signal[] var_builder_l;

    private final I_Meta_Signal[] var_builder_r;

    private final I_Meta_Signal[] var_l;

    private final I_Meta_Signal[] var_r;

    public final I_Meta_Signal wall;

    /**
     * Create and add all meta-signals needed to generate a positive unit propagation mechanism.
     * 
     * @param sat_formula
     *            Formula that will be computed.
     * @param sm
     *            Signal machine that will contain the rules.
     */
    public SAT_Transformer(SAT_Formula sat_formula, I_Signal_Machine sm) {
        // Delegates with PREFIX_DEFAULT as the base for find_prefix and, through the
        // three-argument constructor, IS_DELAYED_DEFAULT.
        this(sat_formula, sm, PREFIX_DEFAULT);
    }

    /**
     * Create and add all meta-signals needed to generate a positive unit propagation mechanism.
     * 
     * @param sat_formula
     *            Formula that will be computed.
     * @param sm
     *            Signal machine that will contain the rules.
     */
    public SAT_Transformer(SAT_Formula sat_formula, I_Signal_Machine sm, boolean is_delayed) {
        this(sat_formula, sm, PREFIX_DEFAULT, is_delayed);
    }

    public SAT_Transformer(SAT_Formula sat_formula, I_Signal_Machine sm, String prefix_base) {
        this(sat_formula, sm, prefix_base, IS_DELAYED_DEFAULT);
    }

    /**
     * The order of steps matters: the var arrays are filled before any SYMMETRIZE_AUTO signal,
     * because add_meta_signal loops over var_l and var_r for those. The store rules that use
     * sat_formula.return_true and return_false are added only after the formula has generated its
     * own signals and rules.
     */
    public SAT_Transformer(SAT_Formula sat_formula, I_Signal_Machine sm, String prefix_base, boolean is_delayed) {
        this.is_delayed = is_delayed;
        this.sm = sm;
        this.sat_formula = sat_formula;

        // Every id built below starts with prefix, and get_meta_signal, clone_to_symmetric and
        // get_symmetric_meta_signal rely on that.
        prefix = I_Signal_Machine_Operator_Utilities.find_prefix(prefix_base, sm);
        suffixe_symmetric = I_Signal_Machine_Operator_Utilities.find_suffix(SUFFIX_SYMMETRIC_BASE, sm);
        this.prefix_structure = prefix + PREFIX_FACTOR_STRUCT + PREFIX_SAT_SEP;
        this.prefix_formula = prefix + PREFIX_FACTOR_FORMULA + PREFIX_SAT_SEP;
        this.prefix_start_no_magic = prefix + PREFIX_NO_MAGIC;
        current_prefix = prefix_structure;

        // Create meta-signals
        int variables_nbr = sat_formula.get_var_index_max() + 1;
        // The arrays are indexed by variable index 0..var_index_max, so variables_nbr is
        // var_index_max + 1.
        var_builder_r = new I_Meta_Signal[variables_nbr];
        var_builder_l = new I_Meta_Signal[variables_nbr];
        var_r = new I_Meta_Signal[variables_nbr];
        var_l = new I_Meta_Signal[variables_nbr];
        for (int var_index = 0; var_index < variables_nbr; var_index++) {
            // Hue falls evenly from 5/8 for index 0 to 5/8 - 0.15 for the last index; with 3
            // variables, indexes 0, 1 and 2 get 0.625, 0.55 and 0.475.
            float hue = 5f / 8 - (float) 0.15 * var_index / (variables_nbr - 1);
            var_builder_r[var_index] = add_meta_signal_forward(ID_VAR_BUILDER_R + var_index,
                    Color.getHSBColor(hue, 1, 1), Meta_Signal_Type.SYMMETRIZE_NO);
            var_builder_l[var_index] = add_meta_signal_backward(ID_VAR_BUILDER_L + var_index,
                    Color.getHSBColor(hue, 1, 1), Meta_Signal_Type.SYMMETRIZE_NO);
            var_r[var_index] = add_meta_signal_motionless(ID_VAR_R + var_index, Color.getHSBColor(hue, 1, 1),
                    Meta_Signal_Type.SYMMETRIZE_NO);
            var_l[var_index] = add_meta_signal_motionless(ID_VAR_L + var_index, Color.getHSBColor(hue, 1, 1),
                    Meta_Signal_Type.SYMMETRIZE_NO);
        }
        // The bottom markers stop the store results in both modes; only the delayed formula also
        // waits for them to give its value.
        bottom_left = add_meta_signal_motionless(ID_BOTTOM_LEFT, COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO);
        bottom_right = add_meta_signal_motionless(ID_BOTTOM_RIGHT, COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO);
        // Both start signals move right at speed 3; the next rules turn each of them into other
        // signals when it hits a wall.
        start = add_meta_signal_forward_faster(ID_START, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
        start_r = add_meta_signal_forward_faster(ID_START_R, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);

        // These are motionless, so get_symmetric_meta_signal returns them unchanged, and the
        // mirrored rules built from them produce success and failure themselves, not their _sym
        // twins.
        failure = add_meta_signal_motionless(ID_FAILURE, COLOR_FALSE, Meta_Signal_Type.SYMMETRIZE_ONLY);
        success = add_meta_signal_motionless(ID_SUCCESS, COLOR_TRUE, Meta_Signal_Type.SYMMETRIZE_ONLY);

        wall = add_meta_signal_motionless(ID_WALL, COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO);
        // The arms move at ±3 and bounce between walls through the two wall rules below, where the
        // wall persists and the arm reverses.
        arm_ll = add_meta_signal_backward_faster(ID_ARM_LL, COLOR_ARM, Meta_Signal_Type.SYMMETRIZE_ONLY);
        arm_rr = add_meta_signal_forward_faster(ID_ARM_RR, COLOR_ARM, Meta_Signal_Type.SYMMETRIZE_ONLY);

        fold_spread_r = add_meta_signal_forward(ID_FOLD_R, COLOR_SPREAD, Meta_Signal_Type.SYMMETRIZE_AUTO);
        // The twin created by SYMMETRIZE_AUTO, moving left at speed -1.
        fold_spread_l = get_symmetric_meta_signal(fold_spread_r);
        // Fold results move right at 3; their _l twins move left at -3.
        fold_back_success_r = add_meta_signal(ID_FOLD_BACK_SUCCESS, SPEED_FOLD, COLOR_TRUE,
                Meta_Signal_Type.SYMMETRIZE_ONLY);
        fold_back_success_l = get_symmetric_meta_signal(fold_back_success_r);
        fold_back_failure_r = add_meta_signal(ID_FOLD_BACK_FAILURE, SPEED_FOLD, COLOR_FALSE,
                Meta_Signal_Type.SYMMETRIZE_ONLY);
        fold_back_failure_l = get_symmetric_meta_signal(fold_back_failure_r);
        // Created with SYMMETRIZE_AUTO, so each of these fans out in both directions at every var
        // marker it meets.
        store = add_meta_signal_forward(ID_FUNCTION_END, COLOR_FUNCTION_END, Meta_Signal_Type.SYMMETRIZE_AUTO);
        store_success = add_meta_signal_forward(ID_FUNCTION_END_OK, COLOR_TRUE, Meta_Signal_Type.SYMMETRIZE_AUTO);
        store_failure = add_meta_signal_forward(ID_FUNCTION_END_KO, COLOR_FALSE, Meta_Signal_Type.SYMMETRIZE_AUTO);

        // Create rules
        rule(new I_Meta_Signal[] { store_success, bottom_right }, new I_Meta_Signal[] { success },
                Rule_Type.SYMMETRIZE_IN);
        // With SYMMETRIZE_IN, each of these four rules also fires for the _sym twin of the store
        // result, so a result reaching a bottom marker from either side becomes the motionless
        // success or failure.
        rule(new I_Meta_Signal[] { store_success, bottom_left }, new I_Meta_Signal[] { success },
                Rule_Type.SYMMETRIZE_IN);
        rule(new I_Meta_Signal[] { store_failure, bottom_left }, new I_Meta_Signal[] { failure },
                Rule_Type.SYMMETRIZE_IN);
        rule(new I_Meta_Signal[] { store_failure, bottom_right }, new I_Meta_Signal[] { failure },
                Rule_Type.SYMMETRIZE_IN);
        // The formula's signals are namespaced under prefix_formula, which still starts with
        // prefix, so clone_to_symmetric also mirrors them.
        current_prefix = prefix_formula;
        sat_formula.generate_meta_signals_collisions_rules(this, PREFIX_SEP_ID);
        current_prefix = prefix_structure;
        // A store signal meeting the formula's return value turns into store_success or
        // store_failure; SYMMETRIZE_IN_OUT adds the same rule for the _sym twins of all three
        // signals.
        rule(new I_Meta_Signal[] { store, sat_formula.return_true }, new I_Meta_Signal[] { store_success },
                Rule_Type.SYMMETRIZE_IN_OUT);
        rule(new I_Meta_Signal[] { store, sat_formula.return_false }, new I_Meta_Signal[] { store_failure },
                Rule_Type.SYMMETRIZE_IN_OUT);

        // These two rules keep each arm shuttling between walls; the wall is listed among the
        // products so it survives the collision.
        rule(new I_Meta_Signal[] { wall, arm_rr }, new I_Meta_Signal[] { wall, arm_ll }, Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { wall, arm_ll }, new I_Meta_Signal[] { wall, arm_rr }, Rule_Type.SYMMETRIZE_NONE);

        // Build the Counter Mechanism
        I_Meta_Signal[] before_l = new I_Meta_Signal[] { null, arm_rr };
        // Slot 0 of each reactant array and slots 0 to 2 of after are overwritten on each pass,
        // and after[2] changes between the two calls, so the left and right cases differ only in
        // the var marker they leave.
        I_Meta_Signal[] before_r = new I_Meta_Signal[] { null, arm_ll };
        I_Meta_Signal[] after = new I_Meta_Signal[] { null, null, null, arm_ll, arm_rr };
        // A builder for variable i hitting an arm splits into both builders for i + 1, leaves
        // var_l[i + 1] (left builder) or var_r[i + 1] (right builder) in place, and re-emits both
        // arms. These rules only leave markers from index 1 upward.
        for (int var_index = 0; var_index < variables_nbr - 1; var_index++) {
            before_l[0] = var_builder_l[var_index];
            before_r[0] = var_builder_r[var_index];
            after[0] = var_builder_r[var_index + 1];
            after[1] = var_builder_l[var_index + 1];
            after[2] = var_l[var_index + 1];
            rule(before_l, after, Rule_Type.SYMMETRIZE_NONE);
            after[2] = var_r[var_index + 1];
            rule(before_r, after, Rule_Type.SYMMETRIZE_NONE);
        }
        // The builders for the last variable have no next level, so hitting an arm they leave a
        // bottom marker instead.
        rule(new I_Meta_Signal[] { var_builder_l[variables_nbr - 1], arm_rr },
                new I_Meta_Signal[] { bottom_left }, Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { var_builder_r[variables_nbr - 1], arm_ll },
                new I_Meta_Signal[] { bottom_right }, Rule_Type.SYMMETRIZE_NONE);

        // Build the Form Generator machine
        form_generator_l = add_meta_signal(ID_FORM_GENERATOR_L, SPEED_SAT_START_L, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        // Magic speed is (6k·2^(n+1) - 7) / (6k·2^(n+1)) with n = variables_nbr and k =
        // sat_formula.size(); for n = 2 and k = 3 the denominator is 8·18 = 144, giving 137/144.
        // The 6L keeps the product in long before it becomes a BigInteger.
        BigInteger six_k_2_n = BigInteger.valueOf(2).pow(variables_nbr + 1).multiply(
                BigInteger.valueOf(sat_formula.size() * 6L));
        Rational magic_speed = new Rational(six_k_2_n.subtract(BigInteger.valueOf(7)), six_k_2_n);
        form_generator_r = add_meta_signal(ID_FORM_GENERATOR_R, magic_speed, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        form_generator_wall = add_meta_signal_motionless(ID_FORM_GENERATOR_WALL_R, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        // start meets the first wall and emits var_builder_r[0], the magic-speed generator and the
        // fast start_r. start_r reaches the next wall and sends form_generator_l back.
        rule(new I_Meta_Signal[] { start, wall }, new I_Meta_Signal[] { wall,
                var_builder_r[0], form_generator_r, start_r }, Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { start_r, wall },
                new I_Meta_Signal[] { form_generator_l, arm_ll, wall }, Rule_Type.SYMMETRIZE_NONE);
        // arm_ll absorbs form_generator_r on contact and form_generator_wall in the rule below, so
        // the left arm erases what the form generator leaves behind.
        rule(new I_Meta_Signal[] { form_generator_r, arm_ll }, new I_Meta_Signal[] { arm_ll },
                Rule_Type.SYMMETRIZE_NONE);
        // Where var_builder_r[0] crosses form_generator_l, both pass on and a stationary
        // form_generator_wall is left at the meeting point. add_signal_to_beam later adds a rule
        // with these same reactants.
        rule(
                new I_Meta_Signal[] { var_builder_r[0], form_generator_l },
                new I_Meta_Signal[] { form_generator_l, form_generator_wall, var_builder_r[0] },
                Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { form_generator_wall, arm_ll }, new I_Meta_Signal[] { arm_ll },
                Rule_Type.SYMMETRIZE_NONE);

        try {
            // Added directly on the machine, not through rule(): the two generators merge into one
            // form_generator_wall. An Exception_Identical_Speed from this call is printed and
            // construction continues.
            sm.rule(form_generator_r, form_generator_l).to(form_generator_wall);
        } catch (Exception_Identical_Speed e) {
            e.printStackTrace();
        }

        // Build Pullback machine
        rule(new I_Meta_Signal[] { success, fold_spread_l }, new I_Meta_Signal[] { fold_back_success_r },
                Rule_Type.SYMMETRIZE_NONE);
        // A spread signal meeting a final success or failure turns into a fold result travelling
        // back: fold_spread_l gives the rightward _r result, and fold_spread_r gives the leftward
        // _l one.
        rule(new I_Meta_Signal[] { fold_spread_r, success }, new I_Meta_Signal[] { fold_back_success_l },
                Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { failure, fold_spread_l }, new I_Meta_Signal[] { fold_back_failure_r },
                Rule_Type.SYMMETRIZE_NONE);
        rule(new I_Meta_Signal[] { fold_spread_r, failure }, new I_Meta_Signal[] { fold_back_failure_l },
                Rule_Type.SYMMETRIZE_NONE);
        // At each var marker a right-moving and a left-moving result merge into one that is
        // success if either input is success, else failure. The merged result leaves to the right
        // (_r) at a var_l marker and to the left (_l) at a var_r marker.
        for (int var_index = 0; var_index < var_l.length; var_index++) {
            rule(new I_Meta_Signal[] { fold_back_success_r, var_l[var_index], fold_back_success_l },
                    new I_Meta_Signal[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_success_r, var_l[var_index], fold_back_failure_l },
                    new I_Meta_Signal[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_success_r, var_r[var_index], fold_back_success_l },
                    new I_Meta_Signal[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_success_r, var_r[var_index], fold_back_failure_l },
                    new I_Meta_Signal[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_failure_r, var_l[var_index], fold_back_success_l },
                    new I_Meta_Signal[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_failure_r, var_l[var_index], fold_back_failure_l },
                    new I_Meta_Signal[] { fold_back_failure_r }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_failure_r, var_r[var_index], fold_back_success_l },
                    new I_Meta_Signal[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
            rule(new I_Meta_Signal[] { fold_back_failure_r, var_r[var_index], fold_back_failure_l },
                    new I_Meta_Signal[] { fold_back_failure_l }, Rule_Type.SYMMETRIZE_NONE);
        }

        // Build the NO-MAGIC Form Generator machine
        current_prefix = this.prefix_start_no_magic;
        // Under prefix_start_no_magic, ID_START can be reused without matching the structure ids.
        // These rules use the two-argument rule, so no mirrored rules are added.
        no_magic_start = add_meta_signal_forward_faster(ID_START, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
        // no_magic_start_lo_l and lo_r move at ∓3, and no_magic_start_hi_l and hi_r move at ∓1.
        no_magic_start_lo_l = add_meta_signal_backward_faster(ID_START + SUFFIX_HI_L, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        no_magic_start_lo_r = add_meta_signal_forward_faster(ID_START + SUFFIX_HI_R, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        no_magic_start_hi_l = add_meta_signal_backward(ID_START + SUFFIX_LO_L, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        no_magic_start_hi_r = add_meta_signal_forward(ID_START + SUFFIX_LO_R, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        create_new_no_magic_wall();
        no_magic_start_wall_ll = add_meta_signal_backward_faster(ID_START + "wall" + SUFFIX_LO_L, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        no_magic_start_wall_rr = add_meta_signal_forward_faster(ID_START + "wall" + SUFFIX_LO_R, COLOR_START,
                Meta_Signal_Type.SYMMETRIZE_NO);
        // no_magic_start splits at the first wall into hi_r and lo_r. lo_r bounces off the far
        // wall as lo_l, and lo_l bounces off the near wall as lo_r. When hi_r meets lo_l, it
        // leaves the current no-magic wall and returns as hi_l.
        rule(new I_Meta_Signal[] { no_magic_start, wall }, new I_Meta_Signal[] { wall, no_magic_start_hi_r,
                no_magic_start_lo_r });
        rule(new I_Meta_Signal[] { no_magic_start_lo_r, wall }, new I_Meta_Signal[] { no_magic_start_lo_l,
                wall });
        rule(new I_Meta_Signal[] { no_magic_start_hi_r, no_magic_start_lo_l }, new I_Meta_Signal[] {
                no_magic_start_lo_l, no_magic_start_hi_l, no_magic_start_wall_current });
        rule(new I_Meta_Signal[] { wall, no_magic_start_lo_l }, new I_Meta_Signal[] { no_magic_start_lo_r });
        rule(new I_Meta_Signal[] { no_magic_start_wall_current, arm_rr }, new I_Meta_Signal[] {
                arm_ll, no_magic_start_wall_current }, Rule_Type.SYMMETRIZE_NONE);
        // Counter length is var_index_max + 1 plus floor(log2(variables_nbr)); with 4 variables
        // that is 4 + 2 = 6 counters.
        int nb_halfing = sat_formula.get_var_index_max() + 1
                + (int) (Math.log(var_l.length) / Math.log(2));
        no_magic_start_counter = new I_Meta_Signal[nb_halfing];
        // Counter i-1 meeting arm_ll becomes counter i and sends arm_rr; index 0 has no
        // predecessor and is emitted instead when lo_r meets hi_l.
        for (int counter_index = 0; counter_index < nb_halfing; counter_index++) {
            no_magic_start_counter[counter_index] = add_meta_signal_forward(ID_START + counter_index,
                    COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
            if (counter_index > 0) {
                rule(new I_Meta_Signal[] { no_magic_start_counter[counter_index - 1], arm_ll },
                        new I_Meta_Signal[] { no_magic_start_counter[counter_index], arm_rr });
            }
        }
        rule(new I_Meta_Signal[] { no_magic_start_lo_r, no_magic_start_hi_l }, new I_Meta_Signal[] {
                no_magic_start_counter[0], arm_rr });
        rule(new I_Meta_Signal[] { no_magic_start_counter[no_magic_start_counter.length - 1],
                arm_ll }, new I_Meta_Signal[] { no_magic_start_wall_rr });
        // wall_rr reaching the current no-magic wall replaces it with a plain wall and emits
        // var_builder_r[0] and arm_rr, which start the counter mechanism built above.
        rule(new I_Meta_Signal[] { no_magic_start_wall_rr, no_magic_start_wall_current },
                new I_Meta_Signal[] { wall, var_builder_r[0], arm_rr });
    }

    /**
     * Adds exactly in → out, with no symmetric rule. The machine sorts and keeps the arrays it is
     * given, and the callers reuse theirs, so copies are passed.
     */
    private void rule(I_Meta_Signal[] in, I_Meta_Signal[] out)
            throws Exception_Identical_Speed {
        sm.rule(in.clone()).to(out.clone());
    }

    /**
     * Define a rule and generate his symmetric (or not, depends on the argument.).
     * 
     * @param in
     *            Array of reactant.
     * @param out
     *            Array of products.
     * @param rule_type
     *            Flag to symmetrize the rule.
     */
    void rule(I_Meta_Signal[] in, I_Meta_Signal[] out, Rule_Type rule_type) {
        // Create rules
        rule(in, out);
        // Create symmetric rule
        if (rule_type == Rule_Type.SYMMETRIZE_IN_OUT) {
            // Products are mirrored too, for rules whose output should move the opposite way when
            // the input does.
            rule(clone_to_symmetric(in), clone_to_symmetric(out));
        } else if (rule_type == Rule_Type.SYMMETRIZE_IN) {
            rule(clone_to_symmetric(in), out.clone());
        }
    }

    /**
     * Namespace id with the current prefix and add meta-signals for symmetric.
     */
    private I_Meta_Signal add_meta_signal(String id, Rational speed, Color c,
            Meta_Signal_Type mst) throws Exception_Meta_Signal_Already_Present,
            Exception_Identical_Speed {
        I_Meta_Signal m_t_s;
        // The full id is current_prefix + id; a twin, when requested, gets the same id plus
        // suffixe_symmetric and the negated speed.
        I_Meta_Signal m_t = sm.add_meta_signal(current_prefix + id, speed, c);
        if (Meta_Signal_Type.SYMMETRIZE_NO != mst) {
            m_t_s = sm.add_meta_signal(current_prefix + id + suffixe_symmetric,
                    speed.negate(), c);
            if (Meta_Signal_Type.SYMMETRIZE_AUTO == mst) {
                // Four rules per variable index, so with 3 variables each SYMMETRIZE_AUTO signal
                // adds 12 rules; var_l and var_r must already be filled when this runs.
                for (int i = 0; i < var_l.length; i++) {
                    sm.rule(var_r[i], m_t).to(var_r[i], m_t, m_t_s);
                    sm.rule(var_l[i], m_t).to(var_l[i], m_t, m_t_s);
                    sm.rule(var_r[i], m_t_s).to(var_r[i], m_t, m_t_s);
                    sm.rule(var_l[i], m_t_s).to(var_l[i], m_t, m_t_s);
                }
            }
        }
        // Only the first meta-signal is returned; callers fetch the twin through
        // get_symmetric_meta_signal.
        return m_t;
    }

    /**
     * @see add_meta_signal
     */
    public I_Meta_Signal add_meta_signal_backward(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_BACKWARD, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_backward_faster(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_FAST_BACKWARD, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_backward_slower(String id, Color c,
            Meta_Signal_Type mst) throws Exception_Meta_Signal_Already_Present,
            Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_SLOW_BACKWARD, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_forward(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_forward_faster(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_FAST, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_forward_slower(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_SLOW, c, mst);
    }

    /**
     * @see add_meta_signal
     */
    I_Meta_Signal add_meta_signal_motionless(String id, Color c, Meta_Signal_Type mst)
            throws Exception_Meta_Signal_Already_Present, Exception_Identical_Speed {
        return add_meta_signal(id, SPEED_ZERO, c, mst);
    }

    void add_signal_to_beam(I_Meta_Signal m_s) throws Exception_Identical_Speed {
        // add_meta_signal prepends current_prefix to this prefixed name, and sat_launch_back_id
        // keeps successive launch signals distinct.
        I_Meta_Signal next_sat_launch_next_back = add_meta_signal_backward(prefix + PREFIX_SAT_LAUCH_NEXT_BACK
                + sat_launch_back_id, COLOR_SAT_LAUCH_NEXT_SPEED, Meta_Signal_Type.SYMMETRIZE_NO);
        // The first beam signal is launched where var_builder_r[0] meets form_generator_l; each
        // later one is launched when the previous beam signal meets form_generator_wall, so the
        // signals leave in the order they were added.
        if (form_launch_previous == null) {
            this.rule(new I_Meta_Signal[] { var_builder_r[0], form_generator_l },
                    new I_Meta_Signal[] { form_generator_l, next_sat_launch_next_back,
                            form_generator_wall, var_builder_r[0] }, Rule_Type.SYMMETRIZE_NONE);
        } else {
            this.rule(new I_Meta_Signal[] { form_launch_previous, form_generator_wall },
                    new I_Meta_Signal[] { next_sat_launch_next_back,
                            form_generator_wall, form_launch_previous });
        }
        // The launch signal is consumed at the generator wall, which stays and emits the beam
        // signal m_s.
        this.rule(new I_Meta_Signal[] { form_generator_wall, next_sat_launch_next_back },
                new I_Meta_Signal[] { form_generator_wall, m_s });
        sat_launch_back_id++;
        form_launch_previous = m_s;

        // The no-magic beam keeps a chain of walls: each call creates a new current wall and links
        // it to the previous one.
        I_Meta_Signal no_magic_start_wall_previous = no_magic_start_wall_current;
        create_new_no_magic_wall();
        // The constructor's wall leaves the counter at 0 and the first call raises it to 1, so
        // only the first call takes this branch; the second call sees 2.
        if (1 == no_magic_wall_counter) {
            // First signal added to the beam
            rule(new I_Meta_Signal[] { no_magic_start_counter[no_magic_start_counter.length - 1],
                    arm_ll }, new I_Meta_Signal[] { no_magic_start_wall_current,
                    no_magic_start_wall_rr });
            rule(new I_Meta_Signal[] { no_magic_start_wall_rr, no_magic_start_wall_previous },
                    new I_Meta_Signal[] { no_magic_start_wall_ll,
                            no_magic_start_wall_current, var_builder_r[0], arm_rr });
        } else {
            rule(new I_Meta_Signal[] { no_magic_start_wall_previous, no_magic_start_wall_ll },
                    new I_Meta_Signal[] { no_magic_start_wall_current,
                            no_magic_start_wall_rr });
            rule(new I_Meta_Signal[] { no_magic_start_wall_rr, no_magic_start_wall_previous },
                    new I_Meta_Signal[] { no_magic_start_wall_ll,
                            no_magic_start_wall_current, no_magic_start_beam_last });
        }
        // The current wall reflects wall_ll into wall_rr, and wall_rr then turns that wall into a
        // plain wall and emits m_s.
        rule(new I_Meta_Signal[] { no_magic_start_wall_current, no_magic_start_wall_ll },
                new I_Meta_Signal[] { no_magic_start_wall_rr });
        rule(new I_Meta_Signal[] { no_magic_start_wall_rr, no_magic_start_wall_current },
                new I_Meta_Signal[] { wall, m_s });
        no_magic_start_beam_last = m_s;
    }

    void add_signal_to_beam(String signal_id) throws Exception_Identical_Speed {
        add_signal_to_beam(get_meta_signal(signal_id));
    }

    private I_Meta_Signal[] clone_to_symmetric(I_Meta_Signal[] array_to_clone) {
        // Works on a copy, so the caller's array stays unchanged; entries whose id lacks prefix
        // are kept as they are, which keeps them clear of the assertion in
        // get_symmetric_meta_signal.
        I_Meta_Signal[] array = array_to_clone.clone();
        for (int i = 0; i < array.length; i++) {
            if (array[i].id().startsWith(prefix)) {
                array[i] = get_symmetric_meta_signal(array[i]);
            }
        }
        return array;
    }

    void command_println(String line) {
        // stream_command is only set by generate_latex_cmd_sat, so this may only run during or
        // after that call.
        stream_command.println(line);
    }

    private void create_new_no_magic_wall() {
        // The postincrement numbers the new wall with the counter's current value, then raises it:
        // the constructor's wall gets -1 and the first beam call's wall gets 0.
        no_magic_start_wall_current = add_meta_signal_motionless(ID_START + ID_WALL
                + no_magic_wall_counter++, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
        no_magic_start_wall_list.add(no_magic_start_wall_current);
    }

    /***
     * Generates the string commands defined by \newcommand, useful for generating LaTex document
     * representing the USAT configuration.
     * 
     * @param stream_command
     * @param dltx
     */
    public void generate_latex_cmd_sat(PrintStream stream_command, Driver_Export_LaTeX dltx) {
        // Both fields are set before the formula generates its commands, since the formula's calls
        // back into command_println and set_signal_latex_cmd use them.
        this.stream_command = stream_command;
        this.dltx = dltx;
        sat_formula.generate_latex_cmd_sat(this, "");

        // Four commands per variable, one each for var_r, var_l, var_builder_r and var_builder_l,
        // with subscript i in the label.
        for (int i = 0; i < var_l.length; i++) {
            String name = "VAR" + SAT_Formula.power_string("n", i);
            sat_formula.associate_meta_signal_command(this, var_r[i], name + "R", "x$_{" + i
                    + "}^{\\text{R}}$", "blue");
            sat_formula.associate_meta_signal_command(this, var_l[i], name + "L", "x$_{"
                    + i + "}^{\\text{L}}$", "blue");
            sat_formula.associate_meta_signal_command(this, var_builder_r[i], name
                    + "Ri", "\\ensuremath{\\overlineright{\\text{x$_{" + i + "}$}}}", "blue");
            sat_formula.associate_meta_signal_command(this, var_builder_l[i], name
                    + "Le", "\\ensuremath{\\overlineleft{\\text{x$_{" + i + "}$}}}", "blue");
        }
    }

    /***
     * Generates the string commands defined by \newcommand, useful for generating LaTex document
     * representing the USAT configuration.
     * 
     * @param file_name_command
     * @param dltx
     * @throws FileNotFoundException
     */
    public void generate_latex_cmd_sat(String file_name_command, Driver_Export_LaTeX dltx)
            throws FileNotFoundException {
        // The file name gets a .tex suffix through File_Util.ensureSuffix before the stream is
        // opened.
        generate_latex_cmd_sat(new PrintStream(new FileOutputStream(File_Util.ensureSuffix(file_name_command,
                ".tex"))), dltx);
    }

    /**
     * Return the specific meta_signal without having to give the prefix.
     * 
     * @param id
     * @return The meta-signal
     * @throws Exception_No_Such_Meta_Signal
     */
    I_Meta_Signal get_meta_signal(String id) throws Exception_No_Such_Meta_Signal {
        // An id already starting with prefix is used as is; otherwise prefix is prepended, so the
        // caller supplies the rest of the full id, such as PREFIX_FACTOR_STRUCT + PREFIX_SAT_SEP +
        // ID_WALL.
        return sm.get_meta_signal((id.startsWith(prefix) ? "" : prefix) + id);
    }

    public I_Meta_Signal get_no_magic_start_counter(int i) {
        return no_magic_start_counter[i];
    }

    public int get_no_magic_start_counter_number() {
        return no_magic_start_counter.length;
    }

    /**
     * For a given meta_signal, get its symmetric one. Symmetric meta-signals have negative speed,
     * are symmetric relatively to O and their id has the additional symmetric suffix.
     * A motionless meta-signal is its own symmetric.
     * 
     * @param m_s
     * @return The meta-signal symmetric to m_s
     * @throws Exception_No_Such_Meta_Signal
     */
    public I_Meta_Signal get_symmetric_meta_signal(I_Meta_Signal m_s) {
        // A motionless signal is its own mirror, so mirrored rules keep walls, markers, success
        // and failure unchanged.
        if (m_s.speed().equals(Rational.ZERO))
            return m_s;
        String id = m_s.id();
        assert id.startsWith(prefix);
        // The suffix is toggled: an id ending with suffixe_symmetric loses it, and any other id
        // gains it; both lookups go through get_meta_signal.
        if (id.endsWith(suffixe_symmetric))
            return get_meta_signal(id.substring(0, id.length() - suffixe_symmetric.length()));
        else
            return get_meta_signal(id + suffixe_symmetric);
    }

    public I_Meta_Signal get_var_builder_left(int num) {
        return var_builder_l[num];
    }

    public I_Meta_Signal get_var_builder_right(int num) {
        return var_builder_r[num];
    }

    public I_Meta_Signal get_var_left(int num) {
        return var_l[num];
    }

    public int get_var_nbr() {
        // Returns the highest variable index, one less than the length of the var arrays.
        return sat_formula.get_var_index_max();
    }

    public I_Meta_Signal get_var_right(int num) {
        return var_r[num];
    }

    public void set_at(I_Configuration conf, Rational pos, Rational width) {
        // With pos 0 and width 10, start sits at 0 and walls at 1 and 10. The formula is
        // implemented before the beam is built, and store joins the beam before fold_spread_r, so
        // it is launched first.
        assert conf.get_signal_machine() == sm;
        conf.add_signal(start, pos);
        conf.add_signal(wall, pos.add(width.divide(10)));
        conf.add_signal(wall, pos.add(width));
        sat_formula.implement();
        add_signal_to_beam(store);
        add_signal_to_beam(fold_spread_r);
    }

    public void set_at_no_magic(I_Configuration conf, Rational pos, Rational width) {
        assert conf.get_signal_machine() == sm;
        // Same layout as set_at, but started by no_magic_start, whose wall chain is driven by the
        // no-magic rules.
        conf.add_signal(no_magic_start, pos);
        conf.add_signal(wall, pos.add(width.divide(10)));
        conf.add_signal(wall, pos.add(width));
        sat_formula.implement();
        add_signal_to_beam(store);
        add_signal_to_beam(fold_spread_r);
    }

    void set_signal_latex_cmd(I_Meta_Signal m_s, String cmd) {
        // dltx is only set by generate_latex_cmd_sat, so this must run during or after that call.
        dltx.set_signal_latex_cmd(m_s, cmd);
    }
}
