package fr.solraVik.jdl.OLD.comp_anal;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/*
 * Take in epsilon as rule in order to choose the representation of symbolic
 * non zero, non one, value but on 3 symbols.
 * 
 */
public class Extraction_Representation_0_1_2_OLD extends Signal_Machine_OLD {
	//
	// Protocol:
	// centre plus epsilon
	// * Put a symbolic signal with real value in (0,1):
	public final I_Meta_Signal_OLD real = add_meta_signal("epsilon", 0,
			Color.RED);
	public final I_Meta_Signal_OLD real_L = add_meta_signal("epsilon-left", -1,
			Color.RED);
	public final I_Meta_Signal_OLD get = add_meta_signal("get", 1, Color.GRAY);

	// * Echo out 0,1,2:
	public final I_Meta_Signal_OLD out_0 = add_meta_signal("out0", -2,
			Color.GRAY);
	public final I_Meta_Signal_OLD out_1 = add_meta_signal("out1", -2,
			Color.GREEN);
	public final I_Meta_Signal_OLD out_2 = add_meta_signal("out2", -2,
			Color.BLUE);

	// Compute digit, echo position:
	//
	// The lowest bit triggers right signals. For left signals, no useless.

	public final I_Meta_Signal_OLD zero = add_meta_signal("zero", 0,
			Color.GRAY);

	public final I_Meta_Signal_OLD quarter = add_meta_signal("quarter", 0,
			Color.GREEN);
	public final I_Meta_Signal_OLD half = add_meta_signal("half", 0, Color.BLUE);
	public final I_Meta_Signal_OLD one = add_meta_signal("one", 0,
			Color_Constant.get_color("darkPurple"));

	public final I_Meta_Signal_OLD set_half = add_meta_signal("set_half-h", 1,
			Color.BLUE);
	public final I_Meta_Signal_OLD set_one = add_meta_signal("set_half-1", 1,
			Color_Constant.get_color("darkPurple"));

	public final I_Meta_Signal_OLD lower = add_meta_signal("lower", 1,
			Color.GRAY);
	public final I_Meta_Signal_OLD lower_0 = add_meta_signal("lower-0", 1,
			Color.GRAY);
	public final I_Meta_Signal_OLD upper = add_meta_signal("upper", 1, 3,
			Color.GRAY);

	public final I_Meta_Signal_OLD quarter_L = add_meta_signal("quarter-left",
			-1,
			Color.GREEN);
	public final I_Meta_Signal_OLD half_L = add_meta_signal("half-left", -1,
			Color.BLUE);
	public final I_Meta_Signal_OLD quarter_real = add_meta_signal(
			"quarter+epsilon", 0, Color.GREEN);
	public final I_Meta_Signal_OLD half_real = add_meta_signal(
			"half+epsilon", 0, Color.BLUE);

	public final I_Meta_Signal_OLD block_out_left = add_meta_signal(
			"block-out-left", 0);

	public static final Rational RATIONAL_QUARTER = new Rational(1, 4), RATIONAL_HALF = new Rational(
			1, 2);

	// Create machine, configuration and start running:

	private final I_Run_OLD run;

