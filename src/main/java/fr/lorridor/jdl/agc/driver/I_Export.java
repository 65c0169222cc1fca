/*
 * Settings shared by exporters of a signal machine: collision color and radius, a meta-signal
 * line-style property with its string values, and rule drawing. reset restores the collision
 * defaults. The file-name write_rule overloads add the extension and, when missing, the default
 * radius, then delegate to write_rule(OutputStream, ...), which implementors provide.
 * generate_diagam_writer gives a diagram writer for one run.
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface I_Export {
	
	public static final Color   COLLISION_COLOR_DEFAULT = Color_Constant.get_color("darkOrange");
	/**
	 * Collision default of 5/3; RULE_RADIUS_DEFAULT of 100 is the radius used by the two-argument
	 * write_rule.
	 */
	public static final Rational COLLISION_RADIUS_DEFAULT = new Rational(5L, 3L);
	
	
	public static final Color   RULE_CIRCLE_COLOR_DEFAULT = Color.GRAY;
	public static final Rational RULE_RADIUS_DEFAULT = new Rational(100L);

	/**
	 * Key for a meta-signal line-style property; the constants below are its string values.
	 */
	public static final String MS_PROPERTY_LINE_STYLE = "line_style";
	public static final String MS_LINE_STYLE_VALUE_DOTTED = "dotted";
	public static final String MS_LINE_STYLE_VALUE_DOTTED_DENSELY = "densely dotted";
	public static final String MS_LINE_STYLE_VALUE_DOTTED_LOOSELY = "loosely dotted";
	public static final String MS_LINE_STYLE_VALUE_DASHED = "dashed";
	public static final String MS_LINE_STYLE_VALUE_DASHED_DENSELY = "densely dashed";
	public static final String MS_LINE_STYLE_VALUE_DASHED_LOOSELY = "loosely dashed";
	public static final String MS_LINE_STYLE_VALUE_SOLID = "solid";
	

	I_Diagram_Writer generate_diagam_writer(I_Run run);

	Color get_collision_color();

	Rational get_collision_radius();

	String get_file_extension();

	

	I_Signal_Machine get_signal_machine();

	/**
	 * Reset the class/subclass GUI attributes to the default values.
	 */
	default void reset() {
		// Only collision settings are reset here; an implementing class can override this to reset
		// more.
		reset_collision();
	}

	default void reset_collision() {
		set_collision_color(COLLISION_COLOR_DEFAULT);
		set_collision_radius(COLLISION_RADIUS_DEFAULT);
	}

	
	void set_collision_color(Color color);

	void set_collision_radius(Rational radius);

	void write_rule(OutputStream os, I_Rule rule, Rational radius) throws IOException;

	default void write_rule(String file_name, I_Rule rule) throws IOException {
		// Uses the exporter's own extension and the default radius of 100.
		write_rule(file_name, get_file_extension(), rule, RULE_RADIUS_DEFAULT);
	}

	default void write_rule(String file_name, I_Rule rule, Rational radius) throws IOException {
		write_rule(file_name, get_file_extension(), rule, radius);
	}

	default void write_rule(String file_name, String extension, I_Rule rule, Rational radius) throws IOException {
		// The stream is closed after writing, even when write_rule throws.
		try (OutputStream os = new FileOutputStream(File_Util.ensureSuffix(file_name, extension));) {
			write_rule(os, rule, radius);
		}
	}

}
