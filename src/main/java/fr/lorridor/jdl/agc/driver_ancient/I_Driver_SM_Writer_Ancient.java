/*
 * Adds file output of single rules to a machine driver. The stream-based write_rule is the one an
 * implementer provides. The file-name overloads open a file with the driver's own extension and
 * delegate to it.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the rules of a signal machine to files (ancient drivers).
 */
public interface I_Driver_SM_Writer_Ancient extends I_Driver_SM_Export_Ancient {

	/**
	 * Defaults come from I_Export; RULE_RADIUS_DEFAULT is the radius the two-argument write_rule
	 * passes on.
	 */
	public static final Color RULE_CIRCLE_COLOR_DEFAULT = I_Export.RULE_CIRCLE_COLOR_DEFAULT;
	public static final Rational RULE_RADIUS_DEFAULT = I_Export.RULE_RADIUS_DEFAULT;

	String get_file_extension();

	void write_rule(OutputStream os, I_Rule rule, Rational radius) throws IOException;

	default void write_rule(String file_name, I_Rule rule) throws IOException {
		write_rule(file_name, rule, RULE_RADIUS_DEFAULT);
	}

	/**
	 * The file is created or truncated before the rule is drawn into it.
	 */
	default void write_rule(String file_name, I_Rule rule, Rational radius) throws IOException {
		// The stream is closed even when write_rule throws.
		try (OutputStream os = new FileOutputStream(File_Util.ensureSuffix(file_name, get_file_extension()));) {
			write_rule(os, rule, radius);
		}
	}
}