	public Extraction_Representation_0_1_2_OLD() {

		// * Compute digit, echo position:
		//
		// The lowest bit triggers right signals. For left signals, no useless,
		// but to keep symmetry it's used halted signal.

		// The requester generates an upper and lower:
		add_collision_rule(new I_Meta_Signal_OLD[] { get, zero },
				new I_Meta_Signal_OLD[] { zero, upper, lower_0 });

		add_collision_rule(new I_Meta_Signal_OLD[] { lower_0, quarter },
				new I_Meta_Signal_OLD[] { quarter_L, lower });

		add_collision_rule(new I_Meta_Signal_OLD[] { lower_0, quarter_real },
				new I_Meta_Signal_OLD[] { quarter_L, real, lower });

		add_collision_rule(new I_Meta_Signal_OLD[] { lower, half },
				new I_Meta_Signal_OLD[] { lower });

		add_collision_rule(new I_Meta_Signal_OLD[] { lower, half_real },
				new I_Meta_Signal_OLD[] { real_L, lower });

		// lower ends on reaching one and produces nothing.
		add_collision_rule(new I_Meta_Signal_OLD[] { lower, one },
				new I_Meta_Signal_OLD[] {});

		// The upper pass returns a quarter using center as support:
		add_collision_rule(new I_Meta_Signal_OLD[] { upper, quarter_L },
				new I_Meta_Signal_OLD[] { quarter_L, quarter, upper });

		add_collision_rule(new I_Meta_Signal_OLD[] { set_half, upper },
				new I_Meta_Signal_OLD[] { half_L, half, upper });

		// Applies when real lies at the point where set_half meets upper. It emits out_0 and keeps
		// epsilon inside half_real.
		add_collision_rule(new I_Meta_Signal_OLD[] { set_half, upper, real },
				new I_Meta_Signal_OLD[] { out_0, half_L, half_real, upper });
		// The same meeting with the left-moving copy of epsilon emits out_1 instead.
		add_collision_rule(new I_Meta_Signal_OLD[] { set_half, upper, real_L },
				new I_Meta_Signal_OLD[] { out_1, half_L, half_real, upper });

		// First halting is a quarter
		// Zero "halts"(at "zero" position) the "set_half"
		add_collision_rule(new I_Meta_Signal_OLD[] { zero, quarter_L },
				new I_Meta_Signal_OLD[] { zero, set_half });
		add_collision_rule(new I_Meta_Signal_OLD[] { zero, half_L },
				new I_Meta_Signal_OLD[] { zero, set_one });

		// Set one meeting upper produces one:
		add_collision_rule(new I_Meta_Signal_OLD[] { set_one, upper },
				new I_Meta_Signal_OLD[] { one });

		// Epsilon to the right are kept with out_0 and buffer:
		add_collision_rule(new I_Meta_Signal_OLD[] { lower, real },
				new I_Meta_Signal_OLD[] { real_L, lower });
		// The returning copy becomes stationary again. The digit sent depends on the setter it
		// meets: set_half gives out_1, set_one gives out_2.
		add_collision_rule(new I_Meta_Signal_OLD[] { set_half, real_L },
				new I_Meta_Signal_OLD[] { out_1, real, set_half });
		add_collision_rule(new I_Meta_Signal_OLD[] { set_one, real_L },
				new I_Meta_Signal_OLD[] { out_2, real, set_one });
		
		// Generation of out_0;
		add_collision_rule(new I_Meta_Signal_OLD[] { upper, real },
				new I_Meta_Signal_OLD[] { out_0, real, upper });

		// block_out_left absorbs the out_x signals
		add_collision_rule(new I_Meta_Signal_OLD[] { block_out_left, out_0 },
				new I_Meta_Signal_OLD[] { block_out_left });
		add_collision_rule(new I_Meta_Signal_OLD[] { block_out_left, out_1 },
				new I_Meta_Signal_OLD[] { block_out_left });
		add_collision_rule(new I_Meta_Signal_OLD[] { block_out_left, out_2 },
				new I_Meta_Signal_OLD[] { block_out_left });

		// Configuration:

		run = create_configuration().run();
	}

	/**
	 * Throws IllegalArgumentException, via put_value, when r is outside (0,1).
	 */
	public Extraction_Representation_0_1_2_OLD(Rational r) {
		this();
		put_value(r);
	}

	public void put_value(Rational r) {
		// Only values strictly inside (0,1) are accepted; 0, 1 and anything outside throw.
		if (r.compareTo(Rational.ZERO) <= 0 || r.compareTo(Rational.ONE) >= 0)
			throw new IllegalArgumentException(
					"\"Real\" factor should be in (0,1):" + r);
		// The requester starts at -1/10 moving right, so it meets zero first.
		run.add_signal(get, -1, 10);
		boolean real_in_signal = false;
		// Same distance for all "nul" signals, left or not:
		run.add_signal(zero, Rational.ZERO);

		// When r equals 1/4 or 1/2, the marker at that position carries epsilon itself. No
		// separate real signal is added then, so two signals never start at the same position.
		if (r.compareTo(RATIONAL_QUARTER) == 0) {
			run.add_signal(quarter_real, RATIONAL_QUARTER);
			real_in_signal = true;
		} else
			run.add_signal(quarter, RATIONAL_QUARTER);

		if (r.compareTo(RATIONAL_HALF) == 0) {
			run.add_signal(half_real, RATIONAL_HALF);
			real_in_signal = true;
		} else
			run.add_signal(half, RATIONAL_HALF);
		run.add_signal(one, Rational.ONE);

		if (!real_in_signal)
			run.add_signal(real, r);

	}

	/**
	 * Add a signal blocking the out signals on the left.
	 */
	public void add_block_left() {
		// Stationary absorber at -1/4. The out signals travel at -2 and end here.
		run.add_signal(block_out_left, -1, 4);
	}
}
