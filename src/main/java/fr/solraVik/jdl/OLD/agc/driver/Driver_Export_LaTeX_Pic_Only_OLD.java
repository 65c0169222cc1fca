/*
 * Writes a run as a TikZ tikzpicture. At construction, each meta-signal gets a LaTeX command:
 * either its "latex_command" property, or a generated \def macro that draws a coloured, optionally
 * styled segment between two points. The generated definitions are collected in newcommands.
 * write_diagram opens a LaTeX_Print_writer on a stream or file, prints the definitions, then the
 * picture. Inside the picture, draw_diagram calls back draw_signal, which prints one command per
 * segment. An optional customizer may swap the command per segment. The picture head and tail
 * buffers are created only by reset().
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.driver_ancient.concrete.LaTeX_Print_writer;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Write Diagram into a LaTeX "tikzpicture" environment.
 */
public class Driver_Export_LaTeX_Pic_Only_OLD extends Driver_Export_Run_Writer_OLD {

	public static final String LATEX_COLOR_PREFIX = "ColorGENERATED";
	public static final String LATEX_SIG_PREFIX = "\\DrawSigGENERATED";
	
	/**
	 * Matches a backslash followed by one or more ASCII letters, and only over the whole string,
	 * for instance \mysig but not \sig2.
	 */
	private static final Pattern PATTERN_LATEX_COMMAND =
			Pattern.compile("\\\\[a-zA-Z]+"); // for instance "\\mysig"
	/**
	 * Property key a meta-signal can use to supply its own command instead of a generated one.
	 */
	public static final String PREFERENCE_KW_LATEX_COMMAND = "latex_command";
	private static final double RELATIVE_SCALE_X_DEFAULT = 1.0; 
	/**
	 * When null, the command assigned at construction is printed unchanged.
	 */
	private I_Driver_Latex_Command_Customizer_OLD command_customizer;
	protected LaTeX_Print_writer latex_p_w;
	
	private StringWriter newcommands;
	private StringWriter picture_head;
	private StringWriter picture_tail;
	private double relative_scale_x = RELATIVE_SCALE_X_DEFAULT;
	private final Map<I_Meta_Signal_OLD, String> signal_to_latex_cmd = new HashMap<>();
	
	public Driver_Export_LaTeX_Pic_Only_OLD(I_Run_OLD run) {
		super(run);
		create_signal_names_and_commands();
	}
	
	
	public Driver_Export_LaTeX_Pic_Only_OLD(I_Signal_Machine_OLD mach) {
		this(mach.create_configuration().run());
	}

	public void add_picture_head(String text) {
		picture_head.write(text + "\n");
	}
	
	public void add_picture_tail(String text) {
		picture_tail.write(text + "\n");
	}
	
	/**
	 * Assigns a LaTeX command to each meta-signal, generating the command
	 * (and its color) unless the meta-signal provides one.
	 */
	private void create_signal_names_and_commands() {
		// Counts only generated commands, so signals with their own command use no suffix.
		int i = 0;
		newcommands = new StringWriter();
		// The method reference adapts the stream's iterator to a for-each loop; the stream is
		// consumed once.
		Iterable<I_Meta_Signal_OLD> iterable = run.get_signal_machine().get_meta_signal_stream()::iterator;
		for (I_Meta_Signal_OLD ms : iterable) {
			Object prop_latex_cmd = ms.get_property(PREFERENCE_KW_LATEX_COMMAND);
			String latex_cmd;
			if (prop_latex_cmd != null)
				latex_cmd = prop_latex_cmd.toString();
			else {
				// Binary digits are mapped to letters because LaTeX command names cannot contain
				// digits: 0 gives a, 2 gives Ba, 5 gives BaB.
				String latex_suffix = 
						Integer.toBinaryString(i).
							replace('0', 'a').replace('1', 'B');
				latex_cmd = LATEX_SIG_PREFIX + latex_suffix;
				Color c = ms.get_color();
				// A signal without a colour is drawn in black and gets no \definecolor line.
				String color = "black";
				if (c != null) {
					color = LATEX_COLOR_PREFIX + latex_suffix;
					// Colour channels are scaled to 0..1 for the rgb model; a red of 255 gives
					// 1.0.
					newcommands.write(
							"\\definecolor{" + color + "}{rgb}{" +
							c.getRed() / 255. + "," + c.getGreen() / 255. + "," +
							c.getBlue() / 255. + "}\n");
				}
				StringBuilder line_style = new StringBuilder();
				Object ls = ms.get_property("line_style");
				if (ls instanceof String) {
					String ls_str = (String)ls;
					// A comma is inserted only when the style is non-empty and does not already
					// begin with one.
					if (!ls_str.isEmpty() && !ls_str.startsWith(","))
						line_style.append(',');
					line_style.append(ls_str);
				}
				// substring(1) drops the leading backslash because \def writes its own. line_style
				// is joined to the colour name by a comma, so "dashed" gives
				// [ColorGENERATEDa,dashed].
				newcommands.write(
						"\\def\\" + latex_cmd.substring(1) + "(#1)(#2){ " +
						"\\draw["+ color + line_style + "] (#1) -- (#2) ;}" +
						"  % " + ms.get_id() + "\n");
				i++;
			}
			// Property-supplied commands are stored as they are; no definition is written for them
			// here.
			signal_to_latex_cmd.put(ms, latex_cmd);
		}
	}
	
