package fr.solraVik.jdl.OLD.sat.split;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_OLD;
import fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

/**
 * Convert a SAT formula into meta signals and collision rules of a Signal Machine
 */
public class SAT_Transformer_Split {

    private static final String PREFIX_DEFAULT = "sat";

    public enum Rule_Type {
	// rule is symmetrized for input and output signals
	SYMMETRIZE_IN_OUT,

	// rule is symmetrized for input signals
	SYMMETRIZE_IN,

	// rule is not symmetrized
	SYMMETRIZE_NONE
    }

    public enum Meta_Signal_Type {
	// meta signal is symmetrized and both are emitted when meeting a splitter
	SYMMETRIZE_AUTO,

	// meta signal is symmetrized systematically
	SYMMETRIZE_ONLY,

	// meta signal is not symmetrized
	SYMMETRIZE_NO
    }

    private static boolean IS_DELAYED_DEFAULT = false;

    public static final String SUFFIX_SYMMETRIC_BASE = "_sym";
    public static final String PREFIX_SAT_SEP = "=";
    public static final String PREFIX_SEP_ID = ":";
    public static final String PREFIX_SAT_LAUCH_NEXT_BACK = "sat_launch_next_back";
    public static final String ID_FUNCTION_END = "fct_end";
    public static final String ID_FUNCTION_END_OK = "fct_end_ok";
    public static final String ID_FUNCTION_END_KO = "fct_end_ko";
    public static final String ID_FOLD_BACK_SUCCESS = "fold_back_success";
    public static final String ID_FOLD_BACK_FAILURE = "fold_back_failure";

    public static final String ID_SPLITTER_LEFT = "splitter_left";
    public static final String ID_SPLITTER_RIGHT = "splitter_right";
    public static final String ID_BOTTOM_LEFT = "bottom_left";
    public static final String ID_BOTTOM_RIGHT = "bottom_right";

    public static final String ID_START = "start";
    public static final String ID_START_R = "start_r";
    public static final String ID_FAILURE = "failure";
    public static final String ID_SUCCESS = "success";
    public static final String ID_WALL = "wall";
    public static final String ID_ARM_LL = "arm_ll";
    public static final String ID_ARM_RR = "arm_rr";
    public static final String ID_FOLD_R = "fold_spread_r";

    public static final String ID_VAR_BUILDER_L = "var_builder_l";
    public static final String ID_VAR_BUILDER_R = "var_builder_r";

    public static final String ID_SAT_GENERATOR_L = "sat_generator_l";
    public static final String ID_SAT_GENERATOR_R = "sat_generator_r";
    public static final String ID_SAT_GENERATOR_WALL_R = "sat_generator_wall_r";

    public static final Rational SPEED_ZERO = Rational.ZERO;

    public static final Rational SPEED = Rational.ONE;
    public static final Rational SPEED_BACKWARD = Rational.MINUS_ONE;

    public static final Rational SPEED_SLOW = new Rational(37L, 83L);
    public static final Rational SPEED_SLOW_BACKWARD = SPEED_SLOW.negate();

    public static final Rational SPEED_FAST = new Rational(3L);
    public static final Rational SPEED_FAST_BACKWARD = SPEED_FAST.negate();

    public static final Rational SPEED_FOLD = SPEED_FAST;
    /**
     * Twice SPEED_FAST backward, so -6.
     */
    public static final Rational SPEED_SAT_START_L = SPEED_FAST_BACKWARD.multiply(2L);

    public static final Color COLOR_TRUE = Color.GREEN;
    public static final Color COLOR_FALSE = Color.RED;
    public static final Color COLOR_FUNCTION_END = Color.BLACK;

    public static final Color COLOR_SAT_LAUCH_NEXT_SPEED = Color.CYAN;

    public static final Color COLOR_SPLITTER = Color.BLACK;
    public static final Color COLOR_BOTTOM = Color.BLUE;
    public static final Color COLOR_START = Color.BLUE;

