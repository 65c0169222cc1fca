/*
 * Renders a signal machine's space-time diagram, where signals are segments running from
 * (position, date) to (position, date). Before any coordinate reaches a subclass, the position
 * range [pos_min, pos_max] and the date range [date_first, date_last] are shifted to start at zero
 * and multiplied by scale_x and scale_y. Subclasses implement only the abstract draw_signal, which
 * receives these translated coordinates. draw_signal for a running signal first cuts the signal to
 * the optional clip window, first in time and then in position. draw_rule sets its own square
 * bounds and then draws one collision rule around the square's centre. Bounds and clipping must be
 * set before drawing, because the translation reads them on every call.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Rule;
import fr.lorridor.jdl.base.Rational;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public abstract class Driver_Export_Signal_Machine_OLD {

	/**
	 * Shared number formatter using '.' as the decimal separator whatever the default locale, with
	 * up to three fraction digits, so 1.23456 prints as "1.235".
	 */
	public static final DecimalFormat df;
	
	static {
		df = new DecimalFormat("###.###");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);		
	}
	
	/**
	 * Margin used by set_bounds when the first and last dates coincide.
	 */
	public static final Rational HALF_BACKUP_DELAY = new Rational(1L, 2L);
	/**
	 * Margin added on each side when the minimal and maximal positions coincide.
	 */
	public static final Rational HALF_BACKUP_WIDTH = new Rational(1L, 2L);
	public static final String MS_PROPERTY_LINE_STYLE = "line_style";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DASHED = "dashed";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DASHED_DENSELY = "densely dashed";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DASHED_LOOSELY = "loosely dashed";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DOTTED = "dotted";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DOTTED_DENSELY = "densely dotted";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_DOTTED_LOOSELY = "loosely dotted";
	public static final String MS_PROPERTY_LINE_STYLE_VALUE_SOLID = "solid";
	/**
	 * The default radius gives draw_rule an 80 by 80 square centred on (40, 40).
	 */
	public static final Rational RULE_RADIUS_DEFAULT = new Rational(40L);
	
	/**
	 * A null clip bound means that side is not limited.
	 */
	private Rational clip_end;
	private Rational clip_max;
	private Rational clip_min;
	private Rational clip_start;
	
	private Rational date_first = Rational.ZERO;
	private Rational date_last = Rational.ONE;
	
	/**
	 * The range starts inverted at +inf/-inf, so the first update_X_Min_Max call sets both ends to
	 * that x.
	 */
	private Rational pos_max = Rational.MINUS_INFINITY;
	private Rational pos_min = Rational.PLUS_INFINITY;
	
	private Rational scale_x = Rational.ONE;
	private Rational scale_y = Rational.ONE;
	
	private final I_Signal_Machine_OLD signal_machine;
	
	protected Driver_Export_Signal_Machine_OLD(I_Signal_Machine_OLD signal_machine) {
		this.signal_machine = signal_machine;
	}
	
	/**
	 * Linear interpolation on the line through (x1, y1) and (x2, y2), with positions as x and
	 * dates as y. The assert asks for x strictly between x1 and x2, which keeps the divisor
	 * nonzero. Example: x1=0, y1=0, x2=4, y2=2, x=2 gives 0 + 2*2/4 = 1.
	 */
	private Rational compute_intersect_date(Rational x, Rational x1, Rational y1, Rational x2, Rational y2) {
		assert x1.compareTo(x) < 0 && x.compareTo(x2) < 0 || x2.compareTo(x) < 0 && x.compareTo(x1) < 0;
		return y1.add(y2.subtract(y1).multiply(x.subtract(x1)).divide(x2.subtract(x1)));
	}
	
	/**
	 * Draws one signal from the centre (radius, radius) to the edge of the 2*radius square. Sign
	 * -1 draws backwards in date for inputs and +1 draws forwards for outputs. Clamping speed and
	 * 1/speed to [-1, 1] keeps the endpoint on the square's border. Speed 0 gets its own case
	 * because it has no inverse.
	 */
	private void draw_rule(I_Meta_Signal_OLD ms, Rational radius, int sign) {
		switch (ms.speed().signum()) {
		case -1 :
			draw_signal_untranslated(ms, radius, radius,
					radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE, ms.speed()).multiply(sign))),
					radius.multiply(Rational.ONE.add(
						Rational.max(Rational.MINUS_ONE, ms.speed().inverse()).multiply(-sign))));
			break;
		case 0 :
			draw_signal_untranslated(ms, radius, radius, radius, radius.add(radius.multiply(sign)));
			break;
		// Example: speed 2, sign 1, radius 40 gives position 40*(1+1)=80 and date 40*(1+1/2)=60,
		// so the segment ends on the right edge.
		case 1 :
			draw_signal_untranslated(ms, radius, radius,
					radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed()).multiply(sign))),
					radius.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed().inverse()).multiply(sign))));
			break;
		}
	}
	
	protected void draw_rule(I_Meta_Signal_OLD[] before){
		draw_rule(before, RULE_RADIUS_DEFAULT);
	}
	
	/**
	 * Bounds are set before the rule lookup, so they stay changed even when Exception_No_Such_Rule
	 * is thrown because the machine returns null for these inputs.
	 */
	protected void draw_rule(I_Meta_Signal_OLD[] before, Rational radius) {
		Rational radius_x_2 = radius.multiply(2L);
		set_bounds(Rational.ZERO, Rational.ZERO, radius_x_2, radius_x_2);
		I_Meta_Signal_OLD[] after = signal_machine.get_collision_rule_output(before);
			
		if (after == null)
			throw new Exception_No_Such_Rule(Util_Meta_Signal_OLD.to_string(before));
		
		for (I_Meta_Signal_OLD ms : before)
			draw_rule(ms, radius, -1);
		
		for (I_Meta_Signal_OLD ms : after)
			draw_rule(ms, radius, 1);
	}
	
	/**
	 * Coordinates arrive already shifted by pos_min/date_first and multiplied by the scales.
	 */
	protected abstract void draw_signal(I_Meta_Signal_OLD meta_signal, Rational from_pos, Rational from_date,
			Rational to_pos, Rational to_date);
	
	/**
	 * Draws signal s up to end_date, cut to the clip window; the method returns without drawing
	 * when nothing is left.
	 */
	protected void draw_signal(I_Signal_OLD s, Rational end_date) {
		// First clip in time
		Rational start_date = get_clip_start() == null ? s.get_date_start() : 
			Rational.max(get_clip_start(), s.get_date_start());
		Rational end_date_final = get_clip_end() == null ? end_date : Rational.min(get_clip_end(), end_date);
		// An interval that is empty or a single instant after the time cut is skipped.
		if (end_date_final.compareTo(start_date) <= 0)
			return;
		// Clip in position
		Rational start_pos = s.get_position_at(start_date);
		Rational end_pos = s.get_position_at(end_date_final);
		Rational speed = s.get_meta_signal().speed();
		// A stationary signal stays at one position, so it is either wholly inside the position
		// bounds or wholly outside them.
		if (speed.signum() == 0){
			// Stationary signal
			if (clip_max != null && clip_max.compareTo(start_pos) < 0 || 
					clip_min != null && start_pos.compareTo(clip_min) < 0)
				return;
		} else {
			boolean is_positive_speed = speed.signum() > 0;
			// clip_max is applied first, and clip_min then works on the already shortened segment.
			if (clip_max != null) {
				if (is_positive_speed) {
					if (clip_max.compareTo(start_pos) < 0)
						return;
					// Example: start_pos 0 at date 0, end_pos 10 at date 5, clip_max 4 gives end
					// date 0 + 5*4/10 = 2, where the position is 4.
					if (clip_max.compareTo(end_pos) < 0) {
						end_date_final = compute_intersect_date(clip_max, start_pos, start_date, end_pos, 
								end_date_final);
						end_pos = s.get_position_at(end_date_final);
					}
				} else {
					// With negative speed the position falls over time, so end_pos is the smaller
					// end. If even that end lies past clip_max, the whole segment is outside.
					if (clip_max.compareTo(end_pos) < 0)
						return;
					if (clip_max.compareTo(start_pos) < 0) {
						start_date = compute_intersect_date(clip_max, start_pos, start_date, end_pos, 
								end_date_final);
						start_pos = s.get_position_at(start_date);
					}					
				}
			}
			// This mirrors the clip_max case: the end lying below clip_min is cut, or the segment
			// is dropped when both ends lie below it.
			if (clip_min != null) {
				if (is_positive_speed) {
					if (end_pos.compareTo(clip_min) < 0)
						return;
					if (start_pos.compareTo(clip_min) < 0) {
						start_date = compute_intersect_date(clip_min, start_pos, start_date, end_pos, 
								end_date_final);
						start_pos = s.get_position_at(start_date);
					}
				} else {
					if (start_pos.compareTo(clip_min) < 0)
						return;
					if (end_pos.compareTo(clip_min) < 0) {
						end_date_final = compute_intersect_date(clip_min, start_pos, start_date, end_pos, 
								end_date_final);
						end_pos = s.get_position_at(end_date_final);
					}
				}
			}
		}
		draw_signal_untranslated(s.get_meta_signal(), start_pos, start_date, end_pos, end_date_final); 
	}
	
	protected void draw_signal_untranslated(I_Meta_Signal_OLD m_s, Rational from_pos, Rational from_date, 
			Rational to_pos, Rational to_date) {
		draw_signal(m_s, translate_pos(from_pos), translate_date(from_date), 
				translate_pos(to_pos), translate_date(to_date));
	}
	
	public Rational get_clip_end() {
		return clip_end;
	}

	public Rational get_clip_max() {
		return clip_max;
	}
	
	public Rational get_clip_min() {
		return clip_min;
	}
	
	public Rational get_clip_start() {
		return clip_start;
	}
	
	public Rational get_date_first() {
		return date_first;
	}
	
	public Rational get_date_last() {
		return date_last;
	}
	
	/**
	 * This is (date_last - date_first) * scale_y; dates 2 to 10 at scale 3 give 24.
	 */
	public Rational get_height() {
		return translate_date(date_last);
	}
	
	public Rational get_pos_max() {
		return pos_max;
	}
	
	public Rational get_pos_min() {
		return pos_min;
	}
	
	public Rational get_scale_date() {
		return scale_y;
	}
	
	public Rational get_scale_pos() {
		return scale_x;
	}
	
	public I_Signal_Machine_OLD get_signal_machine() {
		return signal_machine;
	}
	
	public Rational get_width() {
		return translate_pos(pos_max);
	}
	
	/**
	 * Bounds are inclusive, so a point exactly on a clip bound counts as inside; null sides are
	 * ignored.
	 */
	boolean is_in_clipping(Rational position, Rational date) {
		if (clip_start != null && clip_start.compareTo(date) > 0 ||
			clip_end != null && date.compareTo(clip_end) > 0 ||
			clip_min != null && clip_min.compareTo(position) > 0 ||
			clip_max != null && position.compareTo(clip_max) > 0)
			return false;
		return true;
	}
	
	/**
	 * The bounds set by set_bounds are left as they are.
	 */
	public void reset(){
		reset_clippping();
		set_scale(Rational.ONE);
	}
	
	public void reset_clippping(){
		clip_max = null;
		clip_min = null;
		clip_end = null;
		clip_start = null;
	}

	protected void set_bounds(Rational pos_min, Rational date_first, Rational pos_max, Rational date_last) {
		// A lower side is raised to clip_min or clip_start when it lies below it; for example,
		// pos_min -5 with clip_min 0 stores 0.
		this.pos_min = clip_min != null && pos_min.compareTo(clip_min) < 0 ? clip_min : pos_min;
		this.date_first = clip_start != null && date_first.compareTo(clip_start) < 0 ?
				clip_start : date_first;
		if (pos_min.equals(pos_max)) {
			this.pos_min = pos_min.subtract(HALF_BACKUP_WIDTH);
			this.pos_max = pos_max.add(HALF_BACKUP_WIDTH);
		}
		// An upper side is lowered to clip_max or clip_end when it lies above it.
		this.pos_max =
				clip_max != null && clip_max.compareTo(pos_max) < 0 ? clip_max : pos_max;
		this.date_last = 
				clip_end != null && clip_end.compareTo(date_last) < 0 ? clip_end : date_last;
		// When the given dates coincide, the clamped dates are replaced by a one-unit span: both
		// at 3 give 2.5 to 3.5.
		if (date_last.equals(date_first)) {
			this.date_first = date_first.subtract(HALF_BACKUP_DELAY);
			this.date_last = date_last.add(HALF_BACKUP_DELAY);
		}
	}
	
	public void set_clip_end(Rational clipping_end) {
		clip_end = clipping_end;
	}
	
	public void set_clip_max(Rational clipping_right) {
		clip_max = clipping_right;
	}
	
	public void set_clip_min(Rational clipping_left) {
		clip_min = clipping_left;
	}
	
	public void set_clip_start(Rational clipping_start) {
		clip_start = clipping_start;
	}
	
	public void set_clipping(Rational clipping_left, Rational clipping_start, 
			Rational clipping_right, Rational clipping_end) {
		clip_min = clipping_left;
		clip_start = clipping_start;
		clip_max = clipping_right;
		clip_end = clipping_end;
	}

	public void set_scale(int scale) {
		set_scale(new Rational(scale));
	}
	
	public void set_scale(Rational scale) {
		set_scale_x(scale);
		set_scale_date(scale);
	}
	
	public void set_scale_date(int scale_y) {
		set_scale_date(new Rational(scale_y));
	}
	
	public void set_scale_date(Rational scale_y) {
		this.scale_y = scale_y;
	}
	
	public void set_scale_x(int scale_x) {
		set_scale_x(new Rational(scale_x));
	}
	
	public void set_scale_x(Rational scale_x) {
		this.scale_x = scale_x;
	}	
	
	/**
	 * Example: date_first 2, scale_y 3 and date 5 give (5-2)*3 = 9; the result grows with the
	 * date.
	 */
	protected Rational translate_date(Rational date) {
		return date.subtract(date_first).multiply(scale_y);
	}
	
	protected Rational translate_pos(Rational pos) {
		return pos.subtract(pos_min).multiply(scale_x);
	}
	
	/**
	 * Strict lt comparisons mean an x equal to a current bound changes nothing.
	 */
	protected void update_X_Min_Max(Rational x) {
		if (x.lt(pos_min))
			pos_min = x;
		if (pos_max.lt(x))
			pos_max = x;
	}
}