	@Override
	protected void draw_collision(I_Collision_OLD collision, Rational x,	Rational y) {} // Nothing

	/**
	 * Prints the signal's LaTeX command followed by both end points,
	 * leftmost point first.
	 */
	@Override
	protected void draw_signal(I_Meta_Signal_OLD ms, Rational from_pos,	Rational from_to,
			Rational to_pos, Rational to_date) {
		double x1 = from_pos.approx();
		double y1 = from_to.approx();
		double x2 = to_pos.approx();
		double y2 = to_date.approx();
		// Both coordinates swap together, so the segment is unchanged and only its direction
		// flips.
		if (x2 < x1) {
			double tmp = x1; // Invert
			x1 = x2;
			x2 = tmp;
			tmp = y1;
			y1 = y2;
			y2 = tmp;
		}
		String cmd = signal_to_latex_cmd.get(ms);
		// A customizer receives the default command and the ordered coordinates, and its result
		// replaces the command for this segment only.
		latex_p_w.print(((command_customizer == null) ? cmd :
			command_customizer.select_command(ms, cmd,
				x1, y1, x2, y2)) + "(" + df.format(x1) + "," + df.format(y1) + 
				")(" + df.format(x2) + "," + df.format(y2) + ")\n");
	}

	public I_Driver_Latex_Command_Customizer_OLD get_command_customizer() {
		return command_customizer;
	}
	
	/**
	 * Package-private so the full-document driver can print the definitions before
	 * \begin{document}.
	 */
	void print_new_commands() {
		latex_p_w.print(newcommands.toString());
	}
	
	@Override
	public void reset() {
		super.reset();
		picture_head = new StringWriter();
		picture_tail = new StringWriter();
	}

	public void set_command_customizer(
			I_Driver_Latex_Command_Customizer_OLD command_customizer) {
		this.command_customizer = command_customizer;
	}

	public void set_relative_scale_x(double relative_scale_x) {
		this.relative_scale_x = relative_scale_x;
	}
	
	public void set_signal_latex_cmd(I_Meta_Signal_OLD meta, String latex_command) {
		// Null and strings that are not a backslash plus letters are rejected; "\sig2" fails.
		if (latex_command == null || !PATTERN_LATEX_COMMAND.matcher(latex_command).matches())
			throw new IllegalArgumentException("Not a legal latex cmd " + latex_command);
		// Replaces the generated mapping, but any \def already written for this signal stays in
		// newcommands.
		signal_to_latex_cmd.put(meta, latex_command);
	}
	
	protected void write_diagram() throws IOException {
		// Definitions are printed before the picture because the picture calls them.
		print_new_commands();
		write_diagram_picture();
		latex_p_w.close();
	}

	@Override
	public void write_diagram(OutputStream out_stream) throws IOException {
		// A new writer is created for each call; write_diagram() closes it at the end.
		latex_p_w = new LaTeX_Print_writer(out_stream); 
		write_diagram(); 
	}
	
	@Override
	public void write_diagram(String file_name) throws IOException {
		latex_p_w = new LaTeX_Print_writer(file_name);
		write_diagram();
	}
	
	/**
	 * Write diagram with Tikz commands
	 */
	protected void write_diagram_picture() {
		latex_p_w.println(
			"\\begin{tikzpicture}[x=" + relative_scale_x + "\\unitlength,y=\\unitlength]");
		latex_p_w.print(picture_head.toString());
		draw_diagram();
		latex_p_w.print(picture_tail.toString());
		latex_p_w.print("\\end{tikzpicture}");
	}
}