    public static final Color COLOR_ARM = Color.DARK_GRAY;
    public static final Color COLOR_SPREAD = Color.CYAN;

    public final boolean is_delayed;
    public final SAT_Formula_Split sat_formula;
    public final I_Signal_Machine_OLD sm;
    public final String prefix;
    public final String suffixe_symmetric;

    public final I_Meta_Signal_OLD//
    splitter_left, splitter_right,
	    bottom_left, bottom_right,
	    wall,
	    start, start_r,
	    sat_generator_r, sat_generator_l, sat_generator_wall,
	    failure, success,
	    meta_signal_function_end,
	    meta_signal_function_end_success, meta_signal_function_end_filure,
	    arm_ll, arm_rr, fold_spread_r, fold_spread_l,
	    fold_back_success_r, fold_back_success_l,
	    fold_back_failure_r, fold_back_failure_l;

    private final I_Meta_Signal_OLD var_builder_r[], var_builder_l[];

    private int sat_launch_back_id = 1;
    private I_Meta_Signal_OLD sat_launch_previous;

    PrintStream stream_command;
    Driver_Export_LaTeX_OLD dltx;

    /**
     * Creation of transformer with is_delayed == IS_DELAYED_DEFAULT = false
     * 
     * @param sat_formula
     *            formula
     * @param sm
     *            Signal machine on which transformation is made
     */
    public SAT_Transformer_Split(SAT_Formula_Split sat_formula, I_Signal_Machine_OLD sm) {
	this(sat_formula, sm, PREFIX_DEFAULT);
    }

    /**
     * Creation of transformer with prefix_base and is_delayed == IS_DELAYED_DEFAULT = false
     * 
     * @param sat_formula
     *            formula
     * @param sm
     *            Signal machine on which transformation is made
     * @param prefix_base
     *            prefix used to compute prefix externaly added to all ids
     */
    public SAT_Transformer_Split(SAT_Formula_Split sat_formula, I_Signal_Machine_OLD sm, String prefix_base) {
	this(sat_formula, sm, prefix_base, IS_DELAYED_DEFAULT);
    }

    /**
     * Create a new transformer with the given is_delayed and the default prefix base
     * 
     * @param sat_formula
     *            formula
     * @param sm
     *            Signal machine on which transformation
     * @param is_delayed
     *            SAT simulator will be delayed
     */
    public SAT_Transformer_Split(SAT_Formula_Split sat_formula, I_Signal_Machine_OLD sm, boolean is_delayed) {
	this(sat_formula, sm, PREFIX_DEFAULT, is_delayed);
    }

