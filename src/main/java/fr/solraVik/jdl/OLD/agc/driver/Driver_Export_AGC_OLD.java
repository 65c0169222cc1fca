package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Rule;
import fr.lorridor.jdl.base.Rational;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Abstract class.
 * 
 * This class provides the mechanism of manipulation of signal machines and
 * provides the basic tools to export signal machines diagrams (signals and
 * collisions representation).
 */
public abstract class Driver_Export_AGC_OLD {

	/**
	 * The default display size of a rule.
	 */
	public static final Rational RULE_RADIUS_DEFAULT = new Rational(40);

	/**
	 * The number format used for exported values.
	 */
	public static final DecimalFormat df = new DecimalFormat("###.###");

    
    static {
	    // The separator is forced to '.' whatever the default locale, as PostScript numbers need
	    // it. "###.###" keeps at most three decimals, so 1.23456 prints as "1.235".
	    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	    dfs.setDecimalSeparator('.');
	    df.setDecimalFormatSymbols(dfs);
	}

	/**
	 * The test is case-sensitive: ("a", ".eps") gives "a.eps" and ("a.eps", ".eps") is unchanged,
	 * but ("a.EPS", ".eps") gives "a.EPS.eps".
	 */
	public static String ensureSuffix(final String string_base, final String suffix) {
		if (string_base.endsWith(suffix)) {
			return string_base;
		}
		return string_base + suffix;

	}

	/**
	 * The signal machine to export.
	 */
	private final I_Signal_Machine_OLD signal_machine;

	/**
	 * Constructor
	 * 
	 * @param signal_machine the current signal machine.
	 */
	protected Driver_Export_AGC_OLD(final I_Signal_Machine_OLD signal_machine) {
		super();
		this.signal_machine = signal_machine;
	}

	/**
	 * Draws one signal of a rule inside the circle of the given radius.
	 * 
	 * @param ms_ray the meta signal to draw.
	 * @param radius the radius of the rule.
	 * @param sign -1 for an incoming signal, 1 for an outgoing one.
	 */
	private void draw_rule(final I_Meta_Signal_OLD ms_ray, final Rational radius,
			final int sign) {
		// For a non-zero speed the signal runs from the centre (radius, radius) along its slope
		// until the larger offset reaches radius. With radius 40 and sign 1, speed 2 ends at (80,
		// 60) and speed 1/2 at (60, 80); sign -1 mirrors this through the centre, so speed 2 ends
		// at (0, 20).
		switch (ms_ray.speed().signum()) {
		case -1:
			draw_signal(ms_ray, radius, radius, radius.multiply(Rational.ONE
					.add(Rational.max(Rational.MINUS_ONE, ms_ray.speed()).multiply(sign))),
					radius.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE,
							ms_ray.speed().inverse()).multiply(-sign))));
			break;
		case 1:
			draw_signal(ms_ray, radius, radius, radius.multiply(Rational.ONE.add(Rational.min(
					Rational.ONE, ms_ray.speed()).multiply(sign))), radius.multiply(Rational.ONE
					.add(Rational.min(Rational.ONE, ms_ray.speed().inverse()).multiply(sign))));
			break;
		default:
			draw_signal(ms_ray, radius, radius, radius, radius.multiply(Rational.ONE.add(new Rational(sign))));
			
		}
	}

	/**
	 * Draws a rule on the default size.
	 * 
	 * @param in_coming_ms introductory defaults signals.
	 */
	protected void draw_rule(final I_Meta_Signal_OLD[] in_coming_ms) {
		draw_rule(in_coming_ms, RULE_RADIUS_DEFAULT);
	}

	/**
	 * Draws a rule on a given radius.
	 * 
	 * @param in_coming_ms introductory defaults signals.
	 * @param radius the given radius.
	 */
	protected void draw_rule(final I_Meta_Signal_OLD[] in_coming_ms, final Rational radius) {
		final I_Meta_Signal_OLD[] after = this.signal_machine
				.get_collision_rule_output(in_coming_ms);
		// A null output means no rule has these incoming signals, and it is reported instead of
		// drawing the inputs alone.
		if (after == null) {
			throw new Exception_No_Such_Rule(Util_Meta_Signal_OLD.to_string(in_coming_ms));
		}
		for (final I_Meta_Signal_OLD ms : in_coming_ms) {
			draw_rule(ms, radius, -1);
		}
		for (final I_Meta_Signal_OLD ms : after) {
			draw_rule(ms, radius, 1);
		}		
	}

	/**
	 * Draws a signal.
	 * 
	 * @param ms the signal to be drawn.
	 * @param from_pos the x of the start point.
	 * @param from_date the y of the start point.
	 * @param to_pos date the x of the end point.
	 * @param to_date date the y of the end point.
	 */
	protected abstract void draw_signal(final I_Meta_Signal_OLD ms, final Rational from_pos,
			final Rational from_date, final Rational to_pos, final Rational to_date);

	public I_Signal_Machine_OLD get_signal_machine() {
		return this.signal_machine;
	}
}
