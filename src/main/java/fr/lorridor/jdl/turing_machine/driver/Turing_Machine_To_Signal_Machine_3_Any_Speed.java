/*
 * Builds a signal machine that simulates a Turing machine, with a tape that grows on the right
 * through collisions between motionless signals and signals moving at the caller's left and right
 * speeds. The constructor registers every meta-signal and collision rule. A right-moving state
 * that reaches border_tape_right stops there and launches enlargement signals towards the right
 * borders. Their rebounds either return enlarge_ok_l to the stopped state or start a backup phase
 * that re-emits each tape item at speed_left until an enlarge_back_empty stops it again. Either
 * route ends by applying the transition on symbol 0. put_initial_signals then lays out the
 * borders, the initial state and the tape at strictly increasing positions.
 */
package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.awt.Color;
import java.util.Arrays;

public class Turing_Machine_To_Signal_Machine_3_Any_Speed
		extends
		Abstract_Turing_Machine_To_Signal_Machine {

	public final static String STATE_MS_PREFIX_MOTIONLESS = "state_";
	public static final Color color_enlarge = Color_Constant
			.get_color("darkGreen");
	/**
	 * Motionless signal of each state, indexed by state number and filled in the constructor loop;
	 * get_ms_state reads it.
	 */
	private final I_Meta_Signal[] a_ms_state;

	/**
	 * Field initializers run right after super() and before the constructor body, so these speed-0
	 * borders already exist when the body's rules refer to them.
	 */
	public final I_Meta_Signal ms_border_left = add_meta_signal(
			"border_left", 0);
	public final I_Meta_Signal ms_border_tape_right = add_meta_signal(
			"border_tape_right", 0);
	public final I_Meta_Signal ms_border_pre_right = add_meta_signal(
			"border_pre_right", 0, Color.GRAY);
	public final I_Meta_Signal ms_border_right = add_meta_signal(
			"border_right", 0);

	/**
	 * Assigned in the constructor because their speeds come from the arguments: the "_l" signals
	 * use speed_left and the "_r" signals use speed_right.
	 */
	public final I_Meta_Signal ms_enlarge_ok_l;
	public final I_Meta_Signal ms_enlarge_l;
	public final I_Meta_Signal ms_enlarge_top_r;
	public final I_Meta_Signal ms_enlarge_bottom_r;

	public final I_Meta_Signal ms_enlarge_back_ok_r;
	public final I_Meta_Signal ms_enlarge_back_l;
	public final I_Meta_Signal ms_enlarge_back_bottom_l;
	public final I_Meta_Signal ms_enlarge_back_top_l;
	public final I_Meta_Signal ms_enlarge_back_bottom_r;
	public final I_Meta_Signal ms_enlarge_back_top_r;
	public final I_Meta_Signal ms_enlarge_back_empty;

	/**
	 * Their lengths enter size_min, and their element order is the left-to-right order used by
	 * put_initial_signals.
	 */
	private final I_Meta_Signal[] singals_added_left;
	private final I_Meta_Signal[] signals_added_right;

	private final I_Meta_Signal[] a_ms_symbol_left;

	public Turing_Machine_To_Signal_Machine_3_Any_Speed(final Turing_Machine tm,
			final Rational speed_left, final Rational speed_right) {

		super(tm, Rational.ONE, speed_left, speed_right);

		this.ms_enlarge_ok_l = this.add_meta_signal("enlarge-ok-l", speed_left,
				color_enlarge);
		this.ms_enlarge_l = this.add_meta_signal("enlarge-l", speed_left,
				color_enlarge);
		this.ms_enlarge_bottom_r = this.add_meta_signal("enlarge-bottom-r",
				speed_right, color_enlarge);
		this.ms_enlarge_top_r = this.add_meta_signal("enlarge-top-r",
				speed_right, color_enlarge);

		this.singals_added_left = new I_Meta_Signal[] {
				this.ms_border_left,
		};
		this.signals_added_right = new I_Meta_Signal[] {
				this.ms_border_tape_right, this.ms_border_pre_right,
				this.ms_border_right,
		};

		// Backup
		this.ms_enlarge_back_l = this.add_meta_signal("enlarge-back-l",
				speed_left, color_enlarge);
		this.ms_enlarge_back_bottom_l = this.add_meta_signal(
				"enlarge-back-bottom-l", speed_left, color_enlarge);
		this.ms_enlarge_back_top_l = this.add_meta_signal("enlarge-back-top-l",
				speed_left, color_enlarge);

		this.ms_enlarge_back_ok_r = this.add_meta_signal("enlarge-back-ok-r",
				speed_right, color_enlarge);
		this.ms_enlarge_back_top_r = this.add_meta_signal("enlarge-back-top-r",
				speed_right, color_enlarge);
		this.ms_enlarge_back_bottom_r = this.add_meta_signal(
				"enlarge-back-bottom-r", speed_right, color_enlarge);

		this.ms_enlarge_back_empty = this.add_meta_signal("enlarge-back-empty",
				0, color_enlarge);

		this.a_ms_state = new I_Meta_Signal[tm.get_state_number()];
		for (int q = 0; q < tm.get_state_number(); ++q) {
			final I_Meta_Signal ms_state = this
					.add_meta_signal(STATE_MS_PREFIX_MOTIONLESS + q,
							0, Color.RED);
			this.a_ms_state[q] = ms_state;

			/* State initial location */
			this.rule(this.get_ms_state_right(q), this.ms_border_tape_right).to(
					ms_state, this.ms_enlarge_bottom_r);

			/* Enlargement propagates */
			this.rule(ms_state, this.ms_enlarge_l).to(this.ms_enlarge_top_r,
					ms_state);

			/* Apply transition */
			int blank = 0;
			// Only symbol 0 is read here; when (q, 0) has no transition, neither rule is
			// registered and no rule here handles those collisions.
			if (tm.is_transition_defined(q, blank)) {
				final TM_Transition_Abstract t = tm.get_transition(q, 0);
				final I_Meta_Signal ms_a_out = this.get_ms_symbol(tm
						.extract_symbol_from_transition(t));

				final int q_out = tm.extract_state_from_transition(t);
				boolean go_right_from_transition = tm
						.extract_go_right_from_transition(t);
				final I_Meta_Signal mt_q_out = (go_right_from_transition) ? this
						.get_ms_state_right(q_out) : this.get_ms_state_left(q_out);

				// The transition fires by either of two routes: enlarge_ok_l reaches the stopped
				// state, or a state released leftwards by the backup meets enlarge_back_empty.
				this.rule(ms_state, this.ms_enlarge_ok_l).to(mt_q_out,
						ms_a_out);

				this.rule(this.ms_enlarge_back_empty, this.get_ms_state_left(q))
						.to(mt_q_out, ms_a_out);
			}

		}

		// Enlargement reaches right border
		this.rule(this.ms_enlarge_bottom_r, this.ms_border_pre_right).to(
				this.ms_enlarge_l, this.ms_border_pre_right,
				this.ms_enlarge_bottom_r);
		this.rule(this.ms_enlarge_bottom_r, this.ms_border_right).to(
				this.ms_enlarge_l, this.ms_border_right);

		// Rebound on the right border
		this.rule(this.ms_enlarge_top_r, this.ms_enlarge_ok_l).to(
				this.ms_enlarge_ok_l, this.ms_border_tape_right);
		this.rule(this.ms_border_pre_right, this.ms_enlarge_ok_l).to(
				this.ms_border_tape_right, this.ms_enlarge_ok_l);

		// Rebound during growth
		this.rule(this.ms_enlarge_top_r, this.ms_enlarge_l).to(
				this.ms_enlarge_ok_l, this.ms_border_pre_right);
		this.rule(this.ms_border_pre_right, this.ms_enlarge_l).to(
				this.ms_enlarge_ok_l, this.ms_border_pre_right);

		// Triple collision on the pre-right border starts the backup
		this
				.rule(this.ms_enlarge_top_r, this.ms_border_pre_right,
						this.ms_enlarge_l).to(this.ms_enlarge_back_l,
						this.ms_border_pre_right);

		// Symbols on tape can move left
		this.a_ms_symbol_left = new I_Meta_Signal[tm.get_symbol_number()];
		for (int i = 0; i < tm.get_symbol_number(); i++) {
			// Left-moving copy of symbol i, which the backup uses to carry the symbol leftwards.
			final I_Meta_Signal ms_l = this.add_meta_signal("symbol_" + i + "-l",
					speed_left);
			this.a_ms_symbol_left[i] = ms_l;
			this.generate_enlarge_backup_rules(this.get_ms_symbol(i), ms_l);
			// Meeting enlarge_back_empty turns the moving copy back into the motionless symbol.
			this.rule(this.ms_enlarge_back_empty, ms_l).to(this.get_ms_symbol(i));
		}

		for (int i = 0; i < tm.get_state_number(); i++) {
			this.generate_enlarge_backup_rules(this.get_ms_state(i),
					this.get_ms_state_left(i));
			// enlarge_back_ok_r releases a stopped state to the left and leaves border_tape_right
			// where the state stood.
			this.rule(this.ms_enlarge_back_ok_r, this.get_ms_state(i)).to(
					this.get_ms_state_left(i), this.ms_border_tape_right);
		}

		// The left border reflects enlarge_back_bottom_l as enlarge_back_top_r and absorbs
		// enlarge_back_l.
		this.rule(this.ms_border_left, this.ms_enlarge_back_bottom_l).to(
				this.ms_border_left, this.ms_enlarge_back_top_r);
		this.rule(this.ms_enlarge_back_bottom_r, this.ms_border_pre_right).to(
				this.ms_enlarge_back_top_l, this.ms_border_pre_right);
		// border_tape_right is backed up like a tape item, with enlarge_ok_l as its moving form.
		this.generate_enlarge_backup_rules(this.ms_border_tape_right,
				this.ms_enlarge_ok_l);
		this.rule(this.ms_enlarge_back_ok_r, this.ms_border_pre_right).to(
				this.ms_enlarge_ok_l, this.ms_border_pre_right);
		this.rule(this.ms_border_left, this.ms_enlarge_back_l).to(
				this.ms_border_left);

	}

	/**
	 * For a motionless item ms with moving form ms_l: enlarge_back_l crossing ms splits into
	 * bottom signals on both sides, each bottom signal rebounds off the neighbouring item as a top
	 * signal, and the two tops meeting between items give enlarge_back_empty plus
	 * enlarge_back_ok_r. enlarge_back_ok_r then converts ms into ms_l, leaves an
	 * enlarge_back_empty and keeps going. When both tops reach ms at the same moment,
	 * enlarge_back_l is re-emitted instead.
	 */
	private void generate_enlarge_backup_rules(final I_Meta_Signal ms,
			final I_Meta_Signal ms_l) {
		this.rule(ms, this.ms_enlarge_back_l).to(this.ms_enlarge_back_bottom_l,
				ms, this.ms_enlarge_back_bottom_r);
		this.rule(ms, this.ms_enlarge_back_bottom_l).to(ms,
				this.ms_enlarge_back_top_r);
		this.rule(this.ms_enlarge_back_bottom_r, ms).to(
				this.ms_enlarge_back_top_l, ms);
		this.rule(this.ms_enlarge_back_top_r, this.ms_enlarge_back_top_l).to(
				this.ms_enlarge_back_empty, this.ms_enlarge_back_ok_r);
		this.rule(this.ms_enlarge_back_ok_r, ms).to(ms_l,
				this.ms_enlarge_back_empty, this.ms_enlarge_back_ok_r);
		this.rule(this.ms_enlarge_back_top_r, ms, this.ms_enlarge_back_top_l)
				.to(this.ms_enlarge_back_l, ms);
	}

	public final I_Meta_Signal get_ms_state(int state) {
		// No bounds check, so an index outside 0 to state count minus 1 throws
		// ArrayIndexOutOfBoundsException.
		return this.a_ms_state[state];
	}

	@Override
	public void put_initial_signals(I_Configuration conf, Rational left_end,

	Rational righ_end_or_step) {
		// Both arguments are ignored; the defaults are passed right end first, and the array
		// version accepts them only if that order is strictly increasing.
		this.put_initial_signals(conf, new Rational[] {
				CONFIGURATION_RIGHT_END_DEFAULT, CONFIGURATION_LEFT_END_DEFAULT });
	}

	public void put_initial_signals(I_Configuration conf,
			Rational[] positions) {
		if (positions == null || positions.length < 2) {
			throw new IllegalArgumentException(
					"There should be at least two positions");
		}

		/* Check that the positions are properly ordered */
		for (int i = 0; i < positions.length - 1; ++i) {
			// Equal neighbouring positions are rejected as well, since compareTo >= 0 fails.
			if (positions[i].compareTo(positions[i + 1]) >= 0) {
				throw new IllegalArgumentException("Positions should be"
						+ " increasing [" + i + "]->" + positions[i]
						+ " [" + (i + 1) + "]->" + positions[i + 1]);
			}
		}

		/* Obtain the number of positions required for the initial signals */
		final int size_min = this.singals_added_left.length
				+ this.signals_added_right.length + this.tm.get_tape().size()
				+ 1;

		if (positions.length < size_min) {
			/* Complete the last positions for the extra spaces needed */
			Rational[] positions_new = Arrays
					.copyOf(positions, size_min);
			// The gap between the last two given positions is split evenly and the last position
			// is kept, e.g. {0, 6} with size_min 7 gives delta 6/6 = 1 and {0, 1, 2, 3, 4, 5, 6};
			// longer arrays keep their extra positions unused.
			Rational positions_penultimate = positions[positions.length - 2];
			Rational positions_delta = positions[positions.length - 1]
					.subtract(positions_penultimate).divide(
							1L + positions_new.length - positions.length);
			for (int i = positions.length - 1; i < positions_new.length; i++) {
				positions_new[i] = positions_penultimate
						.add(positions_delta.multiply(i + 2L
								- positions.length));
			}
			positions = positions_new;
		}

		// Shared cursor, so the signals take consecutive positions in exactly the order of the
		// loops below.
		int i = 0;

		/* Signals on the left of the border */
		for (I_Meta_Signal ms : this.singals_added_left) {
			conf.add_signal(ms, positions[i++]);
		}

		/* State for the symbol just on the right of the border */
		conf.add_signal(this.get_ms_state_right(0), positions[i++]);

		/* Signals for the tape content */
		for (Integer s : this.tm.get_tape()) {
			conf.add_signal(this.get_ms_symbol(s), positions[i++]);
		}

		/* Signals on the right side */
		for (I_Meta_Signal ms : this.signals_added_right) {
			conf.add_signal(ms, positions[i++]);
		}

	}

}
