/*
 * Drives the export of a signal-machine run as a space-time diagram. It picks the time up to which
 * the run is shown, sizes the drawing area from the signals visible up to that time, then draws
 * signals and, depending on the policy, collisions through hooks that subclasses provide. The end
 * time is either fixed by set_end_time or recomputed from the run's current date and next
 * collision date each time it is needed. compute_maximal_size runs first in draw_diagram because
 * both drawing loops clip against end_time.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.base.Rational;

public abstract class Driver_Export_Run_OLD extends Driver_Export_Signal_Machine_OLD {

    /**
     * Where collisions go relative to the signals in draw_diagram: emitted ahead of them, after
     * them, or not at all.
     */
    public static enum Draw_Collisions {
	AFTER, BEFORE, NOT
    }

    /**
     * End time used as an absolute date when the run's date is still zero and no collision is
     * pending.
     */
    public static final Rational DURATION_NO_COLLISION_DEFAULT = new Rational(3L);
    /**
     * Fraction added to the run's date when no collision is pending: date 10 gives an end time of
     * 10 × (1 + 1/10) = 11.
     */
    public static final Rational RELATIVE_DURATION_ADDED_NO_MORE_COLLISION_DEFAULT = new Rational(1L, 10L);
    /**
     * Fraction of the gap to the next forecasted collision that is shown: from date 4 with a
     * collision at 6, the end time is 4 + (6 − 4) × 1/2 = 5.
     */
    public static final Rational DURATION_RELATIVE_NEXT_FORECASTED_COLLISION_DEFAULT = new Rational(1L, 2L);

    // -------------------------------------------------------------------------------------------
    // The policy regarding drawing collisions
    // -------------------------------------------------------------------------------------------
    private Draw_Collisions draw_collisions = Draw_Collisions.NOT;
    // -------------------------------------------------------------------------------------------
    // The policy regarding the end time for the diagram
    // -------------------------------------------------------------------------------------------
    private Rational added_duration_no_collision = DURATION_NO_COLLISION_DEFAULT;
    // -------------------------------------------------------------------------------------------
    // The policy regarding the end time for the diagram (after this policy is applied)
    // -------------------------------------------------------------------------------------------
    protected Rational end_time;
    /**
     * When true, compute_end_time leaves end_time as set_end_time gave it.
     */
    private boolean is_end_time_fixed = false;
    private Rational added_relative_duration_no_collision = RELATIVE_DURATION_ADDED_NO_MORE_COLLISION_DEFAULT;
    private Rational added_relative_duration_forecasted_collision = DURATION_RELATIVE_NEXT_FORECASTED_COLLISION_DEFAULT;
    protected final I_Run_OLD run;

    protected Driver_Export_Run_OLD(final I_Run_OLD run) {
	super(run.get_signal_machine());
	this.run = run;
	reset();
    }

    /**
     * Does nothing while the end time is fixed. With a pending collision, the end time lies
     * between the current date and the next collision date. Without one, it stretches the current
     * date by the relative fraction, or uses the absolute duration when the date is zero, since
     * stretching zero would still give zero.
     */
    private void compute_end_time() {
	if (!is_end_time_fixed) {
	    if (run.has_collision()) {
		end_time = run.get_date();
		end_time = end_time.add(run.get_next_collision_date().subtract(end_time)
			.multiply(added_relative_duration_forecasted_collision));
	    } else {
		end_time = run.get_date().equals(Rational.ZERO) ? added_duration_no_collision : run.get_date()
			.multiply(Rational.ONE.add(added_relative_duration_no_collision));
	    }
	}
    }

    /**
     * Widens the position range with each signal that starts no later than the end time, taking
     * both its start and the point where it stops being shown. It then sets the vertical bounds
     * from the initial configuration's date to the end time.
     */
    protected void compute_maximal_size() {
	final Rational date_first = run.get_initial_configuration().get_date();
	compute_end_time();
	final Rational date_last = end_time;
	for (final I_Signal_OLD s : run.get_finished_signals()) {
	    // This uses <= while drawing uses <, so a signal starting exactly at end_time widens the
	    // bounds even though it is not drawn.
	    if (s.get_date_start().compareTo(end_time) <= 0) {
		update_X_Min_Max(s, Rational.min(s.get_date_end(), end_time));
	    }
	}
	for (final I_Signal_OLD s : run.get_signals()) {
	    if (s.get_date_start().compareTo(end_time) <= 0) {
		// An active signal has no end yet, so it is carried up to the end time.
		final Rational date = s.is_active() ? end_time : Rational.min(s.get_date_end(), end_time);
		update_X_Min_Max(s, date);
	    }
	}
	set_bounds(get_pos_min(), date_first, get_pos_max(), date_last);
    }

    protected abstract void draw_collision(I_Collision_OLD collision, Rational position, Rational date);

    /**
     * Bounds are recomputed first, so the drawing loops clip against an up-to-date end_time.
     */
    protected void draw_diagram() {
	compute_maximal_size();
	if (draw_collisions == Draw_Collisions.BEFORE) {
	    draw_diagram_collisions();
	}
	draw_diagram_signals();
	if (draw_collisions == Draw_Collisions.AFTER) {
	    draw_diagram_collisions();
	}
    }

    /**
     * Visits the ending collision of each finished signal, then of each current one.
     */
    private void draw_diagram_collisions() {
	for (final I_Signal_OLD s : run.get_finished_signals()) {
	    try_to_draw_collision(s.get_collision_end());
	}
	for (final I_Signal_OLD s : run.get_signals()) {
	    try_to_draw_collision(s.get_collision_end());
	}
    }

    private void draw_diagram_signals() {
	for (final I_Signal_OLD s : run.get_finished_signals()) {
	    if (s.get_date_start().compareTo(end_time) < 0) {
		draw_signal(s, Rational.min(s.get_date_end(), end_time));
	    }
	}
	for (final I_Signal_OLD s : run.get_signals()) {
	    if (s.get_date_start().compareTo(end_time) < 0) {
		final Rational dt = s.is_active() ? end_time : Rational.min(s.get_date_end(), end_time);
		draw_signal(s, dt);
	    }
	}
    }

    public Rational get_added_duration_no_collision() {
	return added_duration_no_collision;
    }

    public Rational get_added_duration_relative_forecasted_collision() {
	return added_relative_duration_forecasted_collision;
    }

    public Rational get_added_relative_duration_no_collision() {
	return added_relative_duration_no_collision;
    }

    public Draw_Collisions get_draw_collisions() {
	return draw_collisions;
    }

    /**
     * Recomputes first, so the value follows the run's progress unless it has been fixed.
     */
    public Rational get_end_time() {
	compute_end_time();
	return end_time;
    }

    public boolean is_end_time_fixed() {
	return is_end_time_fixed;
    }

    @Override
    public void reset() {
	// Restores the fixed-end flag and the two no-collision durations; the collision policy and the
	// forecasted-collision fraction keep their current values.
	is_end_time_fixed = false;
	added_duration_no_collision = DURATION_NO_COLLISION_DEFAULT;
	added_relative_duration_no_collision = RELATIVE_DURATION_ADDED_NO_MORE_COLLISION_DEFAULT;
	super.reset();
    }

    public void set_added_duration_no_collision(final Rational added_duration_no_collision) {
	this.added_duration_no_collision = added_duration_no_collision;
    }

    public void set_added_relative_duration_forecasted_collision(
	    final Rational added_relative_duration_forecasted_collision) {
	// Accepts only values strictly between 0 and 1.
	if (added_relative_duration_forecasted_collision.compareTo(Rational.ONE) < 0
		&& added_relative_duration_forecasted_collision.compareTo(Rational.ZERO) > 0) {
	    this.added_relative_duration_forecasted_collision = added_relative_duration_forecasted_collision;
	} else {
	    throw new IllegalArgumentException("duration_relative_forecasted_collision should be 0 <= .. <= 1, found "
		    + added_relative_duration_forecasted_collision);
	}
    }

    public void set_added_relative_duration_no_collision(final Rational added_relative_duration_no_collision) {
	this.added_relative_duration_no_collision = added_relative_duration_no_collision;
    }

    public void set_draw_collisions(final Draw_Collisions draw_collisions) {
	this.draw_collisions = draw_collisions;
    }

    public void set_end_time(final Rational end_time) {
	// Rejects any date not strictly after the initial configuration's date; an end time equal to
	// that date would leave the diagram with no height.
	if (end_time.subtract(run.get_initial_configuration().get_date()).signum() <= 0) {
	    throw new IllegalArgumentException("end_time must be after the initial time ! " + end_time);
	}
	is_end_time_fixed = true;
	this.end_time = end_time;
    }

    /**
     * Signals with no ending collision give null and are skipped, as are collisions outside the
     * clipping area. The rest are passed on in diagram coordinates.
     */
    private void try_to_draw_collision(final I_Collision_OLD collision) {
	if (collision == null) {
	    return;
	}
	if (!is_in_clipping(collision.get_position(), collision.get_date())) {
	    return;
	}
	draw_collision(collision, translate_pos(collision.get_position()), translate_date(collision.get_date()));
    }

    public void unset_end_time() {
	// Recomputes at once, so end_time holds a derived value again instead of the old fixed one.
	if (is_end_time_fixed) {
	    is_end_time_fixed = false;
	    compute_end_time();
	}
    }

    /**
     * Records both the starting position and the position at the given date, since a signal can
     * move in either direction between them.
     */
    private void update_X_Min_Max(final I_Signal_OLD signal, final Rational date) {
	update_X_Min_Max(signal.get_position_start());
	update_X_Min_Max(signal.get_position_at(date));
    }

}
