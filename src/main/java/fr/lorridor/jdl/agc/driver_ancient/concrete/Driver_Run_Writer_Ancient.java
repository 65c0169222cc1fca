/*
 * Extends the run exporter with a cached double for the collision radius and a shared number
 * format for writing coordinates as text.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_SM_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public abstract class Driver_Run_Writer_Ancient extends Driver_Run_Export_Ancient implements I_Driver_SM_Writer_Ancient, I_Driver_Run_Writer_Ancient {

// CONSTRUCTORS

	protected Driver_Run_Writer_Ancient(I_Run run) {
		super(run);
		// The cached double mirrors get_collision_radius; the override below refreshes it whenever
		// the radius changes.
		collision_radius_approx = get_collision_radius().approx();
	}

// METHODS

// PUBLIC METHODS

	public I_Driver_SM_Writer_Ancient get_SM_Writer() {
		return this;
	}

	public void set_collision_radius(Rational collision_radius) {
		super.set_collision_radius(collision_radius);
		collision_radius_approx = get_collision_radius().approx();
	}

// ATTRIBUTS

	protected double collision_radius_approx;

// CONSTANTS

	protected static final DecimalFormat df;
	static {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		// Writes at most three fractional digits, without trailing zeros, and always with '.'
		// whatever the default locale: 2.5 gives "2.5" and 1/3 gives "0.333".
		df = new DecimalFormat("####.###");
		df.setDecimalFormatSymbols(dfs);
	}
}
