/*
 * Writes a run as a TikZ picture for LaTeX. At construction each meta-signal is mapped to a LaTeX
 * command: its latex_command property if it has one, else a generated name whose \def and colour
 * are buffered in newcommands. Writing a diagram sizes it, prints those definitions and a
 * \Collision definition, then opens a tikzpicture with the head text, lets draw_diagram call
 * draw_meta_signal and draw_collision for each element, and ends with the tail text. Each signal
 * becomes one line that calls its command with two points.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** This driver exports AGC to TikZ (LaTeX).
 * How to use it:
 * 
 *		set_signal_latex_cmd(meta_signal_ray,"\\ray");
 *		set_command_customizer((ms,cmd,from_pos,from_date,to_pos,to_date) -> ...);
 * 
 * Each meta-signal without a "latex_command" property gets a generated \def command (and color).
 */

public class Driver_Export_LaTeX_Pic_Only extends Driver_Run_Writer_Ancient {
	
	public final static String LATEX_COLOR_PREFIX="ColorGENERATED";
	public final static String LATEX_SIG_PREFIX="\\DrawSigGENERATED";
	/**
	 * Accepts a backslash followed by one or more ASCII letters, so "\ray" passes but "\ray2" and
	 * "ray" are rejected.
	 */
	private static final Pattern PATTERN_LATEX_COMMAND = Pattern.compile("\\\\[a-zA-Z]+"); // pattern like "\className"
	
	public static final String PREFERENCE_KW_LATEX_COMMAND = "latex_command";	
	private static final double RELATIVE_SCALE_X_DEFAULT = 1;	
	
	/**
	 * Optional; while null, draw_meta_signal prints the mapped command as it is.
	 */
	private I_Driver_Latex_Command_Customizer command_customizer;
	protected LaTeX_Print_writer latex_p_w;
	/**
	 * Holds the \definecolor and \def lines, filled once by the constructor and printed before
	 * each picture.
	 */
	private StringWriter newcommands;
	/**
	 * picture_head and picture_tail are only created in reset(), so add_picture_head and
	 * add_picture_tail need reset to have run first, and a later reset drops text added earlier.
	 */
	private StringWriter picture_head;
	private StringWriter picture_tail;
	private double relative_scale_x = RELATIVE_SCALE_X_DEFAULT;
	/**
	 * Read by draw_meta_signal to find the command that draws each meta-signal.
	 */
	private final Map <I_Meta_Signal,String> signal_to_latex_cmd = new HashMap<>();
	
	public Driver_Export_LaTeX_Pic_Only(I_Run run) {
		super(run);
		create_signal_names_and_commands();
	}
	
	public Driver_Export_LaTeX_Pic_Only(I_Signal_Machine mach) {
		this(mach.create_configuration().run());
	}
		
	public void add_picture_head(String head) {
		picture_head.write(head+"\n");
	}
	
	public void add_picture_tail(String tail) {
		picture_tail.write(tail+"\n");
	}
	
	private void  create_signal_names_and_commands() {
		// Counts only generated commands, so the third signal without the property gets i = 2
		// whatever its place in the stream.
		int i = 0;
		newcommands = new StringWriter();
		Iterable<I_Meta_Signal> meta_signals = this.get_run().get_signal_machine().get_meta_signal_stream()::iterator;
		for (I_Meta_Signal ms:meta_signals) {
			Object prop_latex_cmd = ms.get_property(PREFERENCE_KW_LATEX_COMMAND);
			String latex_cmd;
			if (prop_latex_cmd!=null) {
				latex_cmd = prop_latex_cmd.toString();
			} else {
				// Binary digits become letters because a TeX command name may not contain digits:
				// i = 5 gives "101", then "BaB", so the command is \DrawSigGENERATEDBaB.
				String latex_suffix = Integer.toBinaryString(i).replace('0','a').replace('1', 'B');
				latex_cmd = LATEX_SIG_PREFIX+latex_suffix;
				Color c = ms.get_color();
				String color = "black";		
				if (c!=null) {
					color= LATEX_COLOR_PREFIX+latex_suffix;
					// Components are scaled from 0..255 to 0..1, e.g. red 255 gives 1.0 and 51
					// gives 0.2.
					newcommands.write("\\definecolor{"+color+"}{rgb}{"+(double)c.getRed()/255+","+(double)c.getGreen()/255+","+(double)c.getBlue()/255+"}\n");
				}
				StringBuilder line_style = new StringBuilder() ; 
				Object ls = ms.get_property("line_style");
				if (ls instanceof String) line_style.append(',').append((String) ls);
				// substring(1) drops the prefix's backslash since "\\def\\" already writes one;
				// the macro takes (#1)(#2) as two TikZ points and draws a segment in the colour
				// plus any line_style text.
				newcommands.write("\\def\\"+latex_cmd.substring(1)+"(#1)(#2){ \\draw["+color+line_style+"] (#1) -- (#2) ;}  % "+ms.id()+"\n");
				i++;
			}
			this.signal_to_latex_cmd.put(ms, latex_cmd);
		}
	}
	
