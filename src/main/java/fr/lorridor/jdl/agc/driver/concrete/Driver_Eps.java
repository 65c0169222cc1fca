/*
 * Builds an Encapsulated PostScript file as text in separate StringWriter parts and writes them in
 * a fixed order: header with bounding box, one PostScript procedure per meta-signal, page
 * geometry, drawing commands, then showpage. create_new_commands fills the outer commands map from
 * meta-signal to procedure name, which draw_meta_signal reads, so it must run before any drawing.
 * Lengths pass through translate_rational_to_EPS, which multiplies them by SCALE_POINT_CM.
 * write_rule follows the same pattern for a rule, clipped to a circle and framed by a dashed
 * outline.
 */
package fr.lorridor.jdl.agc.driver.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.A_Driver_Diagram_Export;
import fr.lorridor.jdl.agc.driver.A_Driver_Writer;
import fr.lorridor.jdl.agc.driver.I_Diagram_Writer;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Driver writing diagrams and rules as Encapsulated PostScript.
 */
public class Driver_Eps extends A_Driver_Writer {

	private class Local_Writer extends A_Driver_Diagram_Export implements I_Diagram_Writer {

		private StringWriter part_footer;
		private StringWriter part_geometry;
		private StringWriter part_header;
		private StringWriter part_middle;
		private StringWriter part_newcommands;

		public Local_Writer() {
		}

		public Local_Writer( I_Run run ) {
			super( run );
		}

		private void create_footer() {
			part_footer = new StringWriter();
			part_footer.write( "showpage\n" );
		}

		private void create_geometry() {
			part_geometry = new StringWriter();
			part_geometry.write( "0 0 translate\n" );
			part_geometry.write( "1 setlinecap\n" );
		}

		private void create_head() {
			part_header = new StringWriter();
			part_header.write( "%!PS-Adobe-2.0\n" );
			part_header.write( "%%Orientation: Portrait\n" );
			// The bounding box is the width and height times their scales, converted to points.
			// compute_size must run first, as write_diagram does.
			part_header.write( "%%BoundingBox: 0 0 " + df.format( translate_rational_to_EPS( get_width().multiply( get_scale_pos() ) ) ) + " " +
					df.format( translate_rational_to_EPS( get_height().multiply( get_scale_date() ) ) ) + "\n" );
		}

		/**
		 * Creates most of the file: all the drawing commands of the diagram.
		 * Not thread-safe.
		 */
		private void create_middle() throws IOException {
			part_middle = new StringWriter();
			draw_diagram();
		}

		private void create_new_commands() {
			// The definitions are built once per writer, and later calls reuse the ones already
			// written.
			if ( part_newcommands == null ) {
				part_newcommands = new StringWriter();
				I_Signal_Machine machine = Driver_Eps.this.get_signal_machine();
				int number = machine.get_nbr_meta_signals();
				// The dash pattern length is twice floor(log2(count)), so 5 meta-signals give 4
				// bits per pattern.
				int length = 2 * ( int ) ( Math.log( number ) / Math.log( 2 ) );
				/* Counter usable inside the lambda. */
				final AtomicInteger i = new AtomicInteger();
				// The map lives on the outer driver, so each new writer that builds its
				// definitions replaces it.
				commands = new TreeMap<>();
				Driver_Eps.this.get_signal_machine().get_meta_signal_stream().forEach( ( I_Meta_Signal ms ) -> {
					Color c = ms.get_color();
					int ii = i.getAndIncrement();
					String psName = COM_STR + ii;
					commands.put( ms, psName );
					part_newcommands.write( "/" + psName + " { gsave newpath " );
					if ( c != null ) {
						// Colour components are scaled from 0–255 to the 0–1 range that
						// setrgbcolor expects. A meta-signal without a colour gets a dash pattern
						// built from its index instead.
						part_newcommands.write( df.format( c.getRed() / 255.0 ) + " "
								+ df.format( c.getGreen() / 255.0 ) + " "
								+ df.format( c.getBlue() / 255.0 ) + " setrgbcolor" );
					} else {
						part_newcommands.write( dashes_for( ii, length ) + " setdash" );
					}
					// Callers push x1 y1 x2 y2 before the procedure name. moveto takes the second
					// point and lineto the first, and gsave/grestore keep the colour and dash from
					// leaking into later drawing.
					part_newcommands.write( " moveto lineto stroke grestore } def\n" );
				} );
			}
		}

		private void create_rule_head( Rational radius ) {
			Rational radius_x2 = radius.multiply( 2L );
			part_header = new StringWriter();
			part_header.write( "%!PS-Adobe-2.0\n" );
			part_header.write( "%%Orientation: Portrait\n" );
			part_header.write( "%%BoundingBox: 0 0 " + translate_rational_to_EPS( radius_x2 ) + " " +
					translate_rational_to_EPS( radius_x2 ) + "\n" );
			part_header.write( "1 setlinecap\n" );
			create_rule_path_circle( radius, part_header );
			part_header.write( " clip\n" );
		}

		private void create_rule_path_circle( Rational radius, StringWriter sw ) {
			float circle_x = translate_rational_to_EPS( radius );
			float circle_y = translate_rational_to_EPS( radius );
			float radius_approx = translate_rational_to_EPS( get_scale_pos().multiply( radius ) );
			sw.write( "newpath " + circle_x + " " + circle_y + " " + radius_approx + " 0 360 arc" );
		}

