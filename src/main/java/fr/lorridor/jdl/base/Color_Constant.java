package fr.lorridor.jdl.base;

import java.awt.Color;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Constante class giving, given a valid string, a Color.<br>
 * ... valid string for colors are specific strings (see list above) <br>
 * ... valid strings for colors also include non-specific strings accepted by
 * {@link Color#getColor(String)};<br>
 * ... valid string for colors includes some RGB syntax like
 * <code>rgb(200,30,100)</code> which gives <code>new Color(200,30,100)</code>.<br>
 * ... anything else is accepted but gives the default Color, that is BLACK<br>
 * See the list of colors above ({@link Color_Constant#name_to_color})<br>
 * If the argument is null the result is an assertion failure !
 * </p>
 *
 * <p>
 * Using
 * </p>
 *
 * <pre>
 * 		Color color = Color_Constant.get_color("darkgreen")
 * </pre>
 */
public final class Color_Constant {
	/**
	 * Throwing here also blocks instantiation through reflection; the class only holds static
	 * lookups.
	 */
	private Color_Constant() {
		throw new IllegalStateException("Color_Constant");
	}

	/** The default color when nothing is understandable. */
	public static final Color COLOR_DEFAULT = Color.black;
	/**
	 * Mapping between Color string and attached color (case sensitive so
	 * everything should be in lower case)
	 */
	private static final Map<String, Color> name_to_color = Map.ofEntries( //
			Map.entry("black", Color.BLACK), //
			Map.entry("red", Color.RED), //
			Map.entry("darkred", new Color(190, 0, 0)), //
			Map.entry("darkorange", new Color(255, 128, 0)), //
			Map.entry("magenta", Color.MAGENTA), //
			Map.entry("blue", Color.BLUE), //
			Map.entry("darkblue", new Color(0, 0, 200)), //
			Map.entry("cyan", Color.CYAN), //
			Map.entry("darkcyan", new Color(0, 200, 200)), //
			Map.entry("gray", Color.GRAY), //
			Map.entry("yellow", Color.YELLOW), //
			Map.entry("darkyellow", new Color(224, 236, 20)), //
			Map.entry("orange", Color.ORANGE), //
			Map.entry("purple", new Color(255, 0, 255)), //
			Map.entry("darkgray", Color.DARK_GRAY), //
			Map.entry("green", Color.GREEN), //
			Map.entry("darkgreen", new Color(0.f, 0.7f, 0.f)), //
			Map.entry("verydarkgreen", new Color(0.f, 0.55f, 0.f)), //
			Map.entry("ultradarkgreen", new Color(0.f, 0.35f, 0.f)), //
			Map.entry("brown", new Color(165, 42, 42)), //
			Map.entry("darkbrown", new Color(139, 69, 19)), //
			Map.entry("darkpurple", new Color(0.55f, .0f, .55f)), //
			Map.entry("deeppurple", new Color(0.55f, .0f, .55f)), //
			Map.entry("white", new Color(1.f, 1.f, 1.f)), //
			Map.entry("pink", new Color(255, 192, 203)), //
			Map.entry("darkpink", new Color(240, 130, 160)), //
			Map.entry("deeppink", new Color(238, 18, 137))//
	);
	/**
	 * Group 1 captures the literal "rgb", so the components are groups 2 to 4. No spaces are
	 * allowed, so "rgb(1, 2, 3)" does not match. A component above 255 makes the Color constructor
	 * throw IllegalArgumentException.
	 */
	final static Pattern PATTERN_COLOR_RGB_1 = Pattern.compile("(rgb)\\((\\d*),(\\d*),(\\d*)\\)");
	/**
	 * This matches the text of Color.toString() after lower-casing, so a printed color parses back
	 * to the same components.
	 */
	final static Pattern PATTERN_COLOR_RGB_2 = Pattern.compile("java\\.awt\\.color\\[r=(\\d*),g=(\\d*),b=(\\d*)\\]");

	/**
	 * Recognize Color (set in {@link Color_Constant#name_to_color}) and create one
	 * if rgb(n1,n2,n3). Also use {@link Color#getColor(String)}
	 * 
	 * @param code the color description (not null)
	 * @return the recognized color, or {@link #COLOR_DEFAULT}
	 */
	public static Color get_color(String code) {
		// The assert is checked only when assertions are enabled. Otherwise a null code fails with
		// NullPointerException on the next line.
		assert code != null;
		// Lower-casing once makes the map keys and both patterns case-insensitive. Every key must
		// therefore be lower case.
		final var code_lc = code.toLowerCase();
		var c = name_to_color.get(code_lc);
		if (c != null)
			return c;
		var m = PATTERN_COLOR_RGB_1.matcher(code_lc);
		if (m.matches())
			return new Color( //
					Integer.valueOf(m.group(2)).intValue(), //
					Integer.valueOf(m.group(3)).intValue(), //
					Integer.valueOf(m.group(4)).intValue() //
			);
		m = PATTERN_COLOR_RGB_2.matcher(code_lc);
		if (m.matches())
			return new Color( //
					Integer.valueOf(m.group(1)).intValue(), //
					Integer.valueOf(m.group(2)).intValue(), //
					Integer.valueOf(m.group(3)).intValue() //
			);

		// This uses the original spelling, because Color.getColor looks up a system property by
		// that exact name. It returns null when the property is absent or not a number.
		c = Color.getColor(code);
		if (c != null)
			return c;
		return COLOR_DEFAULT;
	}
}
