/*
 * Draws a run's diagram or a rule onto an AWT image and writes it with ImageIO in format_name.
 * generate_buffered_image or write_rule allocates a fresh image and sets graph_2d and
 * bi_height_rat, and only after that can draw_collision and draw_meta_signal be used. Dates grow
 * upward in the diagram but downward in image rows, so every y value goes through reverse_Y_date.
 * Only the ".jpg" extension gets an opaque RGB image on white; other extensions use ARGB.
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
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Driver drawing diagrams on a buffered image and writing it through
 * {@link ImageIO} in the format given at construction.
 */
public class Driver_Buffered_Image extends A_Driver_Writer {

	/**
	 * Writer drawing on a buffered image; not thread-safe.
	 */
	public class Local_Writer extends A_Driver_Diagram_Export implements
			I_Diagram_Writer {

		/**
		 * The exact image height is kept as a rational, so flipped dates are rounded once rather
		 * than measured from an already rounded height.
		 */
		private Rational bi_height_rat;
		private Graphics2D graph_2d;

		public Local_Writer() {
		}

		public Local_Writer( I_Run run ) {
			super( run );
		}

		@Override
		public void draw_collision( Rational pos, Rational date ) {
			graph_2d.setColor( Driver_Buffered_Image.this.get_collision_color() );
			// Adding 0.5 before the int cast rounds non-negative values to the nearest integer. A
			// radius of 3.2 at pos 10 gives x 7 and a diameter of 6 pixels.
			graph_2d.fillArc(
					( int ) ( pos.approx() - Driver_Buffered_Image.this.collision_radius_approx + 0.5 ), reverse_Y_date( date )
							- ( int ) ( Driver_Buffered_Image.this.collision_radius_approx + 0.5 ), ( int ) ( 2 * Driver_Buffered_Image.this.collision_radius_approx + 0.5 ),
					( int ) ( 2 * Driver_Buffered_Image.this.collision_radius_approx + 0.5 ), 0, 360 );
		}

		@Override
		public void draw_meta_signal( I_Meta_Signal ms, Rational from_pos,
				Rational from_date, Rational to_pos, Rational to_date ) {
			int x1 = ( int ) ( from_pos.approx() + 0.5 );
			int y1 = reverse_Y_date( from_date );
			int x2 = ( int ) ( to_pos.approx() + 0.5 );
			int y2 = reverse_Y_date( to_date );
			graph_2d.setColor( ms.get_color() );
			graph_2d.drawLine( x1, y1, x2, y2 );
		}

		public BufferedImage generate_buffered_image() throws IOException {
			compute_size();

			// Width and height are rounded up, and the width gets one extra pixel. A scaled height
			// of 99.3 gives an image of 100 rows.
			int bi_width = ( int ) Math.ceil( get_width().multiply( get_scale_pos () ).approx() ) + 1;
			bi_height_rat = get_height().multiply( get_scale_date () );
			int bi_height = ( int ) Math.ceil( bi_height_rat.approx() );

			BufferedImage buff_image = new BufferedImage( bi_width, bi_height, is_opaque() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB );
			graph_2d = buff_image.createGraphics();
			graph_2d.setBackground( is_opaque() ? Color.WHITE : COLOR_TRANSPARENCY );
			graph_2d.clearRect( 0, 0, bi_width, bi_height );
			draw_diagram();
			return buff_image;
		}

		/**
		 * JPEG has no alpha channel: its images are opaque, on a white background.
		 */
		private boolean is_opaque() {
			return ".jpg".equals( extension );
		}

		private int reverse_Y_date( Rational date ) {
			// Date d lands on row height − d, rounded. With height 100, date 30.2 gives row 70,
			// and date 0 gives the bottom edge.
			return ( int ) ( bi_height_rat.subtract( date ).approx() + 0.5 );
		}

		@Override
		public void write_diagram( OutputStream out_stream ) throws IOException {
			// ImageIO.write returns false when no writer handles format_name, and that becomes a
			// RuntimeException.
			if ( !ImageIO.write( generate_buffered_image(), format_name, out_stream ) ) {
				throw new RuntimeException( "Could not save in " + format_name );
			}
		}

		public void write_rule( OutputStream out_stream, I_Rule rule, Rational radius )
				throws IOException {
			// The square side is 2·radius + 1, truncated, so radius 10 gives 21 pixels and the
			// rule centre at (radius, radius) falls inside the image.
			bi_height_rat = radius.multiply( 2L ).add( Rational.ONE );
			int bi_height = ( int ) bi_height_rat.approx();
			BufferedImage buff_image = new BufferedImage( bi_height, bi_height, is_opaque() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB );
			graph_2d = buff_image.createGraphics();
			graph_2d.setBackground( is_opaque() ? Color.WHITE : COLOR_TRANSPARENCY );
			graph_2d.clearRect( 0, 0, bi_height, bi_height );
			// The circle is inset by one pixel so its outline stays inside the image. It clips the
			// rule and the collision, and is then stroked on top.
			Shape circle = new Arc2D.Float(
					0, 0, bi_height - 1, bi_height - 1, 0,
					360.0F, Arc2D.CHORD );
			graph_2d.setClip( circle );
			draw_rule( rule, radius );
			draw_collision( radius, radius );
			graph_2d.setColor( RULE_CIRCLE_COLOR_DEFAULT );
			graph_2d.draw( circle );
			if ( !ImageIO.write( buff_image, format_name, out_stream ) ) {
				throw new RuntimeException( "Could not save" );
			}
		}

		@Override
		public String get_file_extension() {
			return extension;
		}
	}

	/**
	 * The colour transparency of the background, used to clear image's buffer.
	 */
	public static final Color COLOR_TRANSPARENCY = new Color( 0x33333333, true );

	private final String extension;
	private final String format_name;

	public Driver_Buffered_Image( I_Signal_Machine signal_machine,
			String format_name, String extension ) {
		super( signal_machine );
		this.format_name = format_name;
		this.extension = extension;
	}

	@Override
	public I_Diagram_Writer generate_diagam_writer( I_Run run ) {
		return new Local_Writer( run );
	}

	@Override
	public void write_rule( OutputStream out_stream, I_Rule rule,
			Rational radius ) throws IOException {
		// A writer without a run is enough here, because write_rule sets up its own image and
		// height.
		new Local_Writer().write_rule( out_stream, rule, radius );
	}

	@Override
	public String get_file_extension() {
		return extension;
	}

}