	@Override
	public void draw_collision(Rational pos, Rational date) {
		this.latex_p_w.print("\\Collision{"+df.format(pos.approx())+"}{"+df.format(date.approx())+"}\n");
	}

	@Override
	public void draw_meta_signal(final I_Meta_Signal ms, final Rational from_pos,final Rational from_to, 
			  final Rational to_pos,final  Rational to_date) {
		// We swap here if needed, so that x1 <= x2
		double x1 = from_pos.approx();
		double y1 = from_to.approx();
		double x2 = to_pos.approx();
		double y2 = to_date.approx();
		// Swapping both coordinates of each end keeps the same segment but orders it left to
		// right, e.g. (5,2)-(1,4) is printed as (1,4)(5,2).
		if (x2<x1) {
			double tmp = x1; x1 = x2; x2 = tmp;
			tmp = y1; y1 = y2; y2 = tmp;
		}
		String cmd = this.signal_to_latex_cmd.get(ms);
		// The customizer gets the swapped doubles and the default command and returns the command
		// to print in its place.
		this.latex_p_w.print((command_customizer==null?cmd:
			    command_customizer.select_command(ms, cmd,x1,y1,x2,y2))
			   +"("+df.format(x1)+","+df.format(y1)+")("
			   +df.format(x2)+","+df.format(y2)+")\n");
	}


	public I_Driver_Latex_Command_Customizer get_command_customizer() {
		return command_customizer;
	}

	void print_new_commands() {
		this.latex_p_w.print(this.newcommands.toString());		
		// \Collision{x}{y}, written by draw_collision: a disc of the collision radius (in points, as in
		// the other drivers).
		this.latex_p_w.print("\\def\\Collision#1#2{ \\fill (#1,#2) circle ("+df.format(collision_radius_approx)+"pt) ;}\n");
	}

	@Override
	public void reset() {
		super.reset();
	    this.picture_head = new StringWriter();
	    this.picture_tail = new StringWriter();
	}

	public void set_command_customizer(I_Driver_Latex_Command_Customizer command_customizer) {
		this.command_customizer = command_customizer;
	}

	public void set_relative_scale_x(double relative_scale_x) {
		this.relative_scale_x = relative_scale_x;
	}
	
	public void set_signal_latex_cmd(I_Meta_Signal meta,String latex_command) {
		// Null or non-matching names raise IllegalArgumentException; replacing a generated command
		// leaves its \def in newcommands, since the constructor already wrote it.
		if ((latex_command==null) || (! PATTERN_LATEX_COMMAND.matcher(latex_command).matches())) throw new IllegalArgumentException("Not a legal latex cmd "+latex_command);
		this.signal_to_latex_cmd.put(meta,latex_command);
	}


	
	/**
	 * Sizes first, then definitions, which must come before the picture that uses them; the writer
	 * is closed at the end, so each call relies on the public overloads creating a new one.
	 */
	protected void write_diagram() throws IOException {
		compute_size();
		print_new_commands();
		write_diagram_picture();
		this.latex_p_w.close();
	}
	
	@Override
	public void write_diagram(OutputStream out_stream) throws IOException {
		this.latex_p_w = new LaTeX_Print_writer(out_stream);
		write_diagram();
	}

	@Override
	public void write_diagram(String file_name) throws IOException {
		this.latex_p_w = new LaTeX_Print_writer(file_name);
		write_diagram();
	}
	
	
	protected void write_diagram_picture() throws IOException {
		// Only x is scaled by relative_scale_x, so the default 1 gives equal units, while 2 would
		// spread positions twice as wide as dates.
		this.latex_p_w.println("\\begin{tikzpicture}[x="+relative_scale_x+"\\unitlength,y=\\unitlength]");
		this.latex_p_w.print(this.picture_head.toString());
		draw_diagram();
		this.latex_p_w.print(this.picture_tail.toString());
		this.latex_p_w.print("\\end{tikzpicture}");
	}

	@Override
	public String get_file_extension() {
		return ".tex";
	}

	@Override
	public void write_rule(OutputStream os,I_Rule rule,Rational radius) throws IOException {
	}

	
	
}
