/*
 * Simulates signals moving at constant rational speeds on a line, one collision at a time. Active
 * signals sit in a tree-backed list ordered by their position at the current date. Every adjacent
 * pair that converges gets a forecast Collision, and these are kept in a second list ordered by
 * date. Processing a collision advances the date, ends its incoming signals, starts at its place
 * the signals chosen by the machine's rule, and re-forecasts against the outer neighbours. While
 * the date still equals the date of the nested initial configuration, added and removed signals
 * are mirrored into that configuration.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_Wrong_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Iterable_Without_Remove;
import fr.lorridor.jdl.util.Tree_Linked_List;

import java.util.LinkedList;
import java.util.stream.Stream;

public class Run implements I_Run {

	/**
	 * Ordered left to right by the comparator built in the constructor; Signal's constructor and
	 * Signal.end insert and remove its nodes directly.
	 */
	final Tree_Linked_List<Signal> active_signals;

	/**
	 * Date at which two linear trajectories meet, computed as (x1 - x2) / (v2 - v1) from positions
	 * at date zero. For s1 at 0 with speed 1 and s2 at 4 with speed -1, this gives (0 - 4) / (-2)
	 * = 2, where both are at 2. Within this code it is only called when the right signal is
	 * strictly slower, so the divisor is nonzero.
	 */
	public static Rational compute_date_collision(I_Signal s1, I_Signal s2) {
		return (s1.get_position_at(Rational.ZERO).subtract(s2.get_position_at(Rational.ZERO)))
				   .divide(
					s2.get_meta_signal().speed().subtract(s1.get_meta_signal().speed()));
	}

	private static final Rational DATE_DEFAULT = Rational.ZERO;

	private Rational date = DATE_DEFAULT;
	/**
	 * Signals ended by collisions, appended by Signal.end in the order they end.
	 */
	final LinkedList<Signal> finished_signals = new LinkedList<>();

	final Tree_Linked_List<I_Collision> forecasted_collisions;

	/**
	 * A second Run built with the flag set, so it has no configuration of its own; null inside
	 * that nested run.
	 */
	private final I_Configuration initial_configuration;

	private final I_Signal_Machine sm;

	public Run(I_Signal_Machine sm) {
		this(sm, false);
	}

	public Run(I_Signal_Machine sm, boolean is_an_initial_configuration) {
		this(sm, is_an_initial_configuration, DATE_DEFAULT);
	}

	/**
	 * Package-level constructor that takes a start date; the public constructors start at zero.
	 */
	Run(I_Signal_Machine sm, boolean is_an_initial_configuration, Rational date) {
		// At equal positions, signals are ordered by speed. Signals that started before the
		// current date are converging into that point, so the faster one came from the left and
		// goes first. Signals starting now diverge, so the slower one goes left. Example: at a
		// meeting point, an incoming speed 1 sorts before an incoming speed -1, while an outgoing
		// speed -1 sorts before an outgoing speed 1. Positions are read at the run's live date
		// field.
		active_signals = new Tree_Linked_List<>((s1, s2) -> {
			if (s1 == s2) {
				return 0;
			}
			int cmp = s1.get_position_at(this.date).compareTo(s2.get_position_at(this.date));
			if (cmp != 0) {
				return cmp;
			}
			int speed_comparison = s1.get_meta_signal().speed().compareTo(s2.get_meta_signal().speed());
			if (s1.get_date_start().compareTo(get_date()) < 0) {
				return -speed_comparison;
			}
			return speed_comparison;
		});
		// Earliest collision first; at equal dates, leftmost first; at the same place, oldest first.
		forecasted_collisions = new Tree_Linked_List<>((r1, r2) -> {
			int cmp = r1.get_date().compareTo(r2.get_date());
			if (cmp != 0) {
				return cmp;
			}
			cmp = r1.get_position().compareTo(r2.get_position());
			return cmp != 0 ? cmp : Long.compare(((Collision) r1).number, ((Collision) r2).number);
		});
		this.sm = sm;
		this.date = date;
		// Only the outer run gets a nested initial configuration; the nested run, built with the
		// flag true, stops the recursion.
		initial_configuration = is_an_initial_configuration ? null : new Run(sm, true);
	}

	@Override
	public I_Signal add_signal(I_Meta_Signal ms, Rational pos) {
		if (sm != ms.get_signal_machine()) {
			throw new Exception_Wrong_Machine("meta signals " + ms + " does not belong to Signal machine " + sm);
		}
		// Mirrors the signal into the initial configuration only while no collision has moved the
		// date past it.
		if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
			initial_configuration.add_signal(ms, pos);
		}
		// Two signals of equal speed at one point would share a trajectory, so such an addition is
		// refused.
		if (get_signals_at(pos).anyMatch((s -> s.get_meta_signal().speed().equals(ms.speed())))) {
			throw new Exception_Signal_Already_Present(pos + "\r" + ms + this);
		}
		// The new Signal inserts itself and forecasts collisions with its neighbours; its start
		// collision is a point at the current date and pos.
		return new Signal(this, ms, new Collision(this, get_date(), pos));
	}

	@Override
	public I_Signal add_signal(String id, Rational pos) {
		return add_signal(sm.get_meta_signal(id), pos);
	}

	@Override
	public I_Signal add_signal_relative_position(I_Meta_Signal ms, Rational pos) {
		// pos is a fraction of the span of active signals at the current date: leftmost 2,
		// rightmost 10 and pos 1/4 give 2 + 8 × 1/4 = 4.
		Rational pos_min = get_leftmost_position();
		Rational pos_max = get_rightmost_position();
		pos = pos_min.add(pos_max.subtract(pos_min).multiply(pos));
		return add_signal(ms, pos);
	}

	/**
	 * Starts one signal per outgoing meta signal, in the rule's order, at the collision's position
	 * and the current date.
	 */
	private Signal[] add_signals(I_Rule_Out ms_out, I_Collision col_end) {
		return ms_out.stream()
					 .map((m_s) -> {
						 if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
							 initial_configuration.add_signal(m_s, col_end.get_position());
						 }
						 return add_signal(m_s, col_end.get_position());
					 })
					 .toArray(i -> new Signal[i]);
	}

	@Override
	public void clear_all() {
		// Resets to date zero rather than to the date given at construction, and empties the
		// initial configuration as well.
		date = Rational.ZERO;
		active_signals.clear();
		forecasted_collisions.clear();
		finished_signals.clear();
		if (initial_configuration != null) {
			initial_configuration.clear_all();
		}
	}

	/**
	 * Refreshes the forecasts of a signal with both of its current neighbours. With no right
	 * neighbour, any stale right collision is dispelled; the left pair's call handles the left
	 * neighbour's stale one.
	 */
	private void forecast_collision(Signal signal) {
		assert signal.is_active();
		assert active_signals.test_linked_list();
		assert signal.is_coherent();
		Signal signal_on_right = signal.get_signal_on_right();
		if (signal_on_right != null) {
			forecast_collision(signal, signal_on_right);
		}
		else if (signal.collision_with_right != null) {
			signal.collision_with_right.dispel();
		}
		Signal signal_on_left = signal.get_signal_on_left();
		if (signal_on_left != null) {
			forecast_collision(signal_on_left, signal);
		}
		assert signal.is_coherent();
	}

	void forecast_collision(Signal signal_left, Signal signal_right) {
		assert signal_left != null;
		assert signal_right != null;
		assert signal_left.is_active();
		assert signal_right.is_active();
		assert signal_right.get_signal_on_left() == signal_left;
		assert signal_left.get_signal_on_right() == signal_right;
		assert signal_left.is_coherent();
		assert signal_right.is_coherent();
		assert active_signals.get_comparator().compare(signal_left, signal_right) < 0;
		// Keep the existing collision if it already includes the right signal. Otherwise the right
		// signal was put between the left signal and the rest of that collision, which is cut there
		// before a new one is chosen.
		if (signal_left.collision_with_right != null) {
			if (signal_left.collision_with_right.is_contained_in_in(signal_right)) {
				return;
			}
			signal_left.collision_with_right.split_after(signal_left);
		}
		Collision thisCol = null;
		// Only a pair whose right signal is slower converges; otherwise thisCol stays null and the
		// left signal's right collision is cleared below.
		if (signal_right.meta_signal.speed().compareTo(signal_left.meta_signal.speed()) < 0) {
			Rational collision_date = compute_date_collision(signal_left, signal_right);
			// If a neighbouring pair is already forecast to meet at the same date, the signals
			// join that collision instead of making a new one, so three or more signals meeting
			// together form a single collision.
			boolean is_same_collision_right = signal_right.collision_with_right != null && collision_date.equals(signal_right.collision_with_right.get_date());
			Signal left_left_signal = signal_left.get_signal_on_left();
			boolean is_same_collision_left = left_left_signal != null
											 && left_left_signal.collision_with_right != null
											 && collision_date.equals(left_left_signal.collision_with_right.get_date());
			if (is_same_collision_right) {
				thisCol = signal_right.collision_with_right;
				if (is_same_collision_left) {
					// Both neighbouring pairs meet at this date, so the left collision is merged
					// into the right one unless they are already the same object.
					if (thisCol != left_left_signal.collision_with_right) {
						thisCol.merge_left_collision_in(left_left_signal.collision_with_right);
					}
					thisCol.add_signal_in(signal_left);
				}
				else {
					thisCol.add_signal_in(signal_left);
				}
			}
			else if (is_same_collision_left) {
				assert left_left_signal != null;
				thisCol = left_left_signal.collision_with_right;
				assert thisCol != null;
				// signal_left may have left this collision just above (remove_signal).
				thisCol.add_signal_in(signal_left);
				thisCol.add_signal_in(signal_right);
			}
			else {
				thisCol = new Collision(this, signal_left, signal_right, collision_date);
			}
		}
		signal_left.collision_with_right = thisCol;
		assert signal_left.is_coherent();
		assert signal_right.is_coherent();
	}

	@Override
	public Rational get_date() {
		return date;
	}

	@Override
	public Iterable<I_Signal> get_finished_signals() {
		return new Iterable_Without_Remove<>(finished_signals);
	}

	@Override
	public Stream<I_Collision> get_forecasted_collisions() {
		return forecasted_collisions.stream();
	}

	@Override
	public I_Configuration get_initial_configuration() {
		return initial_configuration;
	}

	@Override
	public Rational get_leftmost_position() {
		I_Signal sig = get_leftmost_signal();
		return sig == null ? null : sig.get_position_at(get_date());
	}

	@Override
	public I_Signal get_leftmost_signal() {
		return active_signals.is_empty() ? null : active_signals.get_first();
	}

	@Override
	public I_Collision get_next_collision() {
		return has_collision() ? forecasted_collisions.get_first() : null;
	}

	@Override
	public Rational get_rightmost_position() {
		I_Signal sig = get_rightmost_signal();
		return sig == null ? null : sig.get_position_at(get_date());
	}

	@Override
	public I_Signal get_rightmost_signal() {
		return active_signals.is_empty() ? null : active_signals.get_last();
	}

	@Override
	public I_Signal_Machine get_signal_machine() {
		return sm;
	}

	@Override
	public Iterable<I_Signal> get_signals() {
		return new Iterable_Without_Remove<>(active_signals);
	}

	@Override
	public Stream<I_Signal> get_signals_at(Rational pos) {
		// The criteria tell the search whether pos lies at, before or after each signal's position
		// at the current date; the final map only widens Signal to I_Signal.
		return active_signals.search((s) -> {
			int comp = pos.compareTo(s.get_position_at(get_date()));
			if (comp == 0) {
				return Tree_Linked_List.Criteria.Criteria_Output.YES;
			}
			if (comp < 0) {
				return Tree_Linked_List.Criteria.Criteria_Output.BEFORE;
			}
			else {
				return Tree_Linked_List.Criteria.Criteria_Output.AFTER;
			}
		}).map(i_s -> i_s);
	}

	@Override
	public boolean has_collision() {
		return !forecasted_collisions.is_empty();
	}

	@Override
	public boolean has_signals() {
		return !active_signals.is_empty();
	}

	@Override
	public void make_collision_step(long nbr) {
		while (0 < nbr && has_collision()) {
			Rational date_collision = forecasted_collisions.get_first().get_date();
			do {
				make_next_collision();
			}
					while (has_collision() && date_collision.equals(forecasted_collisions.get_first().get_date()));
			nbr--;
		}
	}

	@Override
	public void make_collision_until(Rational date_end) {
		while (has_collision() && get_next_collision_date().compareTo(date_end) <= 0) {
			make_next_collision();
		}
		date = date_end;
	}

	@Override
	public void make_collision_until_limited(Rational date_end, long max_col) {
		while (0 < max_col && has_collision() && get_next_collision_date().compareTo(date_end) <= 0) {
			Rational date_collision = forecasted_collisions.get_first().get_date();
			do {
				make_next_collision();
			}
					while (has_collision() && date_collision.equals(forecasted_collisions.get_first().get_date()));
			max_col--;
		}
		Rational date_next_collision = get_next_collision_date();
		if (date_next_collision == null
			|| date_end.compareTo(date_next_collision) <= 0) {
			date = date_end;
		}
	}

	@Override
	public void make_next_collision() {
		if (has_collision()) {
			Collision col = (Collision) forecasted_collisions.get_first();
			forecasted_collisions.remove(col);
			date = col.get_date();
			// The outer neighbours are read before the incoming signals end, because ending
			// removes them from the active list. Afterwards these two are re-forecast against
			// whatever now sits next to them, including the newly started signals.
			Signal signal_on_left = col.get_signal_on_left();
			Signal signal_on_right = col.get_signal_on_right();
			col.get_signals_in().forEach(s -> s.end(col));
			// The machine's rule picks the outgoing meta signals; a null or empty result means the
			// collision only ends signals.
			I_Rule_Out out_meta_signals = sm.rule(col).out();
			if (out_meta_signals != null && out_meta_signals.size() != 0) {
				col.set_signals_out(add_signals(out_meta_signals, col));
			}
			if (signal_on_left != null) {
				forecast_collision(signal_on_left);
			}
			if (signal_on_right != null) {
				forecast_collision(signal_on_right);
			}
		}
	}

	/**
	 * Takes the signal out of the collision it was forecast to share with its left neighbour.
	 */
	void remove_from_left_collision(Signal signal) {

		Signal left_signal = signal.get_signal_on_left();
		if (left_signal != null && left_signal.collision_with_right != null) {
			left_signal.collision_with_right.remove_signal(signal);
		}
	}

	void remove_from_right_collision(Signal signal) {
		if (signal.collision_with_right != null) {
			signal.collision_with_right.remove_signal(signal);
		}
	}

	@Override
	public void remove_signal(I_Signal signal) {
		remove_signal((Signal) signal);
	}

	@Override
	public I_Signal remove_signal(int n) {
		Tree_Linked_List<Signal>.Node loc;
		if (n <= 0) {
			if (n >= 0) {
				throw new IllegalArgumentException("No zero position for removal");
			}
			n = -n - 1;
			loc = active_signals.get_last_location();
			while (n-- > 0) {
				loc = active_signals.get_node_before(loc);
			}
		}
		else {
			n--;
			loc = active_signals.get_first_location();
			while (n-- > 0) {
				loc = active_signals.get_node_after(loc);
			}
		}
		if (loc == null) {
			return null;
		}
		Signal removed_signal = loc.get_value();
		remove_signal(removed_signal);
		return removed_signal;
	}

	/**
	 * Neighbours are read before removal; once the signal leaves the tree, left and right become
	 * adjacent and each is re-forecast against its new neighbours.
	 */
	void remove_signal(Signal signal) {
		Signal left = signal.get_signal_on_left();
		Signal right = signal.get_signal_on_right();

		remove_from_right_collision(signal);
		remove_from_left_collision(signal);


		active_signals.remove(signal);
		if (left != null) {
			forecast_collision(left);
		}
		if (right != null) {
			forecast_collision(right);
		}

		// While the date still equals the initial configuration's date, every mirrored signal with
		// the same meta signal and start position is removed there too.
		if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
			for (I_Signal s : initial_configuration.get_signals()) {
				if (s.get_meta_signal() == signal.get_meta_signal() && s.get_position_start().equals(signal.get_position_start())) {
					initial_configuration.remove_signal(s);
				}
			}
		}
	}

	@Override
	public void reset_to_initial_configuration() {
		assert initial_configuration != null;
		active_signals.clear();
		forecasted_collisions.clear();
		finished_signals.clear();
		date = initial_configuration.get_date();
		for (I_Signal si : initial_configuration.get_signals()) {
			new Signal(this, si.get_meta_signal(), new Collision(this, date, si.get_position_at(date)));
		}
	}

	@Override
	public Run run() {
		Run run = new Run(sm);
		Rational date_loc = get_date();
		for (I_Signal s : get_signals()) {
			run.add_signal(s.get_meta_signal(), s.get_position_at(date_loc));
		}
		return run;
	}

	@Override
	public int size() {
		return active_signals.size();
	}

}
