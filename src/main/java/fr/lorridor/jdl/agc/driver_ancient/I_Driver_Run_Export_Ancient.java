/*
 * Interface of a driver that draws a space-time diagram of one run inside a clipping window. The
 * window runs from clip_min to clip_max in position and from clip_start to clip_end in date, with
 * separate scales for position and date. Implementers supply the abstract getters and setters, and
 * the default methods build on them. The int overloads wrap their argument in a Rational, set_clip
 * and set_scale call several setters in a fixed order, and get_width and get_height derive sizes
 * from the clip bounds.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

/**
 * Exports a run as a space-time diagram (ancient drivers).
 */
public interface I_Driver_Run_Export_Ancient extends I_Driver_SM_Export_Ancient {

	/**
	 * Defaults restored by reset_end_date_parameter: an absolute duration of 3, and relative
	 * durations of 1/10 and 1/2.
	 */
	public static final Rational DURATION_NO_COLLISION_DEFAULT = new Rational(3L);
	public static final Rational RELATIVE_DURATION_NO_COLLISION_DEFAULT = new Rational(1L, 10L);
	public static final Rational RELATIVE_DURATION_FORECASTED_COLLISION_DEFAULT = new Rational(1L, 2L);

	void compute_size();

	void draw_diagram();

	Rational get_added_duration_relative_forecasted_collision();

	Rational get_added_relative_duration_no_collision();

	Rational get_clip_end();

	Rational get_clip_max();

	Rational get_clip_min();

	Rational get_clip_start();

	Rational get_duration_no_collision();

	/**
	 * clip_end minus clip_start.
	 */
	default Rational get_height() {
		// Example: clip_start 2 and clip_end 7 give a height of 5; the result is negative if
		// clip_end is before clip_start.
		return get_clip_end().subtract(get_clip_start());
	}

	I_Run get_run();

	Rational get_scale_date();

	Rational get_scale_pos();

	/**
	 * clip_max minus clip_min.
	 */
	default Rational get_width() {
		// Example: clip_min -3 and clip_max 4 give a width of 7.
		return get_clip_max().subtract(get_clip_min());
	}

	void reset();

	void reset_clippping();

	default void reset_end_date_parameter() {
		// Each default goes through its setter, so any handling an implementer puts in a setter
		// also runs here.
		set_added_relative_duration_forecasted_collision(RELATIVE_DURATION_FORECASTED_COLLISION_DEFAULT);
		set_added_relative_duration_no_collision(RELATIVE_DURATION_NO_COLLISION_DEFAULT);
		set_duration_no_collision(DURATION_NO_COLLISION_DEFAULT);
	}

	default void reset_scale() {
		// Scale one on both axes, set through set_scale.
		set_scale(Rational.ONE);
	}

	void set_added_relative_duration_forecasted_collision(Rational r);

	void set_added_relative_duration_no_collision(Rational r);

	/**
	 * The argument order interleaves the two ranges: min, start, max, end.
	 */
	default void set_clip(final Rational clip_min, final Rational clip_start, final Rational clip_max, final Rational clip_end) {
		// Each bound goes through its own setter, in this order; an implementer that checks bounds
		// against each other sees min and start set before max and end.
		set_clip_min(clip_min);
		set_clip_start(clip_start);
		set_clip_max(clip_max);
		set_clip_end(clip_end);
	}

	default void set_clip(final int clip_min, final int clip_start, final int clip_max, final int clip_end) {
		// Same order as the Rational overload; each int goes through its own wrapping overload.
		set_clip_min(clip_min);
		set_clip_start(clip_start);
		set_clip_max(clip_max);
		set_clip_end(clip_end);
	}

	default void set_clip_end(final int clip_end) {
		set_clip_end(new Rational(clip_end));
	}

	void set_clip_end(Rational clip_end);

	default void set_clip_max(final int clip_max) {
		set_clip_max(new Rational(clip_max));
	}

	void set_clip_max(Rational clip_max);

	default void set_clip_min(final int clip_min) {
		set_clip_min(new Rational(clip_min));
	}

	void set_clip_min(Rational clip_min);

	default void set_clip_start(final int clip_start) {
		set_clip_start(new Rational(clip_start));
	}

	void set_clip_start(Rational clip_start);

	void set_duration_no_collision(Rational d);

	default void set_scale(final int scale) {
		set_scale(new Rational(scale));
	}

	/**
	 * Gives both scales the same value.
	 */
	default void set_scale(final Rational scale) {
		// The position scale is set before the date scale.
		set_scale_pos(scale);
		set_scale_date(scale);
	}

	default void set_scale_date(final int scale_date) {
		set_scale_date(new Rational(scale_date));
	}

	void set_scale_date(Rational scale_date);

	default void set_scale_pos(final int scale_pos) {
		set_scale_pos(new Rational(scale_pos));
	}

	void set_scale_pos(Rational scale_pos);
}