    /**
     * Create a new transformer with the given is_delayed and prefix base
     * 
     * @param sat_formula
     *            formula
     * @param sm
     *            Signal machine on which transformation
     * @param prefix_base
     *            prefix used to compute prefix externaly added to all ids
     * @param is_delayed
     *            SAT simulator will be delayed
     */
    public SAT_Transformer_Split(SAT_Formula_Split sat_formula, I_Signal_Machine_OLD sm, String prefix_base, //
	    boolean is_delayed) {
	this.is_delayed = is_delayed;
	this.sm = sm;
	this.sat_formula = sat_formula;

	prefix = I_Signal_Machine_Operator_Utilities_OLD.find_prefix(prefix_base, sm) + PREFIX_SAT_SEP;
	suffixe_symmetric = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(SUFFIX_SYMMETRIC_BASE, sm);

	// Splitters must exist before any SYMMETRIZE_AUTO signal is created. add_meta_signal reads
	// these fields to build its splitter rules, and would otherwise use null.
	splitter_left = add_meta_signal_motionless(ID_SPLITTER_LEFT, COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO);
	splitter_right = add_meta_signal_motionless(ID_SPLITTER_RIGHT, COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO);
	if (is_delayed) {
	    bottom_left = add_meta_signal_motionless(ID_BOTTOM_LEFT, COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO);
	    bottom_right = add_meta_signal_motionless(ID_BOTTOM_RIGHT, COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO);
	} else {
	    // When not delayed, the bottoms are null, so every "is_delayed ? bottom : splitter" choice
	    // below falls back to the splitters.
	    bottom_left = bottom_right = null;
	}
	start = add_meta_signal_forward_faster(ID_START, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
	start_r = add_meta_signal_forward_faster(ID_START_R, COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO);
	failure = add_meta_signal_motionless(ID_FAILURE, COLOR_FALSE, Meta_Signal_Type.SYMMETRIZE_ONLY);
	success = add_meta_signal_motionless(ID_SUCCESS, COLOR_TRUE, Meta_Signal_Type.SYMMETRIZE_ONLY);
	wall = add_meta_signal_motionless(ID_WALL, COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO);

	arm_ll = add_meta_signal_backward_faster(ID_ARM_LL, COLOR_ARM, Meta_Signal_Type.SYMMETRIZE_ONLY);
	arm_rr = add_meta_signal_forward_faster(ID_ARM_RR, COLOR_ARM, Meta_Signal_Type.SYMMETRIZE_ONLY);
	fold_spread_r = add_meta_signal_forward(ID_FOLD_R, COLOR_SPREAD, Meta_Signal_Type.SYMMETRIZE_AUTO);
	// This lookup succeeds because any type other than SYMMETRIZE_NO has already registered the id
	// with suffixe_symmetric appended.
	fold_spread_l = get_symmetric_meta_signal(fold_spread_r);

	fold_back_success_r = add_meta_signal(ID_FOLD_BACK_SUCCESS, SPEED_FOLD, COLOR_TRUE,
		Meta_Signal_Type.SYMMETRIZE_ONLY);
	fold_back_success_l = get_symmetric_meta_signal(fold_back_success_r);

	fold_back_failure_r = add_meta_signal(ID_FOLD_BACK_FAILURE, SPEED_FOLD, COLOR_FALSE,
		Meta_Signal_Type.SYMMETRIZE_ONLY);
	fold_back_failure_l = get_symmetric_meta_signal(fold_back_failure_r);

	// particular meta signals
	meta_signal_function_end = add_meta_signal_forward(ID_FUNCTION_END, COLOR_FUNCTION_END,
		Meta_Signal_Type.SYMMETRIZE_AUTO);
	meta_signal_function_end_success = add_meta_signal_forward(ID_FUNCTION_END_OK, COLOR_TRUE,
		Meta_Signal_Type.SYMMETRIZE_AUTO);
	meta_signal_function_end_filure = add_meta_signal_forward(ID_FUNCTION_END_KO, COLOR_FALSE,
		Meta_Signal_Type.SYMMETRIZE_AUTO);

	// particular rules
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end_success, //
		is_delayed ? bottom_right : splitter_right }, //
		new I_Meta_Signal_OLD[] { success }, Rule_Type.SYMMETRIZE_IN);
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end_success, //
		is_delayed ? bottom_left : splitter_left }, //
		new I_Meta_Signal_OLD[] { success }, Rule_Type.SYMMETRIZE_IN);
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end_filure, //
		is_delayed ? bottom_left : splitter_left }, //
		new I_Meta_Signal_OLD[] { failure }, Rule_Type.SYMMETRIZE_IN);
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end_filure, //
		is_delayed ? bottom_right : splitter_right }, //
		new I_Meta_Signal_OLD[] { failure }, Rule_Type.SYMMETRIZE_IN);

	// generate generic meta signals used to give literal value
	sat_formula.generate_meta_signals_collisions_rules(this, PREFIX_SEP_ID);

	// generate rules to extract result
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end, sat_formula.return_true }, //
		new I_Meta_Signal_OLD[] { meta_signal_function_end_success }, Rule_Type.SYMMETRIZE_IN_OUT);
	add_collision_rule(new I_Meta_Signal_OLD[] { meta_signal_function_end, sat_formula.return_false }, //
		new I_Meta_Signal_OLD[] { meta_signal_function_end_filure }, Rule_Type.SYMMETRIZE_IN_OUT);

	// Variable indexes start at 0, so the count is the maximum index plus one.
	int variables_nbr = sat_formula.get_var_index_max() + 1;
	var_builder_r = new I_Meta_Signal_OLD[variables_nbr];
	var_builder_l = new I_Meta_Signal_OLD[variables_nbr];
	for (int i = 0; i < variables_nbr; i++) {
	    // Hue goes linearly from 0.625 for variable 0 down to 0.475 for the last one. With 3
	    // variables this gives 0.625, 0.55 and 0.475.
	    float hue = 0.625f - (0.15f * i) / (variables_nbr - 1);
	    var_builder_r[i] = add_meta_signal_forward(ID_VAR_BUILDER_R + i, Color.getHSBColor(hue, 1f, 1f),
		    Meta_Signal_Type.SYMMETRIZE_NO);
	    var_builder_l[i] = add_meta_signal_backward(ID_VAR_BUILDER_L + i, Color.getHSBColor(hue, 1f, 1f),
		    Meta_Signal_Type.SYMMETRIZE_NO);
	}
	// The wall reflects the arms, turning each one into the arm going the other way.
	add_collision_rule(new I_Meta_Signal_OLD[] { wall, arm_rr }, new I_Meta_Signal_OLD[] { wall, arm_ll },
		Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { wall, arm_ll }, new I_Meta_Signal_OLD[] { wall, arm_rr },
		Rule_Type.SYMMETRIZE_NONE);
	I_Meta_Signal_OLD[] before_l = { null, arm_rr }, before_r = { null, arm_ll };
	I_Meta_Signal_OLD[] after = { null, null, null, arm_ll, arm_rr };
	// Each level i, when hit by the matching arm, emits the builders of level i+1, a splitter and
	// both arms again. This produces a binary splitting tree, one level per variable.
	for (int i = 0; i < variables_nbr - 1; i++) {
	    before_l[0] = var_builder_l[i];
	    before_r[0] = var_builder_r[i];
	    after[0] = var_builder_r[i + 1];
	    after[1] = var_builder_l[i + 1];

	    after[2] = splitter_left;
	    add_collision_rule(before_l, after, Rule_Type.SYMMETRIZE_NONE);

	    after[2] = splitter_right;
	    add_collision_rule(before_r, after, Rule_Type.SYMMETRIZE_NONE);
	}
	// The last level emits no further builders, only the bottom (delayed) or the splitter, which
	// ends the tree.
	add_collision_rule(new I_Meta_Signal_OLD[] { var_builder_l[variables_nbr - 1], arm_rr }, //
		new I_Meta_Signal_OLD[] { is_delayed ? bottom_left : splitter_left }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { var_builder_r[variables_nbr - 1], arm_ll }, //
		new I_Meta_Signal_OLD[] { is_delayed ? bottom_right : splitter_right }, Rule_Type.SYMMETRIZE_NONE);

	// particular rules to create simulation at all
	sat_generator_l = add_meta_signal(ID_SAT_GENERATOR_L, SPEED_SAT_START_L, COLOR_START,
		Meta_Signal_Type.SYMMETRIZE_NO);
	// speed of sat_generator_r is derived from SPEED_SAT_START_L, the number of variables and the formula size

	Rational m1_x = new Rational(1L, 3L).add(new Rational(2L, 3L).divide(Rational.ONE.subtract(SPEED_SAT_START_L)));
	// epsilon = 1 / (2^(variables_nbr+1) * (2 + size)). For example, 3 variables and size 4 give
	// 1/16/6 = 1/96. It shrinks with both the number of variables and the formula size.
	Rational epsilon = new Rational(BigInteger.ONE, BigInteger.valueOf(2L).pow(variables_nbr + 1))
		.divide(2L + sat_formula.size());

	// Speed = (m1_x - epsilon) / (m1_x - epsilon/6), since SPEED_SAT_START_L is negative. Epsilon
	// is at most 1/8 and m1_x is 3/7, so the speed is always positive and strictly below 1.
	sat_generator_r = add_meta_signal(ID_SAT_GENERATOR_R, //
		m1_x.subtract(epsilon).divide(m1_x.add(epsilon.divide(SPEED_SAT_START_L))), COLOR_START,
		Meta_Signal_Type.SYMMETRIZE_NO);
	sat_generator_wall = add_meta_signal_motionless(ID_SAT_GENERATOR_WALL_R, COLOR_START,
		Meta_Signal_Type.SYMMETRIZE_NO);
	// start reaching the first wall emits the first right builder, sat_generator_r and start_r.
	// start_r reaching the second wall sends sat_generator_l and arm_ll back to the left.
	add_collision_rule(new I_Meta_Signal_OLD[] { start, wall },
		new I_Meta_Signal_OLD[] { wall, var_builder_r[0], sat_generator_r, start_r },
		Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { start_r, wall }, //
		new I_Meta_Signal_OLD[] { sat_generator_l, arm_ll, wall }, Rule_Type.SYMMETRIZE_NONE);
	// If arm_ll reaches sat_generator_r first, the generator is dropped so it cannot launch
	// anything later.
	add_collision_rule(new I_Meta_Signal_OLD[] { sat_generator_r, arm_ll }, //
		new I_Meta_Signal_OLD[] { arm_ll }, Rule_Type.SYMMETRIZE_NONE);// sat_generator_r disapears
	// Crossing var_builder_r[0] leaves the motionless sat_generator_wall behind. The launch rules
	// from add_signal use it as the point from which formula signals are re-emitted.
	add_collision_rule(new I_Meta_Signal_OLD[] { var_builder_r[0], sat_generator_l }, //
		new I_Meta_Signal_OLD[] { sat_generator_l, sat_generator_wall, var_builder_r[0] }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { sat_generator_wall, arm_ll }, //
		new I_Meta_Signal_OLD[] { arm_ll }, Rule_Type.SYMMETRIZE_NONE);// sat_generator_wall disapears

	// fold_spread_* meeting a result turns into folding back signals
	add_collision_rule(new I_Meta_Signal_OLD[] { success, fold_spread_l },
		new I_Meta_Signal_OLD[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_spread_r, success },
		new I_Meta_Signal_OLD[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { failure, fold_spread_l },
		new I_Meta_Signal_OLD[] { fold_back_failure_r }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_spread_r, failure },
		new I_Meta_Signal_OLD[] { fold_back_failure_l }, Rule_Type.SYMMETRIZE_NONE);

	// success folding back from the left meets splitter_left
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_success_r, splitter_left, fold_back_success_l },
		new I_Meta_Signal_OLD[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_success_r, splitter_left, fold_back_failure_l },
		new I_Meta_Signal_OLD[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);

	// success folding back from the left meets splitter_right
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_success_r, splitter_right, fold_back_success_l },
		new I_Meta_Signal_OLD[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_success_r, splitter_right, fold_back_failure_l },
		new I_Meta_Signal_OLD[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);

	// exactly the same thing for failure
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_failure_r, splitter_left, fold_back_success_l },
		new I_Meta_Signal_OLD[] { fold_back_success_r }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_failure_r, splitter_left, fold_back_failure_l },
		new I_Meta_Signal_OLD[] { fold_back_failure_r }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_failure_r, splitter_right, fold_back_success_l },
		new I_Meta_Signal_OLD[] { fold_back_success_l }, Rule_Type.SYMMETRIZE_NONE);
	add_collision_rule(new I_Meta_Signal_OLD[] { fold_back_failure_r, splitter_right, fold_back_failure_l },
		new I_Meta_Signal_OLD[] { fold_back_failure_l }, Rule_Type.SYMMETRIZE_NONE);

    }

    /**
     * create command and add it on sat_generator_wall or sat_generator_l depending on presence of previous signal launch
     * 
     * @param signal_id
     *            signal id
     */
    void add_signal(String signal_id) {
	add_signal(get_meta_signal(signal_id));
    }

    /**
     * create command and add it on sat_generator_wall or sat_generator_l depending on presence of previous signal launch
     * 
     * @param m_s
     *            signal send to launcher
     */
    void add_signal(I_Meta_Signal_OLD m_s) {
	// Launches are chained so that signals leave in the order of the add_signal calls. The first
	// one is emitted where sat_generator_r meets sat_generator_l. Each later one gets a new
	// backward relay: when the previous signal meets sat_generator_wall, it passes through and
	// spawns the relay, and the relay's return to the wall emits m_s.
	if (sat_launch_previous != null) {
	    // create new sat_launch_next_back and add it after previous sat_launch_next_back and before new m_s
	    I_Meta_Signal_OLD next_sat_launch_next_back = //
		    add_meta_signal_backward(//
			    prefix + PREFIX_SAT_LAUCH_NEXT_BACK + sat_launch_back_id, //
			    COLOR_SAT_LAUCH_NEXT_SPEED, Meta_Signal_Type.SYMMETRIZE_NO);
	    // Added straight to sm, so these launch rules are never symmetrized.
	    sm.add_collision_rule(I_Signal_Machine_OLD.in(sat_launch_previous, sat_generator_wall),
		    I_Signal_Machine_OLD.out(next_sat_launch_next_back, sat_generator_wall, sat_launch_previous));
	    sm.add_collision_rule(I_Signal_Machine_OLD.in(sat_generator_wall, next_sat_launch_next_back),
		    I_Signal_Machine_OLD.out(sat_generator_wall, m_s));
	    // Keeps relay ids distinct; numbering starts at 1.
	    sat_launch_back_id++;
	} else {
	    sm.add_collision_rule(I_Signal_Machine_OLD.in(sat_generator_r, sat_generator_l),
		    I_Signal_Machine_OLD.out(sat_generator_wall, m_s));
	}
	// Every call moves the chain on, so later calls launch after this signal.
	sat_launch_previous = m_s;
    }

    /**
     * create signal with corresponding speed and add it to sm
     * 
     * @param id
     *            signal id (should not contain prefix)
     * @param speed
     *            signal speed
     * @param c
     *            signal color
     * @param mst
     *            symmetrization type
     * @return generated signal
     */
    private I_Meta_Signal_OLD add_meta_signal(String id, Rational speed, Color c, Meta_Signal_Type mst) {
	I_Meta_Signal_OLD m_t = sm.add_meta_signal(prefix + id, speed, c);
	// The symmetric copy has the same color, the negated speed and the id with suffixe_symmetric
	// appended.
	if (Meta_Signal_Type.SYMMETRIZE_NO != mst) {
	    I_Meta_Signal_OLD m_t_s = sm.add_meta_signal(prefix + id + suffixe_symmetric, speed.negate(), c);
	    // Either direction hitting either splitter keeps the splitter and emits both the signal
	    // and its symmetric, so it spreads into both halves.
	    if (Meta_Signal_Type.SYMMETRIZE_AUTO == mst) {
		sm.add_collision_rule(I_Signal_Machine_OLD.in(splitter_right, m_t),
			I_Signal_Machine_OLD.out(splitter_right, m_t, m_t_s));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(splitter_left, m_t),
			I_Signal_Machine_OLD.out(splitter_left, m_t, m_t_s));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(splitter_right, m_t_s),
			I_Signal_Machine_OLD.out(splitter_right, m_t, m_t_s));
		sm.add_collision_rule(I_Signal_Machine_OLD.in(splitter_left, m_t_s),
			I_Signal_Machine_OLD.out(splitter_left, m_t, m_t_s));
	    }
	}
	return m_t;
    }

    /**
     * create forward signal with SPEED and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_forward(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED, c, mst);
    }

    /**
     * create forward signal with SPEED_FAST and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_forward_faster(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_FAST, c, mst);
    }

    /**
     * create forward signal with SPEED_SLOW and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_forward_slower(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_SLOW, c, mst);
    }

    /**
     * create backward signal with SPEED_SLOW_BACKWARD and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_backward_slower(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_SLOW_BACKWARD, c, mst);
    }

    /**
     * create backward signal with SPEED_FAST_BACKWARD and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_backward_faster(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_FAST_BACKWARD, c, mst);
    }

    /**
     * create motionless signal (SPEED_ZERO speed) with corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    I_Meta_Signal_OLD add_meta_signal_motionless(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_ZERO, c, mst);
    }

    /**
     * create backward signal with SPEED_BACKWARD and corresponding color
     * 
     * @param id
     *            id signal id (should not contain prefix)
     * @param c
     *            signal color
     * @return created signal
     */
    public I_Meta_Signal_OLD add_meta_signal_backward(String id, Color c, Meta_Signal_Type mst) {
	return add_meta_signal(id, SPEED_BACKWARD, c, mst);
    }

    /**
     * add rules directly to the Signal Machine and add their symmetric versions according to rule_type
     * 
     * @param in
     *            input generic signals
     * @param out
     *            output generic signals
     * @param rule_type
     *            type of rule
     */
    void add_collision_rule(I_Meta_Signal_OLD[] in, I_Meta_Signal_OLD[] out, Rule_Type rule_type) {
	// The rule as given is always added. SYMMETRIZE_IN_OUT also adds a mirrored copy of inputs and
	// outputs, and SYMMETRIZE_IN mirrors only the inputs and keeps the outputs.
	add_collision_rule(in, out);
	if (rule_type == Rule_Type.SYMMETRIZE_IN_OUT) {
	    add_collision_rule(clone_to_symmetric(in), clone_to_symmetric(out));
	} else if (rule_type == Rule_Type.SYMMETRIZE_IN) {
	    add_collision_rule(clone_to_symmetric(in), out.clone());
	}
    }

    /**
     * directly add (without specialization) this rule to the signal machine
     * 
     * @param in
     *            generic input signals (starting by prefix)
     * @param out
     *            generic output signals (starting by prefix)
     */
    private void add_collision_rule(I_Meta_Signal_OLD[] in, I_Meta_Signal_OLD[] out) {
	sm.add_collision_rule(in,//
		out);
    }

    /**
     * return meta signal associated with id prepended by prefix
     * 
     * @param id
     *            meta signal
     * @return corresponding meta signal
     */
    I_Meta_Signal_OLD get_meta_signal(String id) {
	// Accepts an id with or without the prefix; the prefix is added only when absent.
	return sm.get_meta_signal((id.startsWith(prefix) ? "" : prefix) + id);
    }

    /**
     * return numered meta signal acting on variable put on left
     * 
     * @param num
     *            variable number
     * @return the meta signal
     */
    public I_Meta_Signal_OLD get_var_builder_left(int num) {
	return var_builder_l[num];
    }

    /**
     * return numered meta signal acting on variable put on right
     * 
     * @param num
     *            variable number
     * @return the meta signal
     */
    public I_Meta_Signal_OLD get_var_builder_right(int num) {
	return var_builder_r[num];
    }

    /**
     * provide a symetrized copy of an array of signals (signals whose id starts by prefix are replaced by their
     * symetric)
     * 
     * @param array_to_clone
     *            generic meta signals to symmetrize
     * @return give the corresponding symetric
     */
    private I_Meta_Signal_OLD[] clone_to_symmetric(I_Meta_Signal_OLD[] array_to_clone) {
	// Works on a copy so the caller's array, which may be reused as in the builder loop, is left
	// unchanged.
	I_Meta_Signal_OLD[] array = array_to_clone.clone();
	for (int i = 0; i < array.length; i++) {
	    // Signals whose id lacks this transformer's prefix are kept as they are.
	    if (array[i].get_id().startsWith(prefix)) {
		array[i] = get_symmetric_meta_signal(array[i]);
	    }
	}
	return array;
    }

    /**
     * obtain corresponding symetric meta signal (obtained by adding or removing suffixe_symmetric at the end of the
     * identifier); splitters and bottoms are their own symetric
     * 
     * @param m_s
     *            starting generic meta signal
     * @return the symetric
     */
    public I_Meta_Signal_OLD get_symmetric_meta_signal(I_Meta_Signal_OLD m_s) {
	// Identity comparison. Splitters and bottoms are motionless and shared by both directions, so
	// they map to themselves.
	if (splitter_left == m_s || splitter_right == m_s || bottom_left == m_s || bottom_right == m_s) {
	    return m_s;
	}
	String id = m_s.get_id();
	// Only checked when assertions are enabled.
	assert id.startsWith(prefix);
	// Toggles the suffix, so applying this twice gives back the same signal. With suffix "_sym",
	// "sat=x" and "sat=x_sym" map to each other.
	if (id.endsWith(suffixe_symmetric)) {
	    return get_meta_signal(id.substring(0, id.length() - suffixe_symmetric.length()));
	} else {
	    return get_meta_signal(id + suffixe_symmetric);
	}
    }

    /**
     * create a configuration for the Signal Machine associated to the SAT formula
     * 
     * @param pos
     *            where the SAT generator should be put
     * @param width
     *            indicate the wall distance
     * @return the corresponding configuration
     */
    public I_Configuration_OLD set_at(Rational pos, Rational width) {
	// The start signal sits at pos, with walls at pos + width/10 and pos + width. For example, pos
	// 0 and width 10 put walls at 1 and 10.
	I_Configuration_OLD conf = sm.create_configuration();
	conf.add_signal(start, pos);
	conf.add_signal(wall, pos.add(width.divide(10L)));
	conf.add_signal(wall, pos.add(width));
	// The formula queues its signals through add_signal first. The end signal and fold_spread_r
	// are added afterwards, so they are launched after all formula signals.
	sat_formula.implement();
	add_signal(meta_signal_function_end);
	add_signal(fold_spread_r);
	return conf;
    }

    /**
     * Generate a ".tex" file containing commands to set for the SAT formula simulation with adapted color numbers
     * 
     * @param file_name_command
     *            file name, ".tex" suffix is ensured
     * @param dltx
     *            driver for color
     * @throws FileNotFoundException
     */
    public void generate_latex_cmd_sat(String file_name_command, Driver_Export_LaTeX_OLD dltx) //
	    throws FileNotFoundException {
	// ".tex" is appended only if the name lacks it.
	generate_latex_cmd_sat(new PrintStream(new FileOutputStream(File_Util.ensureSuffix(file_name_command, ".tex"))),
		dltx);
    }

    /**
     * Generate commands to set for the SAT formula simulation with adapted color numbers
     * 
     * @param stream_command
     *            stream used to send commands
     * @param dltx
     *            driver used to export latex
     */
    public void generate_latex_cmd_sat(PrintStream stream_command, Driver_Export_LaTeX_OLD dltx) {
	// Stored in fields because the formula calls back into command_println and
	// set_signal_latex_cmd during generation.
	this.stream_command = stream_command;
	this.dltx = dltx;
	sat_formula.generate_latex_cmd_sat(this, "");
    }

    /**
     * Requires generate_latex_cmd_sat to have set stream_command first.
     */
    void command_println(String line) {
	stream_command.println(line);
    }

    void set_signal_latex_cmd(I_Meta_Signal_OLD m_s, String cmd) {
	dltx.set_signal_latex_cmd(m_s, cmd);
    }

}
