/*
 * Computes a clipping window in date and position for a run, then replays the run's signals and
 * collisions through it. Each clipped segment or collision point goes to the abstract
 * draw_meta_signal and draw_collision, in coordinates shifted by the window's start and scaled.
 * compute_size must run before draw_diagram, because drawing reads clip_start, clip_end, clip_min
 * and clip_max, and the translation subtracts clip_start and clip_min. Each of the four bounds is
 * either fixed through its setter or derived from the run by compute_size; reset_clippping returns
 * all four to derived.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Export_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.util.Set;
import java.util.TreeSet;

public abstract class Driver_Run_Export_Ancient extends Driver_SM_Export_Ancient implements I_Driver_Run_Export_Ancient {

// CONSTRUCTORS

	protected Driver_Run_Export_Ancient(I_Run run) {
		super(run.get_signal_machine());
		// This runs while run is still unassigned, so reset and its overrides must not read it;
		// the superclass constructor has already run the same override once.
		reset();
		this.run = run;
	}

// METHODS

// PRIVATE METHODS

	private final Rational compute_intersect_date(
		Rational pos, Rational from_pos, Rational from_date, Rational to_pos, Rational to_date) {
			// The product of the two comparisons is negative only when pos lies outside the closed
			// range between from_pos and to_pos, in either order; a pos equal to an endpoint gives
			// zero and passes.
			if (from_pos.compareTo(pos) * pos.compareTo(to_pos) < 0) {
				throw new IllegalArgumentException(pos + " is not between " + from_pos + " and " + to_pos);
			}
			// Linear interpolation of the date at which the segment reaches pos: pos 5 on a
			// segment from position 0 at date 10 to position 10 at date 20 gives 10 + 10·5/10 =
			// 15.
			return from_date.add(to_date.subtract(from_date).multiply(pos.subtract(from_pos)).divide(to_pos.subtract(from_pos)));
	}

// PRODUCTION

	public final void compute_size() {
		// Unless fixed by set_clip_start, the window opens at the date of the run's initial
		// configuration.
		if (!is_clip_start_set) {
			clip_start = run.get_initial_configuration().get_date();
		}
		if (!is_clip_end_set) {
			// With a forecast collision, the window ends a fraction of the way to it: run date 4,
			// next collision at 6 and fraction 1/2 give 4 + 2·1/2 = 5. Without one, the current
			// date is scaled up: date 10 with 1/5 gives 12.
			if (run.has_collision()) {
				clip_end = run.get_date().add(run.get_next_collision_date().subtract(run.get_date()).multiply(added_relative_duration_forecasted_collision));
			} else {
				clip_end = run.get_date().multiply(Rational.ONE.add(added_relative_duration_no_collision));
			}
		}
		// An empty or inverted window, for instance from a fixed bound, or a run still at date 0
		// with clip_start 0, is widened to duration_no_collision past clip_start.
		if (clip_end.subtract(clip_start).signum() <= 0) {
			clip_end = clip_start.add(duration_no_collision);
		}
		// Positions are scanned only while at least one position bound is still derived; a fixed
		// bound keeps its value and the scan result is dropped for it.
		if (!is_clip_min_set || !is_clip_max_set) {
			// Starting inverted makes the first position fed to update_pos_min_max both the
			// minimum and the maximum.
			pos_max = Rational.MINUS_INFINITY;
			pos_min = Rational.PLUS_INFINITY;
			for (I_Signal s : run.get_finished_signals()) {
				// A finished signal counts only if its lifetime overlaps the open window; it is
				// sampled at its start and end dates clamped to the window.
				if (s.get_date_start().compareTo(clip_end) < 0 && clip_start.compareTo(s.get_date_end()) < 0) {
						update_pos_min_max(s.get_position_at(Rational.max(s.get_date_start(), clip_start)));
						update_pos_min_max(s.get_position_at(Rational.min(s.get_date_end(), clip_end)));
				}
			}
			// Signals still running have no end date, so they are sampled at their clamped start
			// and at clip_end.
			for (I_Signal s : run.get_signals()) {
				if (s.get_date_start().compareTo(clip_end) < 0) {
					Rational date = clip_end;
					update_pos_min_max(s.get_position_at(Rational.max(s.get_date_start(), clip_start)));
					update_pos_min_max(s.get_position_at(date));
				}
			}
			if (!is_clip_max_set) {clip_max = pos_max;}
			if (!is_clip_min_set) {clip_min = pos_min;}
		}
		// A zero-width position range, such as a single stationary signal, is widened to
		// duration_no_collision from half that below it: min = max = 3 with duration 2 gives 2 and
		// 4.
		if (clip_max.subtract(clip_min).signum() <= 0) {
			clip_min = clip_min.subtract(duration_no_collision.divide(2L));
			clip_max = clip_min.add(duration_no_collision);
		}
	}

	public final void draw_diagram() {
		// Collision marks are emitted after all signal segments, so an output that paints in order
		// draws them on top.
		draw_diagram_signals();
		draw_diagram_collisions();
	}

	private final void draw_diagram_collisions() {
		// A collision is shared by the signals it starts or ends, and the set emits each one once;
		// a TreeSet needs the I_Collision values to be mutually comparable.
		Set<I_Collision> col_drawn = new TreeSet<I_Collision>();
		Rational date_initial = run.get_initial_configuration().get_date();
		for (I_Signal s : run.get_finished_signals()) {
			I_Collision col = s.get_collision_start();
			// Start collisions at the run's initial date are skipped, while end collisions are
			// always tried; try_to_draw_collision still drops any outside the window.
			if (!col_drawn.contains(col) && !date_initial.equals(col.get_date())) {
				try_to_draw_collision(col);
				col_drawn.add(col);
			}
			col = s.get_collision_end();
			if (!col_drawn.contains(col)) {
				try_to_draw_collision(col);
				col_drawn.add(col);
			}
		}
		// Active signals have no end collision yet, so only their start collision is considered.
		for (I_Signal s : run.get_signals()) {
			I_Collision col = s.get_collision_start();
			if (!col_drawn.contains(col) && !date_initial.equals(col.get_date())) {
				try_to_draw_collision(col);
				col_drawn.add(col);
			}
		}
	}

	private final void draw_diagram_signals() {
		for (I_Signal s : run.get_finished_signals()) {
			// Signals starting at or after clip_end are skipped here; those ending before
			// clip_start are dropped by draw_signal's empty-interval test.
			if (s.get_date_start().compareTo(clip_end) < 0) {
				draw_signal(s);
			}
		}
		for (I_Signal s : run.get_signals()) {
			if (s.get_date_start().compareTo(clip_end) < 0) {
				draw_signal(s);
			}
		}
	}

	private final void draw_signal(I_Signal s) {
		Rational from_pos, start_date, end_date, end_pos, speed;
		// A null bound means no limit on that side.
		start_date = get_clip_start() == null ?
			s.get_date_start() :
			Rational.max(get_clip_start(), s.get_date_start());
		Rational sig_end = s.is_active() ?
			clip_end :
			s.get_date_end();
		end_date = get_clip_end() == null ?
				sig_end :
				Rational.min(get_clip_end(), sig_end);
		// Nothing is drawn when the clamped date interval is empty or a single instant.
		if (end_date.compareTo(start_date) <= 0) return;
		from_pos = s.get_position_at(start_date);
		end_pos = s.get_position_at(end_date);
		speed = s.get_meta_signal().speed();
		// A stationary signal is a vertical line, so its single position either keeps it whole or
		// drops it.
		if (speed.signum() == 0) {
			if (get_clip_max() != null && get_clip_max().compareTo(from_pos) < 0
				|| get_clip_min() != null && from_pos.compareTo(get_clip_min()) < 0) return;
		} else {
			// With positive speed, position grows with date, so from_pos is the left end and
			// end_pos the right; negative speed swaps them. Each bound either drops a segment
			// lying wholly beyond it or moves the crossing end to the crossing date.
			boolean is_positive_speed = speed.signum() > 0;
			if (get_clip_max() != null) {
				if (is_positive_speed) {
					if (get_clip_max().compareTo(from_pos) < 0) return;
					if (get_clip_max().compareTo(end_pos) < 0) {
						// From position 0 at date 0 to 10 at date 5 with clip_max 6, the segment
						// now ends at date 3, position 6.
						end_date = compute_intersect_date(
							get_clip_max(), from_pos, start_date, end_pos, end_date);
						end_pos = s.get_position_at(end_date);
					}
				} else {
					if (get_clip_max().compareTo(end_pos) < 0) return;
					if (get_clip_max().compareTo(from_pos) < 0) {
						start_date = compute_intersect_date(
							get_clip_max(), from_pos, start_date, end_pos, end_date);
						from_pos = s.get_position_at(start_date);
					}
				}
			}
			if (get_clip_min() != null) {
				if (is_positive_speed) {
					if (end_pos.compareTo(get_clip_min()) < 0) return;
					if (from_pos.compareTo(get_clip_min()) < 0) {
						start_date = compute_intersect_date(
							get_clip_min(), from_pos, start_date, end_pos, end_date);
						from_pos = s.get_position_at(start_date);
					}
				} else {
					if (from_pos.compareTo(get_clip_min()) < 0) return;
					if (end_pos.compareTo(get_clip_min()) < 0) {
						end_date = compute_intersect_date(
							get_clip_min(), from_pos, start_date, end_pos, end_date);
						end_pos = s.get_position_at(end_date);
					}
				}
			}
		}
		translate_draw_signal(s.get_meta_signal(), from_pos, start_date, end_pos, end_date);
	}

// PUBLIC METHODS

	public final Rational get_added_duration_relative_forecasted_collision() {
		return added_relative_duration_forecasted_collision;
	}

	public final Rational get_added_relative_duration_no_collision() {
		return added_relative_duration_no_collision;
	}

	public final Rational get_clip_end() {
		return clip_end;
	}

	public final Rational get_clip_max() {
		return clip_max;
	}

	public final Rational get_clip_min() {
		return clip_min;
	}

	public final Rational get_clip_start() {
		return clip_start;
	}

	public final Rational get_duration_no_collision() {
		return duration_no_collision;
	}

	public I_Run get_run() {
		return run;
	}

	public final Rational get_scale_date() {
		return scale_date;
	}

	public final Rational get_scale_pos() {
		return scale_pos;
	}

	/**
	 * Bounds are inclusive and null bounds are ignored, so a collision exactly on a window edge is
	 * drawn.
	 */
	private final boolean is_in_clip(Rational position, Rational date) {
		if (get_clip_start() != null && get_clip_start().compareTo(date) > 0
			|| get_clip_end() != null && date.compareTo(get_clip_end()) > 0
			|| get_clip_min() != null && get_clip_min().compareTo(position) > 0
			|| get_clip_max() != null && position.compareTo(get_clip_max()) > 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override public void reset() {
		super.reset();
		// Bounds are cleared and marked derived, so the next compute_size derives all four again.
		reset_clippping();
		reset_scale();
		reset_end_date_parameter();
	}

	public final void reset_clippping() {
		is_clip_start_set = false;
		is_clip_min_set = false;
		is_clip_max_set = false;
		is_clip_end_set = false;
		clip_end = clip_max = clip_min = clip_start = null;
	}

	public final void set_added_relative_duration_forecasted_collision(
		Rational added_relative_duration_forecasted_collision) {
		// Limited to 0..1 so the derived clip_end falls between the run's date and the forecast
		// collision.
		if (added_relative_duration_forecasted_collision.compareTo(Rational.ONE) <= 0
			&& added_relative_duration_forecasted_collision.compareTo(Rational.ZERO) >= 0) {
			this.added_relative_duration_forecasted_collision
				= added_relative_duration_forecasted_collision;
		} else {
			throw new IllegalArgumentException("duration_relative_forecasted_collision should be 0 <= .. <= 1, found "
			+ added_relative_duration_forecasted_collision);
		}
	}

	public final void set_added_relative_duration_no_collision(
		Rational added_relative_duration_no_collision) {
		if (added_relative_duration_no_collision.compareTo(Rational.ZERO) >= 0) {
			this.added_relative_duration_no_collision = added_relative_duration_no_collision;
		} else {
			throw new IllegalArgumentException("added_relative_duration_no_collision should be non-negative, found "
			+ added_relative_duration_no_collision);
		}
	}

	public final void set_clip_end(Rational clip_end) {
		// Marking the bound fixed stops compute_size from overwriting it; the value is not checked
		// against the other bounds.
		is_clip_end_set = true;
		this.clip_end = clip_end;
	}

	public final void set_clip_max(Rational clip_right) {
		is_clip_max_set = true;
		clip_max = clip_right;
	}

	public final void set_clip_min(Rational clip_left) {
		is_clip_min_set = true;
		clip_min = clip_left;
	}

	public final void set_clip_start(Rational clip_start) {
		is_clip_start_set = true;
		this.clip_start = clip_start;
	}

	public final void set_duration_no_collision(Rational added_duration_no_collision) {
		// Must be strictly positive because it is the width used to widen empty windows in
		// compute_size.
		if (added_duration_no_collision.compareTo(Rational.ZERO) > 0) {
			duration_no_collision = added_duration_no_collision;
		} else {
			throw new IllegalArgumentException("added_duration_no_collision should be positive, found "
			+ added_duration_no_collision);
		}
	}

	public final void set_scale_date(Rational scale_date) {
		this.scale_date = scale_date;
	}

	public final void set_scale_pos(Rational scale_pos) {
		this.scale_pos = scale_pos;
	}

	private Rational translate_date(Rational date) {
		// With clip_start 2 and scale_date 10, date 5 maps to 30.
		return date.subtract(clip_start).multiply(scale_date);
	}

	private final void translate_draw_signal(
		I_Meta_Signal m_s, Rational from_pos, Rational from_date, Rational to_pos, Rational to_date) {
		draw_meta_signal(
			m_s, translate_pos(from_pos), translate_date(from_date), translate_pos(to_pos), translate_date(to_date));
	}

	private Rational translate_pos(Rational pos) {
		return pos.subtract(clip_min).multiply(scale_pos);
	}

	private final void try_to_draw_collision(I_Collision collision) {
		Rational position = collision.get_position();
		Rational date = collision.get_date();
		if (is_in_clip(position, date)) {
			draw_collision(translate_pos(position), translate_date(date));
		}
	}

	private final void update_pos_min_max(Rational pos) {
		// Two independent tests rather than else-if, so the first value, against the infinite
		// starting bounds, sets both.
		if (pos.lt(pos_min)) pos_min = pos;
		if (pos_max.lt(pos)) pos_max = pos;
	}

// ATTRIBUTS

	private Rational added_relative_duration_forecasted_collision, added_relative_duration_no_collision, clip_end, clip_max, clip_min, clip_start, duration_no_collision;

	private boolean is_clip_end_set, is_clip_max_set, is_clip_min_set, is_clip_start_set;

	private Rational pos_max, pos_min;

	private final I_Run run;

	private Rational scale_date, scale_pos;
}