		/**
		 * Reads the low bits of value, least significant first, and turns each run of equal bits
		 * into one dash of 2 per bit; the final run becomes the offset. For 5 with length 4 (bits
		 * 1,0,1,0) the result is "[ 0.0 2.0 2.0 2.0  ] 2.0". For 0 the array is empty, which
		 * PostScript draws as a solid line.
		 */
		private String dashes_for( int value, int length ) {
			StringBuilder result = new StringBuilder( "[ " );
			int last_bit = 0;
			double curlenght = 0.0;
			for ( int i = 0; i < length; i++ ) {
				int newbit = value % 2;
				if ( newbit == last_bit ) {
					curlenght += 2.0;
				} else {
					result.append( curlenght ).append( " " );
					last_bit = newbit;
					curlenght = 2.0;
				}
				value /= 2;
			}
			return result + " ] " + curlenght;
		}

		@Override
		public void draw_collision( Rational pos, Rational date ) {
			Color collision_color = Driver_Eps.this.get_collision_color();
			part_middle.write( "gsave\nnewpath " );
			part_middle.write( df.format( collision_color.getRed() / 255.0 ) + " " +
					df.format( collision_color.getGreen() / 255.0 ) + " " +
					df.format( collision_color.getBlue() / 255.0 ) + " setrgbcolor\n" );
			// Collision dots have a fixed radius of 4 points, whatever the scale.
			part_middle.write( df.format( translate_rational_to_EPS( pos ) ) + " " + df.format( translate_rational_to_EPS( date ) ) + " 4 0 360 arc fill\n" );
			part_middle.write( "grestore\n" );
		}

		@Override
		public void draw_meta_signal( I_Meta_Signal ms, Rational from_pos,
				Rational from_date, Rational to_pos, Rational to_date ) {
			part_middle.write( df.format( translate_rational_to_EPS( from_pos ) ) + " "
					+ df.format( translate_rational_to_EPS( from_date ) ) + " "
					+ df.format( translate_rational_to_EPS( to_pos ) ) + " "
					+ df.format( translate_rational_to_EPS( to_date ) ) + " "
					+ commands.get( ms ) + "\n" );
		}

		@Override
		public String get_file_extension() {
			return EXTENTION_EPS;
		}

		protected float translate_rational_to_EPS( Rational coor ) {
			return ( float ) coor.multiply( SCALE_POINT_CM ).approx();
		}

		@Override
		public void write_diagram( OutputStream out_stream ) throws IOException {
			compute_size();

			create_geometry();
			create_head();
			create_new_commands();
			create_middle();
			create_footer();

			// Closing the OutputStreamWriter also closes out_stream, and the text uses the
			// platform default charset.
			try ( OutputStreamWriter fw = new OutputStreamWriter( out_stream ) ) {
				fw.write( part_header.toString() );
				fw.write( part_newcommands.toString() );
				fw.write( part_geometry.toString() );
				fw.write( part_middle.toString() );
				fw.write( part_footer.toString() );
			}
		}

		public void write_rule( OutputStream os, I_Rule rule, Rational radius )
				throws IOException {
			// The date scale is set to the position scale so that time and space are drawn at the
			// same scale.
			set_scale_date( get_scale_pos() );
			create_rule_head( radius );
			// The definitions must exist before draw_rule, so that meta-signal drawing commands
			// can name their procedures.
			create_new_commands();
			part_middle = new StringWriter();
			draw_rule( rule, radius );
			// The outline is stroked after the rule, at half width in RULE_CIRCLE_COLOR_DEFAULT,
			// with a dash of 20 on and 20 off.
			part_middle.write( "gsave\n.5 setlinewidth " );
			part_middle.write( RULE_CIRCLE_COLOR_DEFAULT.getRed() / 255.0 + " " +
					RULE_CIRCLE_COLOR_DEFAULT.getGreen() / 255.0 + " " +
					RULE_CIRCLE_COLOR_DEFAULT.getBlue() / 255.0 + " setrgbcolor\n" );
			part_middle.write( "[ 20 20 ] 1 setdash\n" );
			create_rule_path_circle( radius, part_middle );
			part_middle.write( " stroke\ngrestore\n" );
			create_footer();

			try ( OutputStreamWriter fw = new OutputStreamWriter( os ) ) {
				fw.write( part_header.toString() );
				fw.write( part_newcommands.toString() );
				fw.write( part_middle.toString() );
				fw.write( part_footer.toString() );
			}
		}
	}

	/**
	 * This is the prefix of the procedure names; each name is followed by the meta-signal's index
	 * in stream order.
	 */
	public static final String COM_STR = "s";
	public static final String EXTENTION_EPS = ".eps";
	/**
	 * Scale for drawing with points (points per centimetre).
	 */
	public static final Rational SCALE_POINT_CM = new Rational( 28364L, 1000L );


	/**
	 * A TreeMap without a comparator orders its keys naturally, so meta-signals must be
	 * Comparable.
	 */
	private Map<I_Meta_Signal, String> commands;

	public Driver_Eps( I_Signal_Machine signal_machine ) {
		super( signal_machine );
		reset();
	}

	@Override
	public String get_file_extension() {
		return EXTENTION_EPS;
	}

	@Override
	public void write_rule( OutputStream out_stream, I_Rule rule, Rational radius ) throws IOException {
		new Local_Writer().write_rule( out_stream, rule, radius );
	}

	@Override
	public I_Diagram_Writer generate_diagam_writer( I_Run run ) {
		return new Local_Writer( run );
	}

}
